/*
 * Collects a child's province, name, sex and birth date plus the parent's name, relation and
 * first-parent flag, then asks the server to look up the child. Clicks on the selector fields open
 * pickers or option dialogs that write their choice back into the text views. Submit validates the
 * fields in a fixed order, caches them in member strings, and posts province, name, sex and birth
 * date. The response's "result" is parsed into a BindResult whose type picks an error toast, the
 * verification screen, or the result screen. Both name inputs share one emoji-rejecting mechanism
 * built on lastText and isRestoringText.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BindResult;
import com.calrevex.child.bean.SortBean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.ProvincePickerDialog;
import com.calrevex.child.widget.ChoiceListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 绑定申请
 * */
public class BindApplyActivity extends BaseActivity {

    @Bind(R.id.a_bind_apply_tv_province)
    TextView aBindApplyTvProvince;
    @Bind(R.id.a_bind_apply_tv_name)
    EditText aBindApplyTvName;
    @Bind(R.id.a_bind_apply_tv_sex)
    TextView aBindApplyTvSex;
    @Bind(R.id.a_bind_apply_tv_birth)
    TextView aBindApplyTvBirth;
    @Bind(R.id.a_bind_apply_tv_parent_name)
    EditText aBindApplyTvParentName;
    @Bind(R.id.a_bind_apply_tv_relation)
    TextView aBindApplyTvRelation;
    @Bind(R.id.a_bind_apply_tv_is_first)
    TextView aBindApplyTvIsFirst;
    @Bind(R.id.a_bind_apply_tv_phone)
    TextView aBindApplyTvPhone;
    @Bind(R.id.a_bind_apply_btn_submit)
    Button aBindApplyBtnSubmit;

