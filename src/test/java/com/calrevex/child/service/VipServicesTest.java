/*
 * Follows the service-finding screens against BackendServer: from the referral screen for a named
 * disease to its hospitals, then to the VIP service grid and a product's detail. It also covers
 * the hot service packs with their type filter, and a product opened by its id. Each list fills
 * asynchronously, so the tests wait for a row count that includes any header and footer rows. They
 * then click rows and take the started screen with follow. Web pages are checked through the last
 * URL their WebView loaded.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.calrevex.child.activity.HotServiceActivity;
import com.calrevex.child.activity.ServiceDetailWebActivity;
import com.calrevex.child.activity.TransferTreatmentActivity;
import com.calrevex.child.activity.VipServiceClassufyActivity;
import com.calrevex.child.activity.VipServiceDetailActivity;
import com.calrevex.child.activity.VipServiceSelfSupportDetailActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import yuerhelper.com.R;

/** Hospitals for a disease, the VIP services by type, and a product's detail. */
public class VipServicesTest extends ServiceTestBase {

	@Test
	public void theReferralPageLeadsToTheVipServicesAndAProductsDetail() {
		login();
		// the exam report page's "go2ReferralPage" call with the disease it names
		TransferTreatmentActivity referral = open(TransferTreatmentActivity.class,
				new Intent(app(), TransferTreatmentActivity.class).putExtra("typeName", "哮喘"));
		// The hospital rows live in the inner ListView of the pull-to-refresh wrapper.
		ListView hospitals = ((PullToRefreshListView) referral.findViewById(R.id.f_hospital_lv)).getRefreshableView();
		// the header, the two hospitals of the parent's city that treat asthma, the footer
		waitFor("the hospitals", () -> hospitals.getCount() == 4);
		// Row 0 is the header, so the first hospital is row 1.
		assertEquals("北京儿童医院", text(row(hospitals, 1), R.id.i_hospital_tv_name));

		Activity classify = clickAndFollow(referral, R.id.ll_transfer_treatment_recommend);
		assertTrue(classify instanceof VipServiceClassufyActivity);
		// The pager holds one grid per service type; the grid found in it is the first type's.
		GridView firstType = find(classify.findViewById(R.id.pager), GridView.class);
		waitFor("the services of the first type", () -> firstType.getCount() == 2);
		assertEquals("儿童全面体检套餐", text(row(firstType, 0), R.id.i_vip_service_tv_name));

		clickRow(firstType, 0);
		Activity detail = follow(classify);
		assertTrue(detail instanceof VipServiceSelfSupportDetailActivity);
		// A product of this provider opens the native detail screen, filled from the grid row's
		// product.
		assertEquals("儿童全面体检套餐", text(detail, R.id.tv_vipservice_self_support_detail_title));
		assertEquals("¥199.00", text(detail, R.id.textView_vipservice_self_support_detail_price_new));
		assertEquals("已售:1.23万", text(detail, R.id.textView_vipservice_self_support_detail_sales_count));
		// the visit is counted on the server
		waitFor("the visit count", () -> BackendServer.state().find("vipServices", "productId", 1101).has("popCount"));

		// a product of another provider opens its own web page
		clickRow(firstType, 1);
		// A product of another provider opens VipServiceDetailActivity instead, a web page whose
		// URL ends with the product id 1102.
		Activity web = follow(classify);
		assertTrue(web instanceof VipServiceDetailActivity);
		assertEquals("https://www.kids-service.example/app/mall/client/product.html?id=1102",
				shadowOf((WebView) web.findViewById(R.id.a_base_web_wv)).getLastLoadedUrl());
	}

	@Test
	public void hotServicePacksAreFilteredByTypeAndOpenTheirWebPage() {
		login();
		HotServiceActivity hot = open(HotServiceActivity.class);
		ListView packs = ((PullToRefreshListView) hot.findViewById(R.id.a_hot_service_lv)).getRefreshableView();
		// the filter header, then the packs of every city
		waitFor("the service packs", () -> packs.getCount() == 4);

		click(hot.findViewById(R.id.v_service_order_by_type));
		// The type filter opens a popup window; its list comes from the latest popup Robolectric
		// recorded.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.p_examination_chose_lv_time);
		clickRow(types, 3);
		// Type row 3 keeps a single pack, so the list holds the header and that pack.
		waitFor("the packs of the type", () -> packs.getCount() == 2);
		assertEquals("儿童涂氟护齿", text(row(packs, 1), R.id.i_service_tv_title));

		clickRow(packs, 1);
		Activity web = follow(hot);
		assertTrue(web instanceof ServiceDetailWebActivity);
		// The pack's web page URL carries its id, 1302.
		assertEquals("https://www.kids-service.example/app/product/1302.html",
				shadowOf((WebView) web.findViewById(R.id.a_base_web_wv)).getLastLoadedUrl());
	}

	@Test
	public void aProductOpenedByItsIdShowsItsDetailAndAnUnknownOneTheEmptyPage() {
		login();
		// as an order's detail page opens the product it sold
		Activity known = open(VipServiceSelfSupportDetailActivity.class,
				new Intent(app(), VipServiceSelfSupportDetailActivity.class).putExtra("commodityId", "1103"));
		// The screen got only a commodityId extra, so it loads the product from the server by that
		// id before its title appears.
		waitFor("the product", () -> "儿科专家门诊预约".equals(text(known, R.id.tv_vipservice_self_support_detail_title)));
		assertEquals("¥50.00", text(known, R.id.textView_vipservice_self_support_detail_price_new));
		// This product's old-price row stays hidden.
		assertEquals(View.GONE, known.findViewById(R.id.rl_vipservice_self_support_detail_old).getVisibility());

		Activity unknown = open(VipServiceSelfSupportDetailActivity.class,
				new Intent(app(), VipServiceSelfSupportDetailActivity.class).putExtra("commodityId", "9999"));
		// An id the server does not know hides the goods view and shows the empty page instead.
		waitFor("the empty page", () -> unknown.findViewById(R.id.ll_a_goods).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_a_goods_empty).getVisibility());
	}
}
