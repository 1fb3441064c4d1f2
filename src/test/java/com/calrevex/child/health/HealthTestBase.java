package com.calrevex.child.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.calrevex.stub.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import yuerhelper.com.R;

/** The health jobs' tests: the first line's home screen and its icons. */
public abstract class HealthTestBase extends JobTestBase {

	/** Logged in on the first line, clicks the home screen's icon (its view id is its index) and follows the screens it opens. */
	protected static Activity openFromHome(int icon) {
		NewMainActivity main = (NewMainActivity) startLoggedIn();
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
		click(home.getView().findViewById(icon));
		return AppHost.follow(main);
	}

	/** Waits until the screen's work (a task, a request) starts another screen, then follows it. */
	protected static Activity followWhenStarted(Activity screen) {
		waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppHost.follow(screen);
	}

	/** The list's header view (the first one), as the list shows it. */
	protected static View header(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	/** A row of the list as its adapter draws it (position counted in the list's own rows, headers left out). */
	protected static View rowView(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** Picks the date that the app's date picker shows (today unless the field had one) and confirms it. */
	protected static void pickDate(View dateField) {
		click(dateField);
		click(lastDialog().findViewById(R.id.d_picker_btn_sure));
	}

	/**
	 * Plays the camera: grants its permissions, takes the picture that the screen asked for (a small
	 * PNG written where the camera intent says) and returns it to the screen.
	 */
	protected static void takePhoto(Activity screen, int cameraButton) throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(screen.findViewById(cameraButton));
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
	}

	/** The count of rows the list's own adapter holds (0 while it has none). */
	protected static int rows(ListView list) {
		Adapter adapter = adapter(list);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** A row of the list's own adapter (header views left out). */
	@SuppressWarnings("unchecked")
	protected static <T> T row(ListView list, int position) {
		return (T) adapter(list).getItem(position);
	}

	private static Adapter adapter(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView pulled(Activity screen, int id) {
		return (ListView) ((PullToRefreshBase<?>) screen.findViewById(id)).getRefreshableView();
	}
}
