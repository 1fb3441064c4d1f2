/*
 * Shows one leave record fetched from the server by the id passed in the intent, and lets the user
 * withdraw it while it is still pending. onCreate reads the id and calls loadDetail, whose
 * callback hands the response data to parseDetail; that fills leaveHistory and calls showDetail to
 * render it, and reload repeats the fetch. A button click opens a confirmation dialog whose
 * confirm action calls withdrawLeave. That updates leaveHistory.status from the reply, sets result
 * code 10008 for the caller when the status changed, and renders again through showDetail. Both
 * callbacks and the dialog are created on first use and reused afterwards.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.LeaveHistory;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 请假信息详情
 */
public class LeaveDetailActivity extends BaseActivity {

    @Bind(R.id.a_leave_detail_vg_content)
    LinearLayout aLeaveDetailVg;

    @Bind(R.id.a_leave_detail_tv_name)
    TextView aLeaveDetailTvName;
    @Bind(R.id.a_leave_detail_tv_class)
    TextView aLeaveDetailTvClass;
    @Bind(R.id.a_leave_detail_tv_time1)
    TextView aLeaveDetailTvTime1;
    @Bind(R.id.a_leave_detail_tv_time2)
    TextView aLeaveDetailTvTime2;
    @Bind(R.id.a_leave_detail_tv_type)
    TextView aLeaveDetailTvType;
    @Bind(R.id.a_leave_detail_tv_type_detail)
    TextView aLeaveDetailTvTypeDetail;
    @Bind(R.id.a_leave_detail_tv_reason_label)
    TextView aLeaveDetailTvReasonLabel;
    @Bind(R.id.a_leave_detail_tv_reason)
    TextView aLeaveDetailTvReason;
    @Bind(R.id.a_leave_detail_vg_treatment)
    LinearLayout aLeaveDetailVgTreatment;
    @Bind(R.id.a_leave_detail_tv_treatment)
    TextView aLeaveDetailTvTreatment;
    @Bind(R.id.a_leave_detail_btn)
    Button aLeaveDetailBtn;

