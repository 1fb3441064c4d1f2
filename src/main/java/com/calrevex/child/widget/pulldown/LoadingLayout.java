package com.calrevex.child.widget.pulldown;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import yuerhelper.com.R;

/**
 * Header or footer of a pull-to-refresh view: a progress wheel and a state text.
 */
class LoadingLayout extends FrameLayout
{
	private TextView labelView;
	private ProgressBar progressBar;
	private int pullLabel;

	/**
	 * @param pullLabel text shown while pulling, e.g. pull down to refresh for the header
	 */
	LoadingLayout(Context context, int pullLabel)
	{
		super(context);
		this.pullLabel = pullLabel;
		// Header and footer inflate the same layout and differ only in their pull text.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, true);
		labelView = (TextView) findViewById(R.id.pull_to_refresh_text);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		// Every layout starts with its pull text shown and the progress wheel hidden.
		reset();
	}

	void reset()
	{
		labelView.setText(pullLabel);
		progressBar.setVisibility(GONE);
	}

	void pullToRefresh()
	{
		// Only the text changes here. The progress wheel stays hidden, because only refreshing
		// shows it and reset hides it again.
		labelView.setText(pullLabel);
	}

	void releaseToRefresh()
	{
		labelView.setText(R.string.pull_to_refresh_release_label);
	}

	void refreshing()
	{
		labelView.setText(R.string.pull_to_refresh_refreshing_label);
		progressBar.setVisibility(VISIBLE);
	}
}
