/*
 * Tests the screen that sets a login name, covering three cases. An empty name is refused locally.
 * A name that another user already holds is refused by the server. The full path runs from the
 * profile screen through a confirm dialog to the stored name. The refusal test gives user 1002 the
 * name first, then tries it as user 1001.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.calrevex.child.activity.SetLoginNameActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;

import org.junit.Test;

import yuerhelper.com.R;

/** Setting a login name from the profile screen. */
public class LoginNameTest extends AccountTestBase {

	@Test
	public void anEmptyOrTakenLoginNameIsRefused() {
		UserSession.userId = "1001";
		// Giving user 1002 this name before the screen opens is what makes the server find it
		// taken.
		BackendServer.state().byId("users", 1002).addProperty("loginName", "wangmama");
		Activity set = open(SetLoginNameActivity.class);
		// An empty name is refused at once with a toast, before any confirm dialog.
		click(set.findViewById(R.id.activity_base_textview_menu));
		assertEquals(string(R.string.error_login_name), lastToast());
		type(set, R.id.a_set_login_name_edt, "wangmama");
		click(set.findViewById(R.id.activity_base_textview_menu));
		clickInDialog(lastDialog(), R.id.d_confirm_btn_sure);
		waitFor("the refusal", () -> "该登录名已被使用".equals(lastToast()));
		assertFalse(set.isFinishing());
		// User 1001's stored login name stays empty after the refusal.
		assertEquals("", State.s(BackendServer.state().byId("users", 1001), "loginName"));
	}

	@Test
	public void theProfileScreenSetsALoginName() {
		// Clearing the session's login name makes the profile show the not-set text.
		UserSession.loginName = null;
		Activity info = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_myInfo);
		assertEquals(string(R.string.not_set), text(info, R.id.a_my_info_tv_login_name));
		Activity set = clickAndWaitFor(info, R.id.a_my_info_lay_login_name);
		assertTrue(set instanceof SetLoginNameActivity);
		type(set, R.id.a_set_login_name_edt, "lidaming1");
		click(set.findViewById(R.id.activity_base_textview_menu));
		Dialog confirm = lastDialog();
		// The confirm dialog quotes the typed name and warns that it cannot be changed once set.
		assertEquals("登录名设置后不能修改，确定使用“lidaming1”吗？", text(confirm, R.id.d_confirm_tv_message));
		clickInDialog(confirm, R.id.d_confirm_btn_sure);
		waitFor("the name set", set::isFinishing);
		// Handing the result back lets the profile screen show the new name without being
		// reopened.
		returnResult(info, set);
		assertEquals("lidaming1", text(info, R.id.a_my_info_tv_login_name));
		assertEquals("lidaming1", State.s(BackendServer.state().byId("users", 1001), "loginName"));
	}
}
