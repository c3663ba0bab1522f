/*
 * Checks that the launch copies the BuildConfig values into ChannelConfig and Jao88Config, that
 * the channel SDK's init success is logged under yyscSDKLog, and that a login then completes. The
 * config is checked before waiting for init, so those values must already be set when setup
 * returns.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;

import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;

import org.junit.Test;

/**
 * The start: the host launches the app, the channel SDK's init success reaches the adapter, and
 * the game's Login() goes through. `mvn test -Dtest=StartTest -Drobolectric.logging=stdout` shows
 * the log.
 */
public class StartTest extends HostTest {

    @Test
    public void startsAndLetsLoginThrough() throws Exception {
        assertEquals(BuildConfig.cAppId, ChannelConfig.cAppId);
        assertEquals(BuildConfig.channelId, ChannelConfig.Jao88ChannelId);
        assertEquals("LANDSCAPE", ChannelConfig.screenOrientation);
        assertEquals(BuildConfig.gameId, Jao88Config.gameId);
        assertEquals(BuildConfig.APPLICATION_ID, Jao88Config.packageName);
        assertEquals(BuildConfig.VERSION_NAME, Jao88Config.appVersion);
        // The wait for init comes before login, so a login sent before init completes cannot make
        // this test pass.
        awaitLog("yyscSDKLog", "初始化成功");

        login();
    }
}
