/*
 * Checks the consultation screens' titles with no server calls. The disease choice's right title
 * button opens my consultations, and the doctor choice is opened on its own.
 */
package com.calrevex.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.child.activity.ChoseDiseaseActivity;
import com.calrevex.child.activity.ChoseDoctorActivity;
import com.calrevex.child.activity.MyConsultActivity;

import org.junit.Test;

import yuerhelper.com.R;

/** The online consultation screens (no server calls): the disease choice leads to my consultations. */
public class ConsultTest extends ServiceTestBase {

	@Test
	public void theDiseaseChoiceOpensMyConsultationsAndTheDoctorChoiceShowsItsTitle() {
		ChoseDiseaseActivity diseases = open(ChoseDiseaseActivity.class);
		assertEquals("选择疾病", text(diseases, R.id.activity_base_textview_title));
		Activity mine = clickAndFollow(diseases, R.id.activity_base_textview_right);
		assertTrue(mine instanceof MyConsultActivity);
		assertEquals("我的咨询", text(mine, R.id.activity_base_textview_title));

		// The doctor choice is opened directly, not reached from the disease choice.
		assertEquals("选择医生", text(open(ChoseDoctorActivity.class), R.id.activity_base_textview_title));
	}
}
