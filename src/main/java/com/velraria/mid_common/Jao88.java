/*
 * Gives the game one shared object through which every application, activity, account and page
 * call reaches a single channel object, a Jao88Function held through its Jao88SDKInterface type.
 * Each method passes its arguments on unchanged. Only onKeyDown returns a value, and that value is
 * the channel's answer. The only state is the lazily made instance and the channel it owns, so
 * every caller works against the same channel fields. The two onConfigurationChanged overloads are
 * told apart by their first argument: the Application overload is for the app-wide hook and the
 * Activity overload for an activity.
 */
package com.velraria.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velraria.Jao88Function;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;

/**
 * The middle layer's entry point: the game's application and activity call it, and it forwards
 * each call to the channel's implementation.
 */
public class Jao88 {
    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static Jao88 instance;
    /**
     * Made once with this object, so every call through the singleton reaches the same channel and
     * the mUserListener and userInfo it holds.
     */
    private final Jao88SDKInterface channel = new Jao88Function();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance and split
     * their calls between two channel objects.
     */
    public static synchronized Jao88 getInstance() {
        if (instance == null) {
            instance = new Jao88();
        }
        return instance;
    }

    public void setUserListener(UserListener listener) {
        // Writes straight into the channel's public field. A later call replaces the earlier
        // listener, and passing null clears it.
        channel.mUserListener = listener;
    }

    public void initApplication(Application application) {
        channel.initApplication(application);
    }

    public void attachBaseContext(Application application, Context base) {
        channel.attachBaseContext(application, base);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        channel.onConfigurationChanged(application, newConfig);
    }

    public void init(Activity activity, MidCallback callback) {
        channel.init(activity, callback);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        channel.onSaveInstanceState(activity, outState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel.onWindowFocusChanged(activity, hasFocus);
    }

    public void onBackPressed(Activity activity) {
        channel.onBackPressed(activity);
    }

    /**
     * Jao88SDKInterface's default answer is false. Whatever the channel returns is handed back
     * unchanged to the caller.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return channel.onKeyDown(activity, keyCode, event);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    /**
     * The callback goes to the channel as is, and the order result reaches the game only through
     * the channel's use of it.
     */
    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        channel.recharge(activity, payInfo, callback);
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.createRoleInfo(activity, roleInfo);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        channel.loadGameInfo(activity, roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.upgradeRoleInfo(activity, roleInfo);
    }

    /**
     * Unlike the other methods, this one takes the Activity last.
     */
    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        channel.showHelpService(uid, serverId, roleName, roleId, activity);
    }

    public void showUserAgrement(Activity activity) {
        channel.showUserAgrement(activity);
    }

    public void SDKShowCancelAccount(Activity activity) {
        channel.SDKShowCancelAccount(activity);
    }
}
