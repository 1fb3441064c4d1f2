/*
 * Exercises the version check the main screen makes on first focus, which reads the stub's
 * appVersion object. publish offers 1.0.1; an optional update is downloaded through
 * DownloadManager with its id kept under "downloadId", and the completion broadcast with that id
 * leads to an install Intent for the downloaded apk. A required update hides cancel, ignores back
 * and keeps the dialog open showing the download. Without a newer version no dialog appears, and
 * the More tab's manual check reports either the latest version or the new one.
 */
package com.calrevex.child.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.widget.VersionUpdateDialog;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import yuerhelper.com.R;

/** The main screen's first focus asks App_Version; a newer version is downloaded and handed to the installer. */
public class UpdateCheckTest extends JobTestBase {

	private static final String PACKAGE_URL = "http://beta.app.example/files/haiziguo-1.0.1.apk";

	@Test
	@Config(shadows = DownloadingManager.class)
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		publish(false);
		startLoggedIn();
		Dialog dialog = updateDialog();
		assertEquals("发现新版本1.0.1", text(dialog, R.id.d_version_update_tv_title));
		assertEquals("修复了相册的问题", text(dialog, R.id.d_version_update_tv_message));

		click(dialog.findViewById(R.id.d_version_update_btn_update));
		// For an optional update the dialog closes as soon as the download is enqueued.
		assertFalse(dialog.isShowing());
		// The saved id is the one the request was enqueued with; it is used both to find the
		// request's URI and to address the completion broadcast.
		long downloadId = PrefsUtil.getLong("downloadId");
		DownloadManager downloads = app().getSystemService(DownloadManager.class);
		assertEquals(PACKAGE_URL, shadowOf(shadowOf(downloads).getRequest(downloadId)).getUri().toString());

		// Stands in for the system's download-complete broadcast; the extra must carry the saved
		// id for the app to react.
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
		idle();
		assertEquals("下载完成！", lastToast());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install Intent's data points at the downloaded file, which must be named after the
		// package URL and be non-empty.
		File apk = new File(install.getData().getPath());
		assertEquals("haiziguo-1.0.1.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void aRequiredUpdateCannotBeSkippedAndKeepsShowingTheDownload() {
		publish(true);
		startLoggedIn();
		Dialog dialog = updateDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.d_version_update_btn_cancel).getVisibility());
		// Back does not close a required update's dialog.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		click(dialog.findViewById(R.id.d_version_update_btn_update));
		assertTrue(dialog.isShowing());
		// The message area switches to the downloading text instead of the dialog closing.
		assertEquals("正在下载…", text(dialog, R.id.d_version_update_tv_message));
	}

	@Test
	public void withoutANewerVersionNoDialogShowsAndTheMoreTabSaysItIsTheLatestUntilOneIsPublished() {
		Activity main = startLoggedIn();
		AppHost.follow(main); // lets the check's reply arrive
		// Every dialog shown so far is checked, so the automatic check showed no update dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof VersionUpdateDialog);
		}
		click(main.findViewById(3));
		click(main.findViewById(R.id.lay_checknewsoft));
		waitFor("the answer", () -> "已经是最新版本".equals(lastToast()));

		// Publishing after the automatic check shows that the manual check asks the server again
		// each time.
		publish(false);
		click(main.findViewById(R.id.lay_checknewsoft));
		// The manual check's toast joins the title and the description with a newline.
		waitFor("the newer version", () -> "发现新版本1.0.1\n修复了相册的问题".equals(lastToast()));
	}

	/** The server's operator publishes version 1.0.1 (the app is 1.0.0, versionCode 1). */
	private static void publish(boolean required) {
		// Edits the stub's appVersion object in place, so the app's next version check sees the
		// new values.
		JsonObject latest = BackendServer.state().object("appVersion");
		latest.addProperty("versionNum", "1.0.1");
		latest.addProperty("force", required);
		latest.addProperty("downloadUrl", PACKAGE_URL);
		latest.addProperty("description", "修复了相册的问题");
	}

	/** The update dialog that the main screen's first focus shows. */
	private static Dialog updateDialog() {
		waitFor("the update dialog", () -> lastDialog() instanceof VersionUpdateDialog && lastDialog().isShowing());
		return lastDialog();
	}
}
