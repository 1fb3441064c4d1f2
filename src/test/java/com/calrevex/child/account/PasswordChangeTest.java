/*
 * Changes the seed account's password through the update screens of both lines and checks the
 * result against the password the backend stores. The checks the screens make themselves (an
 * empty, unconfirmed or unchanged password) are read right after the click, while a wrong old
 * password is refused only by the server and so needs a wait.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.child.activity.KindUpdatePwdActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.UpdatePwdActivity;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** Changing the password, on both lines of screens. */
public class PasswordChangeTest extends AccountTestBase {

	@Test
	public void theSettingsTabChangesThePassword() {
		// Tab 2 of the main screen is the settings tab, whose change-password row opens the first
		// line's update screen.
		Activity update = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_update_pwd);
		assertTrue(update instanceof KindUpdatePwdActivity);
		type(update, R.id.edt_original_pwd, PASSWORD);
		type(update, R.id.edt_new_pwd, "newpw1");
		type(update, R.id.edt_sure_pwd, "newpw1");
		click(update.findViewById(R.id.btn_sure));
		waitFor("the change", update::isFinishing);
		assertEquals(string(R.string.modify_success), lastToast());
		// The backend, not the app, is asked whether the new password now matches.
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), "newpw1"));
	}

	@Test
	public void anEmptyOrUnconfirmedOrWrongOldPasswordIsRefused() {
		Activity update = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_update_pwd);
		type(update, R.id.edt_new_pwd, "newpw1");
		type(update, R.id.edt_sure_pwd, "newpw1");
		click(update.findViewById(R.id.btn_sure));
		assertEquals(string(R.string.old_pwd_is_null), lastToast());
		// With the new field still newpw1, a confirmation of newpw2 fails the screen's own match
		// check.
		type(update, R.id.edt_original_pwd, "wrong1");
		type(update, R.id.edt_sure_pwd, "newpw2");
		click(update.findViewById(R.id.btn_sure));
		assertEquals(string(R.string.error_pass_check_1), lastToast());
		// Once the confirmation matches, the wrong old password reaches the server, which refuses
		// it and leaves the stored password as it was.
		type(update, R.id.edt_sure_pwd, "newpw1");
		click(update.findViewById(R.id.btn_sure));
		waitFor("the refusal", () -> string(R.string.pwd_modify_fail).equals(lastToast()));
		assertFalse(update.isFinishing());
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), PASSWORD));
	}

	@Test
	public void theSecondLineRefusesTheSamePasswordAndAWrongOldOne() {
		secondLineLoggedIn(PHONE);
		Activity update = open(UpdatePwdActivity.class);
		type(update, R.id.edt_original_pwd, PASSWORD);
		// An unchanged password is refused on the screen itself, without a request.
		type(update, R.id.edt_new_pwd, PASSWORD);
		type(update, R.id.edt_sure_pwd, PASSWORD);
		click(update.findViewById(R.id.btn_sure));
		assertEquals(string(R.string.error_pass_check_3), errorMessage());
		type(update, R.id.edt_original_pwd, "wrong1");
		type(update, R.id.edt_new_pwd, "newpw1");
		type(update, R.id.edt_sure_pwd, "newpw1");
		click(update.findViewById(R.id.btn_sure));
		// The wrong old password is refused by the server, and the screen shows the server's own
		// message.
		waitForReplies();
		assertEquals("原密码错误", errorMessage());
		assertFalse(update.isFinishing());
	}

	@Test
	public void theSecondLinesScreenChangesThePasswordAndKeepsIt() {
		secondLineLoggedIn(PHONE);
		Activity update = open(UpdatePwdActivity.class);
		type(update, R.id.edt_original_pwd, PASSWORD);
		type(update, R.id.edt_new_pwd, "newpw1");
		type(update, R.id.edt_sure_pwd, "newpw1");
		click(update.findViewById(R.id.btn_sure));
		waitFor("the change", update::isFinishing);
		// the new password is kept sealed, and the login screen shows it again
		assertNotEquals("newpw1", PrefsUtil.getString("Pwd"));
		assertEquals("newpw1", text(open(LoginActivity.class), R.id.editText_password));
		assertTrue(BackendServer.state().passwordMatches(BackendServer.state().user(PHONE), "newpw1"));
	}
}
