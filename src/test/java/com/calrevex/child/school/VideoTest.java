/*
 * Checks the class video list and the full-screen player: a row opens the video by starting a view
 * intent with its URL and MIME type, a praise updates the row's count and is stored as a video
 * praise, and the player plays the URL it is given, closes on a tap, and closes at once when given
 * none. The row helper rebuilds the first row view from the adapter so counts are read after each
 * change.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrevex.child.activity.LeaderVideoMonitorActivity;
import com.calrevex.child.activity.VideoPlayActivity;
import com.calrevex.stub.AppHost;

import org.junit.Test;

import yuerhelper.com.R;

/** The class videos: the list, playing one, praising one; the full-screen player. */
public class VideoTest extends SchoolTestBase {

	@Test
	public void aParentWatchesAndPraisesAClassVideo() {
		// Tile 5 opens the album screen, whose menu leads to the class videos.
		Activity albums = openTile(5);
		click(albums.findViewById(R.id.activity_base_textview_menu));
		LeaderVideoMonitorActivity videos = (LeaderVideoMonitorActivity) AppHost.follow(albums);
		ListView rows = rows(videos, R.id.a_leader_school_photo_lv);
		waitFor("the videos", () -> shows(rows, "早操"));

		rows.performItemClick(null, 0, 0);
		// Tapping a row does not play inside the list screen: it starts an ACTION_VIEW intent
		// carrying the video URL and the video/mp4 type.
		Intent play = nextStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://beta.app.example/files/video-711.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());

		// The praise control is clicked on a fresh view built for row 0, and a second fresh view
		// is read after the toast.
		click(row(rows).findViewById(R.id.i_leader_sp_video_vg_zan));
		waitFor("the praise", () -> "操作成功".equals(lastToast()));
		assertEquals("1", ((TextView) row(rows).findViewById(R.id.i_leader_sp_video_tv_zan)).getText().toString());
		// The stored praise is marked as a video, which keeps it apart from picture praises.
		assertEquals("video", held("praises").get(0).get("kind").getAsString());
	}

	@Test
	public void thePlayerPlaysTheVideoItIsGivenAndClosesWithoutOne() {
		VideoPlayActivity player = open(VideoPlayActivity.class, new Intent(app(), VideoPlayActivity.class)
				.putExtra("url", "http://beta.app.example/files/video-711.mp4"));
		// Given a "url" extra, the player stays open and sets that URI on its VideoView.
		assertFalse(player.isFinishing());
		assertEquals("http://beta.app.example/files/video-711.mp4",
				shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString());
		click(player.findViewById(R.id.view_top));
		assertTrue(player.isFinishing());

		// Opened without the "url" extra, the player finishes right away.
		assertTrue(open(VideoPlayActivity.class).isFinishing());
	}

	private static View row(ListView rows) {
		// Passing a null convertView makes the adapter build a new view, so it shows the adapter's
		// current data.
		return rows.getAdapter().getView(0, null, rows);
	}
}
