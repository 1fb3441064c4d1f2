package com.calrevex.child.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.stub.AppHost;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

import yuerhelper.com.R;

/** The account jobs' tests: screens followed after a click that goes to the server first. */
abstract class AccountTestBase extends JobTestBase {

	/** Clicks, waits until the click (and the server call it makes) starts a screen, then follows the screens. */
	static Activity clickAndWaitFor(Activity screen, int viewId) {
		click(screen.findViewById(viewId));
		// peek leaves the started intent in the queue, so it is still there for follow.
		waitFor("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppHost.follow(screen);
	}

	/** The first line's main screen (the saved login at start), on the given tab view (0 home, 1 interaction, 2 settings, 3 more). */
	static NewMainActivity mainScreenOnTab(int tab) {
		saveLogin(PHONE, PASSWORD);
		Activity top = launch();
		// launch may stop short while the login call is still out. In that case the main screen is
		// waited for and then followed.
		if (!(top instanceof NewMainActivity)) {
			waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			top = AppHost.follow(top);
		}
		NewMainActivity main = (NewMainActivity) top;
		click(main.findViewById(tab));
		return main;
	}

	/** The second line logged in as the given account (LoginActivity, its manifest entry); returns the screen it reaches. */
	static Activity secondLineLoggedIn(String phone) {
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, phone);
		type(login, R.id.editText_password, PASSWORD);
		return clickAndWaitFor(login, R.id.button_login);
	}

	/** Taps the row of a list that shows the text and follows the screens it starts. */
	static Activity clickItemAndWaitFor(Activity screen, ListView list, String text) {
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			// Each row is built fresh; the tap uses that row and its adapter id.
			View row = list.getAdapter().getView(position, null, list);
			if (rowShows(row, text)) {
				list.performItemClick(row, position, list.getAdapter().getItemId(position));
				idle();
				return AppHost.follow(screen);
			}
		}
		// Fails when no row matches, so a missing row is never mistaken for a tap.
		throw new AssertionError("no row shows " + text);
	}

	private static boolean rowShows(View row, String text) {
		if (row instanceof TextView) {
			// Whole text only, unlike shows, which also matches part of a text.
			return text.equals(((TextView) row).getText().toString());
		}
		if (row instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) row).getChildCount(); k++) {
				if (rowShows(((ViewGroup) row).getChildAt(k), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until every JSON-line (OkGo) call has been answered and its callback has run. */
	static void waitForReplies() {
		// Both counts must be zero: a queued call has not started yet, so the running count alone
		// can reach zero too early.
		waitFor("the replies", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
				&& OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
		// One more round runs the callbacks the finished calls posted to the main thread.
		idle();
	}

	static void clickInDialog(Dialog dialog, int viewId) {
		click(dialog.findViewById(viewId));
	}

	/** The message of the error dialog on screen, or null while none is. */
	static String errorMessage() {
		Dialog dialog = lastDialog();
		// Only a showing ErrorDialog counts; a dismissed one or any other dialog gives null.
		return dialog instanceof ErrorDialog && dialog.isShowing() ? text(dialog, R.id.d_error_tv_message) : null;
	}

	static String string(int id) {
		return app().getString(id);
	}
}
