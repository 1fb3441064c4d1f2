/*
 * The fragment inflates a list view and binds it in onViewCreated to a SimpleAdapter over a list
 * of maps. It then posts one request for page 1 with 20 records. The reply's "list" array becomes
 * maps keyed taskName, createTime and points, which the adapter copies into the three text views
 * of each row. The records list is shared by the adapter and the callback, so the callback fills
 * it in place and notifies the adapter instead of assigning a new list.
 */
package com.calrevex.child.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * Second page of the points screen (积分明细): the user's point records, newest first, each with
 * what earned or spent the points, when, and how many. The records come from "pts/detail/list",
 * paged like the exchange list; the first page is shown.
 */
public class PointDetailFragment extends BaseFragment {
    private ListView listView;
    private List<Map<String, Object>> records;
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_detail, container, false);
        listView = (ListView) view.findViewById(R.id.lv_point_detail);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list must exist before the adapter is built, because SimpleAdapter keeps this
        // reference; assigning a new list to records later would leave the adapter showing the old
        // one.
        records = new ArrayList<>();
        adapter = new SimpleAdapter(getContext(), records, R.layout.i_point_detail,
                new String[]{"taskName", "createTime", "points"},
                new int[]{R.id.i_point_detail_tv_name, R.id.i_point_detail_tv_time, R.id.i_point_detail_tv_points});
        listView.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        // A detached fragment has no context to send the request with, so nothing is loaded.
        if (getContext() == null) return;

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(String t, Call call, Response response) {
                super.onSuccess(t, call, response);

                ApiResult result = ResponseParser.parse(t);
                // Only code 10000 with data replaces the records; any other reply keeps them.
                if (result != null && result.code == 10000 && result.data != null && getContext() != null) {
                    try {
                        JSONArray list = new JSONObject(result.data.toString()).optJSONArray("list");
                        // Clearing comes only after the data parses as a JSON object, so a
                        // malformed body leaves the shown records alone. A reply with no "list"
                        // clears them and shows an empty list.
                        records.clear();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            Map<String, Object> record = new HashMap<>();
                            record.put("taskName", item.optString("taskName"));
                            record.put("createTime", item.optString("createTime"));
                            // Earned points show with a plus sign, spent ones with their minus.
                            int points = item.optInt("points");
                            // For example, 5 becomes "+5", -3 stays "-3", and 0, which is also
                            // what optInt gives for a missing field, shows as "0" with no sign.
                            record.put("points", points > 0 ? "+" + points : String.valueOf(points));
                            records.add(record);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // An item that fails to read ends the loop. The records added before it
                        // stay in the list, but notifyDataSetChanged is not reached.
                        LogUtil.log(e);
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<>(2);
        params.put("pageNum", 1);
        // Only this first page is requested, and nothing in this fragment asks for later pages.
        params.put("pageSize", 20);
        new HttpRequest().post(getContext(), "https://www.kids-app.example/", "pts/detail/list", params, callback);
    }

}
