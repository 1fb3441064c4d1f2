package com.calrevex.child.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.config.AppConfig;

import yuerhelper.com.R;

/** The services, payment and points jobs: logged in on the second line, with the screens' results carried back. */
abstract class ServiceTestBase extends JobTestBase {

	/**
	 * Logged in on the second line: LoginActivity (its manifest entry) with the seed's account, to
	 * the home screen, waiting for the server's answers however long the machine takes.
	 */
	static NewHomeActivity login() {
		// Clears any earlier user, so the wait below ends on this login's answer, not a leftover
		// userId.
		AppConfig.clearUser();
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, PHONE);
		type(login, R.id.editText_password, PASSWORD);
		click(login.findViewById(R.id.button_login));
		// The login answers asynchronously: userId is set only once the server has replied.
		waitFor("the login", () -> AppConfig.userId != null);
		return followTo(login, NewHomeActivity.class);
	}

	/** Follows the screens that the given one starts until one of the type is on top. */
	static <T extends Activity> T followTo(Activity screen, Class<T> type) {
		Activity top = screen;
		// At most 20 hops, so screens that never reach the type cannot hang the test; the
		// assertion then names the screen it stopped on.
		for (int i = 0; i < 20 && !type.isInstance(top); i++) {
			top = follow(top);
		}
		assertTrue("reached " + top.getClass().getSimpleName() + ", not " + type.getSimpleName(), type.isInstance(top));
		return type.cast(top);
	}

	/** Clicks a list row as a tap does. */
	static void clickRow(AdapterView<?> list, int position) {
		// The row is built fresh from the adapter, so a row that is not laid out on screen can
		// still be clicked.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// Lets the work the click posted run before the caller checks its effect.
		idle();
	}

	/** A view of a row of the list, for the buttons that rows carry. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The first view of the type under root (depth first), or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The message of the message dialog that is showing (ErrorDialog and its kinds), else null. */
	static String dialogMessage() {
		Dialog dialog = lastDialog();
		// A dismissed dialog, or one without the message view, gives null rather than stale text.
		View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.d_error_tv_message);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/** Confirms the confirm dialog that is showing. */
	static void confirm() {
		Dialog dialog = lastDialog();
		// Fails here with a message rather than with a NullPointerException on the click.
		assertTrue("no confirm dialog", dialog != null && dialog.isShowing());
		click(dialog.findViewById(R.id.d_confirm_btn_sure));
	}

	static void waitForToast(String text) {
		waitFor("the toast " + text, () -> text.equals(lastToast()));
	}
}
