/*
 * Covers uploading photos on two screens: the family-time upload screen, reached from the album
 * chooser and opened for a result, and the multi-photo publisher used after the second-line login.
 * Gallery and picker answers are delivered through Robolectric's receiveResult, with files made by
 * Screens.photo, and the family screen gets the upload's result the same way. Further tests check
 * what each screen refuses before sending, and that the visible-range and type pickers, opened
 * directly, return the chosen Bean in their result intent. choose drives both pickers, and newest
 * takes the last stored record.
 */
package com.calrevex.child.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calrevex.child.activity.KindChildTimeActivity;
import com.calrevex.child.activity.SelectTypeActivity;
import com.calrevex.child.activity.SelectVisibleRangeActivity;
import com.calrevex.child.activity.KindUploadPhotoAcvitity;
import com.calrevex.child.activity.UploadPhotoActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.stub.AppHost;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/** Uploading family photos, on the family-time screen (first line) and the photo publisher (second line). */
public class PhotoUploadTest extends SchoolTestBase {

	@Test
	public void aParentUploadsAFamilyPhotoFromTheGallery() throws Exception {
		Activity albums = PhotoStreamTest.openMyAlbum();
		click(albums.findViewById(R.id.a_myalbum_lay_kind_time));
		KindChildTimeActivity family = (KindChildTimeActivity) AppHost.follow(albums);
		ListView rows = rows(family, R.id.lv_window);
		// The family list starts with one picture, so two rows after the upload means exactly one
		// was added.
		waitFor("the family-time pictures", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

		click(family.findViewById(R.id.btn_upload_camera));
		KindUploadPhotoAcvitity upload = (KindUploadPhotoAcvitity) AppHost.follow(family);
		// The family screen opened the upload screen for a result; that request is captured now so
		// the result can be delivered back to it at the end.
		IntentForResult uploading = shadowOf(family).getNextStartedActivityForResult();
		click(upload.findViewById(R.id.lay_upload_photo));
		// The gallery button in the photo-source dialog starts an ACTION_PICK intent, which the
		// test answers itself.
		click(lastDialog().findViewById(R.id.btn_pick_photo));
		IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Screens.photo creates an image file for this activity, and its file URI is returned as
		// the gallery's pick.
		File picked = Screens.photo(upload, "picked.jpg");
		shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		type(upload, R.id.edt_photo_desc, "第一次自己骑车");
		click(upload.findViewById(R.id.btn_submit));
		// A successful upload finishes the screen; the success toast is read after that.
		waitFor("the upload", () -> upload.isFinishing());
		assertEquals("上传成功", lastToast());

		// The upload screen's result code and intent are passed by hand to the request captured
		// above, which makes the family list reload.
		shadowOf(family).receiveResult(uploading.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		waitFor("the new picture in the list", () -> rows.getAdapter().getCount() == 2);
		JsonObject stored = newest(held("childPictures"));
		assertEquals("第一次自己骑车", stored.get("content").getAsString());
		// The stored record keeps the typed description and a sourceType of "1".
		assertEquals("1", stored.get("sourceType").getAsString());
	}

	@Test
	public void aParentPublishesPhotosWithTheSecondLinesPublisher() throws Exception {
		loginSecondLine();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		UploadPhotoActivity upload = open(UploadPhotoActivity.class);
		click(upload.findViewById(R.id.take_photo_ll));
		click(lastDialog().findViewById(R.id.d_photo_source_tv_album));
		// The album option of the photo-source dialog starts a picker for a result, answered below
		// with a list of paths.
		IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(Screens.photo(upload, "one.jpg").getPath());
		paths.add(Screens.photo(upload, "two.jpg").getPath());
		// The picker's answer is a list of file paths under "intent_img_list_select"; two paths
		// become two grid items.
		shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", paths));
		GridView grid = (GridView) upload.findViewById(R.id.a_upload_photo_gv_view);
		// two photos and the add tile
		assertEquals(3, grid.getAdapter().getCount());
		type(upload, R.id.a_upload_photo_et_info, "运动会上的我们");
		// The right-hand title button publishes, and the screen finishes once every photo is sent.
		click(upload.findViewById(R.id.activity_base_textview_right));
		waitFor("the publication", () -> upload.isFinishing());

		List<JsonObject> published = new ArrayList<JsonObject>();
		// Each photo is stored as its own record with the shared caption, so filtering on the
		// caption must find exactly two.
		for (JsonObject picture : held("childPictures")) {
			if ("运动会上的我们".equals(picture.get("content").getAsString())) {
				published.add(picture);
			}
		}
		assertEquals(2, published.size());
		assertTrue(published.get(0).get("url").getAsString().startsWith("http://beta.app.example/files/"));
		assertEquals("1", published.get(0).get("receiverType").getAsString());
		assertEquals("李小明爸爸", published.get(0).get("senderName").getAsString());
		// The publisher must end with result code 10015.
		assertEquals(10015, shadowOf(upload).getResultCode());
		// each photo keeps the address of its own upload
		String first = ((Photo) grid.getAdapter().getItem(0)).path, second = ((Photo) grid.getAdapter().getItem(1)).path;
		// After publishing, the grid items hold the server URLs, not the local file paths they
		// started with.
		assertTrue(first.startsWith("http://beta.app.example/files/"));
		assertNotEquals(first, second);
	}

	@Test
	public void theUploadScreensWantAPhotoAndWords() throws Exception {
		startLoggedIn();
		KindUploadPhotoAcvitity upload = open(KindUploadPhotoAcvitity.class);
		click(upload.findViewById(R.id.btn_submit));
		// The first refusal is for the missing photo, checked before the description.
		assertEquals("请选择照片", lastToast());
		click(upload.findViewById(R.id.lay_upload_photo));
		click(lastDialog().findViewById(R.id.btn_pick_photo));
		IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
		shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Screens.photo(upload, "picked.jpg"))));
		click(upload.findViewById(R.id.btn_submit));
		// With a photo but no description the second refusal is shown instead.
		assertEquals("请输入照片描述", lastToast());
		// Three child pictures are held before this test, so neither refused submit stored
		// anything.
		assertEquals(3, held("childPictures").size());

