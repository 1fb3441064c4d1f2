/*
 * Shows the text of a scan: after the layout, view binding and title are set up, the "result"
 * intent extra is written into the text view. When that extra is missing or empty, the view keeps
 * the text it already has from the layout.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

/***
 * 根据扫码结果，显示结果文本
 * 
 *
 */
public class QrCodeScanResultActivity extends BaseActivity {

    public QrCodeScanResultActivity() {

    }

    @Bind(R.id.a_qrcode_tv) TextView aQrCodeTv;

    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_qrcode_scan_result);
        ButterKnife.bind(this);
        titleView.setText(R.string.scan_result);
        result = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(result)) {
            aQrCodeTv.setText(result);
        }
    }
}
