package com.calrevex.child;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrevex.child.activity.LoginActivity;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.SavedPassword;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.stub.AppHost;
import com.calrevex.stub.BackendServer;
import com.calrevex.stub.DeviceKeystore;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;
import java.util.function.BooleanSupplier;

/** Job tests: the app under Robolectric, with the backend replacement answering in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	/** The seed's parent account. */
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "123456";

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	@Before
	public void resetServer() {
		BackendServer.reset();
		AppHost.setTheClock();
		DeviceKeystore.install();
	}

	/** The configurations' manager keeps the application of the test that made it: each test starts as a fresh run, without one. */
	@Before
	public void forgetTheConfigurations() throws Exception {
		Field instance = ConfigManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the app as Android does and returns the screen it settles on. */
	protected static Activity launch() {
		return AppHost.launch();
	}

	/** The first line's saved login (what a successful login keeps in MyLog). */
	protected static void saveLogin(String userName, String password) {
		app().getSharedPreferences("MyLog", Context.MODE_PRIVATE).edit()
				.putString("UserName", userName).putString("Pwd", SavedPassword.seal(password)).commit();
	}

	/** Logged in on the first line: the saved login, then the start, which lands on NewMainActivity. */
	protected static Activity startLoggedIn() {
		saveLogin(PHONE, PASSWORD);
		return launch();
	}

	/** Logged in on the second line: LoginActivity (its manifest entry) with the seed's account, to NewHomeActivity. */
	protected static Activity loginSecondLine() {
		Activity login = open(LoginActivity.class);
		type(login, R.id.editText_username, PHONE);
		type(login, R.id.editText_password, PASSWORD);
		return clickAndFollow(login, R.id.button_login);
	}

	/** Starts a screen from its manifest entry (for screens that only their host starts). */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent.getComponent() == null) {
			intent.setClass(app(), type);
		}
		return type.cast(AppHost.start(intent));
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app(), type));
	}

	/** Clicks a view and follows the screens that the click starts; returns the top screen. */
	protected static Activity clickAndFollow(Activity screen, int viewId) {
		click(screen.findViewById(viewId));
		return AppHost.follow(screen);
	}

	protected static void click(View view) {
		assertNotNull("no view to click", view);
		view.performClick();
		idle();
	}

	/** Creates every screen that the given one starts and returns the top one. */
	protected static Activity follow(Activity screen) {
		return AppHost.follow(screen);
	}

	/** Hands the result of a finished screen back to the screen that started it for a result, as Android does. */
	protected static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int viewId, String text) {
		((TextView) screen.findViewById(viewId)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper (and lets the network threads work) until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The skeleton layouts leave a list no height under the runner: it is laid out as a tall screen shows it. */
	protected static void layOut(PullToRefreshListView pull) {
		pull.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 2000);
	}

	/** A finger put on the list, moved past the touch slop and then by the given distance, and lifted. */
	protected static void drag(PullToRefreshListView pull, int distance) {
		int slop = ViewConfiguration.get(pull.getContext()).getScaledTouchSlop() + 5;
		int direction = distance > 0 ? 1 : -1;
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(pull, down, MotionEvent.ACTION_DOWN, x, y);
		touch(pull, down, MotionEvent.ACTION_MOVE, x, y + direction * slop);
		touch(pull, down, MotionEvent.ACTION_MOVE, x, y + direction * slop + distance);
		touch(pull, down, MotionEvent.ACTION_UP, x, y + direction * slop + distance);
	}

	private static void touch(PullToRefreshListView pull, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		pull.dispatchTouchEvent(event);
		event.recycle();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The records of a list the server holds now. */
	protected static List<JsonObject> held(String list) {
		return BackendServer.state().list(list);
	}

	/** The texts that a view tree shows, with the rows of its lists and grids. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	/** Whether a text shown in the view tree (the rows of its lists included) contains the text. */
	protected static boolean shows(View root, String text) {
		for (String shown : texts(root)) {
			if (shown.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void collect(View view, List<String> texts) {
		if (view == null || view.getVisibility() == View.GONE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, new FrameLayout(view.getContext())), texts);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
