/*
 * Screen that only sets its title to the doctor-choice string; it sets no layout of its own.
 */
package com.calrevex.child.activity;

import android.os.Bundle;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class ChoseDoctorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleText.setText(R.string.chose_doctor);
    }
}
