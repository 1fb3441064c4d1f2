/*
 * Drives the second line's 我的宝宝 screen and the screens it opens, and checks them against the stub
 * backend's state. openMyBabies logs in, opens the list and waits for its data, and babyRow and
 * members then read the first child's row. A PhoneContacts provider stands in for the phone's
 * contacts in the two invitation tests that pick a contact, once the tests register it and grant
 * READ_CONTACTS. Screens that return results are chained by hand with returnResult, from the inner
 * screen back out to 我的宝宝.
 */
package com.calrevex.child.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.BabyInfoActivity;
import com.calrevex.child.activity.InvitationCodeActivity;
import com.calrevex.child.activity.InviteActivity;
import com.calrevex.child.activity.MyBabyActivity;
import com.calrevex.child.activity.UpdateRelationActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import yuerhelper.com.R;

/** On the second line: my babies and their families, inviting from the phone's contacts, remarks, the relation. */
public class FamilyTest extends ChildJobTest {

	/** The phone's contacts app: one contact, 王外婆, whose number is written with spaces. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Nothing needs setting up, so creation always reports success.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A query on a single contact's URI gets back that contact's own id with the one
			// display name, whatever id was asked for.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
				contact.addRow(new Object[] {ContentUris.parseId(uri), "王外婆"});
				return contact;
			}
			// Any other URI is taken as the phone-number query, which answers with the contact id
			// and number columns.
			MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER});
			// Only contact 7 has a number, so picking contact 8 yields an empty cursor, which is
			// how the field check test reaches its no-number case.
			if ("7".equals(selectionArgs[0])) {
				// The number is spaced so the tests can see that the app strips spaces before
				// filling the phone field.
				phones.addRow(new Object[] {7, "138 0000 0097"});
			}
			return phones;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Opens 我的宝宝 for a second-line login and waits for its list to be filled.
	 */
	static MyBabyActivity openMyBabies(String phone) {
		Activity home = loginSecondLineAs(phone);
		// The view with id 2 on the home screen brings up the page that holds the 我的宝宝 entry.
		click(home.findViewById(2));
		MyBabyActivity babies = (MyBabyActivity) clickAndFollow(home, R.id.f_mine_lay_baby);
		ListView list = (ListView) babies.findViewById(R.id.a_my_baby_lv);
		// The adapter is set only once the server's reply arrives, so reading rows before this
		// would fail.
		waitFor("my babies", () -> list.getAdapter() != null);
		return babies;
	}

	/**
	 * Builds a new view for the first row each time, so a caller polling after a reload sees the
	 * adapter's current data.
	 */
	static View babyRow(MyBabyActivity babies) {
		ListView list = (ListView) babies.findViewById(R.id.a_my_baby_lv);
		return list.getAdapter().getView(0, null, list);
	}

