package com.calrevex.child.school;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.AppHost;

import yuerhelper.com.R;

/** The ways into the school screens that their tests share. */
abstract class SchoolTestBase extends JobTestBase {

	/** Logged in on the first line: the interaction tab, then one of its tiles (its index is its view id). */
	static Activity openTile(int tile) {
		Activity main = startLoggedIn();
		// The interaction tab is found by view id 1.
		click(main.findViewById(1));
		// Tiles are looked up inside the content layout only. Their ids are small indexes that
		// could match other views, such as the tab with id 1.
		click(main.findViewById(R.id.activity_new_main_layout_content).findViewById(tile));
		return AppHost.follow(main);
	}

	/** Opens the comment dialog, writes the comment and sends it; waits until the screen shows it. */
	static void comment(View opener, ViewGroup shown, String text) {
		click(opener);
		Dialog dialog = lastDialog();
		((TextView) dialog.findViewById(R.id.dialog_edit_discuss_content)).setText(text);
		click(dialog.findViewById(R.id.dialog_submit_discuss_btn));
		// Wait for the text on screen, since sending the comment and redrawing happen after the
		// click.
		waitFor("the comment", () -> shows(shown, text));
	}

	/** The rows of a pull-to-refresh list. */
	static ListView rows(Activity screen, int id) {
		// The id names the pull-to-refresh wrapper, and the rows live in its inner ListView.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}
}
