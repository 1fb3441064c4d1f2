/*
 * Shows the landing screen for a logged-in user with no bound child, offering two ways forward: go
 * straight to the main screen, or open the invitation-code screen for a result. Both buttons go
 * through onClick, and when the invitation screen returns result code 10000 this screen finishes.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/**没有绑定宝贝的登录后进入的界面
 */
public class NoBabyLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setView(R.layout.a_no_baby_login);

        titleTextView.setText(R.string.default_home_title);
        setBackVisible(false);
        setScanVisible(true);

        findViewById(R.id.a_go_to_input_invite_code_btn).setOnClickListener(this);
        findViewById(R.id.a_go_to_home_page_).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a_go_to_home_page_:
                startActivity(new Intent(NoBabyLoginActivity.this,NewMainActivity.class));
                // Finishing removes this screen from the back stack, so Back from the main screen
                // does not return here.
                finish();
                break;
            case R.id.a_go_to_input_invite_code_btn://跳转到输入邀请码的界面
                Intent intent = new Intent(NoBabyLoginActivity.this,InvitationCodeActivity.class);

                // Started for a result so that onActivityResult can close this screen once a code
                // is accepted.
                startActivityForResult(intent,1);

                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 closes the screen; any other result leaves it open.
        if(resultCode == 10000) {
            finish();
        }
    }
}
