/*
 * Gives the paged "more" frame its title and listeners for one student's files; the student id
 * comes from the intent before the frame's first load sends it.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.calrevex.child.adapter.KindMoreFilesAdapter;
import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.widget.pulldown.OnRefreshListener;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 更多成长档案：分页列出 "studentId" 的档案，点击一条打开档案评价页。
 */
public class KindMoreFilesActivity extends KindPagedListActivity {

	ArrayList<GrowDossier> dossiers;
	ArrayList<GrowDossier> cachedDossiers;
	KindMoreFilesAdapter adapter;
	/**
	 * Null when the intent has no "studentId" extra; it is read once and then sent with every page
	 * load.
	 */
	String studentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before the base starts the first load, which sends it.
		studentId = getIntent().getStringExtra("studentId");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleRes() {
		return R.string.grown_files;
	}

	@Override
	protected OnRefreshListener createRefreshListener() {
		// The refresh listener is given this screen, so it can read studentId and fill dossiers
		// and adapter for pull-down and pull-up loads.
		return new KindMoreFilesRefreshListener(this);
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new DossierItemClickListener(this);
	}

}
