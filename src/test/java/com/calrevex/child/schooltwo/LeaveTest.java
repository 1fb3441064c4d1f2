/*
 * Checks leave requests as a parent makes and manages them. On the first line, either the
 * interaction tab or the leave screen itself takes a request. The tests type the dates and reason,
 * submit, and then read both the toast and the stub's held leaves to see what was sent or refused.
 * On the second line the history opens a leave's detail, where a withdrawal depends on the leave's
 * backend status at the moment of the tap. The disease picker returns the chosen disease together
 * with the leave type.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calrevex.child.activity.LeaveDetailActivity;
import com.calrevex.child.activity.LeaveHistoryActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.OnlineLeaveActivity;
import com.calrevex.child.activity.SelectDiseaseActivity;
import com.calrevex.child.bean.DiseaseBean;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import yuerhelper.com.R;

/** Asking for leave on the first line, the leave history and its detail on the second. */
public class LeaveTest extends SchoolTwoTestBase {

	@Test
	public void aParentAsksForSickLeaveFromTheInteractionTabAndTheListShowsIt() {
		NewMainActivity main = mainFirstLine();
		click(main.findViewById(1));
		// the tiles take the ids 0 to 6
		click(tab(main).getView().findViewById(0));
		OnlineLeaveActivity leave = next(OnlineLeaveActivity.class);
		// The history under the form has loaded once the September 2024 heading shows, and the
		// form is used only after that.
		waitFor("the leave history", () -> shows(content(leave), "2024年09月"));
		// the type list: the third type (infectious) asks for the disease
		click(leave.findViewById(R.id.activity_leave_ll_select));
		// The type list opens as a popup window, which is reached through the application's
		// shadow; position 2 is the infectious sick leave and is sent as type 2.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.performItemClick(types.getChildAt(2), 2, 2);
		// idle lets the popup's choice take effect before the type label is read.
		idle();
		assertEquals("病假（传染病）", text(leave, R.id.activity_leave_tv_type));
		type(leave, R.id.activity_leave_ed_reason, "水痘");
		click(leave.findViewById(R.id.activity_leave_btn_submit));

		waitFor("the leave to be taken", () -> "请假提交成功".equals(lastToast()));
		// No dates were typed, so the request runs from today to today, as the list line below
		// confirms.
		String today = LocalDate.now().toString();
		JsonObject asked = last("leaves");
		assertEquals(2, asked.get("type").getAsInt());
		assertEquals("水痘", asked.get("reason").getAsString());
		assertEquals(today, asked.get("startDate").getAsString());
		waitFor("the list to show it", () -> shows(content(leave), "病假（传染病） " + today + "至" + today + "（水痘）"));
	}

	@Test
	public void datesBeforeTodayOrAnEndBeforeTheStartAreRefusedBeforeAnythingIsSent() {
		OnlineLeaveActivity leave = leaveScreen();
		LocalDate today = LocalDate.now();
		// A start one day before today is refused at submit.
		type(leave, R.id.activity_leave_tv_date1, today.minusDays(1).toString());
		click(leave.findViewById(R.id.activity_leave_btn_submit));
		assertEquals("开始时间不能早于今天", lastToast());

		// With the start two days ahead and the end one day ahead, the end falls before the start
		// and is refused.
		type(leave, R.id.activity_leave_tv_date1, today.plusDays(2).toString());
		type(leave, R.id.activity_leave_tv_date2, today.plusDays(1).toString());
		click(leave.findViewById(R.id.activity_leave_btn_submit));
		assertEquals("开始时间不能晚于结束时间", lastToast());
		// The stub still holds only its two leaves, so neither refusal sent a request.
		assertEquals(2, held("leaves").size());
	}

	@Test
	public void aCasualLeaveSendsNoReasonAndTheSameDaysAskedAgainAreRefused() {
		OnlineLeaveActivity leave = leaveScreen();
		// The default type is the casual leave, type 0, and its reason is sent empty even though
		// one was typed.
		type(leave, R.id.activity_leave_ed_reason, "不该送出");
		click(leave.findViewById(R.id.activity_leave_btn_submit));
		waitFor("the leave to be taken", () -> "请假提交成功".equals(lastToast()));
		assertEquals(0, last("leaves").get("type").getAsInt());
		assertEquals("", last("leaves").get("reason").getAsString());

		// Submitting the same days again is refused, and the count stays at three: the two leaves
		// from before and the one just taken.
		click(leave.findViewById(R.id.activity_leave_btn_submit));
		waitFor("the repeat to be refused", () -> "这段时间已经请过假了".equals(lastToast()));
		assertEquals(3, held("leaves").size());
	}

