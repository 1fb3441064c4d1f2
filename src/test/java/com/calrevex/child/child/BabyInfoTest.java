/*
 * Covers the baby info screen opened from the main screen's head image. The first guardian changes
 * the birthday through DatePickerDialog, replaces the picture from the camera or the gallery, and
 * deletes invited contacts; a refused change leaves both the screen and UserSession.birthday as
 * they were. Server replies update UserSession.headUrl and the screen. Another family member sees
 * the same info with editing hidden or disabled.
 */
package com.calrevex.child.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.UploadPaths;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.stub.BackendServer;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import yuerhelper.com.R;

/** On the first line: the baby's birthday and picture, and the child's contacts. */
public class BabyInfoTest extends ChildJobTest {

	/**
	 * Package-private so other tests in this package can open the same screen.
	 */
	static Activity openBabyInfo(NewMainActivity main) {
		return clickAndFollow(main, R.id.f_main_iv_head);
	}

	@Test
	public void theFirstGuardianChangesTheBabysBirthdayAndPicture() throws IOException {
		Activity info = openBabyInfo(startLoggedInAs(PHONE));
		assertEquals("李小明", text(info, R.id.tv_baby_name));
		// "2019-05-01" is the seed birthday, which the refusal and gallery tests also expect to
		// stay unchanged.
		assertEquals("2019-05-01", text(info, R.id.tv_both));

		click(info.findViewById(R.id.layout_both));
		DatePickerDialog picker = (DatePickerDialog) lastDialog();
		// setDate only fills the picker; nothing is sent until the sure button is clicked.
		picker.setDate("2019-06-02");
		click(picker.findViewById(R.id.d_picker_btn_sure));
		waitFor("the new birthday", () -> "2019-06-02".equals(text(info, R.id.tv_both)));
		assertEquals("修改成功", lastToast());

		click(info.findViewById(R.id.lay_uploadHeader));
		click(lastDialog().findViewById(R.id.btn_take_photo));
		Intent capture = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture is read from UploadPaths.uploadImagePath, so the test writes a real 40 x 30
		// PNG there, creating the parent folders first.
		File photo = new File(UploadPaths.uploadImagePath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera result carries no data; the photo is the file already written at the fixed
		// path.
		shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
		// A headUrl containing "/files/" points at the uploaded file, which the next lines fetch
		// to prove it is served.
		waitFor("the new picture", () -> UserSession.headUrl != null && UserSession.headUrl.contains("/files/"));
		try (InputStream served = new URL(UserSession.headUrl).openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}
		// 宝宝信息's header shows the uploaded 40 x 30 picture
		ImageView header = (ImageView) info.findViewById(R.id.img_me_header);
		waitFor("the uploaded picture shown", () -> header.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void aChangeThatTheServerRefusesIsNotKept() {
		Activity info = openBabyInfo(startLoggedInAs(PHONE));
		// Changing the status of this user's bindings makes the server refuse the birthday change.
		BackendServer.state().where("bindings", "userId", "1001").forEach(binding -> binding.addProperty("status", 3));
		click(info.findViewById(R.id.layout_both));
		DatePickerDialog picker = (DatePickerDialog) lastDialog();
		picker.setDate("2019-06-02");
		click(picker.findViewById(R.id.d_picker_btn_sure));
		waitFor("the refusal", () -> "修改失败".equals(lastToast()));
		assertEquals("2019-05-01", text(info, R.id.tv_both));
		assertEquals("2019-05-01", UserSession.birthday);
	}

	@Test
	public void theFirstGuardianDeletesAnInvitedContact() {
		Activity info = openBabyInfo(startLoggedInAs(PHONE));
		Activity contacts = clickAndFollow(info, R.id.activity_base_textview_menu);
		ListView list = (ListView) contacts.findViewById(R.id.a_manage_contact_lv);
		waitFor("the contacts", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The first contact's delete icon is invisible, so only the other contacts can be deleted.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.i_manage_contact_iv_del).getVisibility());
		assertEquals("李爷爷(爷爷)", text(list.getAdapter().getView(1, null, list), R.id.i_manage_contact_tv_name));

		// getView with a null convert view builds a fresh row for position 1; its delete icon
		// opens a confirm dialog.
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.i_manage_contact_iv_del));
		click(lastDialog().findViewById(R.id.d_confirm_btn_sure));
		waitFor("the deletion", () -> "删除成功".equals(lastToast()));
		// After the server confirms, the adapter drops the deleted contact.
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(texts(list.getAdapter().getView(0, null, list)).contains("李爷爷(爷爷)"));
	}

	@Test
	public void aPictureFromTheGalleryBecomesTheBabysPicture() throws IOException {
		Activity info = openBabyInfo(startLoggedInAs(PHONE));
		String before = UserSession.headUrl;
		click(info.findViewById(R.id.img_me_header));
		click(lastDialog().findViewById(R.id.btn_pick_photo));
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(info.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Unlike the camera, a gallery result carries the picture's file Uri as its data.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor("the new picture", () -> "修改成功".equals(lastToast()));
		assertFalse(UserSession.headUrl.equals(before));
		// Changing the picture leaves the birthday untouched.
		assertEquals("2019-05-01", text(info, R.id.tv_both));
	}

	@Test
	public void aFamilyMemberWhoIsNotTheFirstGuardianOnlySeesTheBabysInfo() {
		// This phone belongs to a family member of the same child who is not the first guardian.
		Activity info = openBabyInfo(startLoggedInAs("13800000095"));
		assertEquals("李小明", text(info, R.id.tv_baby_name));
		assertEquals(View.GONE, info.findViewById(R.id.lay_uploadHeader).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.activity_base_textview_menu).getVisibility());
		// The birthday row has no click listener, so the birthday cannot be edited from this
		// account.
		assertFalse(info.findViewById(R.id.layout_both).hasOnClickListeners());
	}
}
