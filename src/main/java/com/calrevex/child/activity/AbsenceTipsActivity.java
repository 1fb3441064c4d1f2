/*
 * Shows a leave notice that arrives as a JSON "param" extra, and lets the parent apply for leave
 * online or phone the number that came with it. onCreate reads "status" before loadParams fills
 * the fields, because loadParams uses status to pick the button states. If the notice has a msgId
 * and status is 0, the status is moved to 1 and reported. The call path runs through a confirm
 * dialog whose tag sets callNumber, then callPhone. If the CALL_PHONE permission has to be
 * requested first, onRequestPermissionsResult calls callPhone again using that stored callNumber.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.AbsenceReporter;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ConfirmDialog;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 系统消息-请假提示
 */
public class AbsenceTipsActivity extends BaseActivity {

    private TextView tipsText;// 提示信息
    private Button leaveButton;// 在线请假按钮
    private ViewGroup callLayout;// 拨打电话按钮

    private String absenceDate;// 请假时间
    private String callNumber;// 拨打电话号码

    private String param;// 参数
    private String msgId;// 消息编号
    private String phone;// 电话号码
    private String childId;// 学生编号
    private String childName;// 学生姓名
    private String classId;// 班级编号
    private String className;// 班级名称
    private String kindId;// 园所编号
    private String teacherId;// 老师编号
    /**
     * 0 is the default when the intent has no "status". A value of 4 disables both buttons with
     * the already-absence text, and onCreate raises 0 to 1 before reporting.
     */
    private int status = 0;// 消息状态

    /**
     * 空的点击事件
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * 拨打按钮的点击事件
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read instead of the phone field; callPhone only acts when the dialog's
            // button carries a non-empty tag, set by setConfirmTag.
            callNumber = v.getTag().toString();
            callPhone();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_absence_tips);
        titleView.setText(R.string.system_info);
        tipsText = (TextView) findViewById(R.id.a_absence_tip_tv);
        leaveButton = (Button) findViewById(R.id.a_absence_tip_btn_1);
        leaveButton.setOnClickListener(this);
        callLayout = (ViewGroup) findViewById(R.id.a_absence_tip_btn_2);
        callLayout.setOnClickListener(this);

        // 接收通知（参数与状态）
        param = getIntent().getStringExtra("param");
        // Must be read before loadParams runs, since loadParams checks status == 4.
        status = getIntent().getIntExtra("status", 0);
        if (!TextUtils.isEmpty(param)) {
            loadParams();
        }

        // Runs after loadParams, so the buttons were set using the status from the intent, not the
        // 1 assigned here. Without a msgId nothing is reported.
        if (!TextUtils.isEmpty(msgId) && status == 0) {
            status = 1;
            reportAbsence();
        }
    }

    /**
     * 获取参数并提供给页面显示
     */
    private void loadParams() {
        try {
            // If parsing fails, the exception is only logged. Fields not yet read stay null, and
            // the buttons keep the state the layout gave them.
            JSONObject paramsJson = new JSONObject(param);
            if (paramsJson.has("msgId"))
               msgId = paramsJson.getString("msgId");
            if (paramsJson.has("phone"))
                phone = paramsJson.getString("phone");
            if (paramsJson.has("childId"))
                childId = paramsJson.getString("childId");
            if (paramsJson.has("childName"))
                childName = paramsJson.getString("childName");
            if (paramsJson.has("classId"))
                classId = paramsJson.getString("classId");
            if (paramsJson.has("className"))
                className = paramsJson.getString("className");
            if (paramsJson.has("kindId"))
                kindId = paramsJson.getString("kindId");
            if (paramsJson.has("teacherId"))
                teacherId = paramsJson.getString("teacherId");
            if (paramsJson.has("date"))
                absenceDate = paramsJson.getString("date");
            // An empty child name is replaced by an empty string, so the sentence is still
            // formatted.
            if (TextUtils.isEmpty(childName))
                tipsText.setText(String.format(getString(R.string.absence_tips), "", absenceDate));
            else
                tipsText.setText(String.format(getString(R.string.absence_tips), childName, absenceDate));
            if (status == 4) {
                callLayout.setEnabled(false);
                leaveButton.setEnabled(false);
                leaveButton.setText(R.string.already_absence);
            } else if (DateUtil.parseDay(absenceDate) != DateUtil.parseDay(DateUtil.getCurrentDate())) {
                callLayout.setEnabled(false);
                leaveButton.setEnabled(false);
                leaveButton.setText(R.string.already_out_date);
            } else {
                callLayout.setEnabled(true);
                leaveButton.setEnabled(true);
                leaveButton.setText(R.string.online_leave);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_absence_tip_btn_1:// 在线请假
                // Uses request code 1, but onActivityResult checks only the result code.
                startActivityForResult(new Intent(this, OnlineLeaveActivity.class)
                        .putExtra("childId", childId)
                        .putExtra("kindId", kindId)
                        .putExtra("teacherId", teacherId)
                        .putExtra("classId", classId)
                        .putExtra("className", className)
                        .putExtra("date", absenceDate)
                        .putExtra("msgId", msgId), 1);
                break;
            case R.id.a_absence_tip_btn_2:// 拨打电话
                // With no phone in the notice, a toast appears and no dialog opens.
                if (!TextUtils.isEmpty(phone)) {
                    showCallDialog();
                } else
                    ToastUtil.show(this, R.string.error_phone_number_);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 显示拨号对话框
     */
    private void showCallDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, callClickListener, emptyClickListener);
        dialog.setTitle("");
        dialog.setConfirmText(getString(R.string.call));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.getConfirmButton().setTextColor(getResources().getColor(R.color.text_blue_color_default));
        dialog.getCancelButton().setTextColor(getResources().getColor(R.color.text_color_default));
        dialog.setMessage(String.format(getString(R.string.call_tips_format), phone));
        // This tag is what callClickListener reads back into callNumber when the call button is
        // confirmed.
        dialog.setConfirmTag(phone);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1009 matches the request made in callPhone. When permission is granted, the call is
            // retried with the callNumber kept from the dialog. A denial does nothing.
            case 1009:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
        }
    }

    /**
     * 打电话
     */
    private void callPhone() {
        if (!TextUtils.isEmpty(callNumber)) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
                // Runtime permission checks apply only from API 23. Older versions go straight to
                // startActivity.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1009);
                        return;
                    }
                }
                // Any exception while starting the call shows the error_call toast instead of
                // crashing.
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.error_call);
            }
        }
    }

    /**
     * 上报消息状态
     */
    private void reportAbsence() {
        // On success RESULT_OK is set, so the opener receives it when this screen closes. A
        // failure is ignored and the status is not retried.
        new AbsenceReporter(this, false, new AbsenceReporter.ReadListener() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure() {

            }
        }).updateStatus(msgId, status, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10015 means the leave was submitted. Only the leave button is disabled and the call
        // button stays usable, unlike status 4, which disables both.
        if (resultCode == 10015) {
            callLayout.setEnabled(true);
            leaveButton.setEnabled(false);
            leaveButton.setText(R.string.already_absence);
        }
    }
}
