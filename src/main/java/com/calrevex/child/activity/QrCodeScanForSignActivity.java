/*
 * Lists the children of one organisation after a QR scan, lets the user pick who to sign in or
 * out, and submits that choice. onCreate resolves the org id and calls loadData, whose reply goes
 * through parseSignData into orgInfo and signList; refreshView then builds the adapter and
 * preselects a default group. signList is the shared state: the row click handler,
 * setStudentsChoice and updateSignButton all flip isChoose on its entries and push it back to the
 * adapter. signMode (1 for the sign-in button, 2 for sign-out, -1 for none) sets the button look,
 * the submitted signType and the result text, and a successful submit replaces this screen with
 * the result screen.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.SignStudentAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.OrgInfo;
import com.calrevex.child.bean.SignStudent;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.NoScrollListView;
import com.calrevex.child.widget.ErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/***
 * 扫二维码后，签到页
 * 
 *
 */
public class QrCodeScanForSignActivity extends BaseActivity {

    public QrCodeScanForSignActivity() {
    }

    @Bind(R.id.a_sign_vg) LinearLayout vgContent;
    @Bind(R.id.a_sign_vg_content) ScrollView scrollView;
    @Bind(R.id.a_sign_tv_welcome) TextView aSignTvWelcome;
    @Bind(R.id.a_sign_lv) NoScrollListView aSignLv;
    @Bind(R.id.a_sign_btn) Button aSignBtn;
    @Bind(R.id.a_sign_empty) TextView aSignEmpty;

