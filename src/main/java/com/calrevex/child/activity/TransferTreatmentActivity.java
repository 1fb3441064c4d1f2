/*
 * Shows a pull-to-refresh, paged list of hospitals for the disease type named in the launching
 * intent, with a header view above it and a footer grid of up to six recommended VIP services
 * below it. onCreate calls initListView, which builds the header, footer, adapters and listeners,
 * and then calls loadData to fetch hospital page 1; initFooterView starts the one service request.
 * Each loader reuses a single JsonCallback and a single parameter map, posts to the server, parses
 * the "data" object's list with Gson and then refreshes its own view. pageNum and diseaseName are
 * shared state: loadData, prepareLoad and reload set them before loadHospitals runs, and
 * updateHospitalList reads them to decide between replacing and appending and which toast to show.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.HospitalAdapter;
import com.calrevex.child.adapter.VipServiceAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Hospital;
import com.calrevex.child.bean.VipService;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class TransferTreatmentActivity extends BaseActivity {

    private View headView;
    private TextView emptyText;
    private VipServiceAdapter vipServiceAdapter;
    private HospitalAdapter hospitalAdapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View emptyView;
    private View footerView;
    private GridView recommendGrid;

    /**
     * Created on the first loadVipServices call and reused after that, so the showLoading value of
     * that first call stays fixed in it.
     */
    private JsonCallback vipServiceCallback;
    /**
     * Cleared and refilled on every request rather than reallocated.
     */
    private Map vipServiceParams;
    /**
     * Built once, like vipServiceCallback, so later loadHospitals calls keep the showLoading value
     * of the first call.
     */
    private JsonCallback hospitalCallback;
    private Map hospitalParams;

    /**
     * Set once the service response holds no items; updateHospitalList shows the empty page only
     * when this is set and the first hospital page is also empty.
     */
    private boolean noMoreVipServices = false;
    /**
     * Stays null until the service response is parsed; the footer adapter is first built around
     * this null value.
     */
    private List<VipService> vipServices;
    /**
     * fetchedHospitals holds only the latest page, while hospitals accumulates every page that is
     * shown.
     */
    private List<Hospital> fetchedHospitals;
    private List<Hospital> hospitals;
    /**
     * Message toasted when a load returns no items; an empty value suppresses the toast.
     */
    private String diseaseName;
    /**
     * Sent to the server as the "diseases" parameter; onCreate overwrites the default with the
     * intent extra, which is null if the extra is absent.
     */
    private String typeName ="";
    /**
     * One-based; every path that starts over resets it to 1 before loading.
     */
    private int pageNum = 1;//页码

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_transfer_treatment);
        titleText.setText(R.string.referral);
        // Must be read before initListView, because that method ends by loading hospitals, and
        // that request sends typeName.
        typeName=getIntent().getStringExtra("typeName");
        initListView();
    }

    private void initListView() {
        emptyView = findViewById(R.id.a_referral_service_empty);
        emptyText = (TextView) emptyView.findViewById(R.id.in_empty_page_tv);
        emptyText.setText(R.string.no_product);
        emptyView.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.f_hospital_lv);
        listView = refreshListView.getRefreshableView();
        // The header and footer are added before setAdapter. The header takes list position 0, so
        // hospital rows are offset by one.
        initHeadView();
        //add header view to page
        if (null != headView) {
            listView.addHeaderView(headView);
        }
        initFooterView();
        //add footer view to page
        if (null != footerView) {
            listView.addFooterView(footerView);
        }
        //set adapter to page
        hospitalAdapter = new HospitalAdapter(this, hospitals);
        listView.setAdapter(hospitalAdapter);
        //set list view listener
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh type 1 restarts from the first page (code 10022), and type 2 fetches the
                // next page (code 10021); no other type loads anything.
                int type = refreshListView.getRefreshType();
                if (type == 1) {
                    prepareLoad(10022, false);
                } else if (type == 2) {
                    prepareLoad(10021, false);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so position - 1 indexes hospitals. The bounds check
                // skips the footer: with 15 hospitals the footer sits at position 16, and 16 - 1 =
                // 15 >= 15, so the click is ignored.
                if (position != 0) {
                    if(hospitals==null || position - 1 >= hospitals.size()){
                        return;
                    }
                    if (hospitals.get(position - 1).getHospitalUrl() != null) {
                        startActivity(new Intent(TransferTreatmentActivity.this, CommonWebActivity.class).putExtra("url", hospitals.get(position - 1).getHospitalUrl().toString()));
                    }
                }
            }
        });
        // Runs last, so the adapters and listeners exist before any response arrives.
        loadData();
    }


    /**
     * init head view
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.v_hospital_head, null);
    }



    /**
     * init footer view
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.v_hospital_footer, null);
        footerView.findViewById(R.id.ll_transfer_treatment_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferTreatmentActivity.this, VipServiceClassufyActivity.class).putExtra("tab", 0));
            }
        });
        recommendGrid = (GridView) footerView.findViewById(R.id.gv_transfer_treatment_show);
        vipServiceAdapter = new VipServiceAdapter(this, vipServices);
        recommendGrid.setAdapter(vipServiceAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Products of type 1 open the self-support detail page, which receives both the
                // URL and the whole item as a Serializable extra; any other type opens the generic
                // detail page with the URL only.
                if (vipServices.get(position).getProductType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", (Serializable) vipServices.get(position));
                    startActivity(new Intent(TransferTreatmentActivity.this, VipServiceSelfSupportDetailActivity.class).putExtra("url", vipServices.get(position).getProductUrl().toString()).putExtras(bundle));
                } else {
                    startActivity(new Intent(TransferTreatmentActivity.this, VipServiceDetailActivity.class).putExtra("url", vipServices.get(position).getProductUrl().toString()));
                }
            }
        });
        // initFooterView runs once per activity, so the services are fetched once. diseaseName is
        // cleared first so that an empty result shows no toast.
        if (vipServices == null) {
            diseaseName = "";
            loadVipServices(false);
        }
    }

    /**
     * load vip services
     * @param showLoading whether to show loading dialog
     */
    private void loadVipServices(boolean showLoading){
        if (vipServiceCallback == null) {
            vipServiceCallback = new JsonCallback(this, showLoading, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    if (null!=s && !TextUtils.isEmpty(s)) {
                        ApiResult result = ResponseParser.parse(s);
                        // A null result, a code of 10001 or missing data is treated as an empty
                        // list. The footer is then hidden and noMoreVipServices is set.
                        if (null!=result && result.code != 10001 && null!=result.data) {
                            parseVipServices(result.data);
                        } else {
                            vipServices = null; //there is no data
                            refreshVipServices();
                        }
                    }
                }

                @Override
                public void onError(String s, Exception e) {
                    super.onError(s, e);
                    // Stops the pull-to-refresh indicator even though this request never starts a
                    // refresh.
                    refreshListView.onRefreshComplete();
                }
            };
        }
        if(vipServiceParams == null){
            vipServiceParams = new HashMap();
        }else{
            vipServiceParams.clear();
        }
        // childId is sent only when it is non-null, not the literal text "null" and not empty. Any
        // other non-numeric text makes parseInt throw.
        if(null != AppConfig.childId && !"null".equals(AppConfig.childId) && !"".equals(AppConfig.childId)){
            vipServiceParams.put("childId", Integer.parseInt(AppConfig.childId));
        }
        vipServiceParams.put("relation", AppConfig.relation);
        // This request always asks for the first page of six items.
        vipServiceParams.put("pageNum", 1);
        vipServiceParams.put("pageSize", 6);
        vipServiceParams.put("place", 1);
        vipServiceParams.put("type", 1);
        vipServiceParams.put("order", 0);
        new HttpRequest().post(this, "mall/client/vipService.do", vipServiceParams, vipServiceCallback);
    }

    /**
     * parse vip services data from json object
     * @param data input json object
     */
    private void parseVipServices(Object data){
        try{
            // A failed cast or a missing "vipServiceList" key throws here; the catch logs it and
            // leaves the footer unchanged.
            JSONObject jsonObject = (JSONObject)data;
            String dataJson = jsonObject.getString("vipServiceList");
            if(TextUtils.isEmpty(dataJson)){
                vipServices = null;
            }else{
                Gson gson = new Gson();
                Type type = new TypeToken<List<VipService>>() {}.getType();
                vipServices = gson.fromJson(dataJson, type);
            }
            refreshVipServices();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * refresh the view of vip services
     */
    private void refreshVipServices(){
        if (null != vipServices && !vipServices.isEmpty()) {
            if (null == vipServices) {
                vipServices = new ArrayList<>();
            }
            vipServiceAdapter.setData(vipServices);
            footerView.setVisibility(View.VISIBLE);
        }else{
            // With no services, the footer is hidden, the adapter receives the empty or null list
            // and the flag is raised for the hospital empty-page check.
            footerView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(diseaseName)) {
                ToastUtil.show(TransferTreatmentActivity.this, diseaseName);
            }
            vipServiceAdapter.setData(vipServices);
            noMoreVipServices = true;
        }
    }


    @Override
    protected void loadData() {
        // The initial load starts at page 1 with no toast text, so an empty first page shows no
        // toast.
        diseaseName = "";
        pageNum = 1;
        loadHospitals(false);
    }

    /**
     * prepare data for loading more
     * @param requestCode code tag to handle receiving data
     * @param showLoading whether to show loading dialog
     */
    private void prepareLoad(int requestCode, boolean showLoading) {
        // Code 10022 restarts at page 1 with the "no data" message; any other code advances the
        // page and uses the "no more data" message.
        if (requestCode == 10022) {
            pageNum = 1;
            diseaseName = getResources().getString(R.string.no_data);
        } else {
            pageNum++;
            diseaseName = getResources().getString(R.string.no_more_data);
        }
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            loadHospitals(showLoading);
        } else {
            // Without a network the page increment is rolled back so the next pull retries the
            // same page: pageNum 3 becomes 4 and then returns to 3. A restart needs no rollback.
            if (requestCode != 10022) {
                pageNum--;
            }
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    protected void reload() {
        // Unlike a pull refresh, reload passes true for the loading dialog and always restarts at
        // page 1.
        pageNum = 1;
        diseaseName = getResources().getString(R.string.no_data);
        loadHospitals(true);
    }

    /**
     * load hospitals data
     * @param showLoading whether to show loading dialog
     */
    private void loadHospitals(boolean showLoading){
        if(hospitalCallback == null){
            hospitalCallback = new JsonCallback(this, showLoading, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    // The refresh indicator is stopped before the response is examined, so it ends
                    // whatever the outcome.
                    refreshListView.onRefreshComplete();
                    if (null!=s && !TextUtils.isEmpty(s)) {
                        ApiResult result = ResponseParser.parse(s);
                        if (null!=result && result.code != 10001 && null!=result.data) {
                            parseHospitals(result.data);
                        } else if (pageNum == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                            //there is no data
                        }
                    }
                }

                @Override
                public void onError(String s, Exception e) {
                    super.onError(s, e);
                    refreshListView.onRefreshComplete();
                }
            };
        }
        if(hospitalParams == null){
            hospitalParams = new HashMap();
        }else{
            hospitalParams.clear();
        }
        // Each location id is added only when it is set, using the same non-null, not "null" and
        // non-empty test as childId.
        if(null != AppConfig.provinceId && !"null".equals(AppConfig.provinceId) && !"".equals(AppConfig.provinceId)){
            hospitalParams.put("provinceId", Integer.parseInt(AppConfig.provinceId));
        }
        if(null != AppConfig.cityId && !"null".equals(AppConfig.cityId) && !"".equals(AppConfig.cityId)){
            hospitalParams.put("cityId", Integer.parseInt(AppConfig.cityId));
        }
        if(null != AppConfig.countryId && !"null".equals(AppConfig.countryId) && !"".equals(AppConfig.countryId)){
            hospitalParams.put("countryId", Integer.parseInt(AppConfig.countryId));
        }
        hospitalParams.put("diseases",typeName);
        // kindId is parsed with no check, so a null or non-numeric value throws before the request
        // is sent.
        hospitalParams.put("kindId", Integer.parseInt(AppConfig.kindId));
        hospitalParams.put("pageNum",pageNum);
        hospitalParams.put("pageSize",15);
        new HttpRequest().post(this, "mall/client/hospitalService.do", hospitalParams, hospitalCallback);
    }



    /**
     * parse hospitals data from json object
     * @param data input data
     */
    private void parseHospitals(Object data){
        try{
            JSONObject jsonObject = (JSONObject)data;
            // As with services, a missing key or a wrong data type is caught and logged without
            // any view change.
            String dataJson = jsonObject.getString("hospitalList");
            if(TextUtils.isEmpty(dataJson)){
                fetchedHospitals = null;
            }else{
                Gson gson = new Gson();
                Type type = new TypeToken<List<Hospital>>() {}.getType();
                fetchedHospitals = gson.fromJson(dataJson, type);
            }
            updateHospitalList();
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * update the view of hospitals list
     */
    private void updateHospitalList(){
        if (null != fetchedHospitals && !fetchedHospitals.isEmpty()) {
            headView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            if (null == hospitals) {
                hospitals = new ArrayList<Hospital>();
            }
            // first page replaces the list
            if (pageNum == 1) {
                hospitals.clear();
            }

            hospitals.addAll(fetchedHospitals);
            hospitalAdapter.setData(hospitals);

        } else {
            // An empty page toasts diseaseName, which reads "no data" after a restart, "no more
            // data" after paging, and nothing after the initial load.
            if(!TextUtils.isEmpty(diseaseName)) {
                ToastUtil.show(TransferTreatmentActivity.this, diseaseName);
            }
            // delete list info
            if (pageNum == 1) {
                if (null != hospitals) {
                    hospitals.clear();
                    hospitalAdapter.setData(hospitals);
                }
                headView.setVisibility(View.GONE);
                if(noMoreVipServices) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
