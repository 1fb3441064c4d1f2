package com.calrevex.child.child;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.stub.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/** The child and family jobs (C1-C6): the seed's families and the host's part of returning results. */
abstract class ChildJobTest extends JobTestBase {
	/** Two bound children (张小宝, current, and 张小贝). */
	static final String TWO_CHILDREN_PHONE = "13800000091";
	/** No child; 李爸爸 (the seed's parent) invited this user to be 李小明's 奶奶. */
	static final String INVITED_PHONE = "13800000092";
	/** No child; 赵小米's school record names this phone as her father's. */
	static final String UNBOUND_PHONE = "13800000093";

	/** Logged in on the first line with a seed account (the saved login and the start). */
	static NewMainActivity startLoggedInAs(String phone) {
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
		Activity[] top = {from};
		waitFor(screen.getSimpleName(), () -> screen.isInstance(top[0] = follow(top[0])));
		return screen.cast(top[0]);
	}

	/** Hands the result of a finished screen back to the screen that started it, as Android does. */
	static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " should have finished", finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** Clicks the row of a list (AdapterView) as a finger would. */
	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The list of the popup window shown last (the app's drop-down pickers). */
	static AdapterView<?> popupList() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (AdapterView<?>) popup.getContentView();
	}

	/** The list of the app's option dialog, once it shows (the options may come from the server). */
	static ListView options() {
		waitFor("the options", () -> lastDialog() != null && lastDialog().isShowing()
				&& lastDialog().findViewById(R.id.d_option_lv) != null);
		return (ListView) lastDialog().findViewById(R.id.d_option_lv);
	}

	/** Picks an option of the app's option dialog. */
	static void choose(int position) {
		clickItem(options(), position);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts of the TextViews under a view, in order. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}

	static Activity follow(Activity screen) {
		return AppHost.follow(screen);
	}
}
