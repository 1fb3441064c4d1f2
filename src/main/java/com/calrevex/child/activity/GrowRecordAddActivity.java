/*
 * Lets the user pick a date, which defaults to today, enter height and weight, and save them
 * through the menu button to the "StudentHWRecordAdd" service.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.DatePickerDialog;

import yuerhelper.com.R;

public class GrowRecordAddActivity extends BaseActivity {

    TextView dateView;
    private EditText heightEdit, weightEdit;

    String date;
    private String height, weight;
    private RequestParams addParams;
    private BaseCallback addCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_grow_record_add);
        titleView.setText(R.string.grow_record);
        setMenuVisible(true);
        menuView.setText(R.string.save);

        findViewById(R.id.a_record_add_lay_date).setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.a_record_add_tv_date);
        heightEdit = (EditText) findViewById(R.id.a_record_add_edt_height);
        weightEdit = (EditText) findViewById(R.id.a_record_add_edt_weight);

        // The date starts as today and is also the starting value handed to the date picker.
        date = DateUtil.getToday();
        dateView.setText(date);
    }

    @Override
    protected void onMenuClick() {
        // The date is read back from the view at save time, so whatever the view shows is what
        // gets sent.
        date = dateView.getText().toString();
        height = heightEdit.getText().toString();
        weight = weightEdit.getText().toString();

        // Height is checked before weight, so with both fields empty only the height message
        // shows; neither is checked beyond being non-empty.
        if (TextUtils.isEmpty(height)) {
            ToastUtil.show(this, R.string.error_height_data);
            return;
        }

        if (TextUtils.isEmpty(weight)) {
            ToastUtil.show(this, R.string.error_weight_data);
            return;
        }

        submitRecord();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_record_add_lay_date) {
            // The picker opens on the date last stored in the date field.
            new DatePickerDialog(this, new RecordDateListener(this), date).show();
        }
        super.onClick(view);
    }

    private void submitRecord() {
        if (addCallback == null) {
            addCallback = new RecordAddCallback(this, this);
        }

        // The user and student IDs are captured on the first save and reused, while date, height
        // and weight are replaced on each save.
        if (addParams == null) {
            addParams = new RequestParams();
            addParams.put("UserId", UserSession.userId);
            addParams.put("StudentId", UserSession.studentId);
        }

        addParams.put("Date", date);
        addParams.put("Height", height);
        addParams.put("Weight", weight);
        addParams.logParams();

        new NetworkTask(this, true).postToService("StudentHWRecordAdd", addParams, addCallback);

    }
}
