package com.calrevex.child.apputil;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's DownloadManager for the update job. Robolectric's keeps the enqueued requests but its
 * query cursor has no column names; this one fetches each queried download from its URL and answers
 * with the columns of Android's cursor (_id, status, local_uri).
 */
@Implements(DownloadManager.class)
public class DownloadingManager extends ShadowDownloadManager {

	/**
	 * Answers each queried id that has a known request by fetching its URL into the app's external
	 * Downloads folder under the URL's last path segment. Ids without a request are skipped, so
	 * the cursor can be empty.
	 */
	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID,
				DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI });
		for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
			DownloadManager.Request request = getRequest(id);
			if (request != null) {
				Uri uri = ((ShadowRequest) Shadow.extract(request)).getUri();
				File file = new File(RuntimeEnvironment.getApplication()
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
				// The fetch is synchronous at query time. A failed fetch throws and fails the test
				// instead of reporting a failed status.
				try (InputStream in = new URL(uri.toString()).openStream()) {
					// REPLACE_EXISTING lets a repeated query of the same id overwrite the earlier
					// copy.
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				cursor.addRow(new Object[] { id, DownloadManager.STATUS_SUCCESSFUL, Uri.fromFile(file).toString() });
			}
		}
		return cursor;
	}
}
