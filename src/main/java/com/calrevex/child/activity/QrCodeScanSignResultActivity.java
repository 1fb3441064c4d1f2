/*
 * Shows the outcome of a sign-in or sign-out submission. onCreate reads the "type" extra and the
 * parcelable "list" of returned students, gives the list to the result adapter, and picks the
 * title, link image and link text by mode. Mode 1 links to the recipe screen and any other value
 * links to the daily health report. The close button finishes this screen, while the link opens
 * the other screen and leaves this one on the back stack.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.adapter.SignResultAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.SignStudent;

import java.util.List;

import yuerhelper.com.R;

/**
 * 扫码后，签到结果页
 *
 */
public class QrCodeScanSignResultActivity extends BaseActivity {

    @Bind(R.id.a_sign_result_lv) ListView aSignResultLv;
    @Bind(R.id.a_sign_result_iv_to_func) TextView aSignResultIvToFunc;
    @Bind(R.id.a_sign_result_btn) Button aSignResultBtn;

    /**
     * Starts at 1, and 1 is also the default for a missing "type" extra, so a sender that omits it
     * gets the sign-in texts.
     */
    private int signMode = 1;
    private SignResultAdapter resultAdapter;
    private List<SignStudent> students;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_sign_result);
        ButterKnife.bind(this);
        signMode = getIntent().getIntExtra("type", 1);
        // This is null when the sender added no "list" extra, and it is passed to the adapter as
        // it is.
        students = getIntent().getParcelableArrayListExtra("list");
        resultAdapter = new SignResultAdapter(this, students);
        aSignResultLv.setAdapter(resultAdapter);
        if (signMode == 1) {
            titleView.setText(R.string.sign_in_success);
            aSignResultIvToFunc.setBackgroundResource(R.drawable.go_to_recipe);
            aSignResultIvToFunc.setText(R.string.to_recipe);
        } else {
            titleView.setText(R.string.sign_out_success);
            aSignResultIvToFunc.setBackgroundResource(R.drawable.go_to_daily_health);
            aSignResultIvToFunc.setText(R.string.to_daily_healthy);
        }
        aSignResultIvToFunc.setOnClickListener(this);
        aSignResultBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.a_sign_result_btn:
            finish();
            break;
        case R.id.a_sign_result_iv_to_func:
            if (signMode == 1) {
                startActivity(new Intent(this, RecipeActivity.class));
            } else {
                startActivity(new Intent(this, DailyReportWebActivity.class));
            }
            break;
        default:
            // Only ids other than the two handled above reach BaseActivity's click handling.
            super.onClick(v);
            break;
        }
    }
}
