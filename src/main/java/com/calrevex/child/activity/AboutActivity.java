/*
 * Shows one screen with a fixed background and a title that reads help when the launching intent's
 * "type" extra is 2, or about us for any other value or when the extra is absent.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class AboutActivity extends BaseActivity {
	
	private LinearLayout aboutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.about);
		aboutLayout = (LinearLayout)findViewById(R.id.lay_content);
		aboutLayout.setBackgroundResource(R.drawable.app_files_bg);
		int type = getIntent().getIntExtra("type", 1);
		if(type==2) {
			titleView.setText(R.string.help);
		} else {
			titleView.setText(R.string.about_us);
		}
	}
}
