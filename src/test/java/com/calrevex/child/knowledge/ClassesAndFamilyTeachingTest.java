/*
 * Covers the health-class screen, a pager whose pages are course lists that load when first shown,
 * the course web page a row opens, and the family-teaching tile on the main screen's interaction
 * tab. The static shows helper scans every page the pager has created, because a page's child
 * index need not match its item number.
 */
package com.calrevex.child.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.calrevex.child.activity.HealthClassClassufyActivity;
import com.calrevex.child.activity.HealthClassDetailActivity;
import com.calrevex.child.activity.JDDContentActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.bean.HealthClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import yuerhelper.com.R;

/** The health classes and a course's page; the family-teaching page. */
public class ClassesAndFamilyTeachingTest extends KnowledgeTestBase {

	/** Whether a page of the pager lists the course. */
	private static boolean shows(ViewPager pager, String course) {
		// Only pages the pager has already created are children, so a course on a page that was
		// never shown is not found; each child is assumed to be a ListView.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView page = (ListView) pager.getChildAt(i);
			for (int row = 0; row < rows(page); row++) {
				if (course.equals(KnowledgeTestBase.<HealthClass>row(page, row).getCurriculumName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aHealthClassTabListsItsCoursesAndOneOpensTheCoursePage() {
		loginSecondLine();
		Activity classes = open(HealthClassClassufyActivity.class);
		ViewPager pager = (ViewPager) classes.findViewById(R.id.pager);
		// Child 0 is the first tab's page, created with the screen and loading at once.
		ListView first = (ListView) pager.getChildAt(0);
		waitFor("the courses", () -> rows(first) == 1);
		assertEquals("儿童营养膳食课", KnowledgeTestBase.<HealthClass>row(first, 0).getCurriculumName());

		// The course row opens the detail screen, whose web view must load the course's page
		// address.
		assertShowsPage(tapRow(classes, first, 0), HealthClassDetailActivity.class,
				R.id.a_base_web_wv, "http://beta.app.example/h5/class-3901.html");
		// the page reads the course's code from the server's JSON reply
		waitFor("the course code", () -> ShadowLog.getLogs().stream().anyMatch(log -> "code:10000".equals(log.msg)));
	}

	@Test
	public void anotherTabLoadsItsCoursesWhenItIsFirstShown() {
		loginSecondLine();
		Activity classes = open(HealthClassClassufyActivity.class);
		ViewPager pager = (ViewPager) classes.findViewById(R.id.pager);
		// Moving to item 4 and idling lets the pager create that page, which then asks the server
		// for its courses.
		pager.setCurrentItem(4);
		idle();
		waitFor("the safety courses", () -> shows(pager, "儿童急救常识"));
	}

	@Test
	public void theInteractionTabsFamilyTeachingTileOpensItsPage() {
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		// the second tab view (id 1) is the interaction tab
		click(main.findViewById(1));
		Fragment interaction = main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
		// Tile index 6 of the interaction fragment opens the family-teaching page.
		assertShowsPage(openFromTab(main, interaction, 6), JDDContentActivity.class,
				R.id.a_jdd_content_wb, "https://www.baidu.com/");
	}
}
