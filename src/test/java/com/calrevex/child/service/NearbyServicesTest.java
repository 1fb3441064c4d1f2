/*
 * Drives the nearby-services category screen in a Robolectric run. locateAt feeds a fix to the
 * shadow LocationManager, openCategory starts KindServiceGuideListActivity with a category id, and
 * list() takes the inner ListView out of the pull-to-refresh wrapper. Each test sets the location
 * or leaves it unset, opens the screen, then waits for its asynchronous load to set an adapter or
 * show a toast. It then checks the rows, the dial intent and the map screen. The static
 * LocationHelper is cleared before every test, so no fix or application carries over between
 * tests.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.KindServiceGuideListActivity;
import com.calrevex.child.activity.MapActivity;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.AppHost;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import yuerhelper.com.R;

/** The public services near the device, one of them called and shown on the map. */
public class NearbyServicesTest extends JobTestBase {

	/** The shared location helper keeps the application of the test that made it: each test starts it anew. */
	@Before
	public void forgetTheLocationHelper() throws Exception {
		// The field is static, so set takes a null target. If the field is renamed,
		// getDeclaredField throws NoSuchFieldException and every test in the class fails here.
		Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The device stands in Wangjing (Beijing), GPS on. */
	private static void locateAt(double longitude, double latitude) {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled, but the fix itself is reported under the network provider.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		// A new Location carries time 0, so the fix is stamped with the current clock.
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
	}

	private static KindServiceGuideListActivity openCategory(int categoryId) {
		Intent intent = new Intent(app(), KindServiceGuideListActivity.class);
		intent.putExtra("title", "服务导视");
		intent.putExtra("categoryId", categoryId);
		// Every test passes the same title; only categoryId changes what is listed. In these tests
		// 101 gives two services in range and 104 gives three.
		return open(KindServiceGuideListActivity.class, intent);
	}

	private static ListView list(KindServiceGuideListActivity screen) {
		// The rows and the adapter live on the inner refreshable ListView, not on the wrapper, so
		// every assertion reads from it.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_window)).getRefreshableView();
	}

	@Test
	public void nearbyServicesAreListedNearestFirstAndOneIsCalledAndShownOnTheMap() {
		locateAt(116.4800, 39.9900);
		KindServiceGuideListActivity screen = openCategory(101);
		// The services arrive asynchronously, so the test polls until an adapter is set instead of
		// reading it right after opening.
		waitFor("the services", () -> list(screen).getAdapter() != null);
		ListView list = list(screen);
		// the hospital in Haidian is out of the 1000 m range
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is the nearest of the two in-range services; clicking it opens that service's
		// detail screen.
		list.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow(screen);
		assertEquals("朝阳区妇幼保健院", ((TextView) detail.findViewById(R.id.tv_dtdetail_name)).getText().toString());
		assertEquals("朝阳区望京街道望京西路12号", ((TextView) detail.findViewById(R.id.tv_dtdetail_address)).getText().toString());

		click(detail.findViewById(R.id.relay_dtdetail_tel));
		// The phone row starts ACTION_DIAL, which only fills in the dialer, so the test reads the
		// intent back and no call is placed.
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01064700001", dial.getDataString());

		// The address row opens the map screen, which shows the same name with a shorter address.
		Activity map = clickAndFollow(detail, R.id.relay_dtdetail_adr);
		assertTrue(map instanceof MapActivity);
		assertEquals("望京西路12号", ((TextView) map.findViewById(R.id.a_map_tv_address)).getText().toString());
		assertEquals("朝阳区妇幼保健院", ((TextView) map.findViewById(R.id.a_map_tv_name)).getText().toString());
	}

	@Test
	public void withoutAFixOrWithNothingInRangeTheScreenSaysSo() {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Only GPS is enabled and no fix is simulated, so the screen has no location. idle() lets
		// its toast come out.
		openCategory(101);
		idle();
		assertEquals("定位服务不可用，请打开定位", lastToast());

		// in Shanghai, far from every service of the seed
		locateAt(121.4700, 31.2300);
		KindServiceGuideListActivity far = openCategory(101);
		waitFor("the answer", () -> "附近暂无服务机构".equals(lastToast()));
		// With nothing in range the screen only shows a toast and never sets an adapter, so null
		// is expected.
		assertEquals(null, list(far).getAdapter());
	}

	@Test
	public void theParentCategoryListsEveryKindNearAndLoadingMoreStopsAtTheEnd() {
		locateAt(116.4800, 39.9900);
		KindServiceGuideListActivity screen = openCategory(104);
		waitFor("the services", () -> list(screen).getAdapter() != null);
		// The parent category gathers the kinds under it, so three services are in range instead
		// of two.
		assertEquals(3, list(screen).getAdapter().getCount());
		// The onScroll call below passes first visible row 1 and 2 visible rows out of 3. Since 1
		// + 2 = 3, the last row is showing, which asks for the next page.
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_window);
		// the list reports that it was scrolled to its last row
		pull.onScroll(list(screen), 1, 2, 3);
		waitFor("the end of the list", () -> "没有更多数据了".equals(lastToast()));
		// There is no next page, so the count stays at 3 after the end toast.
		assertEquals(3, list(screen).getAdapter().getCount());
	}
}
