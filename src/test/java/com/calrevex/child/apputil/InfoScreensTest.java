/*
 * Opens the information screens from their entry points, help from login, the terms from register
 * and about from the More tab, and follows the contact screen's phone call with and without the
 * CALL_PHONE permission. Screens are checked by their title, by the URL the terms WebView last
 * loaded, and by the Intent the app starts. nextCall drains the started-intent queue until it
 * meets an ACTION_CALL, skipping whatever the permission request started.
 */
package com.calrevex.child.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.AboutActivity;
import com.calrevex.child.activity.ContactUsActivity;
import com.calrevex.child.activity.HelpActivity;
import com.calrevex.child.activity.KindRegisterActivity;
import com.calrevex.child.activity.TermsOfUseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import yuerhelper.com.R;

/** About (More tab), help (login screen), the terms (register screen) and contact us. */
public class InfoScreensTest extends JobTestBase {

	@Test
	public void aboutHelpTermsAndContactOpenFromTheirEntries() {
		Activity login = launch();
		Activity help = clickAndFollow(login, R.id.activity_login_textview_help);
		assertTrue(help instanceof HelpActivity);
		click(help.findViewById(R.id.btn_first));
		// btn_first shows btn_second, so the help screen moves on a step in place rather than
		// opening a new screen.
		assertEquals(View.VISIBLE, help.findViewById(R.id.btn_second).getVisibility());
		click(help.findViewById(R.id.btn_back));
		assertTrue(help.isFinishing());

		Activity register = clickAndFollow(login, R.id.button_register);
		assertTrue(register instanceof KindRegisterActivity);
		Activity terms = clickAndFollow(register, R.id.tv_read_and_agree);
		assertTrue(terms instanceof TermsOfUseActivity);
		assertEquals("用户协议", title(terms));
		// The WebView has no id to look up, so it is found by searching the decor view tree; the
		// shadow remembers the URL last given to it.
		assertEquals("file:///android_asset/help.html", shadowOf(webView(terms.getWindow().getDecorView())).getLastLoadedUrl());

		Activity main = startLoggedIn();
		click(main.findViewById(3));
		Activity about = clickAndFollow(main, R.id.f_lay_about);
		assertTrue(about instanceof AboutActivity);
		assertEquals("关于我们", title(about));

		// The permission is granted before the screen opens, so confirming the dialog starts the
		// call at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		ContactUsActivity contact = open(ContactUsActivity.class);
		click(contact.findViewById(R.id.a_contact_lay_tel));
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
	}

	@Test
	public void aCallWaitsForThePhonePermissionAndIsDroppedWhenItIsRefused() {
		ContactUsActivity contact = open(ContactUsActivity.class);
		click(contact.findViewById(R.id.a_contact_lay_tel2));
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		// Without the permission, confirming starts no call and instead requests the permission
		// with request code 1009.
		assertNull(nextCall());
		ShadowActivity.PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
		assertEquals(1009, asked.requestCode);

		// The permission answer is delivered by hand; a denial drops the call, so nothing is
		// started.
		contact.onRequestPermissionsResult(1009, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(nextCall());
		// The grant is made before the granted result is delivered, so the permission is in place
		// when the call goes out to the second number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		contact.onRequestPermissionsResult(1009, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("tel:021-61234567", nextCall().getDataString());
	}

	/** The next call the app started (the permission request's own screen is skipped), or null. */
	private static Intent nextCall() {
		// Each started intent is taken off the queue; the first ACTION_CALL is returned, and null
		// is returned when the queue runs dry.
		for (Intent started = nextStarted(); started != null; started = nextStarted()) {
			if (Intent.ACTION_CALL.equals(started.getAction())) {
				return started;
			}
		}
		return null;
	}

	/**
	 * Depth-first search through the view tree that returns the first WebView found, or null.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The instanceof test is in the loop condition, so a leaf view ends the loop without a bad
		// cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.activity_base_textview_title)).getText().toString();
	}
}
