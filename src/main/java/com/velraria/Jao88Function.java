/*
 * Connects the game's shared SDK interface to the UC game SDK. Lifecycle calls start the SDK and
 * register one event receiver, and that receiver turns SDK events into calls on the stored login
 * and pay callbacks. Login goes through the SDK first, then senducLogin checks the returned sid
 * with the game server and keeps the account id. Recharge creates a game order, gets a server
 * signature through createPayReq, and passes the signed parameters to ucPay. login only works
 * after the init event has arrived, and recharge carries a non-null account id only after a
 * verified login.
 */
package com.velraria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.velraria.mid_common.Jao88SDKInterface;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.LoginVerifyCallback;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.callback.UserListener;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.config.RoleInfo;
import com.velraria.mid_common.utils.ChannelLoginUtil;
import com.velraria.mid_common.utils.ChannelPayUtil;
import com.velraria.mid_common.utils.LogUtil;
import com.velraria.mid_common.utils.Md5Util;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class Jao88Function extends Jao88SDKInterface {

    /**
     * Set in init and read by senducLogin and by the exit handler, so init must run before login
     * verification or exit.
     */
    private Activity mActivity;
    private UCGameSdk ucGameSdk = UCGameSdk.defaultSdk();
    private boolean isinit = false;
    /**
     * Copied from mUserListener on each login call; the receiver's login, logout and
     * account-switch handlers report through it, so they rely on login having run once.
     */
    private UserListener loginCallback;

    /**
     * Channel account id (pf_uid) saved by a successful login verification; recharge copies it
     * into payInfo.sdkUid and createPayReq sends it as accountId.
     */
    private String accountId;
    /**
     * Game-side uid from login verification, passed to loginSuccess inside the Jao88UserInfo.
     */
    private String newJao88uid;
    /**
     * Holds the callback of the latest recharge; createPayReq and the pay event handlers report
     * through it, so a second recharge before the first ends takes over the first one's results.
     */
    private MidCallback paycallback;
    @Override
    public void init(Activity activity, MidCallback callback) {
        super.init(activity, callback);
        mActivity = activity;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // 初始化SDK
        //设置扩展参数

        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.valueOf throws NumberFormatException if cAppId is not numeric, and
        // UCOrientation.valueOf throws IllegalArgumentException unless screenOrientation exactly
        // names a constant; neither is caught here.
        gameParamInfo.setGameId(Integer.valueOf(ChannelConfig.cAppId));//渠道的项目ID
        LogUtil.d("======.cAppId"+ChannelConfig.cAppId);
        gameParamInfo.setOrientation(UCOrientation.valueOf(ChannelConfig.screenOrientation));

        SDKParams sdkParams = new SDKParams();
        // The SDK reads the ParamInfo under the key gameParams.
        sdkParams.put("gameParams", gameParamInfo);

        try {
            // Only AliLackActivityException is caught and printed; the receiver is still
            // registered afterwards.
            ucGameSdk.initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

        // 注册SDK事件监听器
        ucGameSdk.registerSDKEventReceiver(eventReceiver);

    }

    // 事件监听对象
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        // Each handler is bound by its @Subscribe event number and runs on the receiver registered
        // in onCreate and unregistered in onDestroy.
        @Subscribe(event = 1)
        private void onInitSucc() {
            yyscSDKLog("初始化成功");
            // This is the only place isinit becomes true. login() reports a failure until this
            // event arrives.
            isinit = true;
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            yyscSDKLog("初始化失败：" + message);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            yyscSDKLog("登录成功");
            // The sid is not reported to the game as a login; senducLogin must verify it with the
            // server first.
            senducLogin(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String message) {
            yyscSDKLog("登录失败：" + message);
            // -3 is the code this class uses for every login and logout failure.
            loginCallback.loginFail(-3, "登录失败：" + message);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            yyscSDKLog("登出成功");
            loginCallback.logout();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            loginCallback.loginFail(-3, "登出失败");
            yyscSDKLog("登出失败");
        }

        /**
         * 账号切换
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            yyscSDKLog("切换账号成功");
            // An account switch is reported to the game as a logout so it can return to its login
            // flow.
            loginCallback.logout();
        }

        /**
         * 创建订单并发起支付成功
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            yyscSDKLog("创建订单成功");
            Bundle bundle = new Bundle();
            bundle.putString("msg","支付成功");
            // The game is told the payment succeeded as soon as this handler runs.
            paycallback.onSuccess(bundle);
        }
        /**
         * 支付用户退出
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            yyscSDKLog("取消支付");
            // -102 marks a payment the user cancelled.
            paycallback.onFail(-102,"取消支付");
        }

        /**
         * 退出游戏成功
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            yyscSDKLog("退出游戏");
            if (mActivity != null) {
                mActivity.finish();
            }
            // System.exit(0) ends the whole process after the activity is finished.
            System.exit(0);
        }

        /**
         * 退出游戏取消
         */
        @Subscribe(event = 16)
        private void onExitCancel() {
            yyscSDKLog("取消退出游戏");
        }

        private void yyscSDKLog(String msg) {
            Log.i("yyscSDKLog", msg);
        }
    };

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Balances the registration in onCreate so the receiver gets no further events.
        ucGameSdk.unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        try {
            // keyCode and event are not checked, so every key passed here starts the SDK exit
            // flow; its outcome arrives in the exit handlers, and false is returned in every case.
            ucGameSdk.exit(activity, null); // 退出游戏，结果通过事件监听回调
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }


    @Override
    public void login(Activity activity) {
        // The listener is copied here because the event receiver reports login, logout and switch
        // results through loginCallback.
        loginCallback = this.mUserListener;
        try {
            if (isinit) {
                // The result arrives later in the receiver's login handlers, not from this call.
                ucGameSdk.login(activity, null); // 开始登录
            } else {
                // Before init succeeds the request is logged and the caller is told it failed.
                Log.e("Jao88sdkuc", "SDK初始化中");
                loginCallback.loginFail(-3, "SDK初始化中");
            }
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(final Activity activity) {
        // The SDK logout is posted to the UI thread; its result comes back through the logout
        // event handlers.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ucGameSdk.logout(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void recharge(final Activity activity, final PayInfo payInfo, MidCallback paycallback) {
        // accountId is null unless a login verification has succeeded.
        payInfo.sdkUid= accountId;
        this.paycallback=paycallback;

        // ChannelPayUtil creates the game's order first; only its orderId is passed on, as both
        // cpOrderId and order_id, and the UC request gets an empty notifyUrl.
        ChannelPayUtil.getInstance().startPay(activity, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle result) {
                LogUtil.d("==="+"result"+result);

                String orderId = result.getString("orderId");
                final String sign = result.getString("sign");
                final String notify_url = result.getString("notify_url");

                String callbackInfo="";
                // callbackInfo carries uid and roleId as a JSON object such as
                // {"uid":…,"roleId":…}; if building it fails it stays an empty string.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uid", payInfo.gameUid);
                    jSONObject.put("roleId", payInfo.roleId);
                    callbackInfo= jSONObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                createPayReq(activity, callbackInfo , payInfo.money, "", orderId, accountId, Jao88Config.resourceId, orderId);

            }

            @Override
            public void onFail(int code, String msg) {
                // Uses the recharge parameter directly; the field holds the same object unless
                // another recharge has started since.
                paycallback.onFail(code, msg);
            }
        });
    }

    /**
     * Builds the UC pay fields, signs them locally, and sends that string as sign_data to the
     * notify endpoint. The server's reply supplies the final sign, which is added before ucPay
     * runs, so the SDK is never called without a server signature.
     */
    private void createPayReq(final Activity activity,String callbackInfo,String amount,String notifyUrl,String cpOrderId,String accountId,String resource_id,String order_id) {

        final Map<String, String> payInfo = new HashMap<>();
        payInfo.put("callbackInfo", callbackInfo);
        payInfo.put("notifyUrl", notifyUrl);
        payInfo.put("amount", amount);
        payInfo.put("cpOrderId", cpOrderId);
        payInfo.put("accountId", accountId);
        payInfo.put("signType", "MD5");

        final SDKParams sdkParams = new SDKParams();
        Map<String, Object> map = new HashMap<>();
        // The String map is copied into an Object-valued map so SDKParams.putAll can take it.
        map.putAll(payInfo);
        sdkParams.putAll(map);

        String sign = sign(payInfo, "");

        String action=ApiService.ucaction;
        // Epoch milliseconds as a decimal string; it goes both into the signed list and into the
        // posted params, so both hold the same value.
        String timestamp=""+System.currentTimeMillis();
        // The list repeats every posted param except sign; getSignature sorts and joins it, and
        // Md5Util.MD5 of that string becomes the sign param.
        List<String> list = new ArrayList<>();
        list.add("action=" + action);
        list.add("resource_id=" + resource_id);
        list.add("pkg_name=" + Jao88Config.packageName);
        list.add("order_id=" + order_id);
        list.add("timestamp=" + timestamp);
        list.add("app_version=" + Jao88Config.appVersion);
        list.add("sign_data=" + sign);
        list.add("sign_type=" + "MD5");
        Soul.<Jao88NetOrder>loopPost(ApiService.ucNotifyUrl)
                .params("action", action)
                .params("sign_type", "MD5")
                .params("sign_data", sign)
                .params("resource_id", resource_id)
                .params("order_id", order_id)
                .params("pkg_name", Jao88Config.packageName)
                .params("timestamp", timestamp)
                .params("app_version", Jao88Config.appVersion + "")
                .params("sign", Md5Util.MD5(getSignature(list)))
                .execute(new JsonCallback<Jao88NetOrder>(new TypeToken<Jao88NetOrder>() {}) {
                    @Override
                    public void onSuccess(Response<Jao88NetOrder> response) {
                        // The reply JSON is parsed into Jao88NetOrder through the TypeToken; only
                        // code and data.sign are read.
                        Jao88NetOrder orderData = response.body();
                        // 用服务器返回的签名发起UC支付
                        if (orderData.code== 0 && orderData.data != null) {
                            String bCreateSign = orderData.data.sign;
                            LogUtil.d("===="+bCreateSign);
                            // The server's sign joins the same sdkParams that already hold the
                            // five pay fields and signType.
                            sdkParams.put("sign", bCreateSign);
                            ucPay(activity, sdkParams);
                        }else {
                            Toast.makeText(activity, "支付异常", Toast.LENGTH_SHORT).show();
                            paycallback.onFail(-1, "支付异常");
                        }
                    }

                    @Override
                    public void onError(Response<Jao88NetOrder> response) {
                        super.onError(response);
                        // The message is the exception's text, or the string "null" when the
                        // response holds no exception.
                        paycallback.onFail(-1, String.valueOf(response.getException()));
                    }
                });
    }

    private void ucPay(final Activity activity, final SDKParams sdkParams) {
        // Any exception from pay is printed and swallowed; after this call the pay outcome reaches
        // the game through the pay event handlers.
        try {
            ucGameSdk.pay(activity, sdkParams); // 开始支付流程
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sorts the list in place, joins it with &, then appends ucaeskey with no separator. For
     * example ["timestamp=5","action=a"] becomes "action=a&timestamp=5" followed by the key.
     * params holds the text before the key and is only logged.
     */
    private String getSignature(List<String> valueArrayList) {
        StringBuffer signSource = new StringBuffer();
        Collections.sort(valueArrayList);
        for (int i = 0; i < valueArrayList.size(); i++) {
            signSource.append(valueArrayList.get(i));
            if (i != valueArrayList.size() - 1) {
                signSource.append("&");
            }
        }
        String params = signSource.toString();
        signSource.append(ApiService.ucaeskey);
        LogUtil.d("soul genSignature()方法中    加密前的支付参数" + params);
        return signSource.toString();
    }

    /**
     * Builds the sign_data string. Keys come in TreeMap ascending order as key=value with no
     * separator, skipping sign, signType and null values, and then every & is removed, including
     * any inside values. For example accountId=u1, amount=6, callbackInfo={}, cpOrderId=9,
     * notifyUrl="" gives accountId=u1amount=6callbackInfo={}cpOrderId=9notifyUrl=.
     */
    private static String sign(Map<String, String> payInfo, String uidKey) {
        // 按参数名升序排列，拼接为 参数名=参数值，不含sign和signType
        TreeMap<String, String> treeMap = new TreeMap<String, String>(payInfo);
        StringBuilder sb = new StringBuilder(1024);

        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !"signType".equals(entry.getKey()) && entry.getValue() != null) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        String signData = sb.toString().replaceAll("&", "");
        LogUtil.d("soul sign    加密前的支付参数" + signData);
        return signData;
    }


    @Override
    public void createRoleInfo(final Activity activity, RoleInfo roleData) {
        super.createRoleInfo(activity, roleData);
        // Each role hook lets the parent handle the data first, then forwards the same fields to
        // the SDK through ucsubmitRoleData.
        ucsubmitRoleData(activity, roleData);
    }


    @Override
    public void loadGameInfo(Activity activity, RoleInfo roleData) {
        super.loadGameInfo(activity, roleData);
        ucsubmitRoleData(activity, roleData);
    }

    @Override
    public void upgradeRoleInfo(Activity activity, RoleInfo roleData) {
        super.upgradeRoleInfo(activity, roleData);
        ucsubmitRoleData(activity, roleData);
    }

    /**
     * 提交角色数据
     *
     * @param activity
     * @param roleData
     */
    public void ucsubmitRoleData(final Activity activity, RoleInfo roleData) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleData.roleId);
        sdkParams.put("roleName", roleData.roleName);
        // Level and creation time are sent as Long values, while the other fields are passed as
        // they are held in RoleInfo.
        sdkParams.put("roleLevel", Long.valueOf(roleData.level));
        sdkParams.put("roleCTime", Long.valueOf(roleData.createRoleTime));
        sdkParams.put("zoneId", roleData.serverId);
        sdkParams.put("zoneName", roleData.serverName);
        try {
            ucGameSdk.submitRoleData(activity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    //UC登录获取用户新Tooken
    public void senducLogin(String sid) {
        StringBuilder params = new StringBuilder();
        // The verification parameters start with "&usid=" and the builder is passed to
        // ChannelLoginUtil unchanged.
        params.append("&usid=" + sid);
        ChannelLoginUtil.loginVerify(mActivity, ChannelConfig.appChannel, params, new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                try {
                    Jao88Function.this.newJao88uid = loginUserInfo.jauid;
                    // From here on recharge and createPayReq send this pf_uid as the account id.
                    Jao88Function.this.accountId = loginUserInfo.pf_uid;
                    String token = loginUserInfo.token;
                    String overtime = loginUserInfo.overtime;
                    LogUtil.d("==== result:" + newJao88uid + "||" + overtime+accountId);
                    // Only jauid, token and overtime come from the server; the other constructor
                    // arguments are fixed values.
                    userInfo = new Jao88UserInfo(newJao88uid, "", "0", "", token, overtime);
                    mUserListener.loginSuccess(userInfo);

                } catch (Exception e) {
                    // Any exception, including one thrown from the game's loginSuccess, is printed
                    // and no failure is reported.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's code and message are replaced by -3 and a fixed message.
                mUserListener.loginFail(-3, "登录失败");
            }
        });
    }
}
