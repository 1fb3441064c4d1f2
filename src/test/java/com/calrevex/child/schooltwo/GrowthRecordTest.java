/*
 * Walks the child's growth record book from end to end. It lists the pages, fills a page in the
 * editor with photos from the cloud album, the camera or a day album, records a voice, confirms
 * the book and fills the teacher's card. Screens are chained by tapping and then taking the next
 * started activity. Robolectric does not hand a finished activity's result back on its own, so
 * each test passes it to the caller with receiveResult before checking that caller. What was saved
 * is read back from the stub through held and BackendServer.state(), and the helpers book and card
 * open a screen and wait for its first load.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.activity.CloudAlbumActivity;
import com.calrevex.child.activity.CommonWebActivity;
import com.calrevex.child.activity.GrowRecordEditPageActivity;
import com.calrevex.child.activity.GrowRecordListPageActivity;
import com.calrevex.child.activity.GrowRecordingActivity;
import com.calrevex.child.activity.GrowthRecordActivity;
import com.calrevex.child.activity.PreviewCloudAlbumActivity;
import com.calrevex.child.activity.PreviewPhotoNewActivity;
import com.calrevex.child.activity.RecordSoundActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.util.AudioCache;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.PhotoSourceDialog;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import yuerhelper.com.R;

/** The child's growth record book: its pages, a page made with photos of the cloud album. */
public class GrowthRecordTest extends SchoolTwoTestBase {

	@Test
	public void aParentFillsTheNextPageWithAPhotoOfTheCloudAlbumAndTheBookShowsIt() {
		homeSecondLine();
		GrowRecordListPageActivity book = open(GrowRecordListPageActivity.class);
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		waitFor("the book", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
		// The counter starts at page 1 of 4, with at least 2 pages; once the new page is saved it
		// must read page 2 of the same 4.
		assertEquals("第1页/共4页（至少2页）", text(book, R.id.a_grow_record_list_tv_number));
		assertTrue(shows(row(pages, 0), "秋游"));

		// the page not filled yet: its menu, then "add or edit"
		click(row(pages, 1).findViewById(R.id.i_profile_tv_more));
		// Row 1 is the page that is not filled yet, while row 0 is the filled autumn-outing page;
		// in this menu the album option leads to the page editor rather than to a photo picker.
		click(lastDialog().findViewById(R.id.d_photo_source_tv_album));
		GrowRecordEditPageActivity edit = next(GrowRecordEditPageActivity.class);
		click(edit.findViewById(R.id.take_photo_ll));
		PhotoSourceDialog source = (PhotoSourceDialog) lastDialog();
		click(source.findViewById(R.id.d_photo_source_tv_cloud));
		CloudAlbumActivity cloud = next(CloudAlbumActivity.class);
		// The editor passes a number extra of 4; the preview test further down shows that this
		// number caps how many photos the album lets a parent choose.
		assertEquals(4, cloud.getIntent().getIntExtra("number", 0));

		// the child's own album and the class's albums, newest first: 手工课, 在家画画, 秋游
		ListView albums = ((PullToRefreshListView) cloud.findViewById(R.id.a_cloud_album_lv)).getRefreshableView();
		waitFor("the albums", () -> albums.getAdapter().getCount() == 3);
		assertTrue(shows(row(albums, 1), "在家画画"));
		AdapterView<?> photos = (AdapterView<?>) row(albums, 1).findViewById(R.id.i_cloud_album_gv_photos);
		// Ticks the first photo of the second album, whose address must then appear as the saved
		// page's first picture.
		click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.i_photo_list_iv_choice));
		click(cloud.findViewById(R.id.a_cloud_album_tv_finish));
		assertTrue(cloud.isFinishing());
		// Hands the cloud album's result to the editor's onActivityResult, since the finished
		// screen's result is not delivered by itself.
		shadowOf(edit).receiveResult(cloud.getIntent(), shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());

