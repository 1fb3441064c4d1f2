/*
 * Checks that the cache-size labels on the More tab and on SetActivity measure the image loader's
 * disc cache folder and that clearing it empties that folder. Each test writes a 3 KB file
 * directly into StorageUtils' cache directory, waits for a non-zero size, clicks clear, then
 * expects "0B" and the file gone. The @Before step first makes the ImageLoader singleton use the
 * current test's Application.
 */
package com.calrevex.child.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.activity.SetActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import yuerhelper.com.R;

/** The More tab (and the settings screen) show the image cache's size and clear it. */
public class ImageCacheTest extends JobTestBase {

	/**
	 * The image loader is a JVM-wide singleton that keeps the cache folder of the first test's
	 * Application; it is set up again for this test's Application, as a fresh process would.
	 */
	@Before
	public void imageLoaderOfThisApplication() {
		// Destroy comes first so the following init takes effect for this test's app() rather than
		// being skipped on an already set-up loader.
		ImageLoader.getInstance().destroy();
		MyApplication.initImageLoader(app());
	}

	@Test
	public void theMoreTabShowsTheImageCacheSizeAndClearsIt() throws IOException {
		Activity main = startLoggedIn();
		File cached = cachedImage();
		click(main.findViewById(3));
		TextView size = (TextView) main.findViewById(R.id.tv_cache_size);
		// The size must be a number with the unit B, KB or MB; the extra "0B" check keeps waiting
		// until the size is computed with the file counted.
		waitFor("the cache size", () -> size.getText().toString().matches("[\\d.]+(B|KB|MB)") && !"0B".contentEquals(size.getText()));

		click(main.findViewById(R.id.lay_clear_cache));
		waitFor("the cleared size", () -> "0B".contentEquals(size.getText()));
		assertFalse(cached.exists());
	}

	@Test
	public void theSettingsScreenClearsTheSameCache() throws IOException {
		File cached = cachedImage();
		SetActivity settings = open(SetActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.a_set_tv_cache_size);
		// Only the 3 * 1024 = 3072-byte file is in the folder here, so the exact label expected is
		// "3KB".
		waitFor("the cache size", () -> "3KB".contentEquals(size.getText()));

		click(settings.findViewById(R.id.a_set_lay_clear_cache));
		waitFor("the cleared size", () -> "0B".contentEquals(size.getText()));
		assertFalse(cached.exists());
	}

	/** A picture the image loader cached (3 KB) in its disc cache folder. */
	private static File cachedImage() throws IOException {
		// Written under the directory the loader was set up with, so the screens' size count and
		// clear both see it.
		File cached = new File(StorageUtils.getCacheDirectory(app()), "cached-image");
		Files.write(cached.toPath(), new byte[3 * 1024]);
		return cached;
	}
}
