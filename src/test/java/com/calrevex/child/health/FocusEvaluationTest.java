/*
 * Takes the focus evaluation question by question and checks the report it ends in, the retest
 * dialog, and the report list. A second test uses the hyperactivity evaluation: one answer is
 * refused while offline and then accepted once online. When the screen is reopened, the main
 * screen offers to continue, and the test resumes at the first unanswered question. Every step
 * waits on a displayed text, because questions and results load from the server after each tap.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.FocusEvaluationActivity;
import com.calrevex.child.activity.FocusEvaluationMainActivity;
import com.calrevex.child.activity.FocusTestReportActivity;
import com.calrevex.child.activity.FocusTestReportListActivity;
import com.calrevex.child.bean.Report;

import org.junit.Test;

import yuerhelper.com.R;
import android.view.View;
import com.calrevex.child.activity.HyperactivityMainActivity;

/** Taking the focus evaluation and reading its report and the list of reports. */
public class FocusEvaluationTest extends HealthTestBase {

	@Test
	public void theAnswersMakeAReportThatTheListOfReportsHolds() {
		loginSecondLine();
		Activity main = open(FocusEvaluationMainActivity.class);
		TextView start = (TextView) main.findViewById(R.id.a_focus_main_btn_1);
		// The start button takes this label only once the evaluation has loaded, which marks the
		// description as ready too.
		waitFor("the evaluation", () -> "立即测评".equals(start.getText().toString()));
		assertEquals("通过日常表现了解孩子的注意力水平。", ((TextView) main.findViewById(R.id.a_focus_main_tv_desc)).getText().toString());

		Activity test = clickAndFollow(main, R.id.a_focus_main_btn_1);
		assertTrue(test instanceof FocusEvaluationActivity);
		// 经常 (2), 有时 (1), 从不 (0): a score of 3
		int[] choices = {2, 1, 0};
		for (int question = 0; question < choices.length; question++) {
			// The expected counter is built from the app's own format with the question number and
			// total, e.g. question 2 of 3.
			String number = test.getString(R.string.question_num_format, question + 1, choices.length);
			TextView shown = (TextView) test.findViewById(R.id.a_focus_test_tv_question_num);
			// Clicking before the counter shows the new question would answer the previous one
			// again.
			waitFor("question " + (question + 1), () -> number.equals(shown.getText().toString()));
			GridView options = (GridView) test.findViewById(R.id.a_focus_test_gv_question);
			// The choice value is also the option's grid position, so 2 taps the first-listed
			// option.
			click(options.getAdapter().getView(choices[question], null, options).findViewById(R.id.i_option_tv));
		}
		// The report starts on its own after the last answer is sent, not on a click.
		Activity report = followWhenStarted(test);
		assertTrue(report instanceof FocusTestReportActivity);
		assertEquals("测评完成", lastToast());
		TextView result = (TextView) report.findViewById(R.id.a_focus_report_tv_desc);
		waitFor("the report", () -> "注意力需要关注".equals(result.getText().toString()));
		click(report.findViewById(R.id.a_focus_report_btn_retest));
		Dialog retest = lastDialog();
		// The dialog's confirm button is labelled "continue", and its cancel button "retest".
		assertEquals("继续测评", text(retest, R.id.d_confirm_btn_sure));
		assertEquals("重新测评", text(retest, R.id.d_confirm_btn_cancel));
		click(retest.findViewById(R.id.d_confirm_btn_cancel));
		// The extra's default is 0, so reading 1 shows cancel started the test screen with view
		// type 1.
		assertEquals(1, nextStarted().getIntExtra("view_type", 0));

		Activity reports = clickAndFollow(report, R.id.activity_base_textview_right);
		assertTrue(reports instanceof FocusTestReportListActivity);
		ListView list = pulled(reports, R.id.a_test_report_history_lv);
		waitFor("the reports", () -> rows(list) == 1);
		assertEquals("注意力需要关注", HealthTestBase.<Report>row(list, 0).evalContent);
	}

	@Test
	public void anEvaluationLeftHalfwayIsContinuedFromItsFirstUnansweredQuestion() {
		loginSecondLine();
		Activity main = open(HyperactivityMainActivity.class);
		TextView start = (TextView) main.findViewById(R.id.a_focus_main_btn_1);
		waitFor("the hyperactivity evaluation", () -> "立即测评".equals(start.getText().toString()));
		Activity test = clickAndFollow(main, R.id.a_focus_main_btn_1);
		TextView shown = (TextView) test.findViewById(R.id.a_focus_test_tv_question_num);
		// This evaluation has two questions, so the counter reads question 1 of 2.
		waitFor("the first question", () -> test.getString(R.string.question_num_format, 1, 2).equals(shown.getText().toString()));
		GridView options = (GridView) test.findViewById(R.id.a_focus_test_gv_question);
		// an answer sent while the device is offline is not kept, and the same tap works once it is back
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the offline tap.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// No active network counts as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(options.getAdapter().getView(1, null, options).findViewById(R.id.i_option_tv));
		// The refusal toast shows, and the counter stays on question 1.
		assertEquals(test.getString(R.string.no_network), lastToast());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		click(options.getAdapter().getView(1, null, options).findViewById(R.id.i_option_tv));
		// The same option, tapped again online, moves on to question 2.
		waitFor("the second question", () -> test.getString(R.string.question_num_format, 2, 2).equals(shown.getText().toString()));

		// the evaluation screen is left halfway: the main screen offers to continue it or to start again
		Activity again = open(HyperactivityMainActivity.class);
		TextView resume = (TextView) again.findViewById(R.id.a_focus_main_btn_1);
		waitFor("the evaluation in progress", () -> "继续测评".equals(resume.getText().toString()));
		// The second button, hidden at first, is shown for starting again.
		assertEquals(View.VISIBLE, again.findViewById(R.id.a_focus_main_btn_2).getVisibility());
		Activity resumed = clickAndFollow(again, R.id.a_focus_main_btn_1);
		TextView number = (TextView) resumed.findViewById(R.id.a_focus_test_tv_question_num);
		waitFor("the first unanswered question", () -> resumed.getString(R.string.question_num_format, 2, 2).equals(number.getText().toString()));
	}
}
