package com.prisavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisavan.activities.MainActivity;
import com.prisavan.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, and does Android's part: opens the activities
 * that the app starts and lets the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void resetApp() throws Exception {
        server = new StubServer(0);
        App.baseUrl = server.url();
        App.jumpTab = -1;
        App.jumpCourseId = -1;
        App.isOffline = App.isVisitor = App.resetAdState = App.courseChanged = false;
        App.showBootAd = true;
        App.classCourse = null;
        App.classCategory = null;
        App.activities.clear();
        MainActivity.firstAdRequest.replaceAll((title, open) -> true);
        MainActivity.mainBarAdapter = null;
        MainActivity.homeFragment = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Creates the activity as Android would: one that finishes in onCreate goes no further. */
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller;
    }

    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return AppTest.<T>launch(intent).get();
    }

    /** Opens the activity that the app started last. */
    protected static <T extends Activity> T openStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue("an activity was started", intent != null);
        return open(intent);
    }

    protected static PrefsHelper prefs() {
        return new PrefsHelper(app(), null, 0);
    }

    protected static void signIn() {
        prefs().edit().putBoolean("login_state", true)
                .putString("user", "{\"uid\":\"u1\",\"sessionid\":\"s1\",\"nickname\":\"小明\",\"username\":\"13800000000\"}").apply();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, a second at a time, as delayed messages post the next ones. */
    protected static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Lets the main looper run until the condition holds, while answers come from the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
