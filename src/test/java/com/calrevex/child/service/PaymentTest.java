/*
 * Walks the purchase screens for VIP services and service packs against BackendServer. orderScreen
 * logs in and goes from the VIP service grid through a product's detail to PayNewActivity, and
 * chooseAddress picks the single seeded address and hands it back. The tests then change the
 * count, address and payment method and press pay. They check the toasts, the screen that follows
 * and the order records in held("orders"), which start with two seeded orders.
 * PayTask.setNextResult decides the next Alipay answer when a test needs a paid one.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.calrevex.child.activity.MyVipServiceActivity;
import com.calrevex.child.activity.PayActivity;
import com.calrevex.child.activity.PayNewActivityHot;
import com.calrevex.child.activity.VipServiceSelfSupportDetailActivityHot;
import com.calrevex.child.bean.HotVipService;
import com.calrevex.child.activity.PayNewActivity;
import com.calrevex.child.activity.PlaceOfReceiptListActivity;
import com.calrevex.child.activity.VipServiceClassufyActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yuerhelper.com.R;

/** A VIP service bought with Alipay, which answers unpaid; the order stays open in my services. */
public class PaymentTest extends ServiceTestBase {

	/** The order screen of the first VIP service, reached from the VIP service screen. */
	static PayNewActivity orderScreen() {
		login();
		Activity classify = open(VipServiceClassufyActivity.class);
		GridView firstType = find(classify.findViewById(R.id.pager), GridView.class);
		// The grid of the first type fills asynchronously; two products of that type are seeded.
		waitFor("the services", () -> firstType.getCount() == 2);
		clickRow(firstType, 0);
		Activity detail = follow(classify);
		// The detail's buy row opens the order screen; the cast requires it to be PayNewActivity.
		return (PayNewActivity) clickAndFollow(detail, R.id.ll_vipservice_self_support_buy);
	}

	/** Picks the first delivery address from the address list that the order screen opens. */
	static void chooseAddress(PayNewActivity pay) {
		Activity addresses = clickAndFollow(pay, R.id.rl_pay_new_add_addr);
		assertTrue(addresses instanceof PlaceOfReceiptListActivity);
		ListView list = (ListView) addresses.findViewById(R.id.lv_addr_list_all);
		waitFor("the addresses", () -> list.getCount() == 1);
		clickRow(list, 0);
		// returnResult hands the address list's result back to the order screen. The callers then
		// see the chosen name in the order screen's address area.
		returnResult(pay, addresses);
	}

