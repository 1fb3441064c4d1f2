/*
 * Covers the home screens of both app lines: the first line's home and interaction tabs with their
 * unread badges, and the second line's school tab with its tiles, cards and mine tab. It also
 * covers a parent with no bound child and the notice badge dropping after a notice is read.
 * Expected badge values come from the backend's held lists, or from records inserted before login,
 * so the counts include data that the test itself adds. The private helpers find the current tab
 * fragment, a home card by its title and a tile's badge.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.AbsenceTipsActivity;
import com.calrevex.child.activity.HomeForNoBabyFragment;
import com.calrevex.child.activity.LeaderInfoDetailActivity;
import com.calrevex.child.activity.LeaderInfoListActivity;
import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.activity.MineFragment;
import com.calrevex.child.activity.MyCampusActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.NormalSchoolFragment;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import yuerhelper.com.R;

/** The home dashboard of both lines: the child card, the module badges, the school's tiles and cards. */
public class DashboardTest extends SchoolTestBase {

	@Test
	public void theHomeAndInteractionTabsShowTheChildAndWhatIsNotSeenYet() {
		// the school adds a meal, approves a leave, plans a course and writes a guide (like the seed's first ones)
		for (String list : new String[] {"meals", "leaves", "weekPlans", "parentingGuides"}) {
			// Each list gets a deep copy of its first seeded record, so the new entry is a
			// separate object that adds one to the matching badge.
			BackendServer.state().insert(list, held(list).get(0).deepCopy());
		}
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		View home = content(main).getView();
		assertEquals("李小明", ((TextView) home.findViewById(R.id.f_main_tv_name)).getText().toString());
		// The expected badge is counted from the held data: observations of student 3101 whose
		// read flag is false. For example, three such records give the text "3".
		int unreadObservations = 0;
		for (JsonObject observation : held("dailyObservations")) {
			unreadObservations += "3101".equals(observation.get("studentId").getAsString())
					&& !observation.get("read").getAsBoolean() ? 1 : 0;
		}
		String observations = String.valueOf(unreadObservations);
		waitFor("the home badges", () -> observations.equals(badge(home, 0).getText().toString()));
		assertEquals(View.VISIBLE, badge(home, 0).getVisibility());
		// the week's four meals and the new one
		assertEquals("5", badge(home, 2).getText().toString());

		// View id 1 is the second tab button. The content fragment is fetched again after the
		// click because the container now holds the interaction tab.
		click(main.findViewById(1));
		View interaction = content(main).getView();
		// notices: two notices and two reminders unread; pictures: two albums and one video unseen
		waitFor("the interaction badges", () -> "4".equals(badge(interaction, 4).getText().toString()));
		assertEquals("3", badge(interaction, 5).getText().toString());
		// leaves: the approved one and the new; courses: two week plans and the new; guides: two and the new
		assertEquals("2", badge(interaction, 0).getText().toString());
		assertEquals("3", badge(interaction, 1).getText().toString());
		assertEquals("3", badge(interaction, 2).getText().toString());
	}

