/*
 * Tests leaving the account or the app. The settings logout on the main screen forgets the saved
 * password and returns to the login screen with the phone still filled in. Back on the main screen
 * asks, then calls System.exit. The second line's logout clears AppConfig and the session. Both
 * main-screen paths record one use of module 12 on the backend, which moduleUsage reads back, and
 * ExitCatcher turns the exit into an exception the test can catch.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.calrevex.child.activity.KindLoginActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.SetActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.security.Permission;

import yuerhelper.com.R;

/** Logging out, and leaving the app from the main screen. */
public class LogoutTest extends AccountTestBase {

	@Test
	public void theSettingsLogoutForgetsThePasswordAndShowsTheLoginScreen() {
		NewMainActivity main = mainScreenOnTab(2);
		click(main.findViewById(R.id.btn_set_logout));
		clickInDialog(lastDialog(), R.id.btn_dlg_sure);
		Activity login = AppHost.follow(main);
		assertTrue(login instanceof KindLoginActivity);
		assertTrue(main.isFinishing());
		SharedPreferences saved = app().getSharedPreferences("MyLog", Context.MODE_PRIVATE);
		// Only the password is removed; the user name stays and fills the login field.
		assertFalse(saved.contains("Pwd"));
		assertEquals(PHONE, text(login, R.id.editText_username));
		assertEquals("", text(login, R.id.editText_password));
		// The usage count reaches the backend asynchronously, so the test waits for it.
		waitFor("the usage count", () -> moduleUsage(12) == 1);
	}

	@Test
	public void backOnTheMainScreenAsksThenLeavesTheApp() {
		NewMainActivity main = mainScreenOnTab(0);
		// Back is sent as a key event straight to the activity, which answers with a confirm
		// dialog instead of closing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The catching manager is installed only around the confirm click, and it is restored in
		// finally even when the test fails.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new ExitCatcher());
		try {
			clickInDialog(lastDialog(), R.id.btn_dlg_sure);
			// Reaching this line means the confirm did not call System.exit.
			fail("the app did not exit");
		} catch (SecurityException exit) {
			// The message carries the exit status, so this asserts an exit with status 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		waitFor("the usage count", () -> moduleUsage(12) == 1);
	}

	@Test
	public void theSecondLinesLogoutClearsTheUserAndGoesBackToLogin() {
		Activity home = secondLineLoggedIn(PHONE);
		// The home screen's view with id 2 must be clicked before the settings entry can be
		// reached.
		click(home.findViewById(2));
		Activity set = clickAndWaitFor(home, R.id.f_mine_lay_set);
		assertTrue(set instanceof SetActivity);
		click(set.findViewById(R.id.a_set_btn_logout));
		clickInDialog(lastDialog(), R.id.btn_dlg_sure);
		waitFor("the logout", set::isFinishing);
		assertNull(AppConfig.userId);
		assertEquals("", PrefsUtil.getString("session"));
		// Handing the settings screen's result to home makes home start the login screen and
		// finish.
		returnResult(home, set);
		assertTrue(AppHost.follow(home) instanceof LoginActivity);
		assertTrue(home.isFinishing());
	}

	/**
	 * Returns user 1001's count for the given module, or 0 when there is no row for it; if rows
	 * repeat, the first match wins.
	 */
	private static int moduleUsage(int module) {
		for (JsonObject usage : BackendServer.state().where("moduleUsage", "userId", 1001)) {
			if (State.i(usage, "moduleId") == module) {
				return State.i(usage, "count");
			}
		}
		return 0;
	}

	/** Stops System.exit, which the app calls to leave, so that the test can see it. */
	private static final class ExitCatcher extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}

		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}
	}
}
