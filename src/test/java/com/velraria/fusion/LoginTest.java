/*
 * Checks login from the game's side: each test calls MainActivity's Login or Logout, lets the
 * looper run, and reads the outcome from the lines logged under Unity, UCGameSdk and Jao88, and
 * from Robolectric's latest toast. Tests that change shared state, the running server or
 * Jao88Config.is_login, restore it in finally so that later tests start from the defaults.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velraria.Jao88Function;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.Jao88Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

public class LoginTest extends HostTest {

    @Test
    public void loginSendsTheServersUserToTheGameOnce() throws Exception {
        tap(activity::Login);
        // The second Login comes 300 ms after the first, well inside a second, so it counts as a
        // repeated tap and the test expects only one channel login below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.Login();
        String message = awaitLog("Unity", "PlatformSdk.OnLoginSuccess");

        JSONObject login = new JSONObject(message.substring(message.indexOf('{')));
        // PlatformServer builds jauid as "ja" plus a counter, so a name such as "ja10001" is
        // expected.
        assertTrue(login.getString("username"), login.getString("username").matches("ja\\d+"));
        // 36 hex digits and dashes, the shape of a UUID string.
        assertTrue(login.getString("password").matches("[0-9a-f-]{36}"));
        assertEquals("jiuyou", login.getString("channel"));
        assertEquals(BuildConfig.gameId, login.getString("ext"));
        settle();
        // UCGameSdk writes one "login" line for each login call, so a second line would mean the
        // repeated tap reached the channel.
        assertEquals(1, logs("UCGameSdk", "login").size());
    }

    @Test
    public void loginBeforeInitFails() {
        List<String> heard = new ArrayList<>();
        // A new Jao88Function, separate from the one the activity uses, with its listener set
        // directly on the public field.
        Jao88Function early = new Jao88Function();
        early.mUserListener = new UserListener() {
            @Override
            public void loginSuccess(Jao88UserInfo userInfo) {
                heard.add("success");
            }

            @Override
            public void loginFail(int error_code, String msg) {
                heard.add(error_code + " " + msg);
            }

            @Override
            public void logout() {
            }

            @Override
            public void resume() {
            }
        };
        early.login(activity);
        // The assertion follows login without idling, so the failure is expected to be reported
        // synchronously, inside the call.
        assertEquals(List.of("-3 SDK初始化中"), heard);
    }

    @Test
    public void failedLoginCheckShowsToastOnly() throws Exception {
        // With the server stopped the login check cannot connect, so the adapter is expected to
        // log loginFail; the restart in finally keeps the server up for the tests that follow.
        PlatformServer.stop();
        try {
            tap(activity::Login);
            awaitLog("Jao88", "loginFail");
        } finally {
            PlatformServer.start();
        }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Unity", "OnLoginSuccess").isEmpty());
    }

    @Test
    public void closedLoginShowsToastWithoutChannelLogin() throws Exception {
        Jao88Config.is_login = "0";
        try {
            tap(activity::Login);
        } finally {
            // Restored right after the tap, before settle runs the looper, so the test depends on
            // Login reading is_login during the call itself.
            Jao88Config.is_login = "1";
        }
        settle();
        assertEquals("该游戏已限制登陆了，谢谢！", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("UCGameSdk", "login").isEmpty());
    }

    @Test
    public void logoutSwitchesAccount() throws Exception {
        // Logs in first, so that Logout has a session to end.
        login();
        tap(activity::Logout);
        awaitLog("Unity", "PlatformSdk.SwitchAccount");
    }
}
