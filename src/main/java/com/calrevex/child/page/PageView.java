/*
 * Shows one type's health courses in a ListView, first from the local database and then from the
 * server. loadData fills the shared classes list with the HealthClassDao rows whose CurriculumType
 * equals type, then posts the type to the server. A successful reply replaces the list and,
 * through save, the stored rows of that type. The adapter and the click listener both index into
 * classes, so the list should change only through show, which notifies the adapter after each
 * change.
 */
package com.calrevex.child.page;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.HealthClassDetailActivity;
import com.calrevex.child.base.LazyPage;
import com.calrevex.child.bean.HealthClass;
import com.calrevex.child.dao.HealthClassDao;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.DatabaseManager;
import com.calrevex.child.util.LogUtil;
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

import yuerhelper.com.R;

/**
 * One tab of the health class screen: the courses of one type (the tab's index), from
 * curriculum/client/getCurriculumList.do (data "list"), shown first from the courses saved the last
 * time; a tap opens the course page.
 */
public class PageView extends LazyPage {

    /**
     * The tab index is sent as "type" and stored as each saved course's CurriculumType.
     */
    private int type;
    private List<HealthClass> classes = new ArrayList<HealthClass>();
    private ClassAdapter adapter = new ClassAdapter();
    private HealthClassDao classDao;

    public PageView(Context context, int type) {
        super(context, new ListView(context));
        this.type = type;
        ListView listView = (ListView) rootView;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HealthClass healthClass = classes.get(position);
                PageView.this.context.startActivity(new Intent(PageView.this.context, HealthClassDetailActivity.class)
                        .putExtra("url", healthClass.getCurriculumUrl())
                        .putExtra("courseID", String.valueOf(healthClass.getCurriculumId())));
            }
        });
        // If getting the DAO fails, the error is logged and classDao stays null, and the page then
        // runs from the network alone, since loadData and save check for null.
        try {
            classDao = DatabaseManager.getDaoSession().getHealthClassDao();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void loadData() {
        if (classDao != null) {
            // Stored courses are shown before the request goes out, so the list is not empty while
            // it waits for the reply.
            show(classDao.queryBuilder().where(HealthClassDao.Properties.CurriculumType.eq(type)).list());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        new HttpRequest().post(context, "curriculum/client/getCurriculumList.do", params,
                new JsonCallback(context, false, false) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                        ApiResult result = ResponseParser.parse(s);
                        // Only a reply with code 10000 and object data is used. Any other reply
                        // leaves the stored courses on screen.
                        if (result != null && result.code == 10000 && result.data instanceof JSONObject) {
                            String list = ((JSONObject) result.data).optString("list");
                            // optString gives "" when "list" is missing, and Gson returns null for
                            // empty input. In that case show empties the list and save does
                            // nothing.
                            List<HealthClass> loaded = new Gson().fromJson(list, new TypeToken<List<HealthClass>>() {
                            }.getType());
                            show(loaded);
                            save(loaded);
                        }
                    }
                });
    }

    private void show(List<HealthClass> list) {
        classes.clear();
        if (list != null) {
            classes.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The saved courses of this type are replaced by those loaded.
     */
    private void save(List<HealthClass> list) {
        if (classDao == null || list == null) {
            return;
        }
        // Deleting before inserting keeps courses the server no longer returns from staying stored
        // under this type.
        classDao.queryBuilder().where(HealthClassDao.Properties.CurriculumType.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        for (HealthClass healthClass : list) {
            // Setting the type on each course makes the rows match loadData's query next time,
            // whatever type value the server sent.
            healthClass.setCurriculumType(type);
        }
        // All rows are written in one transaction, and a row whose key already exists is
        // overwritten instead of failing.
        classDao.insertOrReplaceInTx(list);
    }

    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; no stable id is given.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every view in the row is set again below, so a reused row
            // does not keep old values.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.i_vip_service, null);
            }
            HealthClass healthClass = classes.get(position);
            ImageOptions.imageLoader.displayImage(healthClass.getCurriculumImage(),
                    (ImageView) convertView.findViewById(R.id.i_vip_service_iv), ImageOptions.stubOptions);
            ((TextView) convertView.findViewById(R.id.i_vip_service_tv_name)).setText(healthClass.getCurriculumName());
            ((TextView) convertView.findViewById(R.id.i_vip_service_tv_price)).setText(healthClass.getCurriculumPrice());
            return convertView;
        }
    }
}
