/*
 * Offers two phone numbers and a QQ link. A tap on either phone row opens a confirm dialog whose
 * confirm tag holds that number; confirming stores it in phoneNumber, and callPhone places an
 * ACTION_CALL. On API 23 and later, callPhone first asks for the CALL_PHONE permission if it is
 * missing. onRequestPermissionsResult then calls callPhone again with the stored number once the
 * permission is granted, so the number must stay in the field between the two calls.
 */
package com.calrevex.child.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ConfirmDialog;

import yuerhelper.com.R;

public class ContactUsActivity extends BaseActivity {

    /**
     * Set from the dialog's confirm tag and read again after the permission result.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_contact);

        titleText.setText(R.string.contact);

        findViewById(R.id.a_contact_lay_tel).setOnClickListener(this);
        findViewById(R.id.a_contact_lay_tel2).setOnClickListener(this);
        findViewById(R.id.a_contact_tv_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_contact_lay_tel:
                showCallDialog(true);
                break;
            case R.id.a_contact_lay_tel2:
                showCallDialog(false);
                break;
            case R.id.a_contact_tv_qq:
                NetworkUtil.openQQ(this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * company true shows company_tel and false shows company_tel_2; the message and the tag use
     * the same string, so the number dialed is the one displayed.
     */
    private void showCallDialog(boolean company) {
        ConfirmDialog dialog = new ConfirmDialog(this, callClickListener, emptyClickListener);
        dialog.setTitle("");
        dialog.setConfirmText(getString(R.string.call));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.getConfirmButton().setTextColor(getResources().getColor(R.color.text_blue_color_default));
        dialog.getCancelButton().setTextColor(getResources().getColor(R.color.text_color_default));
        if (company) {
            dialog.setMessage(getString(R.string.company_tel));
            dialog.setConfirmTag(getString(R.string.company_tel));
        } else {
            dialog.setMessage(getString(R.string.company_tel_2));
            dialog.setConfirmTag(getString(R.string.company_tel_2));
        }
        dialog.show();
    }

    /**
     * Cancel runs no action of its own.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number set with setConfirmTag is read back here as the clicked view's tag.
            phoneNumber = v.getTag().toString();
            callPhone();
        }
    };

    private void callPhone() {
        // A null or empty number does nothing.
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1009 must match the case in onRequestPermissionsResult; the
                    // call is not placed now but after the grant.
                    ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1009);
                    return;
                }
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            } catch (Exception e) {
                ToastUtil.showRes(this, R.string.error_call);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1009:
                // A denied request, or one with empty grantResults, leaves the call unmade without
                // a message.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
        }
    }

}
