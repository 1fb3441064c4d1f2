/*
 * Logs in twice through the second line's login screen, first with the seed's parent and then with
 * a parent who has no bound child. It checks that the second login replaces the user id, clears
 * the child fields and class state, and changes the stored session.
 */
package com.calrevex.child.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.PrefsUtil;

import org.junit.Test;

import yuerhelper.com.R;

/** The second line's login state: a login replaces the whole of the one before it. */
public class SessionTest extends JobTestBase {

	@Test
	public void anotherAccountsLoginLeavesNothingOfThePreviousUserAndChild() {
		AppConfig.clearUser();
		loginSecondLine();
		waitFor("the first login", () -> "31".equals(AppConfig.childId));
		// Kept so that it can be compared with the session stored after the second login.
		String firstSession = PrefsUtil.getString("session");

		// the parent without a bound child
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, "13800000002");
		type(login, R.id.editText_password, PASSWORD);
		click(login.findViewById(R.id.button_login));
		// Waits on the user id rather than the child, since this account has no bound child to
		// wait for.
		waitFor("the second login", () -> "1002".equals(AppConfig.userId));
		assertEquals("1002", UserSession.userId);
		assertNull(AppConfig.childId);
		assertNull(AppConfig.childName);
		assertFalse(AppConfig.hasJoinedClass());
		assertEquals(0, AppConfig.babyStatus);
		assertNotEquals(firstSession, PrefsUtil.getString("session"));
	}
}
