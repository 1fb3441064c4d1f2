/*
 * Exercises the photo streams under the growth archive's album menu: school-time pictures that a
 * parent may praise and comment on but not delete, family-time pictures that the parent may
 * delete, the school photo screen, and the rule that a parent praises a picture only once. The
 * shared helper openMyAlbum opens the archive tile, waits for its menu, and follows into the album
 * chooser, and PhotoUploadTest reuses it. Results are checked both on screen and in the stub
 * server's stored praises, comments and child pictures.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrevex.child.activity.GrowUpEvaluateActivity;
import com.calrevex.child.activity.KindChildTimeActivity;
import com.calrevex.child.activity.KindPhotoDetailScaledActivity;
import com.calrevex.child.activity.KindSchoolPicDiscussActivity;
import com.calrevex.child.activity.KindSchoolTimeActivity;
import com.calrevex.child.activity.MyAlbumActivity;
import com.calrevex.child.activity.SchoolPhotoActivity;
import com.calrevex.child.bean.SchoolAndFamiliaData;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import yuerhelper.com.R;

/** The school-time and family-time photo streams: a picture praised and commented, the family's own one deleted. */
public class PhotoStreamTest extends SchoolTestBase {

	@Test
	public void aParentPraisesAndCommentsOnASchoolTimePicture() {
		// Both stream tests enter through the album chooser, whose two rows lead to the
		// school-time and family-time screens.
		MyAlbumActivity albums = openMyAlbum();
		click(albums.findViewById(R.id.a_myalbum_lay_school_time));
		KindSchoolTimeActivity school = (KindSchoolTimeActivity) AppHost.follow(albums);
		ListView rows = rows(school, R.id.lv_window);
		// The school-time list must hold exactly two pictures before a row is tapped.
		waitFor("the school-time pictures", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

		// The picture at position 0 is the one the later checks expect, id 8102 in the stored
		// comments.
		rows.performItemClick(null, 0, 0);
		KindPhotoDetailScaledActivity picture = (KindPhotoDetailScaledActivity) AppHost.follow(school);
		assertEquals("做好的纸灯笼", text(picture, R.id.a_photo_detail_tv_desc));
		// the school's pictures can't be deleted by a parent
		assertTrue(picture.findViewById(R.id.activity_base_textview_menu).getVisibility() != View.VISIBLE);
		click(picture.findViewById(R.id.a_photo_detail_tv_praise));
		waitFor("the praise", () -> "点赞成功".equals(lastToast()));
		// After the success toast the praise button's own text is the count, now 1.
		assertEquals("1", text(picture, R.id.a_photo_detail_tv_praise));

		click(picture.findViewById(R.id.a_photo_detail_tv_discuss));
		// The discussion screen opened from the picture starts with the praise count the picture
		// screen already showed.
		KindSchoolPicDiscussActivity discuss = (KindSchoolPicDiscussActivity) AppHost.follow(picture);
		assertEquals("1", text(discuss, R.id.a_pic_discuss_tv_praise));
		comment(discuss.findViewById(R.id.a_pic_discuss_tv_discuss), (ViewGroup) discuss.findViewById(R.id.a_pic_discuss_lay_discuss), "灯笼真好看");
		// The discuss button's text becomes the comment count, 1 after the single posted comment.
		assertEquals("1", text(discuss, R.id.a_pic_discuss_tv_discuss));
		assertEquals("8102", held("comments").get(0).get("targetId").getAsString());
	}

	@Test
	public void aParentDeletesAFamilyTimePictureOfTheirOwn() {
		MyAlbumActivity albums = openMyAlbum();
		click(albums.findViewById(R.id.a_myalbum_lay_kind_time));
		KindChildTimeActivity family = (KindChildTimeActivity) AppHost.follow(albums);
		// The family-time screen shows an upload button, which the school-time screen is not
		// checked for.
		assertEquals(View.VISIBLE, family.findViewById(R.id.btn_upload_camera).getVisibility());
		ListView rows = rows(family, R.id.lv_window);
		// The family-time stream holds a single picture, so deleting it empties the pager.
		waitFor("the family-time pictures", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

		rows.performItemClick(null, 0, 0);
		KindPhotoDetailScaledActivity picture = (KindPhotoDetailScaledActivity) AppHost.follow(family);
		assertEquals("周末去动物园", text(picture, R.id.a_photo_detail_tv_desc));
		// On a family picture the menu deletes it; the wait polls the stub server until no record
		// with id 8201 is left.
		click(picture.findViewById(R.id.activity_base_textview_menu));
		waitFor("the deletion", () -> held("childPictures").stream().noneMatch(p -> "8201".equals(p.get("id").getAsString())));
		// The null check keeps the wait from failing before the pager view exists; the expected
		// end is a pager with zero pages.
		waitFor("the pager without it", () -> picture.findViewById(R.id.a_photo_detail_vp) != null
				&& ((android.support.v4.view.ViewPager) picture.findViewById(R.id.a_photo_detail_vp)).getAdapter().getCount() == 0);
	}

	@Test
	public void theSchoolPhotoScreenShowsTheSchoolPicturesWithTheirAlbums() {
		startLoggedIn();
		SchoolPhotoActivity photos = open(SchoolPhotoActivity.class);
		View list = photos.findViewById(R.id.a_sp_lv);
		// Both album names must show before the picture check, so the list has finished loading.
		waitFor("the school pictures", () -> shows(list, "手工课") && shows(list, "秋游"));
		assertTrue(shows(list, "做纸灯笼"));
		// The family-time picture must not appear among the school pictures.
		assertFalse(shows(list, "周末去动物园"));
	}

	@Test
	public void aPictureIsPraisedOncePerParent() {
		// A praise of picture 8101 by user 1001 for student 3101 is stored before login, so this
		// parent has already praised it.
		JsonObject praise = new JsonObject();
		praise.addProperty("kind", "picture");
		praise.addProperty("targetId", "8101");
		praise.addProperty("userId", "1001");
		praise.addProperty("studentId", "3101");
		BackendServer.state().insert("praises", praise);
		startLoggedIn();
		// The picture is built in the test and passed in the "pic" extra, so the screen starts
		// with a praise count of 1 without loading anything.
		SchoolAndFamiliaData picture = new SchoolAndFamiliaData();
		picture.setPictureId("8101");
		picture.setPraiseNum("1");
		picture.setDiscussNum("0");
		KindSchoolPicDiscussActivity discuss = open(KindSchoolPicDiscussActivity.class,
				new Intent(app(), KindSchoolPicDiscussActivity.class).putExtra("pic", picture));
		click(discuss.findViewById(R.id.a_pic_discuss_tv_praise));
		// A second praise is refused with a toast, the count stays at 1, and the server still
		// holds a single praise.
		waitFor("the refusal", () -> "您已经赞过了".equals(lastToast()));
		assertEquals("1", text(discuss, R.id.a_pic_discuss_tv_praise));
		assertEquals(1, held("praises").size());
	}

	/** The interaction tab's growth-archive tile, then its menu (once the archive is shown). */
	static MyAlbumActivity openMyAlbum() {
		// Tile 3 opens the growth archive, whose menu shows only once the archive has loaded, so
		// clicking before the wait would hit a hidden view.
		GrowUpEvaluateActivity archive = (GrowUpEvaluateActivity) openTile(3);
		waitFor("the archive", () -> archive.findViewById(R.id.activity_base_textview_menu).getVisibility() == View.VISIBLE);
		click(archive.findViewById(R.id.activity_base_textview_menu));
		return (MyAlbumActivity) AppHost.follow(archive);
	}
}
