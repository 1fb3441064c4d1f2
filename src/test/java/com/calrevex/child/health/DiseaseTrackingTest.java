/*
 * Walks an illness record from the health plan's option menu to the tracking list, the add form
 * with a photo, and the course screen with one update. Each form is saved by its right title
 * button. The test waits for the form to finish, then hands its result back to the screen that
 * started it, because that screen only reloads its list on that result. A second test fills the
 * add form one field at a time to see each validation message in turn.
 */
package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.activity.DiseaseTrackingActivity;
import com.calrevex.child.activity.DiseaseTrackingAddActivity;
import com.calrevex.child.activity.DiseaseTrackingStatusListActivity;
import com.calrevex.child.activity.DiseaseTrackingUpdateActivity;
import com.calrevex.child.activity.HealthPlanActivity;
import com.calrevex.child.bean.Disease;
import com.calrevex.child.bean.DiseaseTrack;

import org.junit.Test;

import yuerhelper.com.R;
import static org.junit.Assert.assertFalse;

/** Tracking an illness: the record with a photo, then its course. */
public class DiseaseTrackingTest extends HealthTestBase {

	@Test
	public void anIllnessRecordedWithAPhotoIsListedAndItsCourseIsUpdated() throws Exception {
		loginSecondLine();
		Activity plan = open(HealthPlanActivity.class);
		click(plan.findViewById(R.id.activity_base_textview_right));
		((ListView) lastDialog().findViewById(R.id.d_option_lv)).performItemClick(null, 0, 0);
		Activity tracking = follow(plan);
		assertTrue(tracking instanceof DiseaseTrackingActivity);
		ListView illnesses = pulled(tracking, R.id.a_disease_tracking_lv);
		// Before anything is added, the list's header shows its empty layout, which holds the add
		// button used next.
		waitFor("the empty record", () -> header(illnesses).findViewById(R.id.a_disease_tracking_lay_empty).getVisibility() == View.VISIBLE);

		click(header(illnesses).findViewById(R.id.a_disease_tracking_empty_add));
		Activity add = follow(tracking);
		assertTrue(add instanceof DiseaseTrackingAddActivity);
		type(add, R.id.a_disease_tracking_add_tv_name, "发烧");
		pickDate(add.findViewById(R.id.a_disease_tracking_add_tv_check_time));
		type(add, R.id.a_disease_tracking_add_tv_check_hospital, "儿童医院");
		takePhoto(add, R.id.a_disease_tracking_add_upload_from_camera);
		click(add.findViewById(R.id.activity_base_textview_right));
		// The form finishes only once the save has succeeded, so this wait marks the stored
		// record.
		waitFor("the saved record", add::isFinishing);
		// Without this, the tracking list would not reload and would stay empty.
		returnResult(tracking, add);
		waitFor("the record in the list", () -> rows(illnesses) == 1);
		Disease fever = HealthTestBase.<Disease>row(illnesses, 0);
		assertEquals("发烧", fever.name);
		// The stored URL is the server's files address, which shows the photo was uploaded rather
		// than kept as a local path.
		assertTrue(fever.imageUrl, fever.imageUrl.startsWith("http://beta.app.example/files/"));

		// Position 1, because the header takes position 0 and the record is row 0.
		illnesses.performItemClick(null, 1, 0);
		Activity course = follow(tracking);
		assertTrue(course instanceof DiseaseTrackingStatusListActivity);
		Activity update = clickAndFollow(course, R.id.activity_base_textview_right);
		assertTrue(update instanceof DiseaseTrackingUpdateActivity);
		pickDate(update.findViewById(R.id.a_disease_tracking_update_tv_check_time));
		type(update, R.id.a_disease_tracking_update_tv_disease_desc, "退烧了，精神好");
		click(update.findViewById(R.id.activity_base_textview_right));
		waitFor("the saved course entry", update::isFinishing);
		returnResult(course, update);
		// The course screen's list uses the same view id as the tracking list.
		ListView entries = pulled(course, R.id.a_disease_tracking_lv);
		waitFor("the course entry", () -> rows(entries) == 1);
		assertEquals("退烧了，精神好", HealthTestBase.<DiseaseTrack>row(entries, 0).desc);
	}

	/**
	 * Each save stops at the first missing field, so the toasts come in a fixed order: name, typed
	 * name for "other", date, then description or photo.
	 */
	@Test
	public void aRecordNeedsANameADateAndADescriptionOrAPhoto() {
		loginSecondLine();
		Activity add = open(DiseaseTrackingAddActivity.class);
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请选择疾病名称", lastToast());
		// the last name of the list is "other", which takes the typed name
		String[] names = add.getResources().getStringArray(R.array.all_disease);
		type(add, R.id.a_disease_tracking_add_tv_name, names[names.length - 1]);
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请输入疾病名称", lastToast());
		type(add, R.id.a_disease_tracking_add_edt_other_name, "过敏");
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请选择检查日期", lastToast());
		pickDate(add.findViewById(R.id.a_disease_tracking_add_tv_check_time));
		click(add.findViewById(R.id.activity_base_textview_right));
		assertEquals("请填写病情描述或上传检查报告", lastToast());
		// After all four refusals the form is still open, so nothing was saved.
		assertFalse(add.isFinishing());
	}
}
