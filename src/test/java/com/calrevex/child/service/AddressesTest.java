/*
 * Tests the delivery address screens against the stub's "deliveryAddresses" table, which is seeded
 * with one address. Adding picks an area through a province list and then a city list. Their
 * results are passed back by hand with returnResult, innermost first. Validation stops at the
 * first missing field. Editing saves changes, and deleting also clears the chosen address id kept
 * in the "addrData" preferences.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calrevex.child.activity.AddPlaceOfReceiptActivity;
import com.calrevex.child.activity.ChangeAddrActivity;
import com.calrevex.child.activity.ChooseAreaActivity;
import com.calrevex.child.activity.ChooseCityActivity;
import com.calrevex.child.activity.PlaceOfReceiptListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** The delivery addresses, listed, added with a chosen area, edited and deleted. */
public class AddressesTest extends ServiceTestBase {

	private static ListView addressList(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_addr_list_all);
	}

	@Test
	public void anAddressAddedWithAChosenAreaIsKeptAndListed() {
		login();
		PlaceOfReceiptListActivity list = open(PlaceOfReceiptListActivity.class);
		// The seed holds one address, so the list shows one row once loaded.
		waitFor("the addresses", () -> addressList(list).getCount() == 1);

		Activity add = clickAndFollow(list, R.id.textView_addr_addrdetail_add);
		assertTrue(add instanceof AddPlaceOfReceiptActivity);
		type(add, R.id.et_a_add_addr_name, "李妈妈");
		type(add, R.id.et_a_add_addr_phone, "13900000002");
		type(add, R.id.et_a_add_addr_detail, "建国路88号");
		Activity area = clickAndFollow(add, R.id.a_my_info_lay_area);
		assertTrue(area instanceof ChooseAreaActivity);
		ListView provinces = (ListView) area.findViewById(R.id.a_update_user_area_province_lv);
		int beijing = -1;
		// Finds the province by name rather than by a fixed position; the last match wins. If none
		// matches, the index stays -1 and clickRow fails.
		for (int i = 0; i < provinces.getCount(); i++) {
			if (text(row(provinces, i), R.id.i_area_tv_name).contains("北京")) {
				beijing = i;
			}
		}
		clickRow(provinces, beijing);
		Activity city = follow(area);
		assertTrue(city instanceof ChooseCityActivity);
		clickRow((ListView) city.findViewById(R.id.a_update_user_city_lv), 0);
		// Results go from the city screen to the area screen, then from the area screen to the add
		// screen, because Robolectric does not deliver them itself.
		returnResult(area, city);
		returnResult(add, area);
		assertTrue(text(add, R.id.a_my_info_tv_area).startsWith("北京"));

		click(add.findViewById(R.id.activity_base_textview_right));
		waitForToast("提交成功");
		assertTrue(add.isFinishing());
		// The new address is the second stored record, after the seed.
		JsonObject kept = held("deliveryAddresses").get(1);
		assertEquals("李妈妈", kept.get("receiverName").getAsString());
		assertEquals(text(add, R.id.a_my_info_tv_area), kept.get("area").getAsString());
		assertEquals("建国路88号", kept.get("address").getAsString());
	}

	@Test
	public void anAddressNeedsAReceiverAValidPhoneAnAreaAndADetail() {
		login();
		AddPlaceOfReceiptActivity add = open(AddPlaceOfReceiptActivity.class);
		// Each submit stops at the first missing field, in the order receiver name, phone, area,
		// detail.
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请填写收货人姓名", lastToast());
		type(add, R.id.et_a_add_addr_name, "李妈妈");
		// Seven digits is rejected as an invalid phone number.
		type(add, R.id.et_a_add_addr_phone, "1390000");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("您输入的是一个无效的手机号码", lastToast());
		type(add, R.id.et_a_add_addr_phone, "13900000002");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请选择所在地区", lastToast());
		// Typing into the area text satisfies the area check without the chooser.
		type(add, R.id.a_my_info_tv_area, "北京市北京市");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请填写详细地址", lastToast());
		// Every submit was refused, so only the seed is stored.
		assertEquals(1, held("deliveryAddresses").size());
	}

	@Test
	public void anEditedAddressIsSavedAndTheDeletedChosenOneIsForgotten() {
		login();
		// the address chosen for the last order
		app().getSharedPreferences("addrData", 0).edit().putInt("id", 1401).commit();
		PlaceOfReceiptListActivity list = open(PlaceOfReceiptListActivity.class);
		waitFor("the addresses", () -> addressList(list).getCount() == 1);
		click(row(addressList(list), 0).findViewById(R.id.i_address_iv_edit));
		Activity edit = follow(list);
		assertTrue(edit instanceof ChangeAddrActivity);
		assertEquals("望京西路8号院3号楼", text(edit, R.id.et_a_add_addr_detail));
		type(edit, R.id.et_a_add_addr_name, "李小爸");
		click(edit.findViewById(R.id.activity_base_textview_right));
		waitForToast("修改成功");
		assertEquals("李小爸", held("deliveryAddresses").get(0).get("receiverName").getAsString());

		click(row(addressList(list), 0).findViewById(R.id.i_address_iv_edit));
		Activity again = follow(list);
		click(again.findViewById(R.id.ll_a_add_addr_delete));
		// Accepts the deletion prompt.
		confirm();
		waitForToast("地址已删除");
		assertEquals(0, held("deliveryAddresses").size());
		// Deleting the chosen address removes its stored id, so the default -1 comes back.
		assertEquals(-1, app().getSharedPreferences("addrData", 0).getInt("id", -1));
	}
}