	/** The family members shown under a baby, by the name each one is shown with. */
	static List<String> members(View babyRow) {
		// Names are read in the order the group shows them, so the assertions also check that
		// order.
		ViewGroup members = (ViewGroup) babyRow.findViewById(R.id.i_bind_baby_vg_members);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < members.getChildCount(); i++) {
			names.add(((TextView) members.getChildAt(i).findViewById(R.id.i_family_member_tv_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void myBabiesShowTheChildWithItsFamilyAndOpenItsInformation() {
		MyBabyActivity babies = openMyBabies(PHONE);
		View row = babyRow(babies);
		assertEquals("李小明 大一班", text(row, R.id.i_bind_baby_tv_name) + " " + text(row, R.id.i_bind_baby_tv_class));
		assertEquals(Arrays.asList("爷爷", "奶奶"), members(row));
		// This account has no pending invitation, so the section for invitations stays hidden.
		assertEquals(View.GONE, babies.findViewById(R.id.a_my_baby_my_attention_baby_content).getVisibility());

		clickItem((ListView) babies.findViewById(R.id.a_my_baby_lv), 0);
		assertTrue(follow(babies) instanceof BabyInfoActivity);
	}

	/** The invited grandmother's 我的宝宝, after a tap on a button of the invitation to her. */
	private static MyBabyActivity tapTheInvitation(int buttonId) {
		// The same route as openMyBabies, but this account has no child and one pending
		// invitation, so the wait is on the list of invitations.
		Activity home = loginSecondLineAs(INVITED_PHONE);
		click(home.findViewById(2));
		MyBabyActivity babies = (MyBabyActivity) clickAndFollow(home, R.id.f_mine_lay_baby);
		ListView invited = (ListView) babies.findViewById(R.id.a_my_baby_lv_attented);
		waitFor("the invitation", () -> invited.getAdapter() != null && invited.getAdapter().getCount() == 1);
		// The button is clicked on a row built by the adapter, as in babyRow.
		click(invited.getAdapter().getView(0, null, invited).findViewById(buttonId));
		return babies;
	}

	@Test
	public void anInvitationAcceptedWithItsCodeFromMyBabiesIsOfferedNoMore() {
		MyBabyActivity babies = tapTheInvitation(R.id.i_invited_baby_tv_accept);
		Activity code = follow(babies);
		assertTrue(code instanceof InvitationCodeActivity);
		// The invitation's code must be typed before the check is sent.
		type(code, R.id.a_input_invite_code_edt, "520131");
		click(code.findViewById(R.id.a_input_invite_code_btn));
		waitFor("the check", code::isFinishing);
		assertEquals(app().getString(R.string.error_verify_success), lastToast());
		// the second line stays: no first-line main screen is started over it
		assertNull(nextStarted());
		// The stub backend's invitation record must now hold status 1.
		assertEquals(1, BackendServer.state().byId("invitations", 7092).get("status").getAsInt());
		// The code screen's result must be delivered by hand to 我的宝宝, which then sets its own
		// result code and reloads.
		returnResult(babies, code);
		assertEquals(10016, shadowOf(babies).getResultCode());
		waitFor("my babies without the invitation",
				() -> babies.findViewById(R.id.a_my_baby_my_attention_baby_content).getVisibility() == View.GONE);
	}

	@Test
	public void anInvitationRefusedFromMyBabiesLeavesTheList() {
		// Refusing asks for a confirmation first, then shows the server's answer in the error
		// dialog.
		MyBabyActivity babies = tapTheInvitation(R.id.i_invited_baby_tv_refuse);
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		waitFor("the refusal", () -> lastDialog().findViewById(R.id.d_error_tv_message) != null);
		assertEquals(app().getString(R.string.error_refuse_success), text(lastDialog(), R.id.d_error_tv_message));
		// the inviter sees it refused
		assertEquals(2, BackendServer.state().byId("invitations", 7092).get("status").getAsInt());
		// The list is hidden only after the answer dialog is closed, so the wait comes after this
		// click.
		click(lastDialog().findViewById(R.id.d_error_btn_sure));
		waitFor("my babies without the invitation", () -> !babies.findViewById(R.id.a_my_baby_lv_attented).isShown());
	}

	@Test
	public void aContactPickedFromThePhoneIsInvitedAndItsRecordDeletedFromTheHistory() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		MyBabyActivity babies = openMyBabies(PHONE);
		click(babyRow(babies).findViewById(R.id.i_bind_baby_tv_action));
		InviteActivity invite = (InviteActivity) follow(babies);
		assertEquals("李小明", text(invite, R.id.a_invite_my_baby));

		click(invite.findViewById(R.id.a_invite_relation));
		// The relation dialog offers five relations, and the fourth of them is 外婆.
		assertEquals(5, options().getAdapter().getCount());
		choose(3);
		assertEquals("外婆", text(invite, R.id.a_invite_relation));

		click(invite.findViewById(R.id.a_invite_iv_chose_from_contact));
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered with contact 7, whose spaced number must land in the phone field
		// without its spaces.
		shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("13800000097", text(invite, R.id.a_invite_edt_phone));
		click(invite.findViewById(R.id.a_invite_btn));
		assertEquals("邀请已发送，请等待对方确认", tip());

		Activity history = clickAndFollow(invite, R.id.activity_base_textview_right);
		StickyListHeadersListView records = (StickyListHeadersListView) history.findViewById(R.id.a_invite_history_lv);
		// The history holds two seeded records, so the invitation just sent makes three and is
		// shown last.
		waitFor("the invite history", () -> records.getCount() == 3);
		// Sticky header lists wrap an inner list, which is passed as the row's parent.
		View sent = records.getAdapter().getView(2, null, records.getWrappedList());
		assertEquals("13800000097 外婆", text(sent, R.id.i_invite_history_tv_phone) + " " + text(sent, R.id.i_invite_history_tv_name));
		click(sent.findViewById(R.id.i_invite_history_tv_delete));
		waitFor("the deletion", () -> "删除成功".equals(lastToast()));
		assertEquals(2, records.getCount());
	}

	@Test
	public void aFamilyMembersRemarkIsSavedAndShownInMyBabies() {
		MyBabyActivity babies = openMyBabies(PHONE);
		// The first member shown under the baby opens its management screen.
		click(((ViewGroup) babyRow(babies).findViewById(R.id.i_bind_baby_vg_members)).getChildAt(0));
		Activity manage = follow(babies);
		assertEquals("李爷爷 13800000095", text(manage, R.id.a_manage_invite_tv_username) + " "
				+ text(manage, R.id.a_manage_invite_tv_phone));

		Activity remark = clickAndFollow(manage, R.id.a_manage_invite_lay_remark);
		type(remark, R.id.a_set_remark_edt, "孩子爷爷");
		click(remark.findViewById(R.id.activity_base_textview_right));
		waitFor("the remark", remark::isFinishing);
		assertEquals("操作成功", lastToast());
		// Each screen's result must be returned to the one that opened it: remark to management,
		// then management to 我的宝宝.
		returnResult(manage, remark);
		assertEquals("孩子爷爷", text(manage, R.id.a_manage_invite_tv_remark));

		// Going back finishes the management screen, and its result then makes 我的宝宝 reload with
		// the remark.
		manage.onBackPressed();
		returnResult(babies, manage);
		waitFor("the remark in my babies", () -> members(babyRow(babies)).contains("孩子爷爷"));
	}

	@Test
	public void theRelationScreenFromItsManifestEntryChangesMyRelationToTheChild() {
		loginSecondLineAs(PHONE);
		// Started directly from its manifest entry, with the current relation and the child's id
		// passed in as extras.
		UpdateRelationActivity relation = open(UpdateRelationActivity.class, new Intent(app(), UpdateRelationActivity.class)
				.putExtra("relation", "爸爸").putExtra("childId", 31L));
		click(relation.findViewById(R.id.a_update_relation_edt));
		// The fifth relation is 其他, and saving it must also update AppConfig.relation.
		choose(4);
		click(relation.findViewById(R.id.activity_base_textview_right));
		waitFor("the new relation", relation::isFinishing);
		assertEquals("其他", AppConfig.relation);
		assertFalse(shadowOf(relation).getResultIntent() == null);
	}

	/** The text of the app's error dialog once it shows. */
	static String tip() {
		// The wait ends only on a showing dialog that holds the error message view.
		waitFor("the tip", () -> lastDialog() != null && lastDialog().isShowing()
				&& lastDialog().findViewById(R.id.d_error_tv_message) != null);
		String tip = text(lastDialog().getWindow().getDecorView(), R.id.d_error_tv_message);
		// Dismissing it makes the next tip() wait for a new dialog, instead of reading this one
		// again while it still shows.
		lastDialog().dismiss();
		return tip;
	}

	@Test
	public void theInvitationChecksItsFieldsAndTheContactsNumberAndTheServerRefusesAMember() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		MyBabyActivity babies = openMyBabies(PHONE);
		click(babyRow(babies).findViewById(R.id.i_bind_baby_tv_action));
		InviteActivity invite = (InviteActivity) follow(babies);
		click(invite.findViewById(R.id.a_invite_btn));
		assertEquals("请选择与宝宝的关系", tip());
		click(invite.findViewById(R.id.a_invite_relation));
		choose(0);
		click(invite.findViewById(R.id.a_invite_btn));
		assertEquals("请输入手机号码", tip());

		click(invite.findViewById(R.id.a_invite_iv_chose_from_contact));
		shadowOf(invite).receiveResult(nextStarted(), Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 8)));
		assertEquals("无法读取该联系人的电话号码", text(invite, R.id.a_invite_edt_phone));
		click(invite.findViewById(R.id.a_invite_btn));
		assertEquals("请输入正确的手机号码", tip());

		// 13800000095 already belongs to a family member, so only the server can refuse it, with
		// both a dialog and a toast.
		type(invite, R.id.a_invite_edt_phone, "13800000095");
		click(invite.findViewById(R.id.a_invite_btn));
		assertEquals("该家长已是宝宝的家人", tip());
		assertEquals("操作失败", lastToast());
	}