    /**
     * Built lazily on first open and then reused; later opens only resync it.
     */
    private DatePickerDialog birthPicker;
    private ProvincePickerDialog provincePicker;
    /**
     * Holds the last province picked, or null until one is chosen; validation checks this field
     * rather than the province text view.
     */
    private SortBean selectedProvince;
    private JsonCallback childInfoCallback;
    /**
     * Reused between submits and cleared each time so keys from an earlier request do not remain.
     */
    private Map requestParams;
    /**
     * Filled only by validateInput and read later by requestChildInfo and handleBindResponse, so
     * they hold the values from the most recent successful validation.
     */
    private String childName, childSex, birthday;
    private String parentName, relation, isFirstParent;
    /**
     * Shared by both name watchers; only one field is edited at a time, so it holds the text of
     * the field being typed in.
     */
    private String lastText;//上次输入的名字
    /**
     * Set true just before a watcher writes lastText back. That setText fires the watchers again,
     * and the flag makes them skip the snapshot and the emoji check. onTextChanged then clears it.
     */
    private boolean isRestoringText;//是否是恢复名字状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind, and initView uses the bound fields, so these
        // three calls must stay in this order.
        setView(R.layout.a_bind_apply);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleView.setText(R.string.bind_apply);
        // The phone number comes from AppConfig and is shown, not entered. It is not sent with the
        // lookup request.
        aBindApplyTvPhone.setText(AppConfig.phone);
        setupListeners();
    }

    private void setupListeners() {
        aBindApplyTvProvince.setOnClickListener(this);
        aBindApplyTvSex.setOnClickListener(this);
        aBindApplyTvBirth.setOnClickListener(this);
        aBindApplyTvRelation.setOnClickListener(this);
        aBindApplyTvIsFirst.setOnClickListener(this);
        aBindApplyBtnSubmit.setOnClickListener(this);
        aBindApplyTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the text before the edit so the edit can be undone if it brings in
                // emoji.
                if (!isRestoringText) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isRestoringText) {
                    // Only insertions of two or more chars are checked. Characters outside the
                    // Basic Multilingual Plane take two UTF-16 chars, so typing one ordinary
                    // character skips the check.
                    if (count >= 2) {
                        String emoji = s.subSequence(start, start + count).toString();
                        if (NetworkUtil.containsEmoji(emoji)) {
                            isRestoringText = true;
                            ToastUtil.show(BindApplyActivity.this, R.string.no_emoji);
                            // Restores the pre-edit snapshot from inside onTextChanged. That
                            // re-enters this watcher with isRestoringText true, which is how the
                            // flag gets reset.
                            aBindApplyTvName.setText(lastText);
                            CharSequence text = aBindApplyTvName.getText();
                            if (text instanceof Spannable) {
                                // Moves the caret to the end of the restored text.
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    // Reached on the nested callback caused by the restoring setText. It clears
                    // the flag so the user's next edit is checked again.
                    isRestoringText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        aBindApplyTvParentName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same snapshot logic as the child-name watcher, but it writes the shared
                // lastText.
                if (!isRestoringText) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isRestoringText) {
                    if (count >= 2) {
                        String emoji = s.subSequence(start, start + count).toString();
                        // Same undo-on-emoji path as above, applied to the parent-name field.
                        if (NetworkUtil.containsEmoji(emoji)) {
                            isRestoringText = true;
                            ToastUtil.show(BindApplyActivity.this, R.string.no_emoji);
                            aBindApplyTvParentName.setText(lastText);
                            CharSequence text = aBindApplyTvParentName.getText();
                            if (text instanceof Spannable) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    isRestoringText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.a_bind_apply_tv_province:
                showProvincePicker();
                break;
            case R.id.a_bind_apply_tv_sex:
                // The current text is passed on so the dialog can preselect the existing choice.
                showSelectDialog(0, aBindApplyTvSex.getText().toString());
                break;
            case R.id.a_bind_apply_tv_birth:
                showBirthPicker();
                break;
            case R.id.a_bind_apply_tv_relation:
                showSelectDialog(1, aBindApplyTvRelation.getText().toString());
                break;
            case R.id.a_bind_apply_tv_is_first:
                showSelectDialog(2, aBindApplyTvIsFirst.getText().toString());
                break;
            case R.id.a_bind_apply_btn_submit:
                validateInput();
                break;
            default:
                // Any view id not handled here is passed to BaseActivity's click handling.
                super.onClick(v);
        }
    }

    /**
     * @param type 0为性别，1为身份，2为是否为第一家长
     */
    private void showSelectDialog(final int type, final String selectTxt) {
        int res;
        String[] itemArray;
        // type picks both the string array and the dialog title. Any value other than 0 or 1 falls
        // through to the yes/no list.
        if (type == 0) {
            itemArray = getResources().getStringArray(R.array.sex_array);
            res = R.string.child_sex_hint;
        } else if (type == 1) {
            itemArray = getResources().getStringArray(R.array.identity);
            res = R.string.relation_select_hint;
        } else {
            itemArray = getResources().getStringArray(R.array.yes_or_no);
            res = R.string.is_first_parent_select_hint;
        }
        if (itemArray != null) {
            OptionDialog dialog = new OptionDialog(this, Arrays.asList(itemArray), res,
                    new ChoiceListener() {
                        @Override
                        public void onChoice(int position, String text) {
                            if (type == 0) {
                                aBindApplyTvSex.setText(text);
                            } else if (type == 1) {
                                aBindApplyTvRelation.setText(text);
                                // A relation choice also overwrites the first-parent field:
                                // positions 0 and 1 set "yes" and every other position sets "no".
                                // The user can still change it afterwards through its own dialog.
                                updateFirstParentText(position);
                            } else {
                                aBindApplyTvIsFirst.setText(text);
                            }
                        }
                    });
            dialog.setSelected(selectTxt);
            dialog.show();
        }
    }

    private void updateFirstParentText(int position) {
        if (position == 0 || position == 1) {
            aBindApplyTvIsFirst.setText(R.string.yes);
        } else {
            aBindApplyTvIsFirst.setText(R.string.no);
        }
    }

    private void showBirthPicker() {
        if (birthPicker == null) {
            birthPicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int y, int m, int d) {
                    // Zero-pads month and day below 10 into year-MM-dd text. For example, m = 3
                    // becomes "03" while d = 12 stays "12". The listener writes only the text
                    // view; validateInput reads the date back from it.
                    String date = y + "-" + (m < 10 ? "0" + m : m) + "-" + (d < 10 ? "0" + d : d);
                    aBindApplyTvBirth.setText(date);
                }
            }, aBindApplyTvBirth.getText().toString(), true);
        } else {
            // On reuse, the picker's date is reset from the text view so it reflects the last
            // value set.
            birthPicker.setDate(aBindApplyTvBirth.getText().toString());
        }
        birthPicker.show();
    }

    private void showProvincePicker() {
        if (provincePicker == null) {
            provincePicker = new ProvincePickerDialog(this, selectedProvince, new ProvincePickerDialog.ProvinceSelectListener() {
                @Override
                public void onSelect(SortBean province) {
                    // A null selection is ignored, so the previous province and its text stay as
                    // they were.
                    if (province != null) {
                        selectedProvince = province;
                        aBindApplyTvProvince.setText(selectedProvince.text);
                    }
                }
            });
        } else {
            // On reuse, the dialog's highlighted province is set from the currently stored
            // selection.
            provincePicker.setSelected(selectedProvince);
        }
        provincePicker.show();
    }

    private void validateInput() {
        // Fields are checked in screen order and the method stops at the first failure, showing
        // that field's hint. TextUtils.isEmpty treats only null or zero length as empty, so
        // whitespace-only names pass.
        if (selectedProvince == null) {
            ToastUtil.show(this, R.string.org_province_hint);
            return;
        }
        childName = aBindApplyTvName.getText().toString();
        if (TextUtils.isEmpty(childName)) {
            ToastUtil.show(this, R.string.child_name_hint);
            return;
        }
        childSex = aBindApplyTvSex.getText().toString();
        if (TextUtils.isEmpty(childSex)) {
            ToastUtil.show(this, R.string.child_sex_hint);
            return;
        }
        birthday = aBindApplyTvBirth.getText().toString();
        if (TextUtils.isEmpty(birthday)) {
            ToastUtil.show(this, R.string.child_birth_hint);
            return;
        }
        parentName = aBindApplyTvParentName.getText().toString();
        if (TextUtils.isEmpty(parentName)) {
            ToastUtil.show(this, R.string.parent_name_hint);
            return;
        }
        relation = aBindApplyTvRelation.getText().toString();
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.show(this, R.string.relation_select_hint);
            return;
        }
        isFirstParent = aBindApplyTvIsFirst.getText().toString();
        if (TextUtils.isEmpty(isFirstParent)) {
            ToastUtil.show(this, R.string.is_first_parent_select_hint);
            return;
        }
        // Reached only when all seven values are present; the cached member strings are now
        // current.
        requestChildInfo();
    }

    private void requestChildInfo() {
        // The callback is created once and reused for every submit. It reads the cached fields at
        // response time, not at the time of sending.
        if (childInfoCallback == null) {
            childInfoCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String rawJson, Call call, Response response) {
                    super.onSuccess(rawJson, call, response);
                    ApiResult result = ResponseParser.parse(rawJson);
                    // Success requires a non-null parse, code 10000 and non-null data; anything
                    // else gives the generic failure toast.
                    if (result == null || result.code != 10000 || result.data == null) {
                        ToastUtil.show(BindApplyActivity.this, R.string.operation_fail);
                    } else {
                        handleBindResponse(result.data);
                    }
                }
            };
        }
        if (requestParams == null) requestParams = new HashMap(4);
        else requestParams.clear();
        // Only these four keys go to the lookup. Parent name, relation and the first-parent flag
        // are held back and forwarded to the verification screen instead.
        requestParams.put("provinceID", selectedProvince.id);
        requestParams.put("name", childName);
        requestParams.put("sex", childSex);
        requestParams.put("birthdayDate", birthday);
        HttpRequest request = new HttpRequest();
        request.send(this, "bind/client/getChildInfo.do", requestParams, childInfoCallback);
    }

    private void handleBindResponse(Object data) {
        try {
            // If data is not a JSONObject, the ClassCastException lands in the catch below and
            // shows the failure toast.
            JSONObject json = (JSONObject) data;
            if (json.has("result")) {
                String str = json.getString("result");
                // An empty "result" string, or a null from Gson, ends the method without any
                // message to the user.
                if (!TextUtils.isEmpty(str)) {
                    BindResult bind = new Gson().fromJson(str, BindResult.class);
                    if (bind != null) {
                        // Type 7 shows the server's message when present, otherwise the built-in
                        // no-child text.
                        if (bind.type == 7) {//没有此小孩信息
                            if (TextUtils.isEmpty(bind.message)) {
                                ToastUtil.show(this, R.string.err_bind_no_child);
                            } else {
                                ToastUtil.show(this, bind.message);
                            }
                        } else if (bind.type == 8 || bind.type == 9) {
                            // Types 8 and 9 need a candidate list to continue; without one, the
                            // no-child message is shown.
                            if (bind.list == null) {
                                ToastUtil.show(this, R.string.err_bind_no_child);
                            } else {
                                // All collected form values go to the verification screen. childID
                                // falls back to 0L when childInfo is absent, and the list is cast
                                // to ArrayList, so any other List type ends in the catch. Request
                                // code 1 marks this screen.
                                startActivityForResult(new Intent(this, BindVerifyActivity.class)
                                        .putExtra("childID", bind.childInfo != null ? bind.childInfo.childId : 0L)
                                        .putExtra("parentName", parentName)
                                        .putExtra("isFirstParent", isFirstParent)
                                        .putExtra("relation", relation)
                                        .putExtra("provinceID", selectedProvince.id)
                                        .putExtra("name", childName)
                                        .putExtra("sex", childSex)
                                        .putExtra("birthdayDate", birthday)
                                        .putExtra("message", bind.message)
                                        .putParcelableArrayListExtra("info", (ArrayList<? extends Parcelable>) bind.list), 1);
                            }
                        } else {
                            //跳到绑定结果页面
                            startActivityForResult(new Intent(this, BindResultActivity.class).putExtra("result", bind), 2);
                        }
                    }
                }
            } else {
                ToastUtil.show(this, R.string.operation_fail);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            ToastUtil.show(this, R.string.operation_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("BindApply=============================" + resultCode);
        // Only these two result codes close this screen, whichever child returned them. The code
        // is passed on to this activity's caller, and any other code leaves the form open for
        // another try.
        if (resultCode == 20018 || resultCode == 20008) {
            setResult(resultCode);
            finish();
        }
    }
}
