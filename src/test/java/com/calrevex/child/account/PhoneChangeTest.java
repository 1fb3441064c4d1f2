/*
 * Tests changing the bound phone number from the account-safety screens, together with the masked
 * display of the bound phone and e-mail. The new-phone screen checks its fields locally and asks
 * for an SMS code only for an unregistered new phone. It then sends the old phone, new phone and
 * code to the server, which refuses an old phone that is not the user's. After a change, the new
 * number shows masked on the bind and safety screens. It is also saved in MyLog under UserName and
 * in the backend's user record.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.calrevex.child.activity.AccountSafeActivity;
import com.calrevex.child.activity.BindEmailActivity;
import com.calrevex.child.activity.BindTelephoneActivity;
import com.calrevex.child.activity.UpdateTelActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** Changing the bound phone number; the bound e-mail is shown. */
public class PhoneChangeTest extends AccountTestBase {
	private static final String NEW_PHONE = "13900005678";

	@Test
	public void theNewPhoneScreenChecksItsFieldsAndTheServersAnswers() {
		// The screen is opened directly, so the session's user id is set by hand.
		UserSession.userId = "1001";
		Activity update = open(UpdateTelActivity.class);
		// Clicking with every field empty shows the tip inline rather than as a toast.
		click(update.findViewById(R.id.a_update_tel_btn));
		assertEquals(string(R.string.error_update_tel_msg2), text(update, R.id.a_update_tel_tips));
		// A number that another seeded user holds cannot get a code.
		type(update, R.id.a_update_phone_new_edt, "13800000002");
		click(update.findViewById(R.id.a_update_phone_get_code));
		waitFor("the refusal", () -> "该手机号码已被注册".equals(lastToast()));

		// A wrong original phone is refused by the server, even with a free new phone and a code
		// filled in.
		type(update, R.id.a_update_phone_original_edt, "13800000009");
		type(update, R.id.a_update_phone_new_edt, NEW_PHONE);
		type(update, R.id.a_update_phone_code_edt, "123456");
		click(update.findViewById(R.id.a_update_tel_btn));
		waitFor("the refusal", () -> "原手机号码不正确".equals(text(update, R.id.a_update_tel_tips)));
		assertFalse(update.isFinishing());
	}

	@Test
	public void theAccountScreensChangeTheBoundPhone() {
		Activity safe = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_account_safe);
		assertTrue(safe instanceof AccountSafeActivity);
		// Phones are shown with their middle four digits masked.
		assertEquals("138****0001", text(safe, R.id.a_account_safe_tel));
		Activity email = clickAndWaitFor(safe, R.id.a_account_safe_lay_email);
		assertTrue(email instanceof BindEmailActivity);
		assertEquals("已绑定邮箱：l***@mail.example", text(email, R.id.a_bind_email_tv));

		Activity bind = clickAndWaitFor(safe, R.id.a_account_safe_lay_telephone);
		assertTrue(bind instanceof BindTelephoneActivity);
		Activity update = clickAndWaitFor(bind, R.id.a_bind_phone_btn);
		assertTrue(update instanceof UpdateTelActivity);
		type(update, R.id.a_update_phone_original_edt, PHONE);
		type(update, R.id.a_update_phone_new_edt, NEW_PHONE);
		click(update.findViewById(R.id.a_update_phone_get_code));
		// The code request is asynchronous, so the test waits until the backend has sent a code to
		// the new number.
		waitFor("the SMS code", () -> BackendServer.lastSmsCode(NEW_PHONE) != null);
		type(update, R.id.a_update_phone_code_edt, BackendServer.lastSmsCode(NEW_PHONE));
		click(update.findViewById(R.id.a_update_tel_btn));
		waitFor("the change", update::isFinishing);

		returnResult(bind, update);
		assertEquals("已绑定手机：139****5678", text(bind, R.id.a_bind_phone_tv));
		// Going back hands the bind screen's result to the safety screen, which then shows the new
		// number.
		bind.onBackPressed();
		returnResult(safe, bind);
		assertEquals("139****5678", text(safe, R.id.a_account_safe_tel));
		assertEquals(NEW_PHONE, app().getSharedPreferences("MyLog", Context.MODE_PRIVATE).getString("UserName", null));
		assertEquals(NEW_PHONE, BackendServer.state().byId("users", 1001).get("phone").getAsString());
	}
}
