/*
 * Lets the user pick one growth type from a list and returns it as the activity result. onCreate
 * reads any earlier choice from the "selected" extra and attaches an adapter before calling
 * loadTypes. loadTypes builds the list from the "growType" config or a string array and marks the
 * matching entry. Item clicks move that mark and update selected, and onConfirm sends selected
 * back under "type".
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.TypeAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class SelectTypeActivity extends BaseActivity {

    @Bind(R.id.a_select_visible_range_lv)
    ListView aSelectVisibleRangeLv;

    private Bean selected;
    private List<Bean> types;
    private TypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_visible_range);
        ButterKnife.bind(this);
        titleText.setText(R.string.chose_type);
        showRightText(true);
        rightText.setText(R.string.complete);
        rightText.setTextColor(NetworkUtil.getColor(this,R.color.text_yellow_color_default_2));

        selected = getIntent().getParcelableExtra("selected");
        // types is still null here; loadTypes later hands the filled list to this adapter through
        // setData, so the adapter must already exist.
        adapter = new TypeAdapter(this,types);
        aSelectVisibleRangeLv.setAdapter(adapter);
        aSelectVisibleRangeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (types != null && position< types.size()){
                    // A Bean counts as chosen when its id is "1"; every other row is reset to an
                    // empty string so only one stays marked.
                    types.get(position).id = "1";
                    selected = types.get(position);
                    for (int i = 0;i< types.size();i++){
                        if (position != i)
                            types.get(i).id = "";
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        loadTypes();
    }

    private void loadTypes() {
        // Comma-separated config content wins, e.g. "a,b,c" gives three beans with Id 1, 2 and 3;
        // an absent config or empty content falls back to R.array.chose_type.
        final BaseConfig config = ConfigManager.getInstance().getConfig("growType");
        String[] ranges = null;
        if (config != null && !TextUtils.isEmpty(config.getContent())){
            ranges = config.getContent().split(",");
        }
        if (ranges==null)
            ranges = getResources().getStringArray(R.array.chose_type);
        if (ranges != null){
            types = new ArrayList<Bean>();
            for (int i = 0;i<ranges.length;i++){
                Bean bean = new Bean();
                bean.Id = i+1;
                bean.text = ranges[i];
                // Ids are matched by 1-based position, so an earlier selection with Id 2 marks the
                // second entry; with no selection every id is left unset.
                if (selected != null){
                    if (selected.Id == bean.Id){
                        bean.id = "1";
                    }else{
                        bean.id = "";
                    }
                }
                types.add(bean);
            }
        }
        adapter.setData(types);
    }

    @Override
    protected void onConfirm() {
        // selected is null if nothing was passed in and no row was tapped.
        setResult(RESULT_OK,new Intent().putExtra("type",selected));
        finish();
    }
}
