/*
 * Defines what a channel must and may do. Application and activity hooks default to nothing, and
 * onKeyDown defaults to false. Login, logout and recharge have no default and must be written by
 * each channel. initApplication is the only hook with default work: it records the package name
 * and version name in Jao88Config, so a channel that overrides it should call super to keep those
 * set. The help, agreement and account-cancel pages are built from ApiService addresses and
 * started as ACTION_VIEW intents. The cancel page reads userInfo, so it carries a uid only after a
 * login has stored one there.
 */
package com.velraria.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.LogUtil;

/**
 * What a channel implements for the middle layer; Jao88 forwards every call here. Hooks that a
 * channel does not need stay empty, and the platform's own pages open in a browser.
 */
public abstract class Jao88SDKInterface {
    /** The game's listener, set through Jao88.setUserListener. */
    public UserListener mUserListener;
    /** The logged-in user, once the channel has one. */
    public Jao88UserInfo userInfo;

    public void initApplication(Application application) {
        // Set first so the version lookup below can use it. It stays set even if that lookup
        // fails.
        Jao88Config.packageName = application.getPackageName();
        try {
            // Flags 0 asks PackageManager for the basic package info only, which already includes
            // versionName.
            Jao88Config.appVersion = application.getPackageManager().getPackageInfo(Jao88Config.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, appVersion keeps its earlier value, which is null if it was never set,
            // and start-up goes on.
            LogUtil.e(e.getMessage());
        }
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void init(Activity activity, MidCallback callback) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onBackPressed(Activity activity) {
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Every channel must supply login, logout and recharge, because this class gives them no body.
     */
    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void recharge(Activity activity, PayInfo payInfo, MidCallback callback);

    public void createRoleInfo(Activity activity, RoleInfo roleData) {
    }

    public void loadGameInfo(Activity activity, RoleInfo roleData) {
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleData) {
    }

    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        // Each value is percent-encoded and appended in this order. For uid u1, server s1, role
        // name 小明 and role r1, the result is helpUrl?uid=u1&server_id=s1&role_name=<encoded
        // 小明>&role_id=r1.
        openPage(activity, Uri.parse(ApiService.helpUrl).buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("server_id", serverId)
                .appendQueryParameter("role_name", roleName)
                .appendQueryParameter("role_id", roleId)
                .build());
    }

    public void showUserAgrement(Activity activity) {
        // The agreement address is opened as is, with no query parameters.
        openPage(activity, Uri.parse(ApiService.userAgreementUrl));
    }

    public void SDKShowCancelAccount(Activity activity) {
        Uri.Builder page = Uri.parse(ApiService.cancelAccountUrl).buildUpon();
        // Without a stored user, the page opens with no uid parameter at all.
        if (userInfo != null) {
            page.appendQueryParameter("uid", userInfo.id);
        }
        openPage(activity, page.build());
    }

    private void openPage(Activity activity, Uri page) {
        // If no installed app handles ACTION_VIEW for the URI, startActivity throws
        // ActivityNotFoundException, and this method does not catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
