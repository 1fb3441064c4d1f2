/*
 * Takes the second line's focus evaluation to its second question, then presses Back twice. After
 * the first Back the dialog is cancelled and the screen stays. After the second it is confirmed,
 * and the screen finishes with result code 10015.
 */
package com.calrevex.child.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.FocusEvaluationActivity;
import com.calrevex.child.activity.HyperactivityMainActivity;
import com.calrevex.stub.AppHost;

import org.junit.Test;

import yuerhelper.com.R;

/** A confirm dialog's two buttons, as the evaluation asks before it is left halfway. */
public class ConfirmDialogTest extends JobTestBase {

	@Test
	public void cancelKeepsTheEvaluationAndConfirmLeavesIt() {
		loginSecondLine();
		Activity main = open(HyperactivityMainActivity.class);
		TextView start = (TextView) main.findViewById(R.id.a_focus_main_btn_1);
		// The start button's text is set only once the server replies, so the test waits for it
		// before clicking.
		waitFor("the evaluation", () -> "立即测评".equals(start.getText().toString()));
		click(main.findViewById(R.id.a_focus_main_btn_1));
		Activity test = AppHost.follow(main);
		assertTrue(test instanceof FocusEvaluationActivity);
		TextView number = (TextView) test.findViewById(R.id.a_focus_test_tv_question_num);
		// question_num_format filled with 1 and 2 is the label for question 1 of 2. The wait below
		// uses 2 of 2.
		waitFor("the first question", () -> test.getString(R.string.question_num_format, 1, 2).equals(number.getText().toString()));
		GridView options = (GridView) test.findViewById(R.id.a_focus_test_gv_question);
		// The click goes to the text view of option index 1, in a row view that the test builds
		// from the grid's adapter. The answer moves the evaluation on to the second question.
		click(options.getAdapter().getView(1, null, options).findViewById(R.id.i_option_tv));
		waitFor("the second question", () -> test.getString(R.string.question_num_format, 2, 2).equals(number.getText().toString()));

		ConfirmDialog dialog = back(test);
		assertTrue(dialog.isShowing());
		click(dialog.getCancelButton());
		assertFalse(dialog.isShowing());
		assertFalse(test.isFinishing());

		click(back(test).getConfirmButton());
		assertFalse(dialog.isShowing());
		assertTrue(test.isFinishing());
		// shadowOf reads the result code that the confirmed exit set before finishing.
		assertEquals(10015, shadowOf(test).getResultCode());
	}

	private static ConfirmDialog back(Activity screen) {
		// Calls onKeyDown directly instead of dispatching a key event. idle lets the dialog show
		// before the last dialog is read.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return (ConfirmDialog) lastDialog();
	}
}
