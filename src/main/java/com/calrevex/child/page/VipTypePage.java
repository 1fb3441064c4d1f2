/*
 * Lists one VIP type's services in a two-column grid. loadData posts the child, relation and type
 * to the server and, on success, refills the shared services list and passes it to the adapter.
 * The click listener reads the same list by position. Nothing is stored locally, so each load
 * starts from the server's reply alone.
 */
package com.calrevex.child.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrevex.child.activity.VipServiceDetailActivity;
import com.calrevex.child.activity.VipServiceSelfSupportDetailActivity;
import com.calrevex.child.adapter.VipServiceAdapter;
import com.calrevex.child.base.LazyPage;
import com.calrevex.child.bean.VipService;
import com.calrevex.child.bean.VipType;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One tab of the VIP service screen: the services of one VIP type, from mall/client/vipService.do
 * (data "vipServiceList"). A tap opens the product page: the in-app one for products of type 1,
 * the web one for the others.
 */
public class VipTypePage extends LazyPage {

    /**
     * Its type field is sent as "type" on every load.
     */
    private VipType vipType;
    private List<VipService> services = new ArrayList<VipService>();
    private VipServiceAdapter adapter;

    public VipTypePage(Context context, VipType vipType) {
        super(context, new GridView(context));
        this.vipType = vipType;
        GridView gridView = (GridView) rootView;
        gridView.setNumColumns(2);
        // The adapter gets the same list object that onSuccess clears and refills.
        adapter = new VipServiceAdapter(context, services);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipService service = services.get(position);
                Context context = VipTypePage.this.context;
                // productType is boxed, so it is null-checked first, because comparing a null to 1
                // would throw when unboxed.
                if (service.getProductType() != null && service.getProductType() == 1) {
                    Bundle bundle = new Bundle();
                    // The whole service goes to the in-app page as the serializable "goods" extra,
                    // along with its URL.
                    bundle.putSerializable("goods", service);
                    context.startActivity(new Intent(context, VipServiceSelfSupportDetailActivity.class)
                            .putExtra("url", service.getProductUrl()).putExtras(bundle));
                } else {
                    context.startActivity(new Intent(context, VipServiceDetailActivity.class)
                            .putExtra("url", service.getProductUrl()));
                }
            }
        });
    }

    @Override
    public void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        // childId is sent only when it is non-empty, so without a selected child the request omits
        // that parameter.
        if (!TextUtils.isEmpty(AppConfig.childId)) {
            params.put("childId", AppConfig.childId);
        }
        params.put("relation", AppConfig.relation);
        params.put("type", vipType.type);
        params.put("order", 0);
        new HttpRequest().post(context, "mall/client/vipService.do", params,
                new JsonCallback(context, true, true) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                        ApiResult result = ResponseParser.parse(s);
                        // The list is cleared before the result is checked, so a reply other than
                        // code 10000 leaves an empty grid instead of the old services.
                        services.clear();
                        if (result != null && result.code == 10000 && result.data instanceof JSONObject) {
                            String list = ((JSONObject) result.data).optString("vipServiceList");
                            List<VipService> loaded = new Gson().fromJson(list, new TypeToken<List<VipService>>() {
                            }.getType());
                            // Gson returns null when "vipServiceList" is missing or empty, and the
                            // list then stays empty.
                            if (loaded != null) {
                                services.addAll(loaded);
                            }
                        }
                        // After loading, this call is the only step that hands the refreshed list
                        // to the adapter.
                        adapter.setData(services);
                    }
                });
    }
}
