/*
 * Tests the school-configured menu pages. MyCampusActivity and BehaviorTrackingActivity load their
 * entries from the stub's pageConfigs, keep them in CacheManager's page cache and store a query
 * time in PrefsUtil, so a later visit fetches only entries updated after that time. Tests edit
 * pageConfigs before opening a screen to change what the server answers. Rows are read through
 * row, which populates the list so its children exist before their titles are read.
 */
package com.calrevex.child.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.BehaviorTrackingActivity;
import com.calrevex.child.activity.MyCampusActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.CacheManager;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import yuerhelper.com.R;

/** The school-configured menus (getPageConfig.do, kept in the page cache) and where they lead. */
public class PageConfigMenuTest extends JobTestBase {
	/**
	 * Page codes of the two screens, used to clear their cached configs before each test.
	 */
	private static final String CAMPUS = "p_myse_17";
	private static final String TRACKING = "p_heal_60";

	@Before
	public void theSeedsChildOnAFreshInstall() {
		// Chooses the seed's child, whose page configs the stub answers with.
		AppConfig.kindId = "1";
		AppConfig.childId = "31";
		// the page cache's database session is JVM-wide; a fresh install has none of these pages
		CacheManager.getInstance().deleteConfigs(CAMPUS);
		CacheManager.getInstance().deleteConfigs(TRACKING);
	}

	@Test
	public void myCampusShowsTheSchoolsMenusAndOpensTheConfiguredScreens() {
		MyCampusActivity campus = open(MyCampusActivity.class);
		ListView groups = (ListView) campus.findViewById(R.id.a_my_campus_lv);
		// The seed gives My Campus two groups; the wait covers the asynchronous fetch.
		waitFor("the menus", () -> groups.getAdapter().getCount() == 2);
		assertEquals("行为追踪", title(groups, 0));
		assertEquals("健康计划", title(groups, 1));

		click(row(groups, 0).findViewById(R.id.i_page_config_vg));
		Activity tracking = AppHost.follow(campus);
		assertTrue(tracking instanceof BehaviorTrackingActivity);
		ListView menus = (ListView) tracking.findViewById(R.id.a_behavior_track_lv);
		waitFor("the tracking menus", () -> menus.getAdapter().getCount() == 2);
		assertEquals("热门问答", title(menus, 1));
		// Clicking the second tracking entry starts the screen it is configured with, checked here
		// by its class name.
		shadowOf(menus).performItemClick(1);
		assertEquals("com.calrevex.child.activity.HotQuestionActivity", nextStarted().getComponent().getClassName());
	}

	@Test
	public void theMenusStayCachedAndOnlyChangesAreFetchedAgain() {
		BehaviorTrackingActivity first = open(BehaviorTrackingActivity.class);
		ListView menus = (ListView) first.findViewById(R.id.a_behavior_track_lv);
		waitFor("the tracking menus", () -> menus.getAdapter().getCount() == 2);
		// The saved query time equals the latest updateTime from the first fetch; the rename below
		// moves it to 1700000000500.
		assertEquals(1700000000000L, PrefsUtil.getLong("behavior_tracking_queryTime"));

		// the school renames one entry; the next visit fetches that change alone, the cache keeps the other
		JsonObject renamed = BackendServer.state().find("pageConfigs", "configId", 6002);
		renamed.addProperty("title", "育儿问答");
		// An updateTime later than the saved query time is what makes this entry count as changed
		// on the next visit.
		renamed.addProperty("updateTime", 1700000000500L);
		BehaviorTrackingActivity second = open(BehaviorTrackingActivity.class);
		ListView again = (ListView) second.findViewById(R.id.a_behavior_track_lv);
		// The count stays 2 while the title changes, so the fetched entry replaces its cached copy
		// and the unchanged entry comes from the cache.
		waitFor("the renamed entry", () -> again.getAdapter().getCount() == 2 && "育儿问答".equals(title(again, 1)));
		assertEquals("健康计划", title(again, 0));
		assertEquals(1700000000500L, PrefsUtil.getLong("behavior_tracking_queryTime"));
	}

	@Test
	public void aPageWithoutMenusShowsItsEmptyViewAndAnEntryWithoutAScreenOpensNothing() {
		// Removing configs 1701 and 1702 leaves My Campus with no groups, so it should show its
		// empty view.
		BackendServer.state().array("pageConfigs").remove(BackendServer.state().find("pageConfigs", "configId", 1701));
		BackendServer.state().array("pageConfigs").remove(BackendServer.state().find("pageConfigs", "configId", 1702));
		MyCampusActivity campus = open(MyCampusActivity.class);
		AppHost.follow(campus);
		assertEquals(View.VISIBLE, campus.findViewById(R.id.a_my_campus_empty).getVisibility());
		assertEquals(0, ((ListView) campus.findViewById(R.id.a_my_campus_lv)).getAdapter().getCount());

		// A url that no screen handles, so clicking the entry must start nothing.
		BackendServer.state().find("pageConfigs", "configId", 6001).addProperty("url", "p_none");
		BehaviorTrackingActivity tracking = open(BehaviorTrackingActivity.class);
		ListView menus = (ListView) tracking.findViewById(R.id.a_behavior_track_lv);
		waitFor("the tracking menus", () -> menus.getAdapter().getCount() == 2);
		shadowOf(menus).performItemClick(0);
		assertNull(nextStarted());
	}

	private static View row(ListView list, int position) {
		// populateItems lays out the rows so that getChildAt returns the row at that position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.i_page_config_tv_title)).getText().toString();
	}
}
