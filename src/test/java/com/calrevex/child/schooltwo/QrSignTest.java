/*
 * Tests of the scan flow: cameraSees gives the camera a code, the scan screen opens, and the code
 * decides the next screen. The school's sign URL opens the sign page for its orgid, plain text
 * opens the text result, and another link opens the common web page. A sign URL of another
 * environment and the WR codes get an ErrorDialog, while the scan screen stays open. On the sign
 * page, the button follows the child's record for today in the server's signs array: none offers
 * sign-in, a sign-in without a sign-out offers sign-out, and both hide the button.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.DailyReportWebActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.QrCodeScanActivity;
import com.calrevex.child.activity.QrCodeScanForSignActivity;
import com.calrevex.child.activity.QrCodeScanResultActivity;
import com.calrevex.child.activity.QrCodeScanSignResultActivity;
import com.calrevex.child.activity.RecipeActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import yuerhelper.com.R;

/** Scanning a QR code: the school's code signs the child in or out; other codes open what they name. */
public class QrSignTest extends SchoolTwoTestBase {
	/** The code at the school's gate: release environment (2), sign (reqtype 1), the kindergarten. */
	private static final String SCHOOL_CODE = "https://www.kids-service.example/scan?environment=2&reqtype=1&orgid=1";

	@Test
	public void theSchoolsCodeSignsTheChildInAndTheResultLeadsToTheMeals() throws Exception {
		NewHomeActivity home = homeSecondLine();
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		cameraSees(SCHOOL_CODE);
		click(home.findViewById(R.id.activity_base_iv_scan));
		// The scan screen reads the code the camera was given and starts the sign page for its
		// orgid=1.
		next(QrCodeScanActivity.class);

		QrCodeScanForSignActivity sign = next(QrCodeScanForSignActivity.class);
		assertEquals("1", sign.getIntent().getStringExtra("orgId"));
		waitFor("the children of the school", () -> shows(content(sign), "李小明"));
		assertEquals("欢迎来到阳光幼儿园", ((TextView) sign.findViewById(R.id.a_sign_tv_welcome)).getText().toString());
		Button button = (Button) sign.findViewById(R.id.a_sign_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		// 签到 is sign-in, offered because the server has no sign record for the child today.
		assertEquals("签到", button.getText().toString());

		click(button);
		QrCodeScanSignResultActivity result = next(QrCodeScanSignResultActivity.class);
		assertEquals("签到成功", lastToast());
		// The record the click created is the first in the server's signs, dated today and signed
		// with the logged-in user's name.
		JsonObject signed = held("signs").get(0);
		assertEquals(LocalDate.now().toString(), signed.get("date").getAsString());
		assertEquals(AppConfig.userName, signed.get("signUserName").getAsString());
		assertTrue(shows(content(result), "李小明"));
		TextView link = (TextView) result.findViewById(R.id.a_sign_result_iv_to_func);
		// After a sign-in, the result links to the recipes.
		assertEquals("去看食谱", link.getText().toString());
		click(link);
		next(RecipeActivity.class);
	}

	@Test
	public void onceSignedInTheSignPageOffersSigningOutAndOnceSignedOutNothing() {
		homeSecondLine();
		JsonObject sign = new JsonObject();
		sign.addProperty("childId", 31);
		sign.addProperty("date", LocalDate.now().toString());
		sign.addProperty("signTime", "08:05:00");
		sign.addProperty("signOffTime", "");
		// Today's record with a sign-in time and an empty sign-off time makes the page offer
		// sign-out.
		BackendServer.state().insert("signs", sign);
		QrCodeScanForSignActivity page = signPage();
		Button button = (Button) page.findViewById(R.id.a_sign_btn);
		assertEquals("签退", button.getText().toString());
		click(button);
		QrCodeScanSignResultActivity result = next(QrCodeScanSignResultActivity.class);
		assertEquals("签退成功", lastToast());
		// Reads the very object inserted above, so this relies on the server updating stored
		// records in place.
		assertTrue(sign.get("signOffTime").getAsString().length() > 0);
		TextView link = (TextView) result.findViewById(R.id.a_sign_result_iv_to_func);
		// After a sign-out, the result links to the morning and noon check report.
		assertEquals("去看晨午检", link.getText().toString());
		click(link);
		DailyReportWebActivity report = next(DailyReportWebActivity.class);
		// the page's script sets the report's time, which the shared link carries
		((DailyReportWebActivity) shadowOf((WebView) report.findViewById(R.id.a_base_web_wv)).getJavascriptInterface("DailyReport"))
				.syncTime(1728435600000L);
		// The title's right button opens the share dialog, whose share button starts a chooser;
		// the shared text inside its EXTRA_INTENT must end with the time given to syncTime.
		click(report.rightButton);
		click(lastDialog().findViewById(R.id.d_share_btn_share));
		assertTrue(nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("&time=1728435600000"));

		// The record now has both times, so the page hides its button while keeping its place
		// (INVISIBLE, not GONE).
		QrCodeScanForSignActivity again = signPage();
		assertEquals(View.INVISIBLE, ((Button) again.findViewById(R.id.a_sign_btn)).getVisibility());
	}

	@Test
	public void otherCodesOpenTheirTextALinkOrAreRefusedForAnotherEnvironment() throws Exception {
		homeSecondLine();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Text that is not a link goes to the text result screen and is shown as it is.
		cameraSees("你好，幼儿园");
		open(QrCodeScanActivity.class);
		QrCodeScanResultActivity text = next(QrCodeScanResultActivity.class);
		assertEquals("你好，幼儿园", ((TextView) text.findViewById(R.id.a_qrcode_tv)).getText().toString());

		// A link other than the scan URL opens the common web page, with the link as its url
		// extra.
		cameraSees("https://www.kids-service.example/news?id=7");
		open(QrCodeScanActivity.class);
		assertEquals("https://www.kids-service.example/news?id=7", next(CommonWebActivity.class).getIntent().getStringExtra("url"));

		// Same as SCHOOL_CODE but with environment=1 instead of 2, so this build refuses it in an
		// ErrorDialog.
		cameraSees("https://www.kids-service.example/scan?environment=1&reqtype=1&orgid=1");
		QrCodeScanActivity scan = open(QrCodeScanActivity.class);
		waitFor("the refusal", () -> lastDialog() instanceof ErrorDialog && lastDialog().isShowing());
		assertEquals("这是预发布环境的二维码，当前版本不能使用", errorText(lastDialog()));
		// The refused scan leaves the scan screen open.
		assertTrue(!scan.isFinishing());
	}

	@Test
	public void theSchoolsRefusalsOfASignOutCodeAreShown() throws Exception {
		homeSecondLine();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Two WR codes, each refused with the server's own message: the first as an invalid
		// sign-out code, the second because the child has not signed in today.
		cameraSees("WR999999");
		open(QrCodeScanActivity.class);
		waitFor("the refusal", () -> "无效的签退码".equals(errorText(lastDialog())));

		cameraSees("WR100001");
		QrCodeScanActivity scan = open(QrCodeScanActivity.class);
		waitFor("the refusal", () -> "李小明今天还没有签到".equals(errorText(lastDialog())));
		assertTrue(!scan.isFinishing());
		// A refused sign-out creates no sign record.
		assertEquals(0, held("signs").size());
	}

	/** Without the daily report's configuration the report says that the request failed, and offers nothing to share. */
	@Test
	public void theDailyReportWithoutItsConfigurationShowsTheFailureAndNoShare() {
		// Removing the dailyH5 config before login leaves the report without it.
		BackendServer.state().array("configs").remove(BackendServer.state().find("configs", "key", "dailyH5"));
		homeSecondLine();
		DailyReportWebActivity report = open(DailyReportWebActivity.class);
		assertEquals(View.VISIBLE, report.findViewById(R.id.activity_base_layout_status).getVisibility());
		assertEquals("请求失败，请稍后再试", text(report, R.id.activity_base_textview_status));
		// With the request failed there is nothing to share, so the share button is GONE.
		assertEquals(View.GONE, report.rightButton.getVisibility());
	}

	/** The sign page of the school, as a scan of its code opens it. */
	private static QrCodeScanForSignActivity signPage() {
		// Opens the sign page with the orgId extra the scan screen would pass, without going
		// through the camera.
		QrCodeScanForSignActivity page = open(QrCodeScanForSignActivity.class,
				new Intent(app(), QrCodeScanForSignActivity.class).putExtra("orgId", "1"));
		waitFor("the children of the school", () -> shows(content(page), "李小明"));
		return page;
	}

	private static String errorText(Dialog dialog) {
		// Anything other than an ErrorDialog, null included, gives an empty string, so the waitFor
		// conditions can call this before any dialog is shown.
		return dialog instanceof ErrorDialog ? ((TextView) dialog.findViewById(R.id.d_error_tv_message)).getText().toString() : "";
	}
}
