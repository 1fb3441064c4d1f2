/*
 * Registers a new phone number through the register screens of both lines, reading the SMS and
 * captcha codes straight from the backend, and checks the account it creates. The first line asks
 * for an SMS code at once and goes on to binding a child; the second line needs a picture captcha
 * before any SMS and then hands over to a separate set-password screen, whose result finishes the
 * register screen.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.calrevex.child.activity.KindBindMainActivity;
import com.calrevex.child.activity.KindRegisterActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.RegisterActivity;
import com.calrevex.child.activity.SetPasswordActivity;
import com.calrevex.child.activity.TermsOfUseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.widget.RegisterSuccessDialog;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** Registering an account with an SMS code, on both lines of screens. */
public class RegisterTest extends AccountTestBase {
	/**
	 * A number the seed has no account for, so it can be registered; PHONE is used as the taken
	 * one.
	 */
	private static final String NEW_PHONE = "13900001234";

	@Test
	public void theRegisterScreenMakesTheAccountAndGoesOnToBindAChild() {
		Activity register = clickAndWaitFor(launch(), R.id.button_register);
		assertTrue(register instanceof KindRegisterActivity);
		// The terms link opens its own screen, and the test goes on typing into the register
		// screen it came from.
		assertTrue(clickAndWaitFor(register, R.id.tv_read_and_agree) instanceof TermsOfUseActivity);

		type(register, R.id.edt_register_phone, NEW_PHONE);
		click(register.findViewById(R.id.btn_get_verification_code));
		// The code is sent through a request, so the test waits until the backend has made one for
		// the number.
		waitFor("the SMS code", () -> BackendServer.lastSmsCode(NEW_PHONE) != null);
		type(register, R.id.edt_register_code, BackendServer.lastSmsCode(NEW_PHONE));
		type(register, R.id.edt_register_pwd, "abc123");
		assertTrue(clickAndWaitFor(register, R.id.btn_next_step) instanceof KindBindMainActivity);

		JsonObject user = BackendServer.state().find("users", "phone", NEW_PHONE);
		// The session's user id is the id the backend gave the new account.
		assertEquals(State.s(user, "id"), UserSession.userId);
		assertTrue(BackendServer.state().passwordMatches(user, "abc123"));
	}

	@Test
	public void theRegisterScreenRefusesATakenPhoneAWrongCodeAndNoAgreement() {
		Activity register = clickAndWaitFor(launch(), R.id.button_register);
		type(register, R.id.edt_register_phone, PHONE);
		click(register.findViewById(R.id.btn_get_verification_code));
		waitFor("the refusal", () -> "该手机号码已被注册".equals(lastToast()));

		type(register, R.id.edt_register_phone, NEW_PHONE);
		type(register, R.id.edt_register_code, "000000");
		type(register, R.id.edt_register_pwd, "abc123");
		// The agreement starts checked, so this first click clears it and the next step is refused
		// on the screen; the second click checks it again.
		click(register.findViewById(R.id.radiobtn_is_agree));
		click(register.findViewById(R.id.btn_next_step));
		assertEquals(string(R.string.is_not_agree), lastToast());
		click(register.findViewById(R.id.radiobtn_is_agree));
		click(register.findViewById(R.id.btn_next_step));
		waitFor("the wrong code", () -> "验证码错误".equals(lastToast()));
		// A wrong SMS code makes no account and starts no screen.
		assertNull(BackendServer.state().find("users", "phone", NEW_PHONE));
		assertNull(nextStarted());
	}

	@Test
	public void theSecondLinesRegisterScreenNeedsTheCaptchaAndAFreePhone() {
		Activity register = open(RegisterActivity.class);
		type(register, R.id.edt_phone_number, PHONE);
		click(register.findViewById(R.id.btn_get_verification_code));
		// Without a captcha the code request is refused on the screen, before any call.
		assertEquals(string(R.string.error_update_tel_msg8), errorMessage());

		// Clicking the picture fetches a new captcha, which lastCaptchaCode then returns.
		click(register.findViewById(R.id.iv_verification_image));
		waitForReplies();
		type(register, R.id.edt_image_verification_code, "????");
		click(register.findViewById(R.id.btn_get_verification_code));
		waitForReplies();
		assertEquals("图形验证码错误，请重新获取", errorMessage());

		click(register.findViewById(R.id.iv_verification_image));
		waitForReplies();
		// With the right captcha the taken phone is reported in a confirm dialog, whose button
		// closes the register screen; no SMS code is made for it.
		type(register, R.id.edt_image_verification_code, BackendServer.lastCaptchaCode());
		click(register.findViewById(R.id.btn_get_verification_code));
		waitForReplies();
		Dialog registered = lastDialog();
		assertEquals(string(R.string.error_phone_registered), text(registered, R.id.d_confirm_tv_message));
		clickInDialog(registered, R.id.d_confirm_btn_sure);
		assertTrue(register.isFinishing());
		assertNull(BackendServer.lastSmsCode(PHONE));
	}

	@Test
	public void theSecondLinesRegisterScreenChecksTheCodeThenSetsThePassword() {
		Activity login = open(LoginActivity.class);
		// This time the register screen is opened from the login screen's link rather than
		// directly.
		RegisterActivity register = (RegisterActivity) clickAndWaitFor(login, R.id.activity_login_textview_register);
		click(register.findViewById(R.id.iv_verification_image));
		waitForReplies();
		type(register, R.id.edt_phone_number, NEW_PHONE);
		type(register, R.id.edt_image_verification_code, BackendServer.lastCaptchaCode());
		click(register.findViewById(R.id.btn_get_verification_code));
		waitFor("the SMS code", () -> BackendServer.lastSmsCode(NEW_PHONE) != null);
		type(register, R.id.edt_verification_code, BackendServer.lastSmsCode(NEW_PHONE));

		// A correct SMS code leads to a separate screen where the password is typed twice.
		SetPasswordActivity setPassword = (SetPasswordActivity) clickAndWaitFor(register, R.id.btn_next_step);
		type(setPassword, R.id.a_set_pwd_edt_pwd, "abc123");
		type(setPassword, R.id.a_set_pwd_edt_sure_pwd, "abc123");
		click(setPassword.findViewById(R.id.a_set_pwd_btn_sure));
		waitFor("the welcome", () -> lastDialog() instanceof RegisterSuccessDialog && lastDialog().isShowing());
		clickInDialog(lastDialog(), R.id.d_error_btn_sure);
		assertTrue(setPassword.isFinishing());
		// The runner does not deliver results by itself, so the finished set-password screen's
		// result is handed back, and the register screen then finishes too.
		returnResult(register, setPassword);
		assertTrue(register.isFinishing());
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().find("users", "phone", NEW_PHONE), "abc123"));
		// the password is kept sealed, and the login screen shows it again
		assertNotEquals("abc123", PrefsUtil.getString("Pwd"));
		assertEquals("abc123", text(open(LoginActivity.class), R.id.editText_password));
	}
}
