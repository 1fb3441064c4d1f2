/*
 * Gives the paged "more" frame its title and listeners, and answers a tap itself by returning the
 * notice picked to the screen that started it.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.adapter.ClassInformAdapter;
import com.calrevex.child.bean.ClassInform;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 更多班级通知：分页列出通知；点击一条把它作为 "classInform" 交回班级通知页显示。
 */
public class KindMoreClassInformActivity extends KindPagedListActivity implements
		AdapterView.OnItemClickListener {

	ArrayList<ClassInform> informs;
	ArrayList<ClassInform> cachedInforms;
	ClassInformAdapter adapter;

	@Override
	protected int getTitleRes() {
		return R.string.class_inform;
	}

	@Override
	protected OnRefreshListener createRefreshListener() {
		return new InformRefreshListener(this);
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		// This screen is its own click listener, so a tap ends it with a result instead of opening
		// another screen.
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The position indexes informs directly, so the adapter must show informs in the same
		// order; ClassInform must be Serializable or Parcelable for putExtra to take it.
		data.putExtra("classInform", informs.get(position));
		setResult(RESULT_OK, data);
		finish();
	}

}
