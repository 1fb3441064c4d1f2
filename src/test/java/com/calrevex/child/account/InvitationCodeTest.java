/*
 * Drives the invitation and activation screens for a parent account with no bound child, reached
 * through the second line's login, and checks both the screens' feedback and the stub backend's
 * stored bindings. Each test logs in with NO_CHILD_PHONE and then opens or reaches a screen. It
 * types a code, clicks, and waits either for the screen to finish or for an error message. The
 * refusal tests edit the backend state before opening a screen. assertBoundTo31 is the shared
 * check that user 1002 now has exactly one binding, to child 31.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrevex.child.activity.ActivateAccountActivity;
import com.calrevex.child.activity.InvitationCodeActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.NoBabyLoginActivity;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import yuerhelper.com.R;

/** A parent with no bound child enters an invitation code, or activates the account. */
public class InvitationCodeTest extends AccountTestBase {
	/** The seed's parent with no child. */
	static final String NO_CHILD_PHONE = "13800000002";

	@Test
	public void anInvitationCodeJoinsTheChildAndOpensTheMainScreen() {
		secondLineLoggedIn(NO_CHILD_PHONE);
		Activity noBaby = open(NoBabyLoginActivity.class);
		// The invitation screen is reached from the no-child screen rather than opened directly,
		// so that its result can later be handed back to noBaby.
		Activity invitation = clickAndWaitFor(noBaby, R.id.a_go_to_input_invite_code_btn);
		assertTrue(invitation instanceof InvitationCodeActivity);
		type(invitation, R.id.a_input_invite_code_edt, "520131");
		click(invitation.findViewById(R.id.a_input_invite_code_btn));
		// The check goes to the backend, and the screen finishing is the sign that the code was
		// accepted.
		waitFor("the check", invitation::isFinishing);
		assertEquals(string(R.string.error_verify_success), lastToast());
		// A success starts the main screen; only the started intent's target class is checked, and
		// that activity is not created.
		assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Handing the invitation screen's result to the no-child screen makes that screen finish
		// too, as the next assertion shows.
		returnResult(noBaby, invitation);
		assertTrue(noBaby.isFinishing());
		assertBoundTo31("妈妈");
	}

	@Test
	public void anActivationCodeActivatesTheAccount() {
		secondLineLoggedIn(NO_CHILD_PHONE);
		Activity activate = open(ActivateAccountActivity.class);
		type(activate, R.id.a_activate_account_edt, "660131");
		click(activate.findViewById(R.id.a_activate_account_btn));
		waitFor("the activation", activate::isFinishing);
		assertEquals(string(R.string.error_activate_success), lastToast());
		// The activation screen reports success through its result code rather than by starting a
		// screen.
		assertEquals(10000, shadowOf(activate).getResultCode());
		assertBoundTo31("妈妈");
	}

	@Test
	public void anEmptyWrongOrUsedInvitationCodeIsRefused() {
		secondLineLoggedIn(NO_CHILD_PHONE);
		// Both edits to the stored code must be made before the screen opens, because the third
		// attempt's refusal as a used code depends on them.
		BackendServer.state().find("inviteCodes", "code", "660131").addProperty("type", 2);
		BackendServer.state().find("inviteCodes", "code", "660131").addProperty("used", true);
		Activity invitation = open(InvitationCodeActivity.class);
		// The empty field is refused locally, so the message is read without any wait.
		click(invitation.findViewById(R.id.a_input_invite_code_btn));
		assertEquals(string(R.string.error_code_wrong), errorMessage());
		type(invitation, R.id.a_input_invite_code_edt, "111111");
		click(invitation.findViewById(R.id.a_input_invite_code_btn));
		waitFor("the wrong code", () -> string(R.string.error_verify_wrong).equals(errorMessage()));
		type(invitation, R.id.a_input_invite_code_edt, "660131");
		click(invitation.findViewById(R.id.a_input_invite_code_btn));
		waitFor("the used code", () -> string(R.string.error_verify_invalid).equals(errorMessage()));
		assertFalse(invitation.isFinishing());
		// None of the three refusals leaves a binding row for user 1002.
		assertTrue(BackendServer.state().where("bindings", "userId", 1002).isEmpty());
	}

	@Test
	public void wrongActivationCodesCountDownTheTriesLeftThenStopTheRightOne() {
		secondLineLoggedIn(NO_CHILD_PHONE);
		Activity activate = open(ActivateAccountActivity.class);
		type(activate, R.id.a_activate_account_edt, "111111");
		click(activate.findViewById(R.id.a_activate_account_btn));
		// The server's message counts down the tries left, reading 4 after the first wrong code.
		waitFor("the first wrong code", () -> "验证码错误，还可以尝试4次".equals(errorMessage()));
		// The field still holds 111111, so each click resubmits the same wrong code, and left runs
		// 3, 2, 1 for the second to fourth tries.
		for (int left = 3; left >= 1; left--) {
			String tries = "验证码错误，还可以尝试" + left + "次";
			click(activate.findViewById(R.id.a_activate_account_btn));
			waitFor(tries, () -> tries.equals(errorMessage()));
		}
		// A fifth wrong code reaches the limit.
		click(activate.findViewById(R.id.a_activate_account_btn));
		waitFor("the limit", () -> string(R.string.error_activate_limit).equals(errorMessage()));
		lastDialog().dismiss();
		type(activate, R.id.a_activate_account_edt, "660131");
		click(activate.findViewById(R.id.a_activate_account_btn));
		// Once the limit is reached, even the valid code gets the same limit message, and nothing
		// is bound.
		waitFor("the limit again", () -> string(R.string.error_activate_limit).equals(errorMessage()));
		assertFalse(activate.isFinishing());
		assertTrue(BackendServer.state().where("bindings", "userId", 1002).isEmpty());
	}

	/**
	 * Fails on zero or duplicate bindings for user 1002. It then checks that the only one points
	 * to child 31, with status 2 and the given relation.
	 */
	static void assertBoundTo31(String relation) {
		List<JsonObject> bindings = BackendServer.state().where("bindings", "userId", 1002);
		assertEquals(1, bindings.size());
		assertEquals(31, State.i(bindings.get(0), "childId"));
		assertEquals(2, State.i(bindings.get(0), "status"));
		assertEquals(relation, State.s(bindings.get(0), "relation"));
	}
}