    private String orgId;
    private OrgInfo orgInfo;
    private List<SignStudent> signList;
    private SignStudentAdapter studentAdapter;
    private ErrorDialog errorDialog;
    private JsonCallback childInfoCallback;
    /**
     * Stays -1 until a group is preselected or a row is chosen; becomes 1 when signType 0 entries
     * are being picked and 2 for signType 1 entries.
     */
    private int signMode = -1;
    /**
     * Filled by classifyStudents with the same objects held in signList, and used only to find
     * which children to check or uncheck as a group.
     */
    private List<SignStudent> inSignList;
    private List<SignStudent> outSignList;
    private List<SignStudent> otherSignList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_sign);
        ButterKnife.bind(this);
        titleView.setText(R.string.sign);
        // An empty or "0" extra is replaced by AppConfig.defaultOrgId before the request is built.
        orgId = getIntent().getStringExtra("orgId");
        if (TextUtils.isEmpty(orgId) || "0".equals(orgId)) {
            orgId = AppConfig.defaultOrgId;
        }
        aSignBtn.setOnClickListener(this);
        aSignLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with studentStatus 5, 6, 7 or 8 and rows whose signType is not 0 or 1
                // ignore taps, so they can never become chosen here.
                if (signList != null) {
                    SignStudent student = signList.get(position);
                    if (student.studentStatus != 5 && student.studentStatus != 6 && student.studentStatus != 7 && student.studentStatus != 8) {
                        if (student.signType == 0 || student.signType == 1) {
                            if (student.isChoose) {
                                student.isChoose = false;
                            } else {
                                // Choosing a row sets the mode from its type and unchecks every
                                // entry of the other type, which keeps all chosen entries to one
                                // type. Example: with out-entries chosen in mode 2, tapping an
                                // in-entry sets mode 1 and clears the choices of every child in
                                // outSignList.
                                student.isChoose = true;
                                if (student.signType == 0) {
                                    signMode = 1;
                                    if (outSignList != null && outSignList.size() != 0) {
                                        setStudentsChoice(outSignList, false);
                                    }
                                } else {
                                    signMode = 2;
                                    if (inSignList != null && inSignList.size() != 0) {
                                        setStudentsChoice(inSignList, false);
                                    }
                                }
                            }
                            // Unchecking also reaches this point, so updateSignButton hides the
                            // button as soon as the last choice is removed.
                            signList.set(position, student);
                            studentAdapter.setData(signList);
                            updateSignButton();
                        }
                    }
                }
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadChildInfo();
    }

    private void loadChildInfo() {
        // The callback is built once and reused, so reloads started from the error dialog go
        // through the same handlers.
        if (childInfoCallback == null) {
            childInfoCallback = new JsonCallback(this, true, true) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // The error type passed differs by failure: 2 for a request error, 1 for no
                    // network, and -1 for a reply that parses but is not usable.
                    setErrorVisible(true);
                    setErrorType(2);
                }

                @Override
                public void onNoNetwork() {
                    super.onNoNetwork();
                    setErrorVisible(true);
                    setErrorType(1);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult response1 = ResponseParser.parse(s);
                    // Only code 10000 with non-null data is treated as success; anything else
                    // shows the error state instead of touching the list.
                    if (response1 != null && response1.code == 10000 && response1.data != null) {
                        parseSignData(response1.data);
                    } else {
                        setErrorVisible(true);
                        setErrorType(-1);
                    }
                }
            };
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("orgID", orgId);
        HttpRequest request = new HttpRequest();
        request.request(this, "scan/client/getChildInfoByOrgId.do", params, childInfoCallback);
    }

    private void parseSignData(Object data) {
        try {
            // data is cast to JSONObject; if that cast or a getString fails, the catch below only
            // logs it and the screen stays as it was.
            JSONObject object = (JSONObject) data;
            // A missing or empty "org" or "signList" field sets the matching field to null, so
            // values from an earlier load are never kept.
            if (object.has("org")) {
                String org = object.getString("org");
                if (!TextUtils.isEmpty(org)) {
                    orgInfo = new Gson().fromJson(org, OrgInfo.class);
                } else {
                    orgInfo = null;
                }
            } else {
                orgInfo = null;
            }
            if (object.has("signList")) {
                String list = object.getString("signList");
                if (!TextUtils.isEmpty(list)) {
                    signList = new Gson().fromJson(list, new TypeToken<List<SignStudent>>() {
                    }.getType());
                } else {
                    signList = null;
                }
            } else {
                signList = null;
            }
            refreshView();
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    private void refreshView() {
        vgContent.setVisibility(View.VISIBLE);
        // The welcome text is only replaced when the org has a full name; otherwise the view keeps
        // whatever text it already had.
        if (orgInfo != null && !TextUtils.isEmpty(orgInfo.fullName)) {
            aSignTvWelcome.setText(String.format(getString(R.string.welcome_format), orgInfo.fullName));
        }
        // A fresh adapter is built on every load, and it is this instance that setStudentsChoice
        // and the click handler later update.
        studentAdapter = new SignStudentAdapter(this, signList);
        aSignLv.setAdapter(studentAdapter);
        if (signList == null || signList.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            selectDefaultList();
        }
    }

    /**
     * Clears or creates the three buckets first so a reload starts empty, then sorts signList into
     * them by signType 0, 1 or 2, skipping studentStatus 5 to 8 and any other signType.
     */
    private void classifyStudents() {
        if (inSignList != null) {
            inSignList.clear();
        } else {
            inSignList = new ArrayList<SignStudent>();
        }

        if (outSignList != null) {
            outSignList.clear();
        } else {
            outSignList = new ArrayList<SignStudent>();
        }

        if (otherSignList != null) {
            otherSignList.clear();
        } else {
            otherSignList = new ArrayList<SignStudent>();
        }

        if (signList == null || signList.size() == 0) {
            return;
        }
        SignStudent student;
        for (int i = 0; i < signList.size(); i++) {
            student = signList.get(i);
            if (student.studentStatus == 5 || student.studentStatus == 6 || student.studentStatus == 7 || student.studentStatus == 8) {
                continue;
            }
            if (student.signType == 0) {
                inSignList.add(student);
            } else if (student.signType == 1) {
                outSignList.add(student);
            } else if (student.signType == 2) {
                otherSignList.add(student);
            }
        }
    }

    /**
     * Checks every eligible signType 0 entry in mode 1; if there are none, every signType 1 entry
     * in mode 2; with neither, the mode is -1 and the button is hidden. Example: two type-0
     * children and one type-1 child give mode 1 with both type-0 children checked.
     */
    private void selectDefaultList() {
        classifyStudents();
        if (inSignList != null && inSignList.size() != 0) {
            signMode = 1;
            setStudentsChoice(inSignList, true);
        } else if (outSignList != null && outSignList.size() != 0) {
            signMode = 2;
            setStudentsChoice(outSignList, true);
        } else {
            signMode = -1;
            aSignBtn.setVisibility(View.INVISIBLE);
        }
        // Returns to the top after the list is rebuilt so the welcome text and first rows are in
        // view.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Sets isChoose on every signList entry whose childId equals, by ==, the childId of any entry
     * in students, so duplicate childIds are all set. It then styles the button for the current
     * signMode and shows or hides it by whether anything is chosen.
     */
    private void setStudentsChoice(List<SignStudent> students, boolean ischoose) {
        for (int i = 0; i < students.size(); i++) {
            SignStudent temp = students.get(i);
            for (int j = 0; j < signList.size(); j++) {
                SignStudent student = signList.get(j);
                if (temp.childId == student.childId) {
                    student.isChoose = ischoose;
                    signList.set(j, student);
                }
            }
        }
        studentAdapter.setData(signList);
        if (signMode == 1) {
            aSignBtn.setText(R.string.sign);
            aSignBtn.setBackgroundResource(R.drawable.sign_in);
        } else if (signMode == 2) {
            aSignBtn.setText(R.string.sign_out);
            aSignBtn.setBackgroundResource(R.drawable.sign_out);
        }
        updateSignButton();
    }

    /** 更新签到按钮是否显示 */
    private void updateSignButton() {
        boolean hasChoose = false;
        for (int i = 0; i < signList.size(); i++) {
            SignStudent student = signList.get(i);
            if (student.isChoose) {
                hasChoose = true;
                break;
            }
        }
        aSignBtn.setVisibility(hasChoose ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Showing the empty text also removes the button, but hiding it only brings back the list and
     * leaves the button to selectDefaultList and updateSignButton.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            aSignEmpty.setVisibility(View.VISIBLE);
            aSignBtn.setVisibility(View.GONE);
            aSignLv.setVisibility(View.GONE);
        } else {
            aSignEmpty.setVisibility(View.GONE);
            aSignLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.a_sign_btn:
            // Taps before any list has been parsed do nothing.
            if (signList == null) {
                return;
            }
            submitSign();
            break;
        default:
            break;
        }
    }

    private void submitSign() {
        List<SignStudent> chosenList = collectChosenStudents();
        // When nothing is chosen, a toast is shown and no request is sent.
        if (chosenList == null || chosenList.size() == 0) {
            ToastUtil.show(this, R.string.err_chose_list);
            return;
        }
        // The callback is built once and reads signMode when the reply arrives, so its toast and
        // fail text follow the mode current at that moment.
        if (signSubmitCallback == null) {
            signSubmitCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult response1 = ResponseParser.parse(s);
                    if (response1 != null && response1.code == 10000 && response1.data != null) {
                        String tip = "";
                        if (signMode == 1) {
                            tip = getString(R.string.sign_in_success);
                        } else {
                            tip = getString(R.string.sign_out_success);
                        }
                        ToastUtil.show(QrCodeScanForSignActivity.this, tip);
                        openSignResult(response1.data);
                    } else {
                        String tip = "";
                        // A message from the server takes priority over the fixed fail text for
                        // the current mode.
                        if (response1 != null && response1.message != null) {
                            tip = response1.message.toString();
                        } else {
                            if (signMode == 1) {
                                tip = getString(R.string.sign_in_fail);
                            } else {
                                tip = getString(R.string.sign_out_fail);
                            }
                        }
                        // The dialog's button calls loadData, which reloads the child list and
                        // does not resend the submission.
                        showErrorDialog(tip);
                    }
                }
            };
        }
        HttpRequest request = new HttpRequest();
        request.request(this, "https://www.childcare.example/", "base/forApp/daily/sign/addDailySignList.do", chosenList, signSubmitCallback);
    }

    /**
     * Returns clones of the chosen entries, dropping studentStatus 5 to 8 even if marked, and
     * stamps each clone with the mode and the current user's name and phone. Example: mode 2 with
     * two chosen rows gives two clones whose signType is 2. The entries kept in signList are not
     * the objects stamped here.
     */
    private List<SignStudent> collectChosenStudents() {
        List<SignStudent> chosenList = new ArrayList<SignStudent>();
        SignStudent student;
        for (int i = 0; i < signList.size(); i++) {
            student = (SignStudent) signList.get(i).clone();
            if (student.studentStatus == 5 || student.studentStatus == 6 || student.studentStatus == 7 || student.studentStatus == 8) {
                continue;
            }
            if (student.isChoose) {
                // signType in the submission carries the mode value 1 or 2, not the 0 or 1 type
                // the entry was sorted by.
                student.signType = signMode;
                student.signUserName = AppConfig.userName;
                student.signUserPhone = AppConfig.phone;
                chosenList.add(student);
            }
        }
        return chosenList;
    }

    private JsonCallback signSubmitCallback;

    private void openSignResult(Object data) {
        try {
            // Gson builds an ArrayList for a List type, which the cast when adding the extra
            // relies on. If "signList" is absent or empty, the result screen still opens, just
            // without the "list" extra.
            JSONObject object = (JSONObject) data;
            List<SignStudent> list = null;
            if (object.has("signList")) {
                String students = object.getString("signList");
                if (!TextUtils.isEmpty(students)) {
                    list = new Gson().fromJson(students, new TypeToken<List<SignStudent>>() {
                    }.getType());
                }
            }
            Intent intent = new Intent(this, QrCodeScanSignResultActivity.class);
            intent.putExtra("type", signMode);
            if (list != null) {
                intent.putParcelableArrayListExtra("list", (ArrayList<SignStudent>) list);
            }
            startActivity(intent);
            // Finishing here keeps back navigation from the result screen from returning to this
            // sign screen.
            finish();
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    private void showErrorDialog(String error) {
        // Built once and reused; each show only replaces its message.
        if (errorDialog == null) {
            errorDialog = new ErrorDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
        errorDialog.setMessage(error);
        errorDialog.show();
    }

}
