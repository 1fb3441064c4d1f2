/*
 * Tests the screen telling a parent the child is not at school today, opened with the JSON param
 * and status that the home card passes. A notice for today in the unread state is reported read to
 * the stub server, and it offers a confirmed call to the teacher's phone and a leave request that
 * carries the notice's date and child id. Another day or an already handled status disables both
 * buttons, and an empty phone number refuses the call. The two notice helpers build the param and
 * then open the screen with it.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.calrevex.child.activity.AbsenceTipsActivity;
import com.calrevex.child.activity.OnlineLeaveActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import yuerhelper.com.R;

/** The notice that the child is not at school today: call the teacher, or ask for leave. */
public class AbsenceNoticeTest extends SchoolTwoTestBase {

	@Test
	public void aNoticeOfTodayIsReportedReadAndLetsTheParentCallTheTeacherOrAskForLeave() throws JSONException {
		// a fresh run: nothing in the first line's session
		UserSession.studentId = UserSession.classId = UserSession.kindAdminId = UserSession.telephone = null;
		homeSecondLine();
		// Today's date in ISO form is both put into the notice and compared with the message and
		// the leave screen's date extra.
		String today = LocalDate.now().toString();
		// Status 0 is the state this test treats as unread, which is why the read report is
		// expected.
		AbsenceTipsActivity tips = notice(notice("13900000021", today), 0);
		assertEquals("家长您好：孩子李小明于" + today + "未到园，请确认孩子是否请假。",
				((TextView) tips.findViewById(R.id.a_absence_tip_tv)).getText().toString());
		// Reporting the notice read sets RESULT_OK on the screen; once that happens, the stub's
		// notice 9631 must be marked read.
		waitFor("the notice to be reported read", () -> shadowOf(tips).getResultCode() == Activity.RESULT_OK);
		assertTrue(isRead(9631));

		// With CALL_PHONE granted, the call button leads to the confirm dialog.
		shadowOf(tips.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(tips.findViewById(R.id.a_absence_tip_btn_2));
		ConfirmDialog dialog = (ConfirmDialog) lastDialog();
		// The dialog names the number about to be called, and confirming starts ACTION_CALL with a
		// tel: URI.
		assertTrue(shows(dialog.getWindow().getDecorView(), "确定拨打电话13900000021吗？"));
		click(dialog.getConfirmButton());
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000021", call.getDataString());

		click(tips.findViewById(R.id.a_absence_tip_btn_1));
		// The leave screen receives the notice's date and child id as string extras.
		OnlineLeaveActivity leave = next(OnlineLeaveActivity.class);
		assertEquals(today, leave.getIntent().getStringExtra("date"));
		assertEquals("31", leave.getIntent().getStringExtra("childId"));
		click(leave.findViewById(R.id.activity_leave_btn_submit));
		waitFor("the leave to be taken", () -> "请假提交成功".equals(lastToast()));
		// The last stored leave is the one just submitted.
		JsonObject asked = held("leaves").get(held("leaves").size() - 1);
		assertEquals(31, asked.get("childId").getAsInt());
		// The leave is filed under the logged-in parent's phone, PHONE from the base class.
		assertEquals(PHONE, asked.get("userPhone").getAsString());
	}

	@Test
	public void aNoticeOfAnotherDayOrOneAlreadyHandledOffersNothingAndOnlyAnUnreadOneIsReported() throws Exception {
		homeSecondLine();
		// Yesterday's notice with status 1 disables both buttons and labels the leave button as
		// expired.
		AbsenceTipsActivity old = notice(notice("13900000021", LocalDate.now().minusDays(1).toString()), 1);
		Button leave = (Button) old.findViewById(R.id.a_absence_tip_btn_1);
		assertFalse(leave.isEnabled());
		assertFalse(old.findViewById(R.id.a_absence_tip_btn_2).isEnabled());
		assertEquals("已过期", leave.getText().toString());

		// A today notice with status 4 is disabled too, with a different label on the leave
		// button.
		AbsenceTipsActivity handled = notice(notice("13900000021", LocalDate.now().toString()), 4);
		leave = (Button) handled.findViewById(R.id.a_absence_tip_btn_1);
		assertFalse(leave.isEnabled());
		assertEquals("已缺勤", leave.getText().toString());
		// Ten idle passes with short sleeps give any background read report time to reach the stub
		// server, so the check below means none was sent rather than not yet.
		for (int i = 0; i < 10; i++) {
			idle();
			Thread.sleep(30);
		}
		assertFalse(isRead(9631));
	}

	@Test
	public void withoutTheTeachersPhoneTheCallIsRefused() throws JSONException {
		homeSecondLine();
		// An empty phone string makes the call button refuse with a toast.
		AbsenceTipsActivity tips = notice(notice("", LocalDate.now().toString()), 1);
		click(tips.findViewById(R.id.a_absence_tip_btn_2));
		assertEquals("电话号码无效", lastToast());
		// nextStarted returning null shows that no call intent was started.
		assertNull(nextStarted());
	}

	/** The notice's param as the server hands it to the home card (detailParam). */
	private static String notice(String phone, String date) throws JSONException {
		// msgId 9631 matches the stub's absence notice that isRead checks; every other field is
		// fixed apart from phone and date.
		return new JSONObject().put("msgId", "9631").put("phone", phone).put("childId", "31").put("childName", "李小明")
				.put("classId", "11").put("className", "大一班").put("kindId", "1").put("teacherId", "21")
				.put("date", date).toString();
	}

	/** The notice screen, from its manifest entry with the card's param and status. */
	private static AbsenceTipsActivity notice(String param, int status) {
		return open(AbsenceTipsActivity.class, new Intent(app(), AbsenceTipsActivity.class)
				.putExtra("param", param).putExtra("status", status));
	}

	private static boolean isRead(int id) {
		// The record's isRead field counts as read only when it equals 1.
		return BackendServer.state().byId("absenceNotices", id).get("isRead").getAsInt() == 1;
	}
}
