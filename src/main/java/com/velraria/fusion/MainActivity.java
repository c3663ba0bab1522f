/*
 * Connects the game's base activity to the Jao88 SDK in both directions. Lifecycle events,
 * permission and activity results, and back-key presses are forwarded to the Jao88 singleton. The
 * SDK-prefixed overrides turn the game's requests for login, logout, payment, account cancellation
 * and role reporting into Jao88 calls. Results come back through mUserListener, which onCreate
 * registers and which reports login and logout to the base class via sendCallback. Login and
 * payment are gated by Jao88Util.isFastClick and by the is_login and is_pay flags in Jao88Config.
 * Payment amounts arrive in hundredths and leave as whole yuan.
 */
package com.velraria.fusion;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.Jao88Util;
import com.velraria.mid_common.utils.LogUtil;
import com.ys.soul.Soul;

import org.json.JSONObject;

public class MainActivity extends luna.ylwl.android.MainActivity {
    /**
     * Holds the Bundle given to onCreate, so the same instance is passed to both super.onCreate
     * and Jao88.onCreate.
     */
    private Bundle mSavedInstanceState;

    /**
     * Registered with Jao88 in onCreate. sendCallback gets CALLBACK_LOGIN for login success and
     * CALLBACK_LOGOUT for logout.
     */
    private UserListener mUserListener = new UserListener() {
        @Override
        public void loginSuccess(Jao88UserInfo userInfo) {
            // The payload sent to the base class on login holds the Jao88 user id and token, the
            // channel string from SDKChannelId, and Jao88Config.gameId, which MyApp sets from
            // BuildConfig.gameId. A null value leaves its key out, because JSONObject.put with a
            // null value removes the mapping.
            JSONObject data = new JSONObject();
            try {
                data.put("userId", userInfo.id);
                data.put("token", userInfo.token);
                data.put("channel", SDKChannelId());
                data.put("gid", Jao88Config.gameId);
            } catch (Exception e) {
                LogUtil.e(e.getLocalizedMessage());
            }
            // the token is left out of the log
            LogUtil.e("loginSuccess userId = " + userInfo.id);
            sendCallback(CALLBACK_LOGIN, data.toString());
        }

        @Override
        public void loginFail(int error_code, String msg) {
            LogUtil.e("loginFail errCode: " + error_code + "||msg: " + msg);
            // Failure is shown to the player as a long toast and written to the log; unlike
            // success and logout, it makes no sendCallback.
            Toast.makeText(MainActivity.this, ("登录失败"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void logout() {
            LogUtil.e("logout = ");
            // Logout is reported with an empty payload.
            sendCallback(CALLBACK_LOGOUT, "");
        }

        @Override
        public void resume() {
            // Calls this activity's own onResume, which runs super.onResume and then
            // Jao88.onResume.
            MainActivity.this.onResume();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        LogUtil.e("SDKOnCreate");
        mSavedInstanceState = bundle;
        super.onCreate(mSavedInstanceState);

        // The listener is registered before init and before the Jao88 lifecycle onCreate, so it is
        // already in place when those calls run.
        Jao88.getInstance().setUserListener(mUserListener);

        Soul.getUserAgent(getApplication());

        Jao88 jao = Jao88.getInstance();
        // init runs after super.onCreate, so the base activity has finished its own setup first.
        jao.init(MainActivity.this, new MidCallback(){

            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int code, String msg) {

            }

        });

        //SDK生命周期回调
        Jao88.getInstance().onCreate(MainActivity.this, mSavedInstanceState);

        LogUtil.e("SDKOnCreate");
    }

    /**
     * Most forwards below let the base class act first and Jao88 second; onPause and onDestroy
     * reverse that order and tell Jao88 first.
     */
    @Override
    public void onResume() {
        super.onResume();
        Jao88.getInstance().onResume(MainActivity.this);
        LogUtil.e("mainactivity onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Jao88.getInstance().onStart(MainActivity.this);
    }

    @Override
    public void onPause() {
        // Jao88 pauses before super.onPause, the reverse of the order used in onResume.
        Jao88.getInstance().onPause(MainActivity.this);
        super.onPause();
        LogUtil.e("mainactivity onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Jao88.getInstance().onRestart(MainActivity.this);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Jao88.getInstance().onNewIntent(MainActivity.this, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Jao88.getInstance().onStop(MainActivity.this);
        LogUtil.e("mainactivity onStop");
    }


    @Override
    public void onDestroy() {
        // Jao88 is torn down before super.onDestroy runs.
        Jao88.getInstance().onDestroy(MainActivity.this);
        LogUtil.e("SDKOnDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Jao88.getInstance().onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Jao88.getInstance().onConfigurationChanged(MainActivity.this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Jao88.getInstance().onWindowFocusChanged(MainActivity.this, hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Jao88 receives the same outState after the base class has had its turn with it.
        Jao88.getInstance().onSaveInstanceState(MainActivity.this, outState);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("onBackPressed");
        // Back presses go only to Jao88; super.onBackPressed is not called, so the base class's
        // back handling does not run here.
        Jao88.getInstance().onBackPressed(MainActivity.this);
    }

    @Override
    public void SDKLogin() {
        LogUtil.e("SDKLogin");

        // Repeated taps inside Jao88Util's fast-click window are dropped before the login gate or
        // any SDK call.
        if (Jao88Util.isFastClick()) {
            return;
        }

        // If Jao88Config.is_login equals the string "0", login is blocked and a toast is shown;
        // any other value lets it through.
        if(Jao88Config.is_login.equals("0")){
            Toast.makeText(MainActivity.this, ("该游戏已限制登陆了，谢谢！"), Toast.LENGTH_LONG).show();
            return;
        }

        Jao88.getInstance().login(MainActivity.this);
    }

    @Override
    public void SDKLogout() {
        LogUtil.e("SDKLogout");
        Jao88.getInstance().logout(MainActivity.this);
    }

    @Override
    public void SDKPay(int money, String gameUid, String roleName, String productId, String productName, String roleId, String serverId, String orderId, String callbackUrl, String extra1, String extra2, String serverName, String roleLevel, String logintoken, String product_num, int coins, int origin_money) {
        LogUtil.e("SDKPay");
        //Jao88中人民币单位是元
        int rmb = money / 100;

        LogUtil.e("SDKPay rmb: " + rmb);
        LogUtil.e("SDKPay SDKUid: " + gameUid);
        LogUtil.e("SDKPay roleId: " + roleId);
        LogUtil.e("SDKPay roleName: " + roleName);
        LogUtil.e("SDKPay itemId: " + productId);
        LogUtil.e("SDKPay serverId: " + serverId);
        LogUtil.e("SDKPay orderId: " + orderId);
        LogUtil.e("SDKPay callbackUrl: " + callbackUrl);
        LogUtil.e("SDKPay extra1: " + extra1);
        LogUtil.e("SDKPay extra2: " + extra2);
        // The log records only whether the login token is present, never its value.
        LogUtil.e("SDKPay loginToken: " + (TextUtils.isEmpty(logintoken) ? "empty" : "set"));
        LogUtil.e("SDKPay product_num: " + product_num);
        LogUtil.e("SDKPay coins: " + coins);
        LogUtil.e("SDKPay origin_money: " + origin_money);

        // The fast-click check runs after the logging, so a dropped tap still leaves its
        // parameters in the log.
        if (Jao88Util.isFastClick()) {
            return;
        }

        // If Jao88Config.is_pay equals "0", payment is blocked with a toast, the same way is_login
        // gates login.
        if(Jao88Config.is_pay.equals("0")){
            Toast.makeText(MainActivity.this, ("该游戏已限制支付，谢谢！"), Toast.LENGTH_LONG).show();
            return;
        }

        PayInfo payInfo = new PayInfo();
        // The yuan amount is stored as decimal text, so 6 becomes "6"; coins and origin_money are
        // passed through unchanged as ints.
        payInfo.money = rmb + "";//单位元
        payInfo.productId = productId;
        payInfo.logintoken = logintoken;
        payInfo.product_num = product_num;
        payInfo.coins = coins;
        payInfo.origin_money = origin_money;
        payInfo.productName = productName;
        payInfo.gameUid = gameUid;
        payInfo.orderId = orderId;
        payInfo.serverId = serverId + "";
        payInfo.serverName = serverName;
        payInfo.roleId = roleId;
        payInfo.roleName = roleName;
        payInfo.roleLevel = roleLevel;
        payInfo.callbackUrl = callbackUrl;

        // An empty extra1, or extra1 holding the literal text "null", becomes an empty string;
        // extra2 is passed through without this check.
        if (TextUtils.isEmpty(extra1) || extra1.equals("null")) {
            payInfo.extra1 = "";
        } else {
            payInfo.extra1 = extra1;
        }
        payInfo.extra2 = extra2;
        Jao88.getInstance().recharge(MainActivity.this, payInfo, new MidCallback(){

            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }

    @Override
    public void SDKLoginGame(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {
        LogUtil.e("SDKLoginGame");
        LogUtil.e("SDKLoginGame     uid=" + uid);
        LogUtil.e("SDKLoginGame     sid=" + serverId);
        LogUtil.e("SDKLoginGame  roleId=" + roleId);

        // SDKLoginGame, SDKCreateRole and SDKPlayerInfo fill RoleInfo with the same seven fields.
        // They differ only in the Jao88 call that receives it: loadGameInfo, createRoleInfo or
        // upgradeRoleInfo.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        
        Jao88.getInstance().loadGameInfo(MainActivity.this, roleInfo);
    }

    @Override
    public void SDKCreateRole(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {
        LogUtil.e("SDKCreateRole");
        LogUtil.e("SDKCreateRole  uid=" + uid);
        LogUtil.e("SDKCreateRole  sid=" + serverId);
        LogUtil.e("SDKCreateRole  roleId=" + roleId);
        LogUtil.e("SDKCreateRole  roleName=" + roleName);
        
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        
        Jao88.getInstance().createRoleInfo(MainActivity.this, roleInfo);
    }

    @Override
    public void SDKPlayerInfo(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {
        LogUtil.e("SDKPlayerInfo");
        LogUtil.e("SDKPlayerInfo   serverId=" + serverId);
        LogUtil.e("SDKPlayerInfo   area=" + serverName);
        LogUtil.e("SDKPlayerInfo   role=" + roleName);
        LogUtil.e("SDKPlayerInfo   rank=" + level);
        LogUtil.e("SDKPlayerInfo   sociaty=" + sociaty);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        
        Jao88.getInstance().upgradeRoleInfo(MainActivity.this, roleInfo);
    }

    @Override
    public void showUserAgrement() {
        Jao88.getInstance().showUserAgrement(MainActivity.this);
        LogUtil.e("Jao88   SDKCallUserAgreement");
    }

    @Override
    public void helpService(String SDKUid, String sid, String roleName, String roleId) {
        LogUtil.e("Jao88   helpService SDKUid:" + SDKUid + "||sid:"+sid+"||roleName:"+roleName+"||roleId:"+roleId);
        // Passes the four values on in the order they arrive, with the activity as the last
        // argument.
        Jao88.getInstance().showHelpService(SDKUid,sid,roleName,roleId,MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handed to Jao88, whose result decides whether the
        // event counts as handled. Every other key returns false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return Jao88.getInstance().onKeyDown(MainActivity.this, keyCode, event);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Jao88.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }
    
    @Override
    public void SDKShowCancelAccount() {
        Jao88.getInstance().SDKShowCancelAccount(MainActivity.this);
        LogUtil.e("jaosdk   SDKShowCancelAccount");
    }

    @Override
    public String SDKChannelId() {
        LogUtil.e("jaosdk   SDKChannelId");
        // This literal equals BuildConfig.game_channel, which MyApp copies into
        // ChannelConfig.game_channel, but the two are not linked, so changing one leaves the other
        // as it was. The same value is put into the login payload as "channel".
        return "jiuyou";//渠道回调中的渠道号
    }

}