    /**
     * Record id from the intent extra; 0 is the default when the extra is absent and is treated as
     * no record to show.
     */
    private int leaveRecordId;
    /**
     * Parsed record shared by showDetail and the withdraw callback, which edits its status in
     * place. It stays null until a detail response with a non-empty detail string arrives.
     */
    private LeaveHistory leaveHistory;
    private JsonCallback detailCallback;
    private JsonCallback withdrawCallback;
    private ConfirmDialog withdrawDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_leave_detail2);
        // Binding has to follow setView so the generated binder finds the views in the inflated
        // layout.
        ButterKnife.bind(this);
        titleText.setText(R.string.leave_detail);
        leaveRecordId = getIntent().getIntExtra("leaveRecordId", 0);
        if (leaveRecordId != 0) {
            loadDetail();
        } else {
            // Without an id nothing is requested, and the status view is shown with code -1, the
            // same code used for an unusable response.
            setStatusViewVisible(true);
            showStatus(-1);
        }
        // The activity itself is the listener, so clicks arrive in onClick below.
        aLeaveDetailBtn.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        loadDetail();
    }

    private void loadDetail() {
        if (detailCallback == null) {
            // Built once and kept in the field, so reload reuses the same callback instance for
            // every fetch.
            detailCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    // Only a reply with code 10000 and non-null data counts as a detail. Anything
                    // else, including a null parse result, shows status -1.
                    if (result != null && result.code
                            == 10000 && result.data != null) {
                        parseDetail(result.data);
                    } else {
                        setStatusViewVisible(true);
                        showStatus(-1);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setStatusViewVisible(true);
                    // Request errors show status 2 and a missing network shows status 1, distinct
                    // from the -1 used for unusable data.
                    showStatus(2);
                }

                @Override
                public void onNoNetwork() {
                    super.onNoNetwork();
                    setStatusViewVisible(true);
                    showStatus(1);
                }
            };
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", leaveRecordId);
        new HttpRequest().request(this, "onlineLeave/client/getOnlineLeaveByID.do", map, detailCallback);
    }

    private void parseDetail(Object data) {
        try {
            // The cast and getString throw if data is not a JSONObject or has no "detail" key. The
            // catch only logs, so in that case neither the detail nor a status view is shown.
            JSONObject jResult = (JSONObject) data;
            if (jResult != null) {
                String jDetail = jResult.getString("detail");
                // An empty detail string leaves leaveHistory null, which showDetail turns into the
                // -1 status view.
                if (TextUtils.isEmpty(jDetail))
                    leaveHistory = null;
                else
                    leaveHistory = new Gson().fromJson(jDetail, LeaveHistory.class);
                showDetail();
            }
        } catch (Exception e) {
            LogUtil.log(e);
        }
    }

    private void showDetail() {
        if (leaveHistory != null) {
            aLeaveDetailVg.setVisibility(View.VISIBLE);
            aLeaveDetailTvName.setText(leaveHistory.childName);
            aLeaveDetailTvClass.setText(leaveHistory.className);
            aLeaveDetailTvTime1.setText(leaveHistory.startDate);
            aLeaveDetailTvTime2.setText(leaveHistory.endDate);
            // Types 1 and 2 are both shown as sick leave with the treatment row visible; they
            // differ only in the text formatted through num_format and its colour. Type 0 hides
            // those rows and shows casual leave. Any other type value leaves these views as they
            // were.
            if (leaveHistory.type == 1) {
                aLeaveDetailVgTreatment.setVisibility(View.VISIBLE);
                aLeaveDetailTvTreatment.setText(leaveHistory.visitName);
                aLeaveDetailTvType.setText(R.string.sick_leave);
                aLeaveDetailTvReasonLabel.setText(R.string.diseaseName);
                aLeaveDetailTvTypeDetail.setVisibility(View.VISIBLE);
                aLeaveDetailTvTypeDetail.setText(String.format(getString(R.string.num_format), getString(R.string.sick_leave_type_2)));
                aLeaveDetailTvTypeDetail.setTextColor(NetworkUtil.getColor(this, R.color.sick_leave_bg));
            } else if (leaveHistory.type == 2) {
                aLeaveDetailVgTreatment.setVisibility(View.VISIBLE);
                aLeaveDetailTvTreatment.setText(leaveHistory.visitName);
                aLeaveDetailTvType.setText(R.string.sick_leave);
                aLeaveDetailTvReasonLabel.setText(R.string.diseaseName);
                aLeaveDetailTvTypeDetail.setVisibility(View.VISIBLE);
                aLeaveDetailTvTypeDetail.setText(String.format(getString(R.string.num_format), getString(R.string.sick_leave_type_1)));
                aLeaveDetailTvTypeDetail.setTextColor(NetworkUtil.getColor(this, R.color.text_gray_color_default));
            } else if (leaveHistory.type == 0) {
                aLeaveDetailVgTreatment.setVisibility(View.GONE);
                aLeaveDetailTvTypeDetail.setVisibility(View.GONE);
                aLeaveDetailTvType.setText(R.string.casual_leave);
                aLeaveDetailTvReasonLabel.setText(R.string.leaveReason);
            }
            // The reason text is set for every type; only its label changes with the type above.
            aLeaveDetailTvReason.setText(leaveHistory.reason);
            // Only status 0 enables the button, labelled withdraw. Status 1 shows ratify and any
            // other value shows recall, both disabled. For example, a successful withdraw sets
            // status 2, so the next showDetail disables the button with the recall text.
            if (leaveHistory.status == 0) {
                aLeaveDetailBtn.setText(R.string.withdraw);
                aLeaveDetailBtn.setEnabled(true);
            } else {
                aLeaveDetailBtn.setEnabled(false);
                if (leaveHistory.status == 1)
                    aLeaveDetailBtn.setText(R.string.ratify);
                else
                    aLeaveDetailBtn.setText(R.string.recall);
            }
        } else {
            setStatusViewVisible(true);
            showStatus(-1);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the detail button opens the dialog, and showDetail disables that button unless the
        // status is 0.
        if (view.getId() == R.id.a_leave_detail_btn) {
            showWithdrawDialog();
        }
    }

    private void showWithdrawDialog() {
        // The dialog is created once with its confirm action bound to withdrawLeave and is shown
        // again on later clicks.
        if (withdrawDialog == null) {
            withdrawDialog = new ConfirmDialog(this, R.string.withdraw_tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdrawLeave();
                }
            });
        }
        withdrawDialog.show();
    }

    private void withdrawLeave() {
        if (withdrawCallback == null) {
            // Created once, like detailCallback. It dereferences leaveHistory, so a withdraw
            // relies on the detail having been loaded first.
            withdrawCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    String msg;
                    // On code 10000 the local record is marked status 2 without refetching, and
                    // result 10008 tells the calling list screen to reload.
                    if (result != null && result.code == 10000) {
                        leaveHistory.status = 2;
                        msg = getString(R.string.operation_success);
                        setResult(10008);
                    } else {
                        // The server's message is preferred when present and non-empty; otherwise
                        // a generic failure text is shown.
                        if (result != null && result.message != null && !TextUtils.isEmpty(result.message.toString()))
                            msg = result.message.toString();
                        else
                            msg = getString(R.string.operation_fail);
                        // Error code 1035 still changes the local record, to status 1, and still
                        // reports 10008, so the list reloads even though this withdraw was not
                        // accepted.
                        if (result != null && result.errorCode == 1035) {
                            leaveHistory.status = 1;
                            setResult(10008);
                        }
                    }
                    ToastUtil.show(LeaveDetailActivity.this, msg);
                    // Re-rendering after either outcome updates the button from the status set
                    // above.
                    showDetail();
                }
            };
        }
        Map<String, Object> map = new HashMap<>(1);
        // The same id that loaded the detail identifies the record to withdraw.
        map.put("id", leaveRecordId);
        new HttpRequest().request(this, "onlineLeave/client/withdrawOnlineLeave.do", map, withdrawCallback);
    }
}
