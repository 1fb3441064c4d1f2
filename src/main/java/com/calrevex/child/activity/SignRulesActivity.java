/*
 * Shows the fixed activity_sign_rules layout; onCreate only inflates it and adds no other
 * behaviour.
 */
package com.calrevex.child.activity;

import android.os.Bundle;

import yuerhelper.com.R;

public class SignRulesActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rules);
    }
}