	@Test
	public void anAlipayPaymentThatIsNotMadeLeavesAnOpenOrderInMyServices() {
		// a price whose cents a double holds just under (19.90 * 2 * 100 = 3979.99...)
		BackendServer.state().find("vipServices", "productId", 1101).addProperty("productPrice", "19.90");
		PayNewActivity pay = orderScreen();
		assertEquals("儿童全面体检套餐", text(pay, R.id.tv_pay_new_title));
		click(pay.findViewById(R.id.a_pay_iv_plus));
		// Plus raises the count from 1 to 2, so the total is 2 × 19.90 = 39.80.
		assertEquals("¥39.80", text(pay, R.id.a_pay_tv_total_all));
		chooseAddress(pay);
		assertEquals("李爸爸", text(pay, R.id.textView9));

		click(pay.findViewById(R.id.a_pay_btn));
		waitForToast("支付失败");
		// After the failed payment the screen moves on to my services and closes itself.
		Activity mine = followTo(pay, MyVipServiceActivity.class);
		assertTrue(pay.isFinishing());

		List<JsonObject> orders = held("orders");
		// The new order is the last record, after the two seeded ones.
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("儿童全面体检套餐", order.get("title").getAsString());
		// 3980 cents shows that the 39.80 total reaches the server rounded, not cut to 3979 by the
		// double's error.
		assertEquals(3980, order.get("totalPrice").getAsInt());
		assertEquals(2, order.get("count").getAsInt());
		assertEquals(0, order.get("status").getAsInt());
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.a_my_service_lv)).getRefreshableView();
		// The list shows the two seeded orders plus the new one, and the new one comes first.
		waitFor("my orders", () -> list.getCount() == 3);
		assertEquals(order.get("orderNo").getAsString(), text(row(list, 0), R.id.i_order_tv_order_no));
	}

	@Test
	public void anAlipayPaymentThatTheTestMakesIsConfirmed() {
		PayNewActivity pay = orderScreen();
		chooseAddress(pay);
		Map<String, String> paid = new HashMap<>();
		paid.put("resultStatus", "9000");
		// The result is set before the click, so the next payment call answers with it instead of
		// unpaid.
		PayTask.setNextResult(paid);
		click(pay.findViewById(R.id.a_pay_btn));
		waitForToast("支付成功");
		followTo(pay, MyVipServiceActivity.class);
	}

	@Test
	public void anOrderNeedsAnAddressAndOneToTenPieces() {
		PayNewActivity pay = orderScreen();
		// Pressing pay with no address chosen stops at a toast, and no order is made.
		click(pay.findViewById(R.id.a_pay_btn));
		assertEquals("请选择收货地址", lastToast());
		// The count starts at 1, the lowest allowed, so minus refuses.
		click(pay.findViewById(R.id.a_pay_iv_minus));
		assertEquals("不能再减少了", lastToast());
		// A typed 12 is above the limit of 10. The field is reset to 10, and the total becomes 10
		// × 199.00 = 1990.00.
		type(pay, R.id.a_pay_tv_count, "12");
		assertEquals("每次最多购买10件", lastToast());
		assertEquals("10", text(pay, R.id.a_pay_tv_count));
		assertEquals("¥1990.00", text(pay, R.id.a_pay_tv_total_all));
		// None of these steps made an order; only the two seeded ones remain.
		assertEquals(2, held("orders").size());
	}

	@Test
	public void theHotFormPaysByWechatWhichThisDeviceCannotDo() {
		login();
		// The hot detail screen takes its product from a goods extra built here rather than from
		// the server.
		HotVipService goods = new HotVipService();
		goods.setProductId(1101L);
		goods.setProductName("儿童全面体检套餐");
		goods.setProductPrice("199.00");
		goods.setProductOriginalPrice("299.00");
		goods.setProductSalesVolume(12345);
		goods.setProductType(1);
		goods.setCPictures("http://beta.app.example/img/vip-1101-a.png");
		goods.setCcName("标准版");
		Activity detail = open(VipServiceSelfSupportDetailActivityHot.class,
				new Intent(app(), VipServiceSelfSupportDetailActivityHot.class).putExtra("goods", goods));
		// 12345 sales show as 1.2345 ten-thousands, cut to two places: 1.23.
		assertEquals("已售:1.23万", text(detail, R.id.textView_vipservice_self_support_detail_sales_count));
		Activity pay = clickAndFollow(detail, R.id.ll_vipservice_self_support_buy);
		assertTrue(pay instanceof PayNewActivityHot);
		assertEquals("¥199.00", text(pay, R.id.a_pay_tv_total_all));
		Activity addresses = clickAndFollow(pay, R.id.rl_pay_new_add_addr);
		ListView list = (ListView) addresses.findViewById(R.id.lv_addr_list_all);
		waitFor("the addresses", () -> list.getCount() == 1);
		clickRow(list, 0);
		returnResult(pay, addresses);

		// This selects the wx payment method instead of Alipay. This device cannot pay that way,
		// so the screen stays open.
		click(pay.findViewById(R.id.a_pay_lay_wx));
		click(pay.findViewById(R.id.a_pay_btn));
		waitForToast("当前设备不支持该支付方式");
		assertTrue(!pay.isFinishing());
		// The order is created before the payment method fails. It is the third record: 199.00 as
		// 19900 cents, with the id of the chosen address.
		JsonObject order = held("orders").get(2);
		assertEquals(19900, order.get("totalPrice").getAsInt());
		assertEquals(1401, order.get("addressId").getAsInt());
	}

	@Test
	public void aServicePackPaymentChecksTheContactPhoneAndTheServerRefusesAPackNoLongerSold() {
		login();
		// The pack is passed as JSON text in serviceJson. The pay button shows its discountPrice,
		// not its originalPrice.
		String pack = "{\"servicePackId\":\"1301\",\"title\":\"入园体检套餐\",\"originalPrice\":\"260.00\","
				+ "\"discountPrice\":\"180.00\",\"sourceType\":\"2\"}";
		PayActivity pay = open(PayActivity.class, new Intent(app(), PayActivity.class).putExtra("serviceJson", pack));
		assertEquals("合计：¥180.00", text(pay, R.id.a_pay_btn));
		// The contact field is cleared so that the empty-phone check is reached.
		type(pay, R.id.a_pay_edt_contact, "");
		click(pay.findViewById(R.id.a_pay_btn));
		assertEquals("请输入手机号码", lastToast());
		// Five digits fail the phone-number check; the eleven-digit number below passes it.
		type(pay, R.id.a_pay_edt_contact, "12345");
		click(pay.findViewById(R.id.a_pay_btn));
		assertEquals("请输入正确的手机号码", lastToast());
		type(pay, R.id.a_pay_edt_contact, "13800000001");
		click(pay.findViewById(R.id.a_pay_btn));
		waitForToast("支付失败");
		// The accepted form made a third order with the pack's title before Alipay answered
		// unpaid.
		assertEquals("入园体检套餐", held("orders").get(2).get("title").getAsString());

		// Only the pack id changes, to one the server does not sell. The server refuses it, and no
		// fourth order is made.
		PayActivity gone = open(PayActivity.class, new Intent(app(), PayActivity.class)
				.putExtra("serviceJson", pack.replace("1301", "1399")));
		click(gone.findViewById(R.id.a_pay_btn));
		waitForToast("商品已下架");
		assertEquals(3, held("orders").size());
	}
}