		// the second line's publisher can't be published from until it holds words or photos
		UploadPhotoActivity publisher = open(UploadPhotoActivity.class);
		View publish = publisher.findViewById(R.id.activity_base_textview_right);
		// The publish button stays disabled until the text box or the grid has content, and typing
		// alone enables it.
		assertFalse(publish.isEnabled());
		type(publisher, R.id.a_upload_photo_et_info, "今天很开心");
		assertTrue(publish.isEnabled());
	}

	@Test
	public void theRangeAndTypeScreensFromTheirManifestEntriesHandBackTheChoice() {
		// The pickers are opened without a login, so the class id is set on AppConfig directly.
		AppConfig.classId = "11";
		// The earlier choice is passed in as a Bean with Id 3 under "selected".
		Bean familyOnly = new Bean();
		familyOnly.Id = 3;
		SelectVisibleRangeActivity range = open(SelectVisibleRangeActivity.class, new Intent().putExtra("selected", familyOnly));
		// Picking row 1 replaces that choice, and the returned Bean's text is the label of the
		// chosen row.
		assertEquals("仅班级可见", choose(range, 1, "range").text);

		// The type screen uses the same list id as the range screen, which lets choose drive both.
		SelectTypeActivity type = open(SelectTypeActivity.class, new Intent());
		assertEquals("运动", choose(type, 2, "type").text);
	}

	/** Taps a row of a picker screen, then its 完成, and reads the choice that it hands back. */
	private static Bean choose(Activity picker, int position, String extra) {
		ListView list = (ListView) picker.findViewById(R.id.a_select_visible_range_lv);
		// A real row view is built through the adapter and passed in, unlike the null views other
		// tests pass to performItemClick.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		click(picker.findViewById(R.id.activity_base_textview_right));
		// Confirming must finish the picker, and its result intent then carries the choice under
		// the given extra key.
		assertTrue(picker.isFinishing());
		return shadowOf(picker).getResultIntent().getParcelableExtra(extra);
	}

	private static JsonObject newest(List<JsonObject> records) {
		// The last record counts as the newest, which holds only while the store appends in
		// insertion order.
		return records.get(records.size() - 1);
	}
}
