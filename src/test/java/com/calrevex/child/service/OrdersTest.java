/*
 * Exercises the order list of MyVipServiceActivity against BackendServer. A logged-in parent sees
 * two seeded orders, and the tests cancel, delete, pay again and page through them. They check
 * both the rows and the order records that BackendServer.state() holds. The list reloads after
 * each change, so every check waits for the reloaded rows or for a toast. The last test drives the
 * same cancel and delete through the JavaScript interface of the order's web page.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calrevex.child.activity.MyVipServiceActivity;
import com.calrevex.child.activity.OrderDetailWebActivity;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import yuerhelper.com.R;

/** My orders, an open one cancelled, a finished one deleted, and one's detail page. */
public class OrdersTest extends ServiceTestBase {

	static ListView orderList(Activity screen) {
		// Counts and row views are read from the inner ListView of the PullToRefreshListView.
		return ((PullToRefreshListView) screen.findViewById(R.id.a_my_service_lv)).getRefreshableView();
	}

	@Test
	public void anOpenOrderIsCancelledAFinishedOneDeletedAndTheDetailOpens() {
		login();
		MyVipServiceActivity mine = open(MyVipServiceActivity.class);
		ListView list = orderList(mine);
		waitFor("my orders", () -> list.getCount() == 2);
		assertEquals("VS202410021502", text(row(list, 0), R.id.i_order_tv_order_no));
		assertEquals("¥199.00", text(row(list, 0), R.id.i_order_tv_price));

		click(row(list, 0).findViewById(R.id.i_order_tv_cancel));
		// Cancelling asks for confirmation first; without confirm() no request reaches the server
		// and the toast never comes.
		confirm();
		waitForToast("订单已取消");
		// Status 2 is what the cancelled record holds; the paying test sets the same value to
		// close an order.
		assertEquals(2, BackendServer.state().find("orders", "orderNo", "VS202410021502").get("status").getAsInt());
		// the list is loaded again: the cancelled order can now be deleted too
		waitFor("the reloaded list", () -> row(list, 0).findViewById(R.id.i_order_tv_delete).getVisibility() == View.VISIBLE);

		// After the reload, row 0 is the cancelled order and row 1 the finished one, so this
		// deletes the other seeded order.
		click(row(list, 1).findViewById(R.id.i_order_tv_delete));
		confirm();
		waitForToast("订单已删除");
		assertNull(BackendServer.state().find("orders", "orderNo", "VS202409011501"));
		// The deleted order is gone from the server and, after the reload, from the list, leaving
		// one row.
		assertEquals(1, list.getCount());

		clickRow(list, 0);
		Activity detail = follow(mine);
		assertTrue(detail instanceof OrderDetailWebActivity);
		// The detail page's URL carries the order number and, as its token, the session that login
		// stored in the prefs.
		assertEquals("https://www.kids-service.example/app/order/client/orderDetail.html?orderNo=VS202410021502&token="
				+ PrefsUtil.getString("session"), shadowOf((android.webkit.WebView) detail.findViewById(R.id.a_base_web_wv)).getLastLoadedUrl());
	}

	@Test
	public void payingAgainPaysTheSameOrderAndAClosedOrderCannotBePaid() {
		login();
		MyVipServiceActivity mine = open(MyVipServiceActivity.class);
		ListView list = orderList(mine);
		waitFor("my orders", () -> list.getCount() == 2);

		click(row(list, 0).findViewById(R.id.i_order_tv_detail));
		assertEquals("¥199.00", text(lastDialog(), R.id.d_pay_tv_price));
		click(lastDialog().findViewById(R.id.d_pay_btn_alipay));
		waitForToast("支付失败");
		// Paying again reuses the existing order, so the server still holds two orders after the
		// failed payment.
		assertEquals(2, held("orders").size());

		// Only the server record is closed; the row still shows the old state. So the refusal that
		// follows has to come from the server's check.
		BackendServer.state().find("orders", "orderNo", "VS202410021502").addProperty("status", 2);
		click(row(list, 0).findViewById(R.id.i_order_tv_detail));
		click(lastDialog().findViewById(R.id.d_pay_btn_alipay));
		waitForToast("订单已关闭，不能支付");
	}

	@Test
	public void loadingMoreOrdersStopsAtTheEnd() {
		login();
		MyVipServiceActivity mine = open(MyVipServiceActivity.class);
		ListView list = orderList(mine);
		waitFor("my orders", () -> list.getCount() == 2);
		// the list reports that it was scrolled to its last row
		((PullToRefreshListView) mine.findViewById(R.id.a_my_service_lv)).onScroll(list, 1, 1, 2);
		// The scroll above passes first visible row 1 plus 1 visible row out of 2, which is the
		// last row. The next page is asked for; there is none, so the toast says so.
		waitForToast("没有更多数据了");
		assertEquals(2, list.getCount());
	}

	@Test
	public void theOrderPageCancelsAndDeletesItsOrderThroughTheApp() {
		login();
		MyVipServiceActivity mine = open(MyVipServiceActivity.class);
		ListView list = orderList(mine);
		waitFor("my orders", () -> list.getCount() == 2);
		clickRow(list, 0);
		Activity detail = follow(mine);
		// the page's script calls the screen through the interface that it registers
		OrderDetailWebActivity page = (OrderDetailWebActivity) shadowOf((WebView) detail.findViewById(R.id.a_base_web_wv))
				.getJavascriptInterface("Order");

		// The object registered as Order is the activity itself, so calling cancelOrder and
		// delOrder on it does what the page's script would.
		page.cancelOrder("VS202410021502");
		confirm();
		waitForToast("订单已取消");
		assertEquals(2, BackendServer.state().find("orders", "orderNo", "VS202410021502").get("status").getAsInt());

		page.delOrder("VS202410021502");
		confirm();
		waitForToast("订单已删除");
		assertNull(BackendServer.state().find("orders", "orderNo", "VS202410021502"));
		// Once its order is deleted, the detail screen closes itself.
		assertTrue(detail.isFinishing());
	}
}
