/*
 * Tests inviting family members and answering invitations on the first line, where login ends on
 * NewMainActivity. openInvitations goes from the settings tab to the invitations screen. The tests
 * then wait for the server's lists to fill its sections: invitations to this user, invitations
 * sent, and the joined family. An invite form started from it returns its result by hand, and a
 * push for an invitation is followed through a fresh start of the app.
 */
package com.calrevex.child.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.child.activity.InviteParentMainActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.StartActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.jpush.JPushReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

import yuerhelper.com.R;

/** On the first line: invite a family member, and answer an invitation. */
public class InvitationTest extends ChildJobTest {

	/** The invitations, from the settings tab (whose view id is 2 when the interaction tab is shown, else 1). */
	static InviteParentMainActivity openInvitations(NewMainActivity main) {
		// The flag must be read after login, once the main screen has built its tabs.
		click(main.findViewById(UserSession.interactFlagOne ? 2 : 1));
		click(main.findViewById(R.id.lay_invite_parent));
		// The entry starts the invitations screen without opening it, so follow builds it.
		return (InviteParentMainActivity) follow(main);
	}

	@Test
	public void theInvitedParentAcceptsAndJoinsTheChildsFamily() {
		NewMainActivity main = startLoggedInAs(INVITED_PHONE);
		InviteParentMainActivity invitations = openInvitations(main);
		ViewGroup toMe = (ViewGroup) invitations.findViewById(R.id.lay_wait_sure_content);
		// Only the invited account sees this section, filled once the server replies.
		waitFor("the invitation to me", () -> texts(toMe).contains("李爸爸邀请您成为李小明的奶奶"));
		assertEquals(View.VISIBLE, invitations.findViewById(R.id.lay_invite_wait_sure).getVisibility());

		click(toMe.getChildAt(0).findViewById(R.id.v_parent_item_btn_accept));
		waitFor("the answer", () -> "操作成功".equals(lastToast()));
		// Accepting binds the child, and the session takes the child's name from the answer.
		assertEquals("李小明", UserSession.kidName);
		// The user then appears in the joined family under the name and relation that the seed
		// gives.
		waitFor("the family", () -> texts(invitations.findViewById(R.id.lay_invite_success_content)).contains("李奶奶(奶奶)"));
		assertEquals(View.GONE, invitations.findViewById(R.id.lay_invite_wait_sure).getVisibility());
	}

	@Test
	public void theFirstGuardianInvitesAFamilyMemberWhoThenWaitsForTheAnswer() {
		NewMainActivity main = startLoggedInAs(PHONE);
		InviteParentMainActivity invitations = openInvitations(main);
		ViewGroup waiting = (ViewGroup) invitations.findViewById(R.id.lay_wait_answer_content);
		// The first guardian's invitation that is still waiting is shown before a new one is sent.
		waitFor("the invitations sent", () -> texts(waiting).contains("李奶奶(奶奶)"));

		Activity invite = clickAndFollow(invitations, R.id.activity_base_textview_menu);
		click(invite.findViewById(R.id.a_parent_identity_edt));
		// Row 5 of the identity popup is 外婆, as the new entry's label at the end confirms.
		clickItem(popupList(), 5);
		type(invite, R.id.a_parent_name_edt, "王外婆");
		type(invite, R.id.a_parent_number_edt, "13800000097");
		click(invite.findViewById(R.id.a_parent_invite_btn));
		waitFor("the invitation", invite::isFinishing);
		assertEquals("邀请已发送，请等待对方回复", lastToast());

		// The form's result must reach the invitations screen for it to reload the list that is
		// waiting.
		returnResult(invitations, invite);
		waitFor("the new invitation", () -> texts(waiting).contains("王外婆(外婆)"));
	}

	@Test
	public void aPushAboutAnInvitationOpensTheInvitationsOnceTheAppHasStarted() {
		saveLogin(INVITED_PHONE, PASSWORD);
		// An opened notification whose extra has type 2 makes the receiver start the app's
		// launcher intent.
		new JPushReceiver().onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
		Intent launcher = nextStarted();
		// That intent is opened on the start screen, which with the saved login goes on to the
		// invitations.
		InviteParentMainActivity invitations = reach(open(StartActivity.class, launcher), InviteParentMainActivity.class);
		waitFor("the invitation to me", () -> texts(invitations.findViewById(R.id.lay_wait_sure_content))
				.contains("李爸爸邀请您成为李小明的奶奶"));
	}

	@Test
	public void aRefusedInvitationIsGoneAndBindsNothing() {
		InviteParentMainActivity invitations = openInvitations(startLoggedInAs(INVITED_PHONE));
		ViewGroup toMe = (ViewGroup) invitations.findViewById(R.id.lay_wait_sure_content);
		// Exactly one invitation to this user is expected before the refusal.
		waitFor("the invitation to me", () -> toMe.getChildCount() == 1);
		click(toMe.getChildAt(0).findViewById(R.id.v_parent_item_btn_refuse));
		waitFor("the answer", () -> "操作成功".equals(lastToast()));
		waitFor("the invitations again", () -> invitations.findViewById(R.id.lay_invite_wait_sure).getVisibility() == View.GONE);
		assertFalse(texts(invitations.getWindow().getDecorView()).contains("李爸爸邀请您成为李小明的奶奶"));
		// Nothing joins the family, so its section stays hidden, and the session's user type stays
		// 1.
		assertEquals(View.GONE, invitations.findViewById(R.id.lay_success_invite).getVisibility());
		assertEquals(1, UserSession.userType);
	}

	@Test
	public void theInviteFormChecksItsFieldsAndTheServerRefusesAMemberOfTheFamily() {
		InviteParentMainActivity invitations = openInvitations(startLoggedInAs(PHONE));
		Activity invite = clickAndFollow(invitations, R.id.activity_base_textview_menu);
		click(invite.findViewById(R.id.a_parent_invite_btn));
		// Sending an empty form fails the required-field check first.
		assertEquals("带红色星号的为必填项", lastToast());
		click(invite.findViewById(R.id.a_parent_identity_edt));
		clickItem(popupList(), 2);
		type(invite, R.id.a_parent_name_edt, "李爷爷");
		// A ten-digit number fails the local format check before anything reaches the server.
		type(invite, R.id.a_parent_number_edt, "1380000009");
		click(invite.findViewById(R.id.a_parent_invite_btn));
		assertEquals("请输入正确的手机号码", lastToast());
		type(invite, R.id.a_parent_number_edt, "13800000095");
		click(invite.findViewById(R.id.a_parent_invite_btn));
		waitFor("the refusal", () -> "该家长已是宝宝的家人".equals(lastToast()));
		// After the server refuses, the form stays open so the entry can be changed.
		assertFalse(invite.isFinishing());
	}
}
