/*
 * Shows a list of treatment types passed in by the caller and returns the one the user picks.
 * onCreate takes the list and any earlier choice from the intent, then markSelected flags the
 * matching entry. Taps move the single flag and update selectedTreatment, and the complete button
 * sends the choice back with result code 10015.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.TreatmentAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Treatment;
import com.calrevex.child.util.NetworkUtil;

import java.util.List;

import yuerhelper.com.R;

/**
 * 选择就诊类型
 */
public class SelectTreatmentTypeActivity extends BaseActivity {
    @Bind(R.id.a_select_visible_range_lv)
    ListView aSelectVisibleRangeLv;

    /**
     * Taken from the selected extra and matched to list entries by their type field, not by
     * object.
     */
    private Treatment selectedTreatment;

    /**
     * Comes from the list extra; the entries' isSelected flags are set in this class and drawn by
     * the adapter.
     */
    private List<Treatment> treatments;

    private TreatmentAdapter treatmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_visible_range);
        ButterKnife.bind(this);
        titleText.setText(R.string.treatment);
        showRightButton(true);
        rightButton.setText(R.string.complete);
        rightButton.setTextColor(NetworkUtil.getColor(this, R.color.text_yellow_color_default_2));

        selectedTreatment = getIntent().getParcelableExtra("selected");
        treatments = getIntent().getParcelableArrayListExtra("list");

        treatmentAdapter = new TreatmentAdapter(this, treatments);
        aSelectVisibleRangeLv.setAdapter(treatmentAdapter);

        aSelectVisibleRangeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps with no list or a position past its end are ignored. Otherwise only the
                // tapped entry keeps isSelected, and every other entry is cleared before the
                // adapter redraws.
                if (treatments == null || position >= treatments.size()) return;
                treatments.get(position).isSelected = true;
                selectedTreatment = treatments.get(position);
                for (int i = 0; i < treatments.size(); i++) {
                    if (position != i) {
                        treatments.get(i).isSelected = false;
                    }
                }
                treatmentAdapter.notifyDataSetChanged();
            }
        });

        markSelected();
    }

    /**
     * For example, an earlier choice of type 3 over entries of types 1, 3 and 5 marks only the
     * second entry. If no type matches, no entry is marked, but selectedTreatment keeps the
     * passed-in object.
     */
    private void markSelected() {
        if (treatments != null) {
            for (int i = 0; i < treatments.size(); i++) {
                Treatment treatment = treatments.get(i);
                if (selectedTreatment != null) {
                    if (selectedTreatment.type == treatment.type) {
                        treatment.isSelected = true;
                    } else {
                        treatment.isSelected = false;
                    }
                } else {
                    // With no earlier selection the first entry is marked and, after the loop,
                    // taken as selectedTreatment.
                    if (i == 0) {
                        treatment.isSelected = true;
                    } else {
                        treatment.isSelected = false;
                    }
                }
            }
            if (selectedTreatment == null && !treatments.isEmpty()) {
                selectedTreatment = treatments.get(0);
            }
            treatmentAdapter.setData(treatments);
        } else {
            // A missing list shows status -1 instead of entries.
            showLoading(true);
            showStatus(-1);
        }
    }

    /**
     * The right button, labelled complete in onCreate, returns the current choice under the key
     * type.
     */
    @Override
    protected void onRightClick() {
        // This may send null only if the list has no entries and nothing was passed in.
        setResult(10015, new Intent().putExtra("type", selectedTreatment));
        finish();
    }
}