	@Test
	public void clearingTheInviteHistoryLeavesItEmpty() {
		MyBabyActivity babies = openMyBabies(PHONE);
		click(babyRow(babies).findViewById(R.id.i_bind_baby_tv_action));
		Activity history = clickAndFollow(follow(babies), R.id.activity_base_textview_right);
		StickyListHeadersListView records = (StickyListHeadersListView) history.findViewById(R.id.a_invite_history_lv);
		// Two seeded records are shown before the history is cleared.
		waitFor("the invite history", () -> records.getCount() == 2);
		// The same right-hand text button that opened the history clears it here, after a
		// confirmation.
		click(history.findViewById(R.id.activity_base_textview_right));
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		waitFor("the empty history", () -> history.findViewById(R.id.a_invite_history_empty).getVisibility() == View.VISIBLE);
		assertEquals("删除成功", lastToast());
		assertEquals("暂无邀请记录", text(history, R.id.in_empty_page_tv));
	}

	@Test
	public void anEmptyRemarkAndAnUnchangedRelationAreNotSent() {
		MyBabyActivity babies = openMyBabies(PHONE);
		click(((ViewGroup) babyRow(babies).findViewById(R.id.i_bind_baby_vg_members)).getChildAt(0));
		Activity remark = clickAndFollow(follow(babies), R.id.a_manage_invite_lay_remark);
		// A remark of spaces only counts as empty, so nothing is sent and the screen stays open.
		type(remark, R.id.a_set_remark_edt, "  ");
		click(remark.findViewById(R.id.activity_base_textview_right));
		assertEquals("备注名不能为空", lastToast());
		assertFalse(remark.isFinishing());

		UpdateRelationActivity relation = open(UpdateRelationActivity.class, new Intent(app(), UpdateRelationActivity.class)
				.putExtra("relation", "爸爸").putExtra("childId", 31L));
		// Saving the relation it was opened with is refused before anything is sent.
		click(relation.findViewById(R.id.activity_base_textview_right));
		assertEquals("内容没有修改", lastToast());
		assertFalse(relation.isFinishing());
	}
}