	@Test
	public void theSchoolTabShowsTheChildTheSchoolsOpenTilesAndTheNewestCards() {
		NewHomeActivity home = (NewHomeActivity) loginSecondLine();
		// Every fragment is searched. If none is a NormalSchoolFragment, school stays null and
		// getView throws a NullPointerException.
		NormalSchoolFragment school = null;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof NormalSchoolFragment) {
				school = (NormalSchoolFragment) fragment;
			}
		}
		View view = school.getView();
		// The wait needs both a tile label and a card title, so the tiles and the cards have both
		// loaded before the checks run.
		waitFor("the school tab's tiles and cards", () -> shows(view, "我的校园") && shows(view, "秋季运动会通知"));
		assertEquals("李小明", ((TextView) view.findViewById(R.id.f_school_tv_name)).getText().toString());
		assertEquals("大一班", ((TextView) view.findViewById(R.id.f_school_tv_class_name)).getText().toString());
		assertTrue(shows(view, "行为追踪"));
		assertTrue(shows(view, "接种提醒"));
		// a tile the school switched off (status 1) is left out
		assertFalse(shows(view, "旧入口"));

		// a tile opens the screen of its page id
		((GridView) view.findViewById(R.id.v_school_one_group_fun_nine)).performItemClick(null, 0, 0);
		assertEquals(MyCampusActivity.class.getName(), nextStarted().getComponent().getClassName());

		// a card opens its screen: the notice its detail, the absence notice its tips
		click(card(view, "秋季运动会通知"));
		Activity notice = AppHost.follow(home);
		assertTrue(notice instanceof LeaderInfoDetailActivity);
		waitFor("the notice's detail", () -> "秋季运动会通知".equals(
				((TextView) notice.findViewById(R.id.a_leader_infos_detail_tv_title)).getText().toString()));
		click(card(view, "缺勤提醒"));
		Activity tips = AppHost.follow(home);
		assertTrue(tips instanceof AbsenceTipsActivity);
		assertEquals("家长您好：孩子李小明于2024-10-15未到园，请确认孩子是否请假。",
				((TextView) tips.findViewById(R.id.a_absence_tip_tv)).getText().toString());
		// Opening the tips must report absence notice 9631 as read, which shows as isRead 1 in the
		// backend.
		waitFor("the notice reported read", () -> BackendServer.state().byId("absenceNotices", 9631).get("isRead").getAsInt() == 1);

		// View id 2 is the mine tab here. Its fragment must be visible and show the logged-in
		// phone number.
		click(home.findViewById(2));
		Fragment mine = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment)
				.findFirst().get();
		assertTrue(mine.isVisible());
		assertEquals(PHONE, ((TextView) mine.getView().findViewById(R.id.f_mine_tv_phone)).getText().toString());
	}

	@Test
	public void aParentWithoutABoundChildIsAskedToBindOne() {
		// The user holds only a phone number and a password hash, so no child is bound to it.
		JsonObject user = new JsonObject();
		user.addProperty("phone", "13800000009");
		user.addProperty("passwordMd5", State.md5(PASSWORD));
		BackendServer.state().insert("users", user);
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, "13800000009");
		type(login, R.id.editText_password, PASSWORD);
		clickAndFollow(login, R.id.button_login);
		// a first login is welcomed by a dialog; home opens when it closes
		lastDialog().dismiss();
		NewHomeActivity home = (NewHomeActivity) AppHost.follow(login);
		Fragment noBaby = home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeForNoBabyFragment).findFirst().get();
		assertTrue(noBaby.isVisible());
		// No school fragment may be visible; noneMatch also passes when there is no such fragment
		// at all.
		assertTrue(home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof NormalSchoolFragment).noneMatch(Fragment::isVisible));
	}

	@Test
	public void readingANoticeLowersTheNoticeBadge() {
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		click(main.findViewById(1));
		View interaction = content(main).getView();
		waitFor("the notice badge", () -> "4".equals(badge(interaction, 4).getText().toString()));
		click(interaction.findViewById(4));
		// The notice list is started for a result, and its intent is kept so that the result can
		// be delivered back to main after the list finishes.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		LeaderInfoListActivity list = (LeaderInfoListActivity) AppHost.follow(main);
		ListView rows = rows(list, R.id.a_leader_publish_info_lv);
		waitFor("the notices", () -> rows.getAdapter().getCount() == 2);
		// Row 1 is the notice that is read; its title is then checked on the detail screen.
		rows.performItemClick(null, 1, 0);
		Activity detail = AppHost.follow(list);
		waitFor("the notice", () -> "国庆放假通知".equals(((TextView) detail.findViewById(R.id.a_leader_infos_detail_tv_title)).getText().toString()));
		detail.finish();
		list.finish();
		// The list's result code is delivered to main by hand through its shadow. The badge is
		// then expected to drop from 4 to 3, one unread notice fewer.
		shadowOf(main).receiveResult(opened.intent, shadowOf(list).getResultCode(), null);
		waitFor("the lower badge", () -> "3".equals(badge(interaction, 4).getText().toString()));
	}

	private static Fragment content(NewMainActivity main) {
		// Whichever tab fragment the container holds now, so callers fetch it again after
		// switching tabs.
		return main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
	}

	/** The message part of the home card that shows the title. */
	private static View card(View school, String title) {
		ViewGroup cards = (ViewGroup) school.findViewById(R.id.f_school_vg_card);
		for (int i = 0; i < cards.getChildCount(); i++) {
			// Cards are matched by their detail title, and the returned view is the card's content
			// area, which is the part that takes the click.
			if (title.equals(text(cards.getChildAt(i), R.id.v_home_card_tv_detail_title))) {
				return cards.getChildAt(i).findViewById(R.id.v_home_card_lay_content);
			}
		}
		// An unmatched title fails the test, with the title in the message.
		throw new AssertionError("no card " + title);
	}

	private static TextView badge(View tab, int item) {
		// item is the view id of a tile inside the tab, such as 4 for notices; the badge is that
		// tile's alert text view.
		return (TextView) tab.findViewById(item).findViewById(R.id.include_imagetext_textview_alert);
	}
}
