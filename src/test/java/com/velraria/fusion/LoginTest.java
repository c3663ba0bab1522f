package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velraria.mid_common.config.Jao88Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import platform.PlatformServer;

public class LoginTest extends HostTest {

    @Test
    public void loginSendsTheServersUserToTheGameOnce() throws Exception {
        tap(activity::Login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.Login();
        String message = awaitLog("Unity", "PlatformSdk.OnLoginSuccess");

        JSONObject login = new JSONObject(message.substring(message.indexOf('{')));
        assertTrue(login.getString("username"), login.getString("username").matches("ja\\d+"));
        assertTrue(login.getString("password").matches("[0-9a-f-]{36}"));
        assertEquals("jiuyou", login.getString("channel"));
        assertEquals(BuildConfig.gameId, login.getString("ext"));
        settle();
        assertEquals(1, logs("UCGameSdk", "login").size());
    }

    @Test
    public void failedLoginCheckShowsToastOnly() throws Exception {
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
            Jao88Config.is_login = "1";
        }
        settle();
        assertEquals("该游戏已限制登陆了，谢谢！", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("UCGameSdk", "login").isEmpty());
    }

    @Test
    public void logoutSwitchesAccount() throws Exception {
        login();
        tap(activity::Logout);
        awaitLog("Unity", "PlatformSdk.SwitchAccount");
    }
}
