/*
 * Tests editing the parent's profile on both lines of screens and checks the backend's user 1001
 * after each save. The main line's editor takes a name, a birthday from a date picker, a region
 * from wheel pickers, and a photo from the gallery or the camera. The test feeds the photo with a
 * small JPEG made by photo(). The profile shows the new values once the editor's result is handed
 * back. The second line edits the name and the address through one screen chosen by its type
 * extra, and the area through province and city lists or a located position.
 */
package com.calrevex.child.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.calrevex.child.activity.MyInfoActivity;
import com.calrevex.child.activity.MyInfoEditActivity;
import com.calrevex.child.activity.UpdateUserAreaActivity;
import com.calrevex.child.activity.UpdateUserCityActivity;
import com.calrevex.child.activity.UpdateUserInfoActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.LocationHelper;
import com.calrevex.child.widget.DatePickerDialog;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import su.wheelview.WheelView;
import yuerhelper.com.R;

/** Editing the parent's profile (name, region, photo). */
public class ProfileTest extends AccountTestBase {

	@Test
	public void theProfileEditorSavesTheNameRegionAndPhoto() throws IOException {
		Activity info = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_myInfo);
		assertTrue(info instanceof MyInfoActivity);
		// The profile opens showing the seeded user's name and birthday.
		assertEquals("李爸爸", text(info, R.id.a_my_info_tv_username));
		assertEquals("1988-02-03", text(info, R.id.a_my_info_tv_birth));
		Activity edit = clickAndWaitFor(info, R.id.activity_base_textview_menu);
		assertTrue(edit instanceof MyInfoEditActivity);

		type(edit, R.id.a_my_info_edit_edt_username, "李大明");
		click(edit.findViewById(R.id.a_my_info_edit_tv_birth));
		DatePickerDialog birthPicker = (DatePickerDialog) lastDialog();
		// setDate sets the picker's date directly instead of scrolling its wheels.
		birthPicker.setDate("1985-11-23");
		clickInDialog(birthPicker, R.id.d_picker_btn_sure);
		click(edit.findViewById(R.id.a_my_info_edit_tv_address));
		Dialog picker = lastDialog();
		((WheelView) picker.findViewById(R.id.d_province_wheel)).setCurrentItem(1);
		clickInDialog(picker, R.id.d_picker_btn_sure);
		assertEquals("上海上海市黄浦区", text(edit, R.id.a_my_info_edit_tv_address));

		click(edit.findViewById(R.id.a_my_info_edit_lay_uploadHeader));
		clickInDialog(lastDialog(), R.id.btn_pick_photo);
		// Picking from the gallery starts an ACTION_PICK activity for a result, which the test
		// answers with a file URI to its own photo.
		ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

