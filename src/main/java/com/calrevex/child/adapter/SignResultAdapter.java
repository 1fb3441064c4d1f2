package com.calrevex.child.adapter;

import android.content.Context;

import com.calrevex.child.bean.SignStudent;

import java.util.List;

/**
 * The students just signed in or out: the rows of SignStudentAdapter without the check mark.
 */
public class SignResultAdapter extends SignStudentAdapter {

	public SignResultAdapter(Context context, List<SignStudent> items) {
		// false hides the check mark on every row.
		super(context, items, false);
	}
}
