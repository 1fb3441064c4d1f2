/*
 * Shows the visibility choices as a single-choice list and returns the chosen Bean under "range"
 * when the user confirms. The earlier choice arrives in the "selected" extra and is read before
 * loadRanges runs, because loadRanges compares each new entry's Id against it. Which pair of label
 * and description arrays is used depends on whether AppConfig.classId is empty.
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
import com.calrevex.child.bean.Bean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class SelectVisibleRangeActivity extends BaseActivity {

    @Bind(R.id.a_select_visible_range_lv)
    ListView aSelectVisibleRangeLv;

    private Bean selected;
    private List<Bean> ranges;
    private TypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_visible_range);
        ButterKnife.bind(this);
        titleText.setText(R.string.visible_range);
        showRightText(true);
        rightText.setText(R.string.complete);
        rightText.setTextColor(NetworkUtil.getColor(this,R.color.text_yellow_color_default_2));


        selected = getIntent().getParcelableExtra("selected");
        // The ranges field is still null; loadRanges fills it and passes it to this adapter
        // through setData.
        adapter = new TypeAdapter(this,ranges);
        aSelectVisibleRangeLv.setAdapter(adapter);
        aSelectVisibleRangeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ranges != null && position<ranges.size()){
                    // Marks the tapped row with id "1", clears every other row's id, and makes
                    // that row the value returned on confirm.
                    ranges.get(position).id = "1";
                    selected = ranges.get(position);
                    for (int i = 0;i<ranges.size();i++){
                        if (position != i)
                            ranges.get(i).id = "";
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        loadRanges();
    }

    private void loadRanges() {
        // These locals shadow the field of the same name, which is why the list is reached through
        // this.ranges below.
        String[] ranges;
        String[] desc;
        // With no class id the no_class arrays are used, otherwise the full arrays. Labels and
        // descriptions pair up by index, so the first label gets Id 1 and desc[0].
        if (TextUtils.isEmpty(AppConfig.classId)){
            ranges = getResources().getStringArray(R.array.visible_ranges_no_class);
            desc = getResources().getStringArray(R.array.visible_range_desc_no_class);
        }else{
            ranges = getResources().getStringArray(R.array.visible_ranges);
            desc = getResources().getStringArray(R.array.visible_range_desc);
        }
        if (ranges != null && desc!=null){
            this.ranges = new ArrayList<Bean>();
            for (int i = 0;i<ranges.length;i++){
                Bean bean = new Bean();
                bean.Id = i+1;
                bean.text = ranges[i];
                bean.content = desc[i];
                if (selected != null){
                    // An earlier selection with the same Id is marked again; with no selection the
                    // ids stay unset.
                    if (selected.Id == bean.Id){
                        bean.id = "1";
                    }else{
                        bean.id = "";
                    }
                }
                this.ranges.add(bean);
            }
        }
        adapter.setData(this.ranges);
    }
@Override
protected void onConfirm() {
    setResult(RESULT_OK,new Intent().putExtra("range",selected));
    finish();
}
}
