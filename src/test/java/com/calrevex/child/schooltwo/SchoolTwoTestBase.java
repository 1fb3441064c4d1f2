package com.calrevex.child.schooltwo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;

import org.robolectric.Robolectric;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import yuerhelper.com.R;

/** The school jobs, part two: what their screens show, what the server holds, the screen a click opens. */
abstract class SchoolTwoTestBase extends JobTestBase {

	/**
	 * The first line logged in: the saved login, the start, the main screen (waited for, as the
	 * login's reply may come after the start settles).
	 */
	static NewMainActivity mainFirstLine() {
		Activity screen = startLoggedIn();
		// The start may land on the main screen itself, or the main screen is started after the
		// login replies.
		return screen instanceof NewMainActivity ? (NewMainActivity) screen : next(NewMainActivity.class);
	}

	/** The second line logged in (the session kept): its login screen, then its home screen. */
	static NewHomeActivity homeSecondLine() {
		// Cleared so that the second line's login starts without a saved user.
		AppConfig.clearUser();
		Activity screen = loginSecondLine();
		NewHomeActivity home = screen instanceof NewHomeActivity ? (NewHomeActivity) screen : next(NewHomeActivity.class);
		// The home screen can show before the login is stored.
		waitFor("the login to be kept", () -> AppConfig.isLogin());
		return home;
	}

	/**
	 * The first line's session of the seed's parent, as its login fills it (for the tests of the
	 * rules of a screen opened from its manifest entry).
	 */
	static void firstLineSession() {
		// These are the seed's ids for its parent and child.
		UserSession.userId = "1001";
		UserSession.telephone = PHONE;
		UserSession.childId = "31";
		UserSession.studentId = "3101";
		UserSession.classId = "11";
		UserSession.kindAdminId = "1";
		UserSession.bindStatus = 2;
	}

	/** The fragment of the first line's main screen that the selected tab shows. */
	static Fragment tab(NewMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
	}

	/** Waits for the screen of the given class that the app starts, and creates it as Android would. */
	static <T extends Activity> T next(Class<T> type) {
		// A one-slot array, so the lambda can hand back the intent it found.
		Intent[] started = new Intent[1];
		waitFor(type.getSimpleName() + " to start", () -> {
			// Each poll takes one started intent off the queue. Intents for other classes are
			// dropped, and no later call sees them.
			Intent intent = nextStarted();
			if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				started[0] = intent;
			}
			return started[0] != null;
		});
		// setup runs create, start and resume, with the intent the app started.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/**
	 * What the camera sees (the QR scanner's stand-in reads the picture named by stub.camera.image):
	 * a QR code of the text.
	 */
	static void cameraSees(String text) throws Exception {
		// The code is 300 by 300. UTF-8 keeps Chinese text readable in it.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				// Set modules are drawn black and the rest white.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File picture = File.createTempFile("camera", ".png");
		picture.deleteOnExit();
		ImageIO.write(image, "png", picture);
		// The scanner reads this property when it opens, so it must be set before then.
		System.setProperty("stub.camera.image", picture.getAbsolutePath());
	}

	static View content(Activity screen) {
		return screen.findViewById(android.R.id.content);
	}
}
