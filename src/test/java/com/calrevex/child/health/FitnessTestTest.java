/*
 * Covers fitness: the standards for the child's age and sex behind home icon 5, read from the
 * expandable list's groups and children. It also covers the second line's report page, whose web
 * view URL carries the child id and session token, and whose right button opens the report list.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.calrevex.child.activity.PhysicalTestWebActivity;
import com.calrevex.child.activity.PhysiqueTestActivity;
import com.calrevex.child.activity.PhysiqueTestMainActivity;
import com.calrevex.child.bean.TestItem;
import com.calrevex.child.bean.TestResult;
import com.calrevex.child.util.PrefsUtil;

import org.junit.Test;

import yuerhelper.com.R;

/** The fitness test standards of the child, and the fitness test reports of the second line. */
public class FitnessTestTest extends HealthTestBase {

	@Test
	public void theHomeIconShowsTheFitnessStandardsOfTheChildsAgeAndSex() {
		Activity fitness = openFromHome(5);
		assertTrue(fitness instanceof PhysiqueTestActivity);
		ExpandableListView items = (ExpandableListView) fitness.findViewById(R.id.a_physique_test_lv);
		// Groups are the test items; each group's children are the scoring bands.
		waitFor("the standards", () -> items.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("立定跳远", ((TestItem) items.getExpandableListAdapter().getGroup(0)).text);
		// Child 0 of group 0 is the top band, with its score in content.
		TestResult best = (TestResult) items.getExpandableListAdapter().getChild(0, 0);
		assertEquals("128厘米以上", best.text);
		assertEquals("5分", best.content);
	}

	@Test
	public void theReportPageOpensTheListOfReportsAndAReportOpensItsPage() {
		loginSecondLine();
		// The session token is read after login because both URLs below must carry it.
		String session = PrefsUtil.getString("session");
		Activity page = open(PhysicalTestWebActivity.class,
				new Intent(app(), PhysicalTestWebActivity.class).putExtra(PhysicalTestWebActivity.ARG, "31"));
		WebView web = (WebView) page.findViewById(R.id.a_base_web_wv);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// Only the prefix is checked, since a time value follows the token.
		assertTrue(loaded, loaded.startsWith("http://beta.app.example/h5/physical.html?childID=31&token=" + session + "&time="));

		Activity reports = clickAndFollow(page, R.id.activity_base_textview_right);
		assertTrue(reports instanceof PhysiqueTestMainActivity);
		ListView list = pulled(reports, R.id.a_physique_test_main_lv);
		waitFor("the reports", () -> rows(list) == 2);
		list.performItemClick(null, 1, 0);
		Intent report = nextStarted();
		assertEquals(PhysicalTestWebActivity.class.getName(), report.getComponent().getClassName());
		// Unlike the page above, a single report's URL ends at the token, with no time value.
		assertEquals("http://beta.app.example/h5/bodyCheck.html?checkId=791&token=" + session, report.getStringExtra("url"));
	}
}