		click(edit.findViewById(R.id.activity_base_textview_menu));
		waitFor("the save", edit::isFinishing);
		returnResult(info, edit);
		assertEquals("李大明", text(info, R.id.a_my_info_tv_username));
		assertEquals("上海上海市黄浦区", text(info, R.id.a_my_info_tv_address));
		// the parent's own birthday, while the child's stays
		assertEquals("1985-11-23", text(info, R.id.a_my_info_tv_birth));
		assertEquals("2019-05-01", UserSession.birthday);
		JsonObject user = BackendServer.state().byId("users", 1001);
		assertEquals("李大明", State.s(user, "nickName"));
		assertEquals("1985-11-23", State.s(user, "birthday"));
		// The region is stored as the chosen district's area id.
		assertEquals("310101", State.s(user, "areaId"));
		// The photo is uploaded, and the user's image becomes a link under the backend's files
		// path.
		assertTrue(State.s(user, "image").startsWith("http://beta.app.example/files/"));
	}

	@Test
	public void theSecondLinesScreensSaveTheNameAndTheArea() {
		secondLineLoggedIn(PHONE);
		// Type 1 makes this screen edit the name; later in the file, type 2 makes it edit the
		// address.
		Activity name = open(UpdateUserInfoActivity.class, new Intent(app(), UpdateUserInfoActivity.class).putExtra("type", 1));
		assertEquals("李爸爸", text(name, R.id.a_set_login_name_edt));
		type(name, R.id.a_set_login_name_edt, "李大明");
		click(name.findViewById(R.id.activity_base_textview_right));
		waitFor("the name saved", name::isFinishing);
		assertEquals("李大明", AppConfig.userName);

		Activity area = open(UpdateUserAreaActivity.class);
		ListView provinces = (ListView) area.findViewById(R.id.a_update_user_area_province_lv);
		// Picking a province opens the city list for that province.
		Activity city = clickItemAndWaitFor(area, provinces, "上海");
		assertTrue(city instanceof UpdateUserCityActivity);
		// Picking a city saves the area and closes the city screen, and its result then closes the
		// area screen.
		clickItemAndWaitFor(city, (ListView) city.findViewById(R.id.a_update_user_city_lv), "上海市");
		waitFor("the area saved", city::isFinishing);
		returnResult(area, city);
		assertTrue(area.isFinishing());
		JsonObject user = BackendServer.state().byId("users", 1001);
		assertEquals("李大明", State.s(user, "nickName"));
		// Province and city are stored as separate fields; joined, they give the chosen pair.
		assertEquals("上海上海市", State.s(user, "province") + State.s(user, "city"));
	}

	@Test
	public void theEditorNeedsANameAndTakesACameraPhoto() throws IOException {
		Activity info = clickAndWaitFor(mainScreenOnTab(2), R.id.lay_myInfo);
		Activity edit = clickAndWaitFor(info, R.id.activity_base_textview_menu);
		// A blank name is refused locally, before any save.
		type(edit, R.id.a_my_info_edit_edt_username, " ");
		click(edit.findViewById(R.id.activity_base_textview_menu));
		assertEquals(string(R.string.error_name), lastToast());

		click(edit.findViewById(R.id.a_my_info_edit_iv_header));
		clickInDialog(lastDialog(), R.id.btn_take_photo);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The camera intent names the output file. No camera runs, so the test writes the photo
		// there itself, creating the folder first, and returns RESULT_OK with no data.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File taken = new File(output.getPath());
		taken.getParentFile().mkdirs();
		Files.copy(photo().toPath(), taken.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// A real name is typed again so that the save goes through with the camera photo.
		type(edit, R.id.a_my_info_edit_edt_username, "李爸爸");
		click(edit.findViewById(R.id.activity_base_textview_menu));
		waitFor("the save", edit::isFinishing);
		assertTrue(State.s(BackendServer.state().byId("users", 1001), "image").startsWith("http://beta.app.example/files/"));
	}

	@Test
	public void theSecondLinesNameScreenRefusesNoChangeAndDigitsAndKeepsAnAddress() {
		secondLineLoggedIn(PHONE);
		Activity name = open(UpdateUserInfoActivity.class, new Intent(app(), UpdateUserInfoActivity.class).putExtra("type", 1));
		// Saving the unchanged name is refused.
		click(name.findViewById(R.id.activity_base_textview_right));
		assertEquals(string(R.string.error_no_change), errorMessage());
		// A name containing a digit is refused with the name hint as the message.
		type(name, R.id.a_set_login_name_edt, "李2");
		click(name.findViewById(R.id.activity_base_textview_right));
		assertEquals(string(R.string.name_hint), errorMessage());

		Activity address = open(UpdateUserInfoActivity.class, new Intent(app(), UpdateUserInfoActivity.class).putExtra("type", 2));
		type(address, R.id.a_set_login_name_edt, "望京西路12号");
		click(address.findViewById(R.id.activity_base_textview_right));
		waitFor("the address saved", address::isFinishing);
		assertEquals("望京西路12号", AppConfig.userAddress);
		assertEquals("望京西路12号", State.s(BackendServer.state().byId("users", 1001), "address"));
		// The name screen, whose saves were refused, is still open.
		assertFalse(name.isFinishing());
	}

	@Test
	@Config(shadows = ShanghaiGeocoder.class)
	public void theAreaScreenSavesTheLocatedAreaOnceThereIsOne() throws ReflectiveOperationException {
		secondLineLoggedIn(PHONE);
		// the location helper is made once a process and keeps its application: this test's process starts here
		Field helper = LocationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		Activity unlocated = open(UpdateUserAreaActivity.class);
		// Lets the screen's pending work run before its location text is read.
		idle();
		// With no permission and no fix, the screen shows the locating failure, and tapping the
		// location only repeats it as a toast.
		assertEquals(string(R.string.locating_fail), text(unlocated, R.id.a_update_user_area_tv_location));
		click(unlocated.findViewById(R.id.a_update_user_area_lay_location));
		assertEquals(string(R.string.locating_fail), lastToast());

		// A network fix is simulated with coarse permission granted and the provider enabled, so a
		// screen opened afterwards gets a position. The geocoder shadow answers Shanghai whatever
		// the coordinates are.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.simulateLocation(fix);
		Activity area = open(UpdateUserAreaActivity.class);
		idle();
		// The located area shows the geocoder's province and city joined.
		assertEquals("上海上海市", text(area, R.id.a_update_user_area_tv_location));
		click(area.findViewById(R.id.a_update_user_area_lay_location));
		waitFor("the area saved", area::isFinishing);
		// Tapping the located area saves it as the user's city id.
		assertEquals("310100", State.s(BackendServer.state().byId("users", 1001), "cityId"));
	}

	/** The host's geocoder, placing every position in Shanghai. */
	@Implements(Geocoder.class)
	public static class ShanghaiGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("上海市");
			address.setLocality("上海市");
			return Collections.singletonList(address);
		}
	}

	/** A picture as the gallery would hand it over. */
	static File photo() throws IOException {
		// Writes a 40 by 30 bitmap as a JPEG at quality 90 into the cache dir. The file is
		// overwritten on each call, and both the gallery and the camera paths get a decodable
		// image.
		File file = new File(app().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