	@Test
	public void theSecondLinesHistoryOpensALeaveWhichTheParentWithdraws() {
		homeSecondLine();
		LeaveHistoryActivity history = open(LeaveHistoryActivity.class);
		// This line of the history shows once the list has loaded.
		waitFor("the history", () -> shows(content(history), "事假 2030-10-21至2030-10-22"));
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.a_leave_history_lv)).getRefreshableView();
		// newest first: the leave of 2030, then the sick leave of 2024
		list.performItemClick(null, 0, 0);
		LeaveDetailActivity detail = next(LeaveDetailActivity.class);
		Button withdraw = (Button) detail.findViewById(R.id.a_leave_detail_btn);
		waitFor("the detail", () -> "2030-10-21".equals(text(detail, R.id.a_leave_detail_tv_time1)));
		assertEquals("李小明", text(detail, R.id.a_leave_detail_tv_name));
		assertEquals("事假", text(detail, R.id.a_leave_detail_tv_type));
		// While the leave is still open, the button offers to withdraw it.
		assertEquals("撤销", withdraw.getText().toString());

		click(withdraw);
		click(((ConfirmDialog) lastDialog()).getConfirmButton());
		waitFor("the withdrawal", () -> "操作成功".equals(lastToast()));
		// Leave 9602 ends with status 2, the button is disabled and shows the withdrawn label, and
		// the detail sets result code 10008 for the history.
		assertEquals(2, BackendServer.state().byId("leaves", 9602).get("status").getAsInt());
		assertFalse(withdraw.isEnabled());
		assertEquals("撤回", withdraw.getText().toString());
		assertEquals(10008, shadowOf(detail).getResultCode());
	}

	@Test
	public void aLeaveTheTeacherApprovedMeanwhileCannotBeWithdrawn() {
		homeSecondLine();
		LeaveDetailActivity detail = open(LeaveDetailActivity.class,
				new Intent(app(), LeaveDetailActivity.class).putExtra("leaveRecordId", 9602));
		Button withdraw = (Button) detail.findViewById(R.id.a_leave_detail_btn);
		waitFor("the detail", () -> withdraw.isEnabled());
		// The status changes in the stub after the detail has loaded, so the button is still
		// enabled when it is tapped.
		BackendServer.state().byId("leaves", 9602).addProperty("status", 1);

		click(withdraw);
		click(((ConfirmDialog) lastDialog()).getConfirmButton());
		// The refusal turns the button into the disabled approved label.
		waitFor("the refusal", () -> "老师已批准，不能撤回".equals(lastToast()));
		assertFalse(withdraw.isEnabled());
		assertEquals("已批准", withdraw.getText().toString());
		// the list is still told to reload
		assertEquals(10008, shadowOf(detail).getResultCode());
	}

	@Test
	public void aDiseaseChosenFromTheSchoolsListGoesBackWithTheLeaveType() {
		homeSecondLine();
		// The type extra comes back unchanged with the disease, so the caller gets both.
		SelectDiseaseActivity select = open(SelectDiseaseActivity.class,
				new Intent(app(), SelectDiseaseActivity.class).putExtra("type", 2));
		waitFor("the diseases", () -> shows(content(select), "水痘"));
		Button sure = (Button) select.findViewById(R.id.a_select_disease_btn_sure);
		// Nothing is chosen yet, so the sure button is disabled.
		assertFalse(sure.isEnabled());
		// the infectious ones only: 手足口病 is also common, 水痘 is not
		assertFalse(shows(content(select), "感冒"));
		ListView library = (ListView) select.findViewById(R.id.a_select_disease_lv_library);
		// Finds chickenpox by its name instead of its position, so the test does not depend on the
		// order of the list.
		int chickenpox = -1;
		for (int i = 0; i < library.getAdapter().getCount(); i++) {
			if ("水痘".equals(((DiseaseBean) library.getAdapter().getItem(i)).getDiseaseName())) {
				chickenpox = i;
			}
		}
		library.performItemClick(null, chickenpox, chickenpox);
		assertTrue(sure.isEnabled());

		click(sure);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("水痘", ((DiseaseBean) result.getParcelableExtra("data")).getDiseaseName());
		assertEquals(2, result.getIntExtra("type", 0));
		assertTrue(select.isFinishing());
	}

	/** The base frame's status over a loading list: a failed load shows its words, and once a tap loads again the answer takes it away. */
	@Test
	public void theDiseaseListsStatusShowsAFailureAndGoesWithTheAnswer() {
		homeSecondLine();
		Intent intent = new Intent(app(), SelectDiseaseActivity.class).putExtra("type", 2);
		// The stub is stopped before the screen opens, so that the first load fails.
		BackendServer.stop();
		SelectDiseaseActivity select = null;
		try {
			select = open(SelectDiseaseActivity.class, intent);
			// A lambda may capture only an effectively final local, and select is assigned twice,
			// so each wait uses its own copy of it.
			SelectDiseaseActivity failed = select;
			waitFor("the failure", () -> "请求失败，请稍后再试".equals(text(failed, R.id.activity_base_textview_status)));
		} finally {
			BackendServer.start();
		}
		View status = select.findViewById(R.id.activity_base_layout_status);
		assertEquals(View.VISIBLE, status.getVisibility());

		// Tapping the status layout loads again; with the stub back up the list arrives and the
		// status is hidden.
		click(status);
		SelectDiseaseActivity loaded = select;
		waitFor("the diseases", () -> shows(content(loaded), "水痘"));
		assertEquals(View.GONE, status.getVisibility());
	}

	/** The leave screen with the first line's session (opened from its manifest entry). */
	private static OnlineLeaveActivity leaveScreen() {
		// Sets up the first line's session first, and then starts the screen directly rather than
		// from a tile.
		firstLineSession();
		OnlineLeaveActivity leave = open(OnlineLeaveActivity.class);
		waitFor("the leave history", () -> shows(content(leave), "2024年09月"));
		return leave;
	}

	/**
	 * Returns the most recently held entry of a list, which is the one a submit has just added.
	 */
	private static JsonObject last(String list) {
		return held(list).get(held(list).size() - 1);
	}
}
