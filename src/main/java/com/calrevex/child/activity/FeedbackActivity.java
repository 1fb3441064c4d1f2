/*
 * Collects feedback text and optional contact details and posts them with the user ID to the
 * "UserFeedbackAdd" service once the content is non-empty.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;

import yuerhelper.com.R;

public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit, contactEdit;
    private String contentText, contactText;
    private RequestParams submitParams;
    private BaseCallback submitCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_feedback);
        titleView.setText(R.string.feedback);

        contentEdit = (EditText) findViewById(R.id.a_feedback_edt_content);
        contactEdit = (EditText) findViewById(R.id.a_feedback_edt_contact);
        findViewById(R.id.a_feedback_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_feedback_btn) {
            contactText = contactEdit.getText().toString();
            contentText = contentEdit.getText().toString();

            // Only the content is required; an empty contact field is still sent.
            if (TextUtils.isEmpty(contentText)) {
                ToastUtil.show(this, R.string.input_content);
                // This early return also skips super.onClick for this click.
                return;
            }

            submitFeedback();
        }
        super.onClick(view);
    }

    private void submitFeedback() {
        if (submitCallback == null) {
            submitCallback = new FeedbackSubmitLoader(this, this);
        }


        // The user ID is captured on the first submit and reused for later ones, while contact and
        // content are replaced on every submit.
        if (submitParams == null) {
            submitParams = new RequestParams();
            submitParams.put("UserId", UserSession.userId);
        }

        submitParams.put("ContactInformation", contactText);
        submitParams.put("FeedbackMessage", contentText);

        new NetworkTask(this, true).postToService("UserFeedbackAdd", submitParams, submitCallback);
    }
}
