/*
 * Drives the daily health observation screens through the shared test base, opening the
 * observation from the home screen and then its list from the menu. It waits for each list to fill
 * before reading its rows, then checks the typed beans behind them.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calrevex.child.activity.PhysicalCheckActivity;
import com.calrevex.child.activity.PhysicalCheckListActivity;
import com.calrevex.child.bean.Bean;

import org.junit.Test;

import yuerhelper.com.R;

/** The school's daily health observations, the newest one and the list of all. */
public class DailyObservationTest extends HealthTestBase {

	@Test
	public void theHomeIconShowsTheNewestObservationAndTheMenuListsAllOfThem() {
		// The home icon at index 0 leads to the observation screen.
		Activity check = openFromHome(0);
		assertTrue(check instanceof PhysicalCheckActivity);
		ListView items = (ListView) check.findViewById(R.id.a_physical_check_lv);
		// The rows arrive after the screen opens, so no row may be read before this wait ends.
		waitFor("the observation", () -> rows(items) > 0);
		// a heading (the title), then the entries of the newest observation
		assertEquals("10月14日晨检", HealthTestBase.<Bean>row(items, 0).text);
		assertEquals("36.6℃", HealthTestBase.<Bean>row(items, 1).content);

		Activity list = clickAndFollow(check, R.id.activity_base_textview_menu);
		assertTrue(list instanceof PhysicalCheckListActivity);
		ListView titles = pulled(list, R.id.a_leader_publish_info_lv);
		waitFor("the list", () -> rows(titles) == 2);
		// the newest one has been read now
		assertEquals("1", HealthTestBase.<Bean>row(titles, 0).content);
		assertEquals("10月11日晨检", HealthTestBase.<Bean>row(titles, 1).text);
	}
}
