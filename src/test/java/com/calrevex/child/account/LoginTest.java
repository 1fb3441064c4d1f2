/*
 * Drives the login screens of both lines against the in-process backend with the seed's parent
 * account, checking where a login lands, what it keeps and which inputs are refused. The first
 * line starts from launch() and its login screen, the second from LoginActivity opened directly; a
 * refused login is seen through the latest toast, since the refusing screen stays open.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.calrevex.child.activity.KindLoginActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.PrefsUtil;

import org.junit.Test;

import yuerhelper.com.R;

/** Logging in with a user name and password, on both lines of screens. */
public class LoginTest extends AccountTestBase {

	@Test
	public void theLoginScreenLogsInKeepsTheLoginAndOpensTheMainScreen() {
		// No login is saved yet, so the launch settles on the first line's login screen.
		Activity login = launch();
		type(login, R.id.editText_username, PHONE);
		type(login, R.id.editText_password, PASSWORD);
		assertTrue(clickAndWaitFor(login, R.id.button_login) instanceof NewMainActivity);
		assertEquals("1001", UserSession.userId);
		// the password is kept sealed, not as typed, and the next start logs in with it
		assertNotEquals(PASSWORD, app().getSharedPreferences("MyLog", Context.MODE_PRIVATE).getString("Pwd", null));
		// A second launch finds the saved login and lands on the main screen again without any
		// typing.
		assertTrue(launch() instanceof NewMainActivity);
	}

	@Test
	public void theSecondLinesLoginKeepsTheUserAndOpensItsHome() {
		assertTrue(secondLineLoggedIn(PHONE) instanceof NewHomeActivity);
		assertEquals("1001", AppConfig.userId);
		assertEquals("31", AppConfig.childId);
		assertTrue(!PrefsUtil.getString("session").isEmpty());
		// the password is kept sealed, and the login screen shows it again
		assertNotEquals(PASSWORD, PrefsUtil.getString("Pwd"));
		// The second line's login screen fills its password field from what was kept, so the
		// sealed value must read back to the typed text.
		assertEquals(PASSWORD, text(open(LoginActivity.class), R.id.editText_password));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyCall() {
		Activity login = launch();
		type(login, R.id.editText_username, "");
		click(login.findViewById(R.id.button_login));
		assertEquals(string(R.string.error_user_name), lastToast());
		type(login, R.id.editText_username, PHONE);
		// A password of a single space is refused like an empty one, before any request.
		type(login, R.id.editText_password, " ");
		click(login.findViewById(R.id.button_login));
		assertEquals(string(R.string.pwd_input_hint), lastToast());

		Activity second = open(LoginActivity.class);
		type(second, R.id.editText_username, PHONE);
		type(second, R.id.editText_password, "");
		click(second.findViewById(R.id.button_login));
		assertEquals(string(R.string.error_pwd), lastToast());
		// None of the refused clicks started a screen.
		assertNull(nextStarted());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageOnBothLines() {
		Activity login = launch();
		type(login, R.id.editText_username, PHONE);
		type(login, R.id.editText_password, "654321");
		click(login.findViewById(R.id.button_login));
		// The refusal comes from the server through a network request, so the test waits for its
		// message instead of reading the toast at once.
		waitFor("the refusal", () -> "用户名或密码错误".equals(lastToast()));
		assertTrue(login instanceof KindLoginActivity && !login.isFinishing());

		Activity second = open(LoginActivity.class);
		type(second, R.id.editText_username, PHONE);
		type(second, R.id.editText_password, "654321");
		click(second.findViewById(R.id.button_login));
		waitFor("the second line's refusal", () -> "用户名或密码错误".equals(lastToast()) && !second.isFinishing());
		assertNull(nextStarted());
	}
}
