/*
 * Covers the feedback form from the More tab through to the stub's stored feedback list. A
 * successful send closes the screen and leaves exactly one row with the logged-in user's id, the
 * message and the contact. An empty text is stopped by the screen before anything is sent;
 * whitespace-only text gets past that check, is refused by the server and leaves the screen open.
 */
package com.calrevex.child.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.FeedbackActivity;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import yuerhelper.com.R;

/** Feedback from the More tab is kept by the server (UserFeedbackAdd). */
public class FeedbackTest extends JobTestBase {

	@Test
	public void feedbackSentFromTheMoreTabIsKeptByTheServer() {
		Activity main = startLoggedIn();
		// The More tab's entries, such as lay_feedback, are reached only after clicking view id 3
		// on the main screen.
		click(main.findViewById(3));
		Activity feedback = clickAndFollow(main, R.id.lay_feedback);
		assertTrue(feedback instanceof FeedbackActivity);
		type(feedback, R.id.a_feedback_edt_content, "希望增加视频回放");
		type(feedback, R.id.a_feedback_edt_contact, "13800000001");
		click(feedback.findViewById(R.id.a_feedback_btn));

		// The screen closes after the server's reply, so waiting on isFinishing also waits for the
		// feedback to be stored.
		waitFor("the screen to close", feedback::isFinishing);
		assertEquals("提交成功", lastToast());
		List<JsonObject> kept = BackendServer.state().list("feedback");
		assertEquals(1, kept.size());
		// "1001" is the user id the stub holds for the account startLoggedIn uses, so feedback is
		// tied to the logged-in user.
		assertEquals("1001", kept.get(0).get("userId").getAsString());
		assertEquals("希望增加视频回放", kept.get(0).get("message").getAsString());
		assertEquals("13800000001", kept.get(0).get("contact").getAsString());
	}

	@Test
	public void emptyOrRefusedFeedbackKeepsTheScreenOpen() {
		FeedbackActivity feedback = open(FeedbackActivity.class);
		// an empty text is stopped by the screen; nothing is sent
		click(feedback.findViewById(R.id.a_feedback_btn));
		// Checked at once with no wait, because the empty-text refusal comes from the screen
		// itself.
		assertEquals("请输入内容", lastToast());
		// blanks pass the screen's check; the server refuses them
		type(feedback, R.id.a_feedback_edt_content, "   ");
		click(feedback.findViewById(R.id.a_feedback_btn));
		waitFor("the refusal", () -> "提交失败".equals(lastToast()));
		assertFalse(feedback.isFinishing());
		// An empty list shows that neither attempt stored anything.
		assertTrue(BackendServer.state().list("feedback").isEmpty());
	}
}
