/*
 * Sets up a disease selection screen with a title, a right-hand button showing the info icon and a
 * grid view that gets no adapter here; openConsult opens MyConsultActivity.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class ChoseDiseaseActivity extends BaseActivity {

    private GridView diseaseGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_chose_disease);

        titleText.setText(R.string.chose_disease);

        showRightButton(true);
        rightButton.setBackgroundResource(R.drawable.my_info_icon);

        diseaseGrid = (GridView) findViewById(R.id.a_chose_disease_gv);
    }

    @Override
    protected void openConsult() {
        startActivity(new Intent(this,MyConsultActivity.class));
    }
}
