/*
 * Tests switching the current child for an account with two bound children, on both lines. On the
 * first line the main menu opens a list of children, and its result is handed back to the main
 * screen, which then shows the new name. On the second line the school tab's option dialog
 * switches the child and updates AppConfig.childName. Picking the child already current is
 * refused.
 */
package com.calrevex.child.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.config.AppConfig;

import org.junit.Test;

import yuerhelper.com.R;

/** Switch between the bound children. */
public class SwitchChildTest extends ChildJobTest {

	@Test
	public void theMainMenuSwitchesToTheOtherBoundChild() {
		NewMainActivity main = startLoggedInAs(TWO_CHILDREN_PHONE);
		assertEquals("张小宝", ((TextView) main.findViewById(R.id.f_main_tv_name)).getText().toString());

		Activity change = clickAndFollow(main, R.id.activity_base_textview_menu);
		ListView list = (ListView) change.findViewById(R.id.lv_window);
		// The list is filled after the server's reply, with the current child at row 0.
		waitFor("the bound children", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		clickItem(list, 1);
		waitFor("the switch", change::isFinishing);
		assertEquals("切换成功", lastToast());

		// The main screen shows the new name only after it has the switching screen's result.
		returnResult(main, change);
		assertEquals("张小贝", ((TextView) main.findViewById(R.id.f_main_tv_name)).getText().toString());
	}

	@Test
	public void theSchoolTabsChildPickerSwitchesTheSecondLinesChild() {
		Activity home = loginSecondLineAs(TWO_CHILDREN_PHONE);
		assertEquals("张小宝", AppConfig.childName);
		// The view with id 1 on the second line's home screen brings up the school tab, which
		// holds the child picker.
		click(home.findViewById(1));
		click(home.findViewById(R.id.f_school_vg_change));
		Dialog picker = lastDialog();
		ListView list = (ListView) picker.findViewById(R.id.d_option_lv);
		waitFor("the bound children", () -> list.getAdapter().getCount() == 2);
		clickItem(list, 1);
		waitFor("the switch", () -> "切换成功".equals(lastToast()));
		assertEquals("张小贝", AppConfig.childName);
	}

	@Test
	public void theCurrentChildIsNotSwitchedTo() {
		NewMainActivity main = startLoggedInAs(TWO_CHILDREN_PHONE);
		Activity change = clickAndFollow(main, R.id.activity_base_textview_menu);
		ListView list = (ListView) change.findViewById(R.id.lv_window);
		waitFor("the bound children", () -> list.getAdapter() != null);
		// Row 0 is the current child, so the switch fails and the screen stays open.
		clickItem(list, 0);
		assertEquals("切换宝宝失败", lastToast());
		assertFalse(change.isFinishing());
	}
}
