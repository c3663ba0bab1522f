/*
 * Runs each test against a freshly launched MainActivity with the local PlatformServer up, and
 * gives subclasses helpers that drive the main looper by hand: Robolectric queues what is posted
 * to the main thread until a test idles the looper, and replies from background threads arrive
 * only after a real wait. tap spaces the game's calls by one second of looper time. logs and
 * awaitLog read what Robolectric captured through android.util.Log. await and settle alternate
 * idling with real sleeps, the first until a condition holds and the second for a fixed span.
 * Tests read their results from those log lines and call login() once they need a session.
 */
package com.velraria.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Launches the app as the host does: Robolectric makes MyApp from the manifest, and the launcher
 * activity is the one the manifest names, with the platform server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Started before the activity is built, so the server is listening for anything the launch
        // sends; start returns at once if a server is already running.
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the manifest's launcher is not a
        // MainActivity, so a wrong manifest fails here rather than at a later call.
        Class<?> launcherClass = Class.forName(launcher.getComponent().getClassName());
        activity = (MainActivity) Robolectric.buildActivity(launcherClass.asSubclass(MainActivity.class), launcher).setup().get();
        // Runs what the launch posted to the main looper, such as SDK events posted from initSdk,
        // before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's call, a second after its last one, so that no call is taken for a repeated tap. */
    protected static void tap(Runnable call) {
        // idleFor moves Robolectric's clock ahead without a real wait, and runs every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        call.run();
    }

    /** Logs under the tag that contain the text, so far. */
    protected static List<String> logs(String tag, String text) {
        List<String> found = new ArrayList<>();
        // The list is read anew on each call, so a log written between two calls shows up in the
        // second one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the main thread until the condition holds (10 s at most). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s. The sleeps are real time so that a request's
        // background thread can finish and post its result, which the next idle then runs.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message names what was awaited, for example "Unity: PlatformSdk.OnLoginSuccess" when
        // it comes from awaitLog.
        throw new AssertionError("waited in vain for " + what);
    }

    /** Runs the main thread until a log under the tag contains the text, and gives the latest such log. */
    protected static String awaitLog(String tag, String text) throws InterruptedException {
        await(tag + ": " + text, () -> !logs(tag, text).isEmpty());
        List<String> found = logs(tag, text);
        // When several logs match, the newest is returned, for example the second login reply
        // within one test.
        return found.get(found.size() - 1);
    }

    /** Runs the main thread for a while (half a second), for answers that should not come. */
    protected static void settle() throws InterruptedException {
        // 25 rounds of 20 ms, with the looper idled on each round, so that a late answer has the
        // chance to arrive before the test checks that none did.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in as the game does, and gives what the game was sent. */
    protected JSONObject login() throws Exception {
        tap(activity::Login);
        String message = awaitLog("Unity", "PlatformSdk.OnLoginSuccess");
        // The line reads "PlatformSdk.OnLoginSuccess {...}", object and method before the JSON, so
        // parsing starts at the first '{'.
        return new JSONObject(message.substring(message.indexOf('{')));
    }
}
