/*
 * Covers setting a new password for a forgotten one with an SMS code. On the launch screen's line,
 * the phone is submitted and the backend sends a code. The reset screen then takes that code and
 * the new password twice. The second line first needs an image captcha, whose answer the test
 * reads back from BackendServer, and offers registration for an unknown phone. Success is judged
 * by the backend's stored password, and refusals leave the original one in place.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.child.activity.FindBackPasswordActivity;
import com.calrevex.child.activity.KindFindBackPasswordActivity;
import com.calrevex.child.activity.KindResetPasswordActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.ReSetPasswordActivity;
import com.calrevex.child.activity.RegisterActivity;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** Setting a new password for a forgotten one, with an SMS code, on both lines of screens. */
public class PasswordResetTest extends AccountTestBase {

	@Test
	public void theFindBackScreensSetTheNewPassword() {
		// The forgot-password link on the launch screen opens the find-back screen.
		Activity find = clickAndWaitFor(launch(), R.id.activity_login_textview_callback);
		assertTrue(find instanceof KindFindBackPasswordActivity);
		type(find, R.id.edt_register_phone, PHONE);
		// Submitting a registered phone sends an SMS code and opens the reset screen.
		Activity reset = clickAndWaitFor(find, R.id.btn_submit);
		assertTrue(reset instanceof KindResetPasswordActivity);
		// The code typed is the one the stub backend last sent to this phone.
		type(reset, R.id.edt_verification_code, BackendServer.lastSmsCode(PHONE));
		type(reset, R.id.edt_new_pwd, "newpw1");
		type(reset, R.id.edt_sure_pwd, "newpw1");
		click(reset.findViewById(R.id.btn_confirm));
		waitFor("the reset", reset::isFinishing);
		assertEquals(string(R.string.modify_success), lastToast());
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), "newpw1"));
	}

	@Test
	public void anUnknownPhoneDifferentPasswordsAndAWrongCodeAreRefused() {
		Activity find = clickAndWaitFor(launch(), R.id.activity_login_textview_callback);
		// A phone that is not in the seed is refused by the server.
		type(find, R.id.edt_register_phone, "13900009999");
		click(find.findViewById(R.id.btn_submit));
		waitFor("the refusal", () -> "该手机号码尚未注册".equals(lastToast()));

		type(find, R.id.edt_register_phone, PHONE);
		Activity reset = clickAndWaitFor(find, R.id.btn_submit);
		// A made-up code is typed, so the server must refuse it once the two passwords agree.
		type(reset, R.id.edt_verification_code, "000000");
		type(reset, R.id.edt_new_pwd, "newpw1");
		type(reset, R.id.edt_sure_pwd, "newpw2");
		click(reset.findViewById(R.id.btn_confirm));
		// Mismatched passwords are caught locally, before the code is checked.
		assertEquals(string(R.string.error_pass_check_1), lastToast());
		type(reset, R.id.edt_sure_pwd, "newpw1");
		click(reset.findViewById(R.id.btn_confirm));
		waitFor("the wrong code", () -> string(R.string.verification_is_wrong).equals(lastToast()));
		assertFalse(reset.isFinishing());
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), PASSWORD));
	}

	@Test
	public void theSecondLineOffersToRegisterAnUnknownPhone() {
		Activity find = open(FindBackPasswordActivity.class);
		// Tapping the image loads a captcha, whose answer the backend records for lastCaptchaCode.
		click(find.findViewById(R.id.iv_verification_image));
		waitForReplies();
		type(find, R.id.a_find_pwd_edt_phone_number, "13900009999");
		type(find, R.id.edt_image_verification_code, BackendServer.lastCaptchaCode());
		click(find.findViewById(R.id.a_find_pwd_btn_get_verification_code));
		waitForReplies();
		// For an unknown phone, the refusal comes as a dialog offering to register.
		assertEquals(string(R.string.error_phone_unregistered), text(lastDialog(), R.id.d_confirm_tv_message));
		clickInDialog(lastDialog(), R.id.d_confirm_btn_sure);
		// Confirming starts the registration screen; only the started intent's target is checked.
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theSecondLinesFindBackScreensSetTheNewPassword() {
		Activity find = clickAndWaitFor(open(LoginActivity.class), R.id.activity_login_textview_help);
		assertTrue(find instanceof FindBackPasswordActivity);
		click(find.findViewById(R.id.iv_verification_image));
		waitForReplies();
		type(find, R.id.a_find_pwd_edt_phone_number, PHONE);
		type(find, R.id.edt_image_verification_code, BackendServer.lastCaptchaCode());
		click(find.findViewById(R.id.a_find_pwd_btn_get_verification_code));
		waitForReplies();
		// The SMS code is entered on the find-back screen itself, before the reset screen opens.
		type(find, R.id.a_find_pwd_edt_verification_code, BackendServer.lastSmsCode(PHONE));
		Activity reset = clickAndWaitFor(find, R.id.a_find_pwd_btn_next_step);
		assertTrue(reset instanceof ReSetPasswordActivity);
		type(reset, R.id.a_reset_pwd_edt_pwd, "newpw1");
		type(reset, R.id.a_reset_pwd_edt_sure_pwd, "newpw1");
		click(reset.findViewById(R.id.a_reset_pwd_btn_sure));
		waitFor("the reset", reset::isFinishing);
		// The reset screen's result closes the find-back screen too.
		returnResult(find, reset);
		assertTrue(find.isFinishing());
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), "newpw1"));
	}
}
