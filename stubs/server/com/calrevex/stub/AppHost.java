package com.calrevex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: plays the host's part of launching the app under Robolectric, and no more. Android
 * creates the Application, then the launcher activity; after that every activity that a screen
 * starts is created in turn, until the screens settle. It prints each screen it reaches. Tests use
 * launch() and follow() the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** Simulated quiet time after which the screens count as settled. */
    private static final long SETTLE_MS = 6000;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        setTheClock();
        DeviceKeystore.install();
        BackendServer.start();
        Activity screen = launch();
        System.out.println("[host] the app shows " + screen.getClass().getName());
    }

    /** The device's clock shows the present (Robolectric's own clock starts in 1970). */
    public static void setTheClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Starts the launcher activity as Android does and follows it until the screens settle. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launcher));
    }

    /**
     * Creates every activity that the given screen (and the ones after it) starts; returns the top one.
     * Like Espresso, it counts the screens as settled only while no background task or HTTP call of
     * the app is in flight (at most a minute).
     */
    public static Activity follow(Activity top) {
        long quiet = 0;
        long giveUp = System.currentTimeMillis() + 60000;
        while (quiet < SETTLE_MS && System.currentTimeMillis() < giveUp) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = start(next);
                quiet = 0;
            } else if (!busy()) {
                quiet += 100;
            }
        }
        return top;
    }

    /** True while an AsyncTask or an OkGo/okhttp call of the app is running. */
    private static boolean busy() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
                || OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    /** Creates the screen an intent names, shows it and gives its window the focus, as Android does. */
    public static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            System.out.println("[host] screen " + component.getClassName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such screen: " + component, e);
        }
    }
}
