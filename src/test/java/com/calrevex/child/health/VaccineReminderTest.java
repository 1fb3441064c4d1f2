/*
 * Checks the vaccination reminder screen, which turns a child's birthday into the next vaccine due
 * and steps forward through the schedule with the next button. The seed's own child yields only
 * the no-data toast, so the test picks a birthday of today and reads the vaccine name, due date,
 * dose and age views as it advances.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calrevex.child.activity.KindVaccineToRemindActivity;
import com.calrevex.child.util.DateUtil;

import org.junit.Test;

import yuerhelper.com.R;

/** The vaccination reminders for a birthday: the next vaccine due, then the one after it. */
public class VaccineReminderTest extends HealthTestBase {

	@Test
	public void aBirthdayShowsTheNextVaccineDueAndTheNextButtonTheOneAfter() {
		startLoggedIn();
		Activity reminder = open(KindVaccineToRemindActivity.class);
		// the seed's child is past the schedule's last vaccine
		waitFor("the answer for the child's birthday", () -> "暂无数据".equals(lastToast()));

		// a birthday of today: the first vaccines are due today
		pickDate(reminder.findViewById(R.id.activity_base_textview_menu));
		TextView name = (TextView) reminder.findViewById(R.id.tv_yimiao_name);
		TextView due = (TextView) reminder.findViewById(R.id.tv_yimiao_vtime);
		waitFor("the first vaccine", () -> "乙肝疫苗".equals(name.getText().toString()));
		// With a birthday of today, the first due date is today's date as DateUtil formats it.
		assertEquals(DateUtil.getToday(), due.getText().toString());
		assertEquals("第1剂", ((TextView) reminder.findViewById(R.id.tv_yimiao_count)).getText().toString());

		click(reminder.findViewById(R.id.btn_yimiao_next));
		waitFor("the next vaccine", () -> "卡介苗".equals(name.getText().toString()));
		// The second step brings the first vaccine's name back, so the wait is on the age view,
		// which changes to one month.
		click(reminder.findViewById(R.id.btn_yimiao_next));
		waitFor("the one after", () -> "1个月".equals(((TextView) reminder.findViewById(R.id.tv_yimiao_vage)).getText().toString()));
		assertEquals("乙肝疫苗", name.getText().toString());
	}
}
