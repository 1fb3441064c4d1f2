/*
 * Exercises the school doctor's referral screens end to end: a referral listed for the logged-in
 * family, the feedback written on it and returned to the list, its track of hospital visits, the
 * services and hospitals offered for a referral type, and the choice of a treatment type. Each
 * test logs in on the second line, opens a screen, waits for its rows to arrive, then follows the
 * activity started by a tap and checks what it shows or hands back.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.ReferralActivity;
import com.calrevex.child.activity.ReferralAddActivity;
import com.calrevex.child.activity.ReferralListActivity;
import com.calrevex.child.activity.ReferralTrackListActivity;
import com.calrevex.child.activity.SelectTreatmentTypeActivity;
import com.calrevex.child.activity.TransferTreatmentActivity;
import com.calrevex.child.bean.Referral;
import com.calrevex.child.bean.Service;
import com.calrevex.child.bean.Treatment;

import org.junit.Test;

import java.util.ArrayList;

import yuerhelper.com.R;

/** The school doctor's referrals and the family's feedback on them; the services and hospitals for a referral. */
public class ReferralTest extends HealthTestBase {

	@Test
	public void feedbackOnAReferralIsListedWithItAndInItsTrack() {
		loginSecondLine();
		Activity referrals = open(ReferralListActivity.class);
		ListView list = pulled(referrals, R.id.a_referral_list_refresh_lv);
		// The list fills asynchronously, so the test waits until the seed's single referral is
		// there before reading row 0.
		waitFor("the referral", () -> rows(list) == 1);
		assertEquals("龋齿", HealthTestBase.<Referral>row(list, 0).diseaseName);
		// Once a row is present, the empty-list text must not appear anywhere in the window.
		assertFalse(shows(referrals.getWindow().getDecorView(), "暂无转诊记录"));

		// The add view inside the row starts the feedback screen, which follow then returns as the
		// next activity.
		click(rowView(list, 0).findViewById(R.id.i_referral_tv_add));
		Activity feedback = follow(referrals);
		assertTrue(feedback instanceof ReferralAddActivity);
		// saving waits for the answer whether the illness was confirmed
		type(feedback, R.id.a_referral_add_desc_et, "已在医院补牙");
		// Checked just after typing, so a description alone must leave the save button disabled.
		assertFalse(feedback.findViewById(R.id.activity_base_textview_right).isEnabled());
		click(feedback.findViewById(R.id.a_referral_add_confirm_vg));
		((ListView) lastDialog().findViewById(R.id.d_option_lv)).performItemClick(null, 0, 0);
		click(feedback.findViewById(R.id.activity_base_textview_right));
		waitFor("the saved feedback", feedback::isFinishing);
		// The feedback screen closes with result code 200; returnResult hands that result to the
		// list, which then shows the saved description in row 0.
		assertEquals(200, shadowOf(feedback).getResultCode());
		returnResult(referrals, feedback);
		waitFor("the feedback in the list", () -> "已在医院补牙".equals(HealthTestBase.<Referral>row(list, 0).description));

		// Tapping the disease name opens that referral's track, which holds one entry with the
		// hospital recorded in the feedback.
		click(rowView(list, 0).findViewById(R.id.i_referral_tv_disease_name));
		Activity track = follow(referrals);
		assertTrue(track instanceof ReferralTrackListActivity);
		ListView tracks = pulled(track, R.id.a_referral_track_list_refresh_lv);
		waitFor("the track", () -> rows(tracks) == 1);
		assertEquals("市儿童医院口腔科", HealthTestBase.<Referral>row(tracks, 0).treatmentOrg);
	}

	@Test
	public void theServicesAndHospitalsOfAReferralTypeAreListedAndATreatmentIsChosen() {
		loginSecondLine();
		// The typeName extra chooses which services are listed; the seed has exactly one for this
		// type.
		Activity services = open(ReferralActivity.class, new Intent(app(), ReferralActivity.class).putExtra("typeName", "口腔科"));
		ListView goods = pulled(services, R.id.a_referral_service_lv);
		waitFor("the services", () -> rows(goods) == 1);
		assertEquals("儿童口腔检查套餐", HealthTestBase.<Service>row(goods, 0).getTitle());

		Activity hospitals = open(TransferTreatmentActivity.class, new Intent(app(), TransferTreatmentActivity.class).putExtra("typeName", "哮喘"));
		ListView list = pulled(hospitals, R.id.f_hospital_lv);
		waitFor("the hospitals", () -> rows(list) == 2);
		// Position 1 is the second of the two hospitals; its tap starts the web screen with that
		// hospital's page in the "url" extra.
		list.performItemClick(null, 1, 0);
		Intent hospital = nextStarted();
		assertEquals(CommonWebActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals("https://www.kids-service.example/app/hospital/1201.html", hospital.getStringExtra("url"));

		ArrayList<Treatment> treatments = new ArrayList<>();
		for (String name : new String[] {"门诊", "住院"}) {
			Treatment treatment = new Treatment();
			// Types are numbered from 1 in list order, so the first treatment gets type 1 and the
			// second gets type 2.
			treatment.type = treatments.size() + 1;
			treatment.name = name;
			treatments.add(treatment);
		}
		Activity select = open(SelectTreatmentTypeActivity.class,
				new Intent(app(), SelectTreatmentTypeActivity.class).putParcelableArrayListExtra("list", treatments));
		((ListView) select.findViewById(R.id.a_select_visible_range_lv)).performItemClick(null, 1, 1);
		click(select.findViewById(R.id.activity_base_textview_right));
		// The screen returns result code 10015 with the chosen Treatment as a parcelable under
		// "type".
		assertEquals(10015, shadowOf(select).getResultCode());
		assertEquals("住院", ((Treatment) shadowOf(select).getResultIntent().getParcelableExtra("type")).name);
	}
}