		type(edit, R.id.a_grow_record_edt_title, "画小猫");
		type(edit, R.id.a_grow_record_edt_info, "第一次画小动物");
		click(edit.rightTv);
		CommonWebActivity preview = next(CommonWebActivity.class);
		assertEquals("保存成功", lastToast());
		// The saved page is the last card the stub holds, and its generated id is built into the
		// expected preview address.
		JsonObject page = held("profileCards").get(held("profileCards").size() - 1);
		assertEquals("画小猫", page.get("title").getAsString());
		assertEquals("http://beta.app.example/img/child-album-9701-1.png", page.getAsJsonArray("pics").get(0).getAsString());
		assertEquals("http://beta.app.example/profile/card.html?childProfileCardID=" + page.get("id").getAsString() + "&solo=true",
				preview.getIntent().getStringExtra("url"));
		// The editor leaves result code 10015, which the next step passes to the book with no
		// data.
		assertEquals(10015, shadowOf(edit).getResultCode());

		shadowOf(book).receiveResult(edit.getIntent(), 10015, null);
		// The book reloads on that result and shows three rows, with the new page at position 1.
		waitFor("the book with the new page", () -> pages.getAdapter().getCount() == 3 && shows(row(pages, 1), "画小猫"));
		assertEquals("第2页/共4页（至少2页）", text(book, R.id.a_grow_record_list_tv_number));
	}

	@Test
	public void theEditorNeedsAPhotoAndUploadsOneTakenWithTheCameraBeforeSavingThePage() throws Exception {
		homeSecondLine();
		GrowRecordEditPageActivity edit = open(GrowRecordEditPageActivity.class,
				new Intent(app(), GrowRecordEditPageActivity.class).putExtra("childID", "31").putExtra("profileCardID", 9681));
		type(edit, R.id.a_grow_record_edt_title, "搭积木");
		click(edit.rightTv);
		// Saving with a title but no photo is refused with a toast, and no screen opens.
		assertEquals("请选择照片", lastToast());

		// The camera option starts the capture intent only once these permissions are granted.
		shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(edit.findViewById(R.id.take_photo_ll));
		click(lastDialog().findViewById(R.id.d_photo_source_tv_camera));
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where the app asked
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

		click(edit.rightTv);
		next(CommonWebActivity.class);
		JsonObject page = held("profileCards").get(held("profileCards").size() - 1);
		assertEquals("搭积木", page.get("title").getAsString());
		String uploaded = page.getAsJsonArray("pics").get(0).getAsString();
		// The page stores the address the upload returned, not the local file path.
		assertTrue(uploaded.startsWith("http://beta.app.example/files/"));
	}

	@Test
	public void theBookIsConfirmedOnlyOnceTheTeacherHasAndThenNoLongerChanges() {
		homeSecondLine();
		// Profile 9681 is the book's record, and the book is opened again after each status change
		// so that the screen shows the new status.
		JsonObject profile = BackendServer.state().byId("profiles", 9681);
		profile.addProperty("status", 2);
		GrowRecordListPageActivity book = book();
		// With status 2 the confirm button only tells the parent that the book was sent and must
		// wait for the teacher, and confirming that dialog leaves the status at 2.
		click(book.findViewById(R.id.a_grow_record_list_btn_sure));
		ConfirmDialog dialog = (ConfirmDialog) lastDialog();
		assertTrue(shows(dialog.getWindow().getDecorView(), "已提交，请等待老师确认"));
		click(dialog.getConfirmButton());
		assertEquals(2, profile.get("status").getAsInt());

		profile.addProperty("status", 3);
		book = book();
		click(book.findViewById(R.id.a_grow_record_list_btn_sure));
		click(((ConfirmDialog) lastDialog()).getConfirmButton());
		// With status 3 the confirmation is sent, and afterwards the stub's status reads 4.
		waitFor("the confirmation", () -> "操作成功".equals(lastToast()));
		assertEquals(4, profile.get("status").getAsInt());
		Button sure = (Button) book.findViewById(R.id.a_grow_record_list_btn_sure);
		waitFor("the confirmed book", () -> !sure.isEnabled());
		assertEquals("已确认", sure.getText().toString());
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		// A confirmed book shows a single row with its edit link hidden, so no page can be changed
		// any more.
		assertEquals(1, pages.getAdapter().getCount());
		assertEquals(View.GONE, row(pages, 0).findViewById(R.id.i_profile_tv_edit).getVisibility());
	}

	@Test
	public void aPageIsDeletedFromTheBook() {
		homeSecondLine();
		GrowRecordListPageActivity book = book();
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		// Row 0 is the only card the stub holds, so deleting it leaves none.
		click(row(pages, 0).findViewById(R.id.i_profile_tv_delete));
		click(((ConfirmDialog) lastDialog()).getConfirmButton());
		waitFor("the deletion", () -> "删除成功".equals(lastToast()));
		assertEquals(0, held("profileCards").size());
		// row builds a new view on each call, so this check sees the reloaded list and not the
		// view built before the deletion.
		waitFor("the book without it", () -> !shows(row(pages, 0), "秋游"));
	}

	@Test
	public void pagesAreMadeFromTheChildsDayAlbums() {
		homeSecondLine();
		GrowRecordListPageActivity book = book();
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		// On the unfilled page the menu's camera option opens the day album picker, not the
		// camera.
		click(row(pages, 1).findViewById(R.id.i_profile_tv_more));
		click(lastDialog().findViewById(R.id.d_photo_source_tv_camera));
		GrowRecordingActivity recording = next(GrowRecordingActivity.class);
		ListView albums = ((PullToRefreshListView) recording.findViewById(R.id.a_leader_school_photo_lv)).getRefreshableView();
		waitFor("the day albums", () -> albums.getAdapter().getCount() == 1);
		// The finish button stays disabled until at least one day album is ticked.
		assertFalse(recording.rightButton.isEnabled());
		click(row(albums, 0).findViewById(R.id.i_album_iv_check));
		assertTrue(recording.rightButton.isEnabled());

		click(recording.rightButton);
		waitFor("the pages", () -> "生成成功".equals(lastToast()));
		assertTrue(recording.isFinishing());
		// Index 0 is the card held before, and the generated page is appended at index 1 with the
		// day album's title and voice.
		JsonObject page = held("profileCards").get(1);
		assertEquals("在家画画", page.get("title").getAsString());
		assertEquals("http://beta.app.example/img/voice-9701.amr", page.get("audioUrl").getAsString());
	}

	@Test
	public void theTeachersCardIsFilledWithAnAlbumPhotoAndATextAndThenPreviewed() throws Exception {
		homeSecondLine();
		GrowthRecordActivity card = card();
		// The card shows the child's name before anything is filled, and submitting it empty is
		// refused.
		assertEquals("李小明", text(card, R.id.a_growth_record_tv_name));
		click(card.findViewById(R.id.a_growth_record_btn_submit));
		assertEquals("请填写全部内容后再提交", lastToast());

		shadowOf(card.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(card.findViewById(R.id.v_card_detail_iv_photo));
		click(lastDialog().findViewById(R.id.d_photo_source_tv_album));
		// The album choice starts an ACTION_PICK intent, which the test answers with a temporary
		// file as the picked picture.
		Intent album = nextStarted();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = File.createTempFile("holiday", ".jpg");
		Files.write(picked.toPath(), new byte[] {1, 2, 3, 4});
		shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// the crop screen writes the cropped picture where the app asked
		Intent crop = nextStarted();
		Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		Files.write(new File(cropped.getPath()).toPath(), new byte[] {5, 6, 7, 8, 9});
		shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
		// The change link becomes visible once the cropped photo has been uploaded, and only then
		// is the text typed.
		waitFor("the uploaded photo", () -> card.findViewById(R.id.v_card_detail_tv_change).getVisibility() == View.VISIBLE);
		type(card, R.id.v_card_text_et_content, "去海边捡贝壳");

		click(card.findViewById(R.id.a_growth_record_btn_submit));
		CommonWebActivity preview = next(CommonWebActivity.class);
		assertEquals("提交成功", lastToast());
		assertEquals("http://beta.app.example/profile/growth-card.html?profileCardID=9691&childID=31", preview.getIntent().getStringExtra("url"));
		// The fill sent for the card holds the typed text under one content key and the uploaded
		// photo address under the other.
		JsonObject contents = held("cardFills").get(0).getAsJsonObject("contents");
		assertEquals("去海边捡贝壳", contents.get("96912").getAsString());
		assertTrue(contents.get("96911").getAsString().startsWith("http://beta.app.example/files/"));
	}

	@Test
	public void aCardOfAnotherClassIsRefusedAndTheScreenCloses() {
		homeSecondLine();
		JsonObject otherClass = new JsonObject();
		otherClass.addProperty("kindId", 1);
		otherClass.addProperty("name", "大二班");
		BackendServer.state().insert("classes", otherClass);
		// insert gave the new class its id, and card config 9691 now points at that id, so the
		// card belongs to a class other than the child's.
		BackendServer.state().byId("cardConfigs", 9691).addProperty("classId", otherClass.get("id").getAsLong());
		GrowthRecordActivity card = open(GrowthRecordActivity.class, new Intent(app(), GrowthRecordActivity.class)
				.putExtra("profileCardID", "9691").putExtra("childID", "31"));
		waitFor("the refusal", () -> lastDialog() instanceof ErrorDialog);
		// The refusal names the other class, and its sure button then closes the card screen.
		assertTrue(shows(lastDialog().getWindow().getDecorView(), "大二班还没有开通成长档案"));
		click(lastDialog().findViewById(R.id.d_error_btn_sure));
		assertTrue(card.isFinishing());
	}

	@Test
	public void photosArePreviewedBeforeTheyAreChosenOrKept() {
		homeSecondLine();
		// A number extra of 1 lets the parent choose only one photo in the cloud album.
		CloudAlbumActivity cloud = open(CloudAlbumActivity.class, new Intent(app(), CloudAlbumActivity.class).putExtra("number", 1));
		ListView albums = ((PullToRefreshListView) cloud.findViewById(R.id.a_cloud_album_lv)).getRefreshableView();
		waitFor("the albums", () -> albums.getAdapter().getCount() == 3);
		AdapterView<?> grid = (AdapterView<?>) row(albums, 1).findViewById(R.id.i_cloud_album_gv_photos);
		// A photo tapped in the grid opens the preview; ticking it there and going back returns
		// the choice, and that return enables the finish link.
		grid.performItemClick(null, 0, 0);
		PreviewCloudAlbumActivity preview = next(PreviewCloudAlbumActivity.class);
		click(preview.findViewById(R.id.i_photo_preview_iv_choice));
		preview.onBackPressed();
		shadowOf(cloud).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertTrue(cloud.findViewById(R.id.a_cloud_album_tv_finish).isEnabled());
		// one photo was asked for: a second one is refused
		AdapterView<?> other = (AdapterView<?>) row(albums, 0).findViewById(R.id.i_cloud_album_gv_photos);
		// A second tick past the limit of 1 is refused with a toast, so the result still lists the
		// one photo, 97011.
		click(other.getAdapter().getView(0, null, other).findViewById(R.id.i_photo_list_iv_choice));
		assertEquals("最多只能选择1张", lastToast());
		click(cloud.findViewById(R.id.a_cloud_album_tv_finish));
		ArrayList<Photo> chosen = shadowOf(cloud).getResultIntent().getParcelableArrayListExtra("list");
		assertEquals(1, chosen.size());
		assertEquals("97011", chosen.get(0).id);

		// a page's photo is previewed in the editor, where it can be taken out
		GrowRecordListPageActivity book = book();
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		// Editing the filled page shows its photo in the editor's grid, where position 0 opens the
		// preview.
		click(row(pages, 0).findViewById(R.id.i_profile_tv_edit));
		GrowRecordEditPageActivity edit = next(GrowRecordEditPageActivity.class);
		GridView photos = (GridView) edit.findViewById(R.id.a_grow_record_gv_view);
		photos.performItemClick(null, 0, 0);
		PreviewPhotoNewActivity kept = next(PreviewPhotoNewActivity.class);
		// Deleting the only photo in the preview and passing the result back leaves the page
		// without a photo, so saving is refused as it was at the start.
		click(kept.findViewById(R.id.i_photo_preview_iv_delete));
		click(((ConfirmDialog) lastDialog()).getConfirmButton());
		assertTrue(kept.isFinishing());
		shadowOf(edit).receiveResult(kept.getIntent(), shadowOf(kept).getResultCode(), shadowOf(kept).getResultIntent());
		click(edit.rightTv);
		assertEquals("请选择照片", lastToast());
	}

	@Test
	public void aVoiceRecordedForAPageGoesUpWithItAndIsDownloadedToBePlayed() throws Exception {
		homeSecondLine();
		GrowRecordListPageActivity book = book();
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		click(row(pages, 0).findViewById(R.id.i_profile_tv_edit));
		GrowRecordEditPageActivity edit = next(GrowRecordEditPageActivity.class);
		shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(edit.findViewById(R.id.record_sound_ll));
		RecordSoundActivity recorder = next(RecordSoundActivity.class);
		// what the microphone records, and its length as the media framework reads it
		File voice = new File(recorder.getExternalCacheDir(), "childSound.aac");
		ShadowMediaMetadataRetriever.addMetadata(voice.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5200");
		// The first tap starts recording and the second stops it; the bytes are written between
		// the two taps as what the microphone produced.
		click(recorder.findViewById(R.id.record_sound_main_iv));
		Files.write(voice.toPath(), new byte[] {'A', 'A', 'C', 1, 2, 3});
		click(recorder.findViewById(R.id.record_sound_main_iv));
		click(recorder.rightText);
		shadowOf(edit).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		// 5200 ms is shown as 00:06 and sent as 6, so a part of a second counts as a whole second.
		assertEquals("00:06", ((TextView) edit.findViewById(R.id.play_time_tv)).getText().toString());

		click(edit.rightTv);
		next(CommonWebActivity.class);
		// Page 9682 is the filled page at row 0, and it is read straight from the stub by its id.
		JsonObject page = BackendServer.state().byId("profileCards", 9682);
		String audio = page.get("audioUrl").getAsString();
		assertTrue(audio.startsWith("http://beta.app.example/files/"));
		assertEquals("6", page.get("audioDuration").getAsString());

		GrowRecordListPageActivity again = book();
		ListView pagesAgain = (ListView) again.findViewById(R.id.a_grow_record_list_lv);
		click(row(pagesAgain, 0).findViewById(R.id.i_profile_tv_edit));
		GrowRecordEditPageActivity listen = next(GrowRecordEditPageActivity.class);
		click(listen.findViewById(R.id.play_sound_ll));
		// Playing a voice that is not in the cache downloads it first, and the cached file must
		// hold exactly the recorded bytes.
		waitFor("the voice to be downloaded", () -> AudioCache.getInstance().find(audio) != null);
		assertArrayEquals(new byte[] {'A', 'A', 'C', 1, 2, 3}, Files.readAllBytes(new File(AudioCache.getInstance().find(audio).getFilePath()).toPath()));
	}

	/**
	 * Opens the book and waits until row 0 shows the filled autumn-outing page, so callers can
	 * index the rows right away.
	 */
	private static GrowRecordListPageActivity book() {
		GrowRecordListPageActivity book = open(GrowRecordListPageActivity.class);
		ListView pages = (ListView) book.findViewById(R.id.a_grow_record_list_lv);
		waitFor("the book", () -> pages.getAdapter() != null && shows(row(pages, 0), "秋游"));
		return book;
	}

	/**
	 * Opens card 9691 for child 31 and waits until its text field can be found.
	 */
	private static GrowthRecordActivity card() {
		GrowthRecordActivity card = open(GrowthRecordActivity.class, new Intent(app(), GrowthRecordActivity.class)
				.putExtra("profileCardID", "9691").putExtra("childID", "31"));
		waitFor("the card", () -> card.findViewById(R.id.v_card_text_et_content) != null);
		return card;
	}

	/**
	 * Builds a row with no view to reuse, so each call shows the adapter's data at that moment
	 * rather than an earlier view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
