/*
 * Covers binding a child on both lines of screens. On the first line, a new account lands on
 * KindBindMainActivity, fills an apply form whose choices come from popups and a city screen, and
 * then waits for the kindergarten, or binds at once when a school record names its phone. On the
 * second line, NewHomeActivity leads to a bind-type screen, then BindApplyActivity,
 * BindVerifyActivity to choose the class, and BindResultActivity. The forms report only the first
 * missing field at a time, and the server refuses a child it cannot find or a class that does not
 * match.
 */
package com.calrevex.child.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.activity.BindApplyActivity;
import com.calrevex.child.activity.BindResultActivity;
import com.calrevex.child.activity.BindVerifyActivity;
import com.calrevex.child.activity.KindBindApplyActivity;
import com.calrevex.child.activity.KindBindMainActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** Bind a child (the first line after registering; the second line's apply and verify). */
public class BindChildTest extends ChildJobTest {

	@Test
	public void aNewlyRegisteredParentAppliesForAChildAndWaitsForTheKindergarten() {
		// A phone with no account yet, registered here exactly as in the first register flow.
		String phone = "13800000096";
		Activity register = clickAndFollow(launch(), R.id.button_register);
		type(register, R.id.edt_register_phone, phone);
		click(register.findViewById(R.id.btn_get_verification_code));
		waitFor("the SMS code", () -> BackendServer.lastSmsCode(phone) != null);
		type(register, R.id.edt_register_code, BackendServer.lastSmsCode(phone));
		type(register, R.id.edt_register_pwd, "abc123");
		click(register.findViewById(R.id.btn_next_step));
		KindBindMainActivity bind = reach(register, KindBindMainActivity.class);

		Activity apply = clickAndFollow(bind, R.id.a_bind_btn_add);
		click(apply.findViewById(R.id.edt_identity));
		// Index 0 of the identity popup is chosen as the applicant's identity.
		clickItem(popupList(), 0);
		type(apply, R.id.edt_kid_name, "赵小米");
		chooseDistrict(apply);
		click(apply.findViewById(R.id.tv_school));
		AdapterView<?> schools = popupList();
		// The school list for the chosen district comes from the server, so the wait lasts until
		// the popup has an adapter.
		waitFor("the schools of the district", () -> schools.getAdapter() != null);
		clickItem(schools, 0);
		click(apply.findViewById(R.id.tv_class));
		AdapterView<?> classes = popupList();
		waitFor("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
		// The district has two classes, and the second one is chosen.
		clickItem(classes, 1);
		// The three labels show the chosen district, school and class side by side.
		assertEquals("北京北京市朝阳区 阳光幼儿园 小一班", text(apply, R.id.tv_city) + " "
				+ text(apply, R.id.tv_school) + " " + text(apply, R.id.tv_class));

		click(apply.findViewById(R.id.btn_sure));
		// Applying does not bind yet: the form closes and the toast says the application awaits
		// the kindergarten's review.
		waitFor("the application", apply::isFinishing);
		assertEquals("申请已提交，请等待幼儿园审核", lastToast());
		// Returning the apply result makes the bind screen reload, so the child shows under
		// waiting and the bound section stays empty.
		returnResult(bind, apply);
		waitFor("the waiting application", () -> texts(bind.findViewById(R.id.lay_bind_wait_answer_content)).contains("赵小米"));
		assertTrue(texts(bind.findViewById(R.id.lay_successed_bind_content)).isEmpty());
	}

	@Test
	public void aSecondLineParentAppliesWithTheChildsDataAndVerifiesTheClass() {
		NewHomeActivity home = loginSecondLineAs(UNBOUND_PHONE);
		click(home.findViewById(1));
		// the kindergarten binding first asks how far an earlier application got: none, so it opens the application
		BindApplyActivity apply = reach(clickAndFollow(clickAndFollow(home, R.id.f_no_baby_btn), R.id.a_bind_type_kind),
				BindApplyActivity.class);
		click(apply.findViewById(R.id.a_bind_apply_tv_province));
		// The province picker is confirmed with its default choice.
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
		type(apply, R.id.a_bind_apply_tv_name, "赵小米");
		click(apply.findViewById(R.id.a_bind_apply_tv_sex));
		choose(1);
		click(apply.findViewById(R.id.a_bind_apply_tv_birth));
		((DatePickerDialog) lastDialog()).setDate("2020-09-09");
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
		type(apply, R.id.a_bind_apply_tv_parent_name, "赵大伟");
		click(apply.findViewById(R.id.a_bind_apply_tv_relation));
		choose(0);
		// The test never sets the first-guardian field, so this value is filled in by the form
		// itself.
		assertEquals("是", text(apply, R.id.a_bind_apply_tv_is_first));

		click(apply.findViewById(R.id.a_bind_apply_btn_submit));
		// A child the server finds leads to the verify screen, which lists that child's school's
		// two classes.
		BindVerifyActivity verify = reach(apply, BindVerifyActivity.class);
		ListView classes = (ListView) verify.findViewById(R.id.a_bind_verify_lv);
		assertEquals("请选择孩子所在的班级", text(verify, R.id.a_bind_verify_tv_tips));
		assertEquals(2, classes.getAdapter().getCount());
		// Choosing the second class matches the child's record, so the result is a binding and
		// AppConfig.userType becomes 2.
		clickItem(classes, 1);
		click(verify.findViewById(R.id.a_bind_verify_btn_sure));
		BindResultActivity result = reach(verify, BindResultActivity.class);
		assertEquals("绑定成功", text(result, R.id.a_bind_result_tv_type));
		assertEquals("赵小米 阳光幼儿园 小一班", text(result, R.id.a_bind_result_tv_name) + " "
				+ text(result, R.id.a_bind_result_tv_school_name) + " "
				+ text(result, R.id.a_bind_result_tv_class_name));
		assertEquals(2, AppConfig.userType);
	}

	/** The bind screen as RegisterTask opens it (the skippable flag 1) for the account it has just made. */
	static KindBindMainActivity openBindScreenAfterRegistering(String userId) {
		// Sets UserSession.userId directly in place of a real registration, then opens the bind
		// screen with the flags RegisterTask uses.
		UserSession.userId = userId;
		return open(KindBindMainActivity.class, new Intent(app(), KindBindMainActivity.class).setFlags(1));
	}

	/** Picks the district 朝阳区 on the city screen that the apply form opens. */
	static void chooseDistrict(Activity apply) {
		Activity city = clickAndFollow(apply, R.id.tv_city);
		// Typing part of the district name filters the list to exactly one district, which is then
		// chosen.
		type(city, R.id.actitivy_select_city_edittext_view, "朝阳");
		ListView districts = (ListView) city.findViewById(R.id.actitivy_select_city_listview_list);
		waitFor("the districts", () -> districts.getAdapter() != null && districts.getAdapter().getCount() == 1);
		clickItem(districts, 0);
		// The city screen's result carries the district back to the apply form.
		returnResult(apply, city);
	}

	/**
	 * The toast is compared right after the click, so this only suits refusals the form makes on
	 * its own.
	 */
	static void submitAndExpect(Activity apply, int button, String toast) {
		click(apply.findViewById(button));
		assertEquals(toast, lastToast());
	}

	@Test
	public void theApplyFormNamesTheFirstMissingChoiceAndTheServerRefusesAChildNotInTheClass() {
		KindBindMainActivity bind = openBindScreenAfterRegistering("1093");
		Activity apply = clickAndFollow(bind, R.id.a_bind_btn_add);
		submitAndExpect(apply, R.id.btn_sure, "请选择您的身份");
		click(apply.findViewById(R.id.edt_identity));
		clickItem(popupList(), 0);
		submitAndExpect(apply, R.id.btn_sure, "请输入宝宝的姓名");
		type(apply, R.id.edt_kid_name, "赵小米");
		submitAndExpect(apply, R.id.btn_sure, "请选择所在城市");
		// Opening the school list before a city is chosen gives the same city message.
		submitAndExpect(apply, R.id.tv_school, "请选择所在城市");
		chooseDistrict(apply);
		submitAndExpect(apply, R.id.btn_sure, "请选择幼儿园");
		// Opening the class list before a school is chosen asks for the school.
		submitAndExpect(apply, R.id.tv_class, "请选择幼儿园");
		click(apply.findViewById(R.id.tv_school));
		AdapterView<?> schools = popupList();
		waitFor("the schools of the district", () -> schools.getAdapter() != null);
		clickItem(schools, 0);
		submitAndExpect(apply, R.id.btn_sure, "请选择班级");

		click(apply.findViewById(R.id.tv_class));
		AdapterView<?> classes = popupList();
		waitFor("the classes", () -> classes.getAdapter() != null);
		// The first class does not hold this child, so the server refuses and the form stays open.
		clickItem(classes, 0);
		click(apply.findViewById(R.id.btn_sure));
		waitFor("the refusal", () -> "没有找到该孩子，请核对孩子姓名、学校和班级".equals(lastToast()));
		assertFalse(apply.isFinishing());
	}

	@Test
	public void aChildWhoseSchoolRecordNamesThisPhoneWaitsForTheParentAndBindsAtOnce() {
		KindBindMainActivity bind = openBindScreenAfterRegistering("1093");
		ViewGroup waiting = (ViewGroup) bind.findViewById(R.id.lay_wait_bind_content);
		// Account 1093's phone appears on a school record, so that child is listed as waiting for
		// this parent.
		waitFor("the child waiting for me", () -> waiting.getChildCount() == 1);
		assertEquals("赵小米", text(bind, R.id.v_tv));

		click(waiting.getChildAt(0).findViewById(R.id.v_btn));
		KindBindApplyActivity apply = (KindBindApplyActivity) follow(bind);
		// The form fills from the school record asynchronously; the class is the last field
		// checked, and the child's name is locked.
		waitFor("the school record", () -> "小一班".equals(text(apply, R.id.tv_class)));
		assertEquals("赵小米 阳光幼儿园 2020-09-09", text(apply, R.id.edt_kid_name) + " "
				+ text(apply, R.id.tv_school) + " " + text(apply, R.id.tv_kid_birth));
		assertFalse(apply.findViewById(R.id.edt_kid_name).isEnabled());
		click(apply.findViewById(R.id.edt_identity));
		clickItem(popupList(), 0);
		click(apply.findViewById(R.id.btn_sure));
		// With the record's data the binding succeeds at once and the form closes.
		waitFor("the binding", apply::isFinishing);
		assertEquals("绑定成功", lastToast());
		assertEquals("赵小米", UserSession.kidName);

		returnResult(bind, apply);
		waitFor("the bound child", () -> texts(bind.findViewById(R.id.lay_successed_bind_content)).contains("赵小米"));
		// Once the child is bound, the waiting section is hidden.
		assertEquals(View.GONE, bind.findViewById(R.id.lay_wait_bind).getVisibility());
	}

	@Test
	public void theSchoolsParentPhoneBindsOnTheSecondLineWithoutAnApplication() {
		NewHomeActivity home = loginSecondLineAs(UNBOUND_PHONE);
		click(home.findViewById(1));
		Activity type = clickAndFollow(home, R.id.f_no_baby_btn);
		// This bind type needs no application: the school's parent phone binds directly and the
		// type screen closes.
		click(type.findViewById(R.id.a_bind_type_fy));
		waitFor("the binding", type::isFinishing);
		assertEquals("绑定成功", lastToast());
		assertEquals("赵小米", AppConfig.childName);
		assertEquals(2, AppConfig.userType);
	}

	@Test
	public void theApplicationNamesTheFirstMissingFieldAndTheServerRefusesAnUnknownChildAndAWrongClass() {
		NewHomeActivity home = loginSecondLineAs(UNBOUND_PHONE);
		click(home.findViewById(1));
		BindApplyActivity apply = reach(clickAndFollow(clickAndFollow(home, R.id.f_no_baby_btn), R.id.a_bind_type_kind),
				BindApplyActivity.class);
		int submit = R.id.a_bind_apply_btn_submit;
		// The checks run in form order, so each submit names the first field still missing.
		submitAndExpect(apply, submit, "请选择机构所在省份");
		click(apply.findViewById(R.id.a_bind_apply_tv_province));
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
		submitAndExpect(apply, submit, "请输入宝宝的姓名");
		type(apply, R.id.a_bind_apply_tv_name, "赵小米");
		submitAndExpect(apply, submit, "请选择宝宝的性别");
		click(apply.findViewById(R.id.a_bind_apply_tv_sex));
		choose(1);
		submitAndExpect(apply, submit, "请选择宝宝的出生日期");
		click(apply.findViewById(R.id.a_bind_apply_tv_birth));
		((DatePickerDialog) lastDialog()).setDate("2020-09-10");
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
		submitAndExpect(apply, submit, "请输入家长的姓名");
		type(apply, R.id.a_bind_apply_tv_parent_name, "赵大伟");
		submitAndExpect(apply, submit, "请选择与宝宝的关系");
		click(apply.findViewById(R.id.a_bind_apply_tv_relation));
		choose(0);

		click(apply.findViewById(submit));
		// A birth date the server does not have for this child is refused; the correct date then
		// passes.
		waitFor("the refusal", () -> "没有找到该孩子的信息，请核对后重新填写".equals(lastToast()));
		click(apply.findViewById(R.id.a_bind_apply_tv_birth));
		((DatePickerDialog) lastDialog()).setDate("2020-09-09");
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
		click(apply.findViewById(submit));
		BindVerifyActivity verify = reach(apply, BindVerifyActivity.class);
		// The first class does not match this child, so the result screen reports a failed review.
		clickItem((ListView) verify.findViewById(R.id.a_bind_verify_lv), 0);
		click(verify.findViewById(R.id.a_bind_verify_btn_sure));
		BindResultActivity result = reach(verify, BindResultActivity.class);
		assertEquals("审核不通过", text(result, R.id.a_bind_result_tv_type));
		// The error message is expected with a leading space, exactly as the screen shows it.
		assertEquals(" 您选择的班级与孩子的信息不符，请重新绑定", text(result, R.id.a_bind_result_tv_error_msg));
		// A failed review offers the rebind button.
		assertEquals(View.VISIBLE, result.findViewById(R.id.a_bind_result_btn_rebind).getVisibility());
	}
}
