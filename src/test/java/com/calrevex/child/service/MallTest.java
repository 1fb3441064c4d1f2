/*
 * Tests the points mall. mall opens it from the sign-in screen shared with PointsTest and waits
 * for the stub's three gifts. A redemption picks an address from the address list, returns it by
 * hand, spends points on the server and writes an exchange record, which the records screen then
 * lists. Refusals are checked both before and after the server.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.calrevex.child.activity.ChargeRecordActivity;
import com.calrevex.child.activity.MallActivity;
import com.calrevex.child.activity.MallItemActivity;
import com.calrevex.child.activity.PlaceOfReceiptListActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** A gift of the points mall redeemed with a delivery address, then listed in the exchange records. */
public class MallTest extends ServiceTestBase {

	static MallActivity mall() {
		// Package-visible so other tests can reach the mall the same way, through the sign-in
		// screen's ad banner.
		Activity mall = clickAndFollow(PointsTest.signInScreen(), R.id.fl_ads);
		assertTrue(mall instanceof MallActivity);
		GridView goods = (GridView) mall.findViewById(R.id.gv_mall);
		waitFor("the gifts", () -> goods.getCount() == 3);
		return (MallActivity) mall;
	}

	@Test
	public void aGiftRedeemedForPointsIsSentToTheChosenAddressAndRecorded() {
		MallActivity mall = mall();
		GridView goods = (GridView) mall.findViewById(R.id.gv_mall);
		assertEquals("儿童绘本一套", text(row(goods, 0), R.id.i_goods_tv_title));
		clickRow(goods, 0);
		MallItemActivity item = (MallItemActivity) follow(mall);
		// The item's price loads asynchronously.
		waitFor("the price", () -> "100积分".equals(text(item, R.id.tv_points)));

		Activity addresses = clickAndFollow(item, R.id.rl_add_receiver_infor);
		assertTrue(addresses instanceof PlaceOfReceiptListActivity);
		ListView list = (ListView) addresses.findViewById(R.id.lv_addr_list_all);
		waitFor("the addresses", () -> list.getCount() == 1);
		clickRow(list, 0);
		// The picked address is handed back to the item screen by hand, since Robolectric does not
		// deliver results.
		returnResult(item, addresses);
		// The shown address joins the area and the detail.
		assertEquals("北京市朝阳区望京西路8号院3号楼", text(item, R.id.tv_receiver_address));

		click(item.findViewById(R.id.bt_charge));
		waitFor("the success dialog", () -> "兑换成功，我们会尽快为您发货".equals(dialogMessage()));
		JsonObject points = BackendServer.state().find("points", "userId", 1001);
		// The parent's 120 points less the gift's 100 leaves 20.
		assertEquals(20, points.get("pointsCurrent").getAsInt());
		JsonObject record = held("exchanges").get(0);
		assertEquals("望京西路8号院3号楼", record.get("address").getAsString());

		Dialog success = lastDialog();
		// Confirming the success dialog opens the exchange records.
		click(success.findViewById(R.id.d_error_btn_sure));
		Activity records = follow(item);
		assertTrue(records instanceof ChargeRecordActivity);
		ListView recordList = ((PullToRefreshListView) records.findViewById(R.id.activity_charge_list_lv)).getRefreshableView();
		waitFor("the records", () -> recordList.getCount() == 1);
		assertEquals("儿童绘本一套", text(row(recordList, 0), R.id.i_charge_record_tv_title));
		// The record shows the cost as a negative number.
		assertEquals("-100", text(row(recordList, 0), R.id.i_charge_record_tv_points));
	}

	@Test
	public void aGiftNeedsEnoughPointsAndStockAndNoRecordsAreSaidSo() {
		// the phone credit is sold out
		BackendServer.state().find("mallItems", "commodityID", 1802).addProperty("baseSales", 100);
		MallActivity mall = mall();
		GridView goods = (GridView) mall.findViewById(R.id.gv_mall);
		click(row(goods, 1).findViewById(R.id.i_goods_tv_exchange));
		// This refusal is a toast shown at once, read with no waiting.
		assertEquals("积分不足，无法兑换", lastToast());

		// the watch costs 2000 points, the parent has 120
		click(row(goods, 2).findViewById(R.id.i_goods_tv_exchange));
		// The watch's refusal comes back from the server as a dialog, and no exchange is stored.
		waitFor("the refusal", () -> "兑换失败，请稍后再试".equals(dialogMessage()));
		assertEquals(0, held("exchanges").size());

		Activity records = clickAndFollow(mall, R.id.activity_base_textview_right);
		assertTrue(records instanceof ChargeRecordActivity);
		// With no exchanges, the records screen shows its empty-status text.
		waitFor("the empty records", () -> "暂无兑换记录".equals(text(records, R.id.activity_base_textview_status)));
	}
}
