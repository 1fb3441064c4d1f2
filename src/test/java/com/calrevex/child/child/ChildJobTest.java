/*
 * Helpers for the child and family tests, built on the base's login, launch, follow and wait
 * calls. startLoggedInAs and loginSecondLineAs bring a seed account to the first or second line's
 * main screen, both through reach. reach polls follow until the wanted screen is on top.
 * clickItem, popupList, options and choose drive the app's lists, drop-down popups and option
 * dialogs, which the tests read once the server's replies have filled them.
 */
package com.calrevex.child.child;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.NewMainActivity;

import org.robolectric.RuntimeEnvironment;

import yuerhelper.com.R;

/** The child and family jobs: the seed's families and the host's part of returning results. */
abstract class ChildJobTest extends JobTestBase {
	/** Two bound children (张小宝, current, and 张小贝). */
	static final String TWO_CHILDREN_PHONE = "13800000091";
	/** No child; 李爸爸 (the seed's parent) invited this user to be 李小明's 奶奶. */
	static final String INVITED_PHONE = "13800000092";
	/** No child; 赵小米's school record names this phone as her father's. */
	static final String UNBOUND_PHONE = "13800000093";

	/** Logged in on the first line with a seed account (the saved login and the start). */
	static NewMainActivity startLoggedInAs(String phone) {
		// The login is saved before launch so the start screen finds it and goes on without the
		// login form.
		saveLogin(phone, PASSWORD);
		return reach(launch(), NewMainActivity.class);
	}

	/** Logged in on the second line with a seed account. */
	static NewHomeActivity loginSecondLineAs(String phone) {
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, phone);
		type(login, R.id.editText_password, PASSWORD);
		return reach(clickAndFollow(login, R.id.button_login), NewHomeActivity.class);
	}

	/** Follows the screens that start (the replies may come late) until this kind of screen is on top. */
	static <T extends Activity> T reach(Activity from, Class<T> screen) {
		// A one-element array lets the lambda replace the current screen on each poll, since a
		// local captured by a lambda must stay unchanged.
		Activity[] top = {from};
		// Each poll moves top on to whatever screen it started, if any, and the wait ends as soon
		// as that screen is of the wanted class.
		waitFor(screen.getSimpleName(), () -> screen.isInstance(top[0] = follow(top[0])));
		return screen.cast(top[0]);
	}

	/** Clicks the row of a list (AdapterView) as a finger would. */
	static void clickItem(AdapterView<?> list, int position) {
		// The row view is built fresh by the adapter with no recycled view, so the click works
		// even before the list is laid out, and the item id comes from the same adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The list of the popup window shown last (the app's drop-down pickers). */
	static AdapterView<?> popupList() {
		// Robolectric's shadow application keeps the popup shown last, so this must follow the
		// click that opened the picker.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The cast holds only while the popup's content view is itself the list.
		return (AdapterView<?>) popup.getContentView();
	}

	/** The list of the app's option dialog, once it shows (the options may come from the server). */
	static ListView options() {
		// The dialog and its list may appear only after a server reply, so the wait requires a
		// showing dialog that holds the option list.
		waitFor("the options", () -> lastDialog() != null && lastDialog().isShowing()
				&& lastDialog().findViewById(R.id.d_option_lv) != null);
		return (ListView) lastDialog().findViewById(R.id.d_option_lv);
	}

	/** Picks an option of the app's option dialog. */
	static void choose(int position) {
		clickItem(options(), position);
	}
}
