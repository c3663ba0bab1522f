/*
 * Robolectric tests of MainActivity's device calls, run on the activity that HostTest provides.
 * They cover screen brightness, downloading an update file from a local HTTP server, and the
 * language code. Results are checked through system settings, started intents, dialogs, and the
 * log lines that HostTest's logs and awaitLog read. Each test restores or stops whatever global
 * state it changes.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import luna.ylwl.android.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;

/**
 * Brightness, the update download and the device's language.
 */
public class DeviceTest extends HostTest {

    /**
     * Runs BrightnessAdjusting twice, once with settings writable and once with them refused, from
     * the same start values.
     */
    @Test
    public void brightnessGoesManualWhereSettingsMayBeWrittenAndAsksOtherwise() throws Exception {
        ContentResolver settings = activity.getContentResolver();
        // Mode 1 is automatic brightness and 40 is a dim level, so the first call has to change
        // both.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 40);
        activity.BrightnessAdjusting();
        // With write access, brightness switches to manual, mode 0, and is set to 192 out of 255.
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(192, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        // The window gets the same level as a fraction: 192 / 255 is about 0.753.
        assertEquals(192 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        // No settings page is opened while writing is allowed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Resets to the start values so the second half can show that they stay untouched.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 40);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Refusing WRITE_SETTINGS makes the app look as if it may not write system settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.BrightnessAdjusting();
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(40, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        // In that case the activity opens the write-settings page for its own package instead.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());
    }

    @Test
    public void downloadSavesTheFileAndStartsItsInstall() throws Exception {
        // 5000 zero bytes. Only the length is checked, never the content.
        byte[] apk = new byte[5000];
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            activity.DownLoadNewApk("http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk");
            // The download runs in the background. The test waits until an install activity has
            // been started for a result.
            await("install", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        } finally {
            // Stopped in finally so that a timeout does not leave the server running.
            files.stop(0);
        }

        // The file is saved under sun/ with the file name taken from the URL.
        File saved = new File(Environment.getExternalStorageDirectory() + "/sun/game.apk");
        assertEquals(apk.length, saved.length());
        // The total may be logged more than once, and only the last message has to carry the full
        // 5000.
        List<String> totals = logs("Unity", "AndroidToUnityMessTotalSize");
        assertEquals("UpdateManager.AndroidToUnityMessTotalSize " + apk.length, totals.get(totals.size() - 1));
        // The first progress report already shows all 5000 bytes.
        assertEquals("UpdateManager.AndroidToUnityMessCurSize " + apk.length, logs("Unity", "AndroidToUnityMessCurSize").get(0));
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A file URI of the saved path, typed as an Android package archive.
        assertEquals("file://" + saved, install.getData().toString());
    }

    @Test
    public void missingDownloadShowsFailureAndOkCancelsTheUpdate() throws Exception {
        // No context is created, so the server answers every request with 404.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.start();
        try {
            activity.DownLoadNewApk("http://127.0.0.1:" + files.getAddress().getPort() + "/none.apk");
            // The failure dialog appears asynchronously, so the test waits for it.
            await("dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        } finally {
            files.stop(0);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("下载失败", shadowOf(dialog).getTitle().toString());
        // Pressing OK must tell Unity that the update was cancelled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLog("Unity", "UpdateManager.AndroidToUnityMessCancel");
    }

    @Test
    public void deviceInfo() {
        Locale locale = Locale.getDefault();
        try {
            // Chinese gives sc, German gives de, and French falls back to en.
            Locale.setDefault(Locale.CHINA);
            assertEquals("sc", activity.GetCurrentLanguege());
            Locale.setDefault(Locale.GERMANY);
            assertEquals("de", activity.GetCurrentLanguege());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("en", activity.GetCurrentLanguege());
        } finally {
            // Restores the default locale so that later tests are unaffected.
            Locale.setDefault(locale);
        }
        assertNotNull(MainActivity.getCPUName());
        // Under the test device, no notch is reported.
        assertFalse(MainActivity.hasNotchInPhone(activity));
    }
}
