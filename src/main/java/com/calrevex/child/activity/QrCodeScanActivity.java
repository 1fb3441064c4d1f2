/*
 * Runs a QR-code scanner screen that reads codes from the camera view or decodes one from a picked
 * photo, asking for camera or storage permission first when it is missing. Both sources end in
 * a(String), which routes the text by its form. Text starting with "WR" is posted as a sign-out.
 * An http link is parsed for environment, reqtype and ids to choose a web page or show an error
 * dialog. Any other text opens a plain result screen. Opening a next screen finishes this one,
 * while errors leave it open; the error dialog's click listener calls qrCodeView.i() again.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BaseConfig;
import com.calrevex.child.bean.SignOutModel;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PermissionConstants;
import com.calrevex.child.util.PhoneUtils;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.FileUtil;
import com.calrevex.child.widget.ErrorDialog;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class QrCodeScanActivity extends BaseActivity implements cn.bingoogolapple.qrcode.a.f.a_2 {
    @Bind(R.id.a_qrcode_view)
    cn.bingoogolapple.qrcode.a.f qrCodeView;
    @Bind(R.id.a_qrcode_iv_flashLight)
    ImageView aQrcodeIvFlashLight;
    @Bind(R.id.a_qrcode_iv_dcim)
    ImageView aQrcodeIvDcim;
    /**
     * Flash toggle state: it starts false in onCreate and flips on each flashlight tap, and
     * onDestroy reads it to decide whether to call k() before l().
     */
    boolean flashOn;

    /**
     * Created on the first sign-out and reused for later ones.
     */
    private JsonCallback signOutCallback;

    /**
     * Built once by showErrorDialog and reused; only its message changes per call.
     */
    private ErrorDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flashOn = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before ButterKnife.bind, which looks up the three bound views by
        // id; the delegate and listeners below need those fields to be non-null.
        setView(R.layout.a_qrcode_scan);
        ButterKnife.bind(this);
        titleView.setText(R.string.scan);
        // Registers this activity, which implements the view's delegate interface, so a(String),
        // f_() and a(boolean) are its callbacks.
        qrCodeView.setDelegate(this);
        aQrcodeIvFlashLight.setOnClickListener(this);
        aQrcodeIvDcim.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.a_qrcode_iv_flashLight:
                // The state flips first, so the branch below runs for the new state: a tap while
                // off calls j() and shows the open icon, and a tap while on calls k() and restores
                // the plain icon.
                flashOn = !flashOn;
                if(flashOn){
                    qrCodeView.j();
                    aQrcodeIvFlashLight.setImageResource(R.drawable.flashlight_open);
                }else{
                    qrCodeView.k();
                    aQrcodeIvFlashLight.setImageResource(R.drawable.flashlight);
                }
                break;
            case R.id.a_qrcode_iv_dcim:
                openAlbum();
                break;
            // Any other id goes to the base class handler.
            default:super.onClick(view);break;
        }
    }

    @Override
    protected void onStart() {
        // startScan runs on every start, not only on creation, so camera permission is checked
        // again each time the screen becomes visible.
        super.superOnStart();
        startScan();
    }


    @Override
    protected void onStop() {
        // Calls e() on the scanner view before the base onStop, on each stop.
        qrCodeView.e();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // If the flash was left on, calls k() and resets the icon as the toggle-off branch does,
        // before l() runs.
        if(flashOn){
            qrCodeView.k();
            aQrcodeIvFlashLight.setImageResource(R.drawable.flashlight);
        }
        qrCodeView.l();
        super.onDestroy();
    }

    private void startScan(){
        // With camera permission, i() runs at once; otherwise the request uses code 1008, and
        // onRequestPermissionsResult calls i() once it is granted.
        if(NetworkUtil.hasPermissions(this, PermissionConstants.PERMISSIONS_CAMERA)){
            qrCodeView.i();
        }else{
            ActivityCompat.requestPermissions(this, PermissionConstants.PERMISSIONS_CAMERA, 1008);
        }
    }

    private void openAlbum(){
        // Same pattern as startScan, using code 1007: pickPhoto runs now if storage permission is
        // held, or later once it is granted.
        if(NetworkUtil.hasPermissions(this, PermissionConstants.PERMISSIONS_STORAGE)){
            NetworkUtil.pickPhoto(this);
        }else{
            ActivityCompat.requestPermissions(this, PermissionConstants.PERMISSIONS_STORAGE, 1007);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case 1007:
                // Only the first grant result is checked; an empty array, as when the request is
                // interrupted, counts as denied and shows the settings hint.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    NetworkUtil.pickPhoto(this);
                }else{
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
            case 1008:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    qrCodeView.i();
                }else{
                    ToastUtil.show(this, R.string.err_permissions_in_set);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10011 with RESULT_OK and a data intent is handled; a cancelled pick is
        // ignored without a message.
        if(requestCode == 10011 && resultCode == RESULT_OK && data != null){
            Uri uri = data.getData();
            if(uri != null){
                // The content Uri is turned into a file path for the decoder, and a null or empty
                // path shows the same error as a null Uri.
                String path = FileUtil.getPath(this, uri);
                if(!TextUtils.isEmpty(path)){
                    decodeImage(path);
                }else{
                    ToastUtil.show(this, R.string.err_open_photo_from_sd);
                }
            }else{
                ToastUtil.show(this, R.string.err_open_photo_from_sd);
            }
        }
    }

    private void decodeImage(final String path){
        // Decoding runs in doInBackground, and the decoded text is wrapped in ApiResult.data for
        // onPostExecute.
        new AsyncLoadTask(this, true, false){
            @Override
            protected ApiResult doInBackground(Object[] params) {
                String result = cn.bingoogolapple.qrcode.zxing.a_2.a(path);
                ApiResult ret = new ApiResult();
                ret.data = result;
                return ret;
            }

            @Override
            protected void onPostExecute(ApiResult rtv) {
                super.onPostExecute(rtv);
                // A null result, a null data field and an empty string all count as no code found;
                // otherwise the text goes through a(String), the same handler the scanner view's
                // delegate uses.
                String msg = rtv != null && rtv.data != null ? rtv.data.toString() : "";
                if(TextUtils.isEmpty(msg)){
                    ToastUtil.show(QrCodeScanActivity.this, R.string.err_find_code);
                }else{
                    QrCodeScanActivity.this.a(msg);
                }
            }
        }.execute();
    }

    @Override
    public void a(String result) {
        if(!TextUtils.isEmpty(result)){
            LogUtil.log("扫描结果：============="+result);
            Intent intent = null;
            if (result.startsWith("WR")) {
                submitSignOut(result);
            } else if (result.startsWith("http")) {
                // A link with no parsed parameters, or one missing either environment or reqtype,
                // opens unchanged in the generic web page.
                Map<String, String> map = PhoneUtils.parseUrlParams(result);
                if (map != null && map.size() != 0) {
                    String environment = map.get("environment");
                    String reqType = map.get("reqtype");
                    if(TextUtils.isEmpty(reqType) || TextUtils.isEmpty(environment)){
                        intent = new Intent(this, CommonWebActivity.class).putExtra("url", result).putExtra("title", getString(R.string.scan_result));
                    }else{
                        // environment code of this build: 0 debug, 1 preRelease, 2 release
                        String flag = "release";
                        // Because flag is set to "release", the chain yields "2", so only codes
                        // whose environment parameter is "2" are acted on; for example,
                        // environment=1 falls to the else branch and shows the preRelease error.
                        if ("debug".equals(flag)) {
                            flag = "0";
                        } else if ("preRelease".equals(flag)) {
                            flag = "1";
                        } else {
                            flag = "2";
                        }


                        if (flag.equals(environment)) {
                            // reqtype 1 opens the sign screen and passes orgid as the link gives
                            // it.
                            if ("1".equals(reqType)) {
                                intent = new Intent(this, QrCodeScanForSignActivity.class).putExtra("orgId", map.get("orgid"));
                            } else if ("2".equals(reqType) || "3".equals(reqType)) {
                                String childId = map.get("childid");
                                // map.get returns null when childid is absent, and in that case
                                // the code is treated as belonging to another child.
                                if (childId != null && childId.equals(AppConfig.childId)) {
                                    if ("2".equals(reqType)) {
                                        intent = new Intent(this, ExaminationWebActivity.class).putExtra("childId", childId).putExtra("batchId", map.get("infoid"));
                                    } else if ("3".equals(reqType)) {
                                        intent = new Intent(this, PhysicalTestWebActivity.class).putExtra("childId", childId).putExtra("batchId", map.get("infoid"));
                                    }
                                } else {
                                    showErrorDialog(getString(R.string.err_current_child));
                                }
                            }else{
                                // Any reqtype other than 1, 2 or 3 lands here, and only 4 rewrites
                                // the url. For example, audioH5 content X with infoid 7 gives
                                // X?infoId=7, while a missing infoid or config leaves an empty url
                                // for CommonWebActivity.
                                if("4".equals(reqType)){
                                    String infoId = map.get("infoid");
                                    if(!TextUtils.isEmpty(infoId)){
                                        BaseConfig configInfo = ConfigManager.getInstance().getConfig("audioH5");
                                        if(configInfo != null){
                                            result = configInfo.getContent() + "?infoId=" + infoId;
                                        }else{
                                            result = "";
                                        }
                                    }else{
                                        result = "";
                                    }
                                }
                                intent = new Intent(this, CommonWebActivity.class).putExtra("url", result).putExtra("title", getString(R.string.scan_result));
                            }
                        } else {
                            // The error names the environment the code was made for; any value
                            // other than 1 or 2 gets the debug message.
                            if("1".equals(environment)){
                                showErrorDialog(getString(R.string.err_scan_environment_preRelease));
                            }else if("2".equals(environment)){
                                showErrorDialog(getString(R.string.err_scan_environment_release));
                            }else{
                                showErrorDialog(getString(R.string.err_scan_environment_debug));
                            }
                        }
                    }
                } else {
                    intent = new Intent(this, CommonWebActivity.class).putExtra("url", result).putExtra("title", getString(R.string.scan_result));
                }
            }else{
                // Plain text that is neither a WR code nor a link is shown as it is.
                intent = new Intent(this, QrCodeScanResultActivity.class).putExtra("result", result);
            }
            // Finishing after startActivity takes the scanner off the back stack, so pressing back
            // does not return to it.
            if(intent != null) {
                startActivity(intent);
                finish();
            }
        }
    }

    private void submitSignOut(String qrCode){
        // The callback is created lazily once and shared by later submissions, since it reads
        // nothing from the qrCode passed in.
        if(signOutCallback == null){
            signOutCallback = new JsonCallback(this, true, true){
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    super.onSuccess(body, call, response);
                    ApiResult rtv = ResponseParser.parse(body);
                    // Only code 10000 counts as success: it shows a toast, opens the attendance
                    // record and closes this screen. Any other code, or an unparsable body, shows
                    // the server msg if there is one, or else the default failure text.
                    if(rtv != null && rtv.code == 10000){
                        ToastUtil.show(QrCodeScanActivity.this, R.string.sign_out_success);
                        startActivity(new Intent(QrCodeScanActivity.this, AttendanceRecordActivity.class));
                        finish();
                    }else{
                        String msg = getString(R.string.sign_out_fail);
                        if(rtv != null && rtv.msg != null) msg = rtv.msg.toString();
                        showErrorDialog(msg);
                    }
                }
            };
        }
        // The scanned text is sent unchanged, together with the current child id and user name
        // from AppConfig.
        SignOutModel model = new SignOutModel();
        model.childId = AppConfig.childId;
        model.qrCode = qrCode;
        model.signUserName = AppConfig.userName;
        new HttpRequest().post(this, "https://www.service.example/", "base/forApp/daily/sign/addDailySignOut.do", model, signOutCallback);
    }

    @Override
    public void f_() {
        // Only shows a scan-error toast; the screen stays open.
        ToastUtil.show(this, R.string.err_scan);
    }

    @Override
    public void a(boolean b) {

    }

    private void showErrorDialog(String msg){
        // The dialog is built once, and its click listener calls qrCodeView.i(), the same call
        // startScan makes; later calls only replace the message.
        if(errorDialog == null){
            errorDialog = new ErrorDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrCodeView.i();
                }
            });
        }
        errorDialog.setMessage(msg);
        errorDialog.show();
    }
}
