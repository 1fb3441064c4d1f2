/*
 * Creates, edits or deletes one dated memo through two server endpoints. A memo passed as "arg"
 * means edit mode; none means a new memo with id "0", today's date and the delete row hidden.
 * onSubmit reads the views, rejects empty content and posts childId, id, date and text; on success
 * the activity sets a result code that tells a new memo from an update, then finishes. Delete goes
 * through a confirm dialog and its own request, setting 10025 on success. Both callbacks and the
 * dialog are built on first use and reused.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class MemoActivity extends BaseActivity {
    private String date;
    private String content;
    private TextView dateText;
    private EditText contentEdit;

    private ViewGroup delLayout;
    private Bean memo;
    /**
     * Built lazily in submitMemo and deleteMemo, then reused for repeat submissions.
     */
    private JsonCallback submitRequest;
    private JsonCallback deleteRequest;
    private ConfirmDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView( R.layout.a_memo );
        titleText.setText( R.string.memo );
        memo = getIntent().getParcelableExtra( "arg" );

        initToolbar( true );

        dateText = (TextView) findViewById( R.id.a_memo_tv_time );
        contentEdit = (EditText) findViewById( R.id.a_memo_edt_content );
        delLayout = (ViewGroup)findViewById( R.id.a_memo_lay_del );

        findViewById( R.id.a_memo_lay_time ).setOnClickListener( this );
        delLayout.setOnClickListener( this );
        // id "0" marks a new memo; it is sent as the id and later picks the result code on
        // success.
        if( memo == null ){
            submitButton.setText( R.string.submit );
            memo = new Bean(  );
            memo.id = "0";
            date = DateUtil.getCurrentDate();
            content = "";
            delLayout.setVisibility( View.GONE );
            submitButton.setText(R.string.submit);
        }else{
            // For an existing memo the date is kept in its text field and shown as is.
            date = memo.text;
            content = memo.content;
            delLayout.setVisibility( View.VISIBLE );
            submitButton.setText( R.string.update );
        }
        dateText.setText( date );
        contentEdit.setText( content );
        // Puts the cursor after the existing text.
        contentEdit.setSelection( contentEdit.length() );
    }

    @Override
    protected void onSubmit() {
        // Values are read back from the views so a date chosen in the picker and any typed edits
        // are what gets sent.
        date = dateText.getText().toString();
        content = contentEdit.getText().toString();
        // Only empty content is rejected, with a toast and no request; the date is not checked.
        if( TextUtils.isEmpty(content) ){
            ToastUtil.show( this, R.string.error_input_memo );
            return;
        }
        submitMemo();
    }

    private void submitMemo(){
        if( null == submitRequest ){
            submitRequest = new JsonCallback(this, true, false ){
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess( s, call, response );
                    ApiResult result = ResponseParser.parse( s );
                    // Only code 10000 counts as success; a null parse or any other code shows the
                    // failure toast and keeps the screen open.
                    if( null != result && result.code == 10000 ){
                        ToastUtil.show( MemoActivity.this, R.string.err_submit_success );
                        // The result code depends on the id: "0" gives 1035, any other id gives
                        // 10015.
                        if( "0".equals( memo.id ) ){
                            MemoActivity.this.setResult( 1035 );
                        }else {
                            MemoActivity.this.setResult( 10015 );
                        }
                        MemoActivity.this.finish();
                    }else {
                        ToastUtil.show( MemoActivity.this, R.string.err_submit_fail );
                    }
                }
            };
        }

        Map<String, String> params = new HashMap<String, String>();
        // childId falls back to "0" when AppConfig.childId is null or empty.
        params.put( "childId", TextUtils.isEmpty(AppConfig.childId) ? "0"  : AppConfig.childId );
        params.put( "id", memo.id );
        params.put( "date", DateUtil.formatDate(date) );
        params.put( "des", content );

        new HttpRequest().post( this, "health/client/addupdateHealthRemark.do", params, submitRequest );
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.a_memo_lay_del:
                showDeleteDialog();
                break;
            case R.id.a_memo_lay_time:
                new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // Month and day are zero-padded as passed, e.g. month 3 and day 7 give
                        // "YYYY-03-07".
                        date = year + "-" +
                                    (( month < 10 ) ? "0" + month : month) + "-" +
                                    (( day < 10 ) ? "0" + day : day);
                        dateText.setText( date );
                    }
                }, dateText.getText().toString(), false ).show();
                break;
            default:
                super.onClick( v );
                break;
        }
    }


    private void showDeleteDialog(){
        // Created once; its confirm click runs deleteMemo.
        if( null == deleteDialog ){
            deleteDialog = new ConfirmDialog( this, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    deleteMemo();
                }
            } );
        }
        deleteDialog.show();
    }



    private void deleteMemo(){
        if (null == deleteRequest) {
            deleteRequest = new JsonCallback(this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parse(s);
                    if (null != result && result.code == 10000) {
                        ToastUtil.show(MemoActivity.this, R.string.del_success);
                        MemoActivity.this.setResult( 10025 );
                        MemoActivity.this.finish();
                    } else {
                        ToastUtil.show(MemoActivity.this, R.string.del_fail);
                    }
                }
            };
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("childId", TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId);
        // Delete is reachable only from the delete row, which is visible only for a memo passed
        // in, so the id sent is that memo's id.
        params.put("id", memo.id);

        new HttpRequest().post(this, "health/client/deleteHealthRemark.do", params, deleteRequest);
    }

}
