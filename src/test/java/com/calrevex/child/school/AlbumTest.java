/*
 * Checks the class album screens: an album's praise and comment, a photo preview's praise,
 * full-screen view, save, comment and delete, and a second praise that withdraws the first.
 * Actions are driven by clicks, and AppHost.follow picks up each screen that opens. Results are
 * confirmed both on screen and in the backend's held lists, praises and albums.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.ImageActivity;
import com.calrevex.child.activity.LeaderAlbumDetailActivity;
import com.calrevex.child.activity.LeaderPhotoDetailAcitivity;
import com.calrevex.child.activity.LeaderPhotoMonitorActivity;
import com.calrevex.child.activity.PreviewClassPhotoActivity;
import com.calrevex.child.image.StorageDirs;
import com.calrevex.stub.AppHost;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

import yuerhelper.com.R;

/** The class albums: an album praised and commented, its photos praised, saved, commented and deleted. */
public class AlbumTest extends SchoolTestBase {

	@Test
	public void aParentPraisesAndCommentsOnAClassAlbum() {
		LeaderAlbumDetailActivity album = openAlbum();
		click(album.findViewById(R.id.in_leader_sp_zan));
		// The praise counts as done once the operation-success toast appears; the count and the
		// praiser line are checked only after that.
		waitFor("the praise", () -> "操作成功".equals(lastToast()));
		assertEquals("1", ((TextView) album.findViewById(R.id.in_leader_sp_tv_zan)).getText().toString());
		assertTrue(((TextView) album.findViewById(R.id.in_leader_sp_detail_zan)).getText().toString().startsWith("李小明爸爸"));

		// comment gets the view that opens the comment input and the container where the new
		// comment must appear.
		comment(album.findViewById(R.id.in_leader_sp_discuss), (ViewGroup) album.findViewById(R.id.in_leader_sp_detail_vg_discuss), "红叶真漂亮");
		// The stored praise records its target kind and id; 701 is the album that openAlbum opens.
		JsonObject praise = held("praises").get(0);
		assertEquals("album", praise.get("kind").getAsString());
		assertEquals("701", praise.get("targetId").getAsString());
	}

	@Test
	public void aParentPraisesSavesCommentsOnAndDeletesAPhoto() {
		LeaderAlbumDetailActivity album = openAlbum();
		GridView grid = (GridView) album.findViewById(R.id.i_leader_sp_gridview);
		// Position 1 is the album's second photo, and the index 2/2 shows that the album holds two
		// photos.
		grid.performItemClick(null, 1, 0);
		PreviewClassPhotoActivity preview = (PreviewClassPhotoActivity) AppHost.follow(album);
		TextView index = (TextView) preview.findViewById(R.id.activity_preview_class_photo_tv_length);
		assertEquals("2/2", index.getText().toString());

		click(preview.findViewById(R.id.activity_preview_class_photo_tv_zan));
		waitFor("the praise", () -> "1".equals(((TextView) preview.findViewById(R.id.activity_preview_class_photo_tv_zan)).getText().toString()));

		// the photo opens full screen
		ViewPager pager = (ViewPager) preview.findViewById(R.id.activity_preview_class_photo_vp_vp);
		// Clicking the pager's first child must start ImageActivity. Only the started intent is
		// checked; that screen is not followed.
		click(pager.getChildAt(0));
		Intent full = nextStarted();
		assertEquals(ImageActivity.class.getName(), full.getComponent().getClassName());

		click(preview.findViewById(R.id.activity_base_textview_menu));
		click(lastDialog().findViewById(R.id.btn_save));
		// The wait expects exactly one file in the image directory after a single save, so the
		// directory must start empty.
		File images = StorageDirs.getImageDir(preview);
		waitFor("the saved photo", () -> images.list() != null && images.list().length == 1);

		click(preview.findViewById(R.id.activity_preview_class_photo_tv_discuss));
		// The preview's discuss view opens the photo's own detail, which already shows the praise
		// given above.
		LeaderPhotoDetailAcitivity photo = (LeaderPhotoDetailAcitivity) AppHost.follow(preview);
		TextView name = (TextView) photo.findViewById(R.id.a_leader_sp_detail_one_tv_title);
		waitFor("the photo", () -> "红叶".equals(name.getText().toString()));
		assertEquals("1", ((TextView) photo.findViewById(R.id.in_leader_sp_tv_zan)).getText().toString());
		comment(photo.findViewById(R.id.in_leader_sp_discuss), (ViewGroup) photo.findViewById(R.id.in_leader_sp_detail_vg_discuss), "笑得真开心");

		// The photo detail was never finished, so the preview is still used here. Delete removes
		// the current photo: the index drops from 2/2 to 1/1, and album 701 keeps one photo in the
		// backend.
		click(preview.findViewById(R.id.activity_base_textview_menu));
		click(lastDialog().findViewById(R.id.btn_del));
		waitFor("the deletion", () -> "1/1".equals(index.getText().toString()));
		assertEquals(1, held("albums").stream().filter(a -> "701".equals(a.get("id").getAsString()))
				.findFirst().get().getAsJsonArray("photos").size());
	}

	@Test
	public void aSecondPraiseTakesThePraiseBack() {
		startLoggedIn();
		// Album 702 is opened directly by its id instead of through the list.
		LeaderAlbumDetailActivity album = open(LeaderAlbumDetailActivity.class,
				new Intent(app(), LeaderAlbumDetailActivity.class).putExtra("album_id", "702"));
		TextView count = (TextView) album.findViewById(R.id.in_leader_sp_tv_zan);
		waitFor("the album", () -> "手工课".equals(((TextView) album.findViewById(R.id.i_leader_sp_tv_title)).getText().toString()));
		click(album.findViewById(R.id.in_leader_sp_zan));
		waitFor("the praise", () -> "1".equals(count.getText().toString()));
		// The second tap withdraws the praise. The count view becomes GONE rather than showing 0,
		// no praise stays held, and the praiser line is hidden as well.
		click(album.findViewById(R.id.in_leader_sp_zan));
		waitFor("the praise taken back", () -> count.getVisibility() == android.view.View.GONE);
		assertTrue(held("praises").isEmpty());
		assertEquals(android.view.View.GONE, album.findViewById(R.id.in_leader_sp_detail_zan).getVisibility());
	}

	/** The interaction tab's pictures tile, then the album 秋游 (the second newest). */
	private static LeaderAlbumDetailActivity openAlbum() {
		// The cast fails if tile 5 opens any screen other than LeaderPhotoMonitorActivity.
		LeaderPhotoMonitorActivity albums = (LeaderPhotoMonitorActivity) openTile(5);
		ListView rows = rows(albums, R.id.a_leader_school_photo_lv);
		waitFor("the albums", () -> shows(rows, "秋游") && shows(rows, "手工课"));
		// Row index 1 relies on the albums being listed newest first.
		rows.performItemClick(null, 1, 0);
		LeaderAlbumDetailActivity album = (LeaderAlbumDetailActivity) AppHost.follow(albums);
		TextView title = (TextView) album.findViewById(R.id.i_leader_sp_tv_title);
		waitFor("the album", () -> "秋游".equals(title.getText().toString()));
		return album;
	}
}
