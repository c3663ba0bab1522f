/*
 * Bridges a Unity game to Android: Unity calls the public methods here for login, logout, role
 * reports, purchases, local notifications, brightness and APK updates, and results go back through
 * UnityPlayer.UnitySendMessage to the PlatformSdk or UpdateManager objects. A login callback
 * passes through sendCallback into the static UID and LOGIN_TOKEN and the channel field, which
 * UpdateRoleInfo and ExchangeGoods read later, so reports made before login carry empty strings.
 * The SDK hooks they reach have empty bodies. Notification calls forward to
 * PushGmService.Instance, started from onCreate. The APK download runs on a worker thread that
 * reports to the main thread through mhandler.
 */
package luna.ylwl.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public instance methods are the entry points Unity calls by name, so renaming or changing a
 * signature breaks the game-side call without any compile error here.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Serves both as the log tag and as the starting value of channel.
     */
    public static final String TAG = "luna_juhe_2";
    public static final int CALLBACK_LOGIN = 1; // 登录
    public static final int CALLBACK_LOGOUT = 2; // 注销
    /**
     * Static, so it outlives this activity instance; assigned only by the four-argument
     * sendCallback and empty until the first successful login callback.
     */
    public static String UID = "";
    /**
     * Set together with UID on login; ExchangeGoods passes it to SDKPay as the token argument.
     */
    public static String LOGIN_TOKEN = "";

    /**
     * 当前登录渠道  这个是在登录回调的时候赋值，一般不需要修改
     */
    private String channel = "luna_juhe_2";
    private MainActivity mainActivity;
    private boolean isSwitch = false;

    //**********  亮度调节部分 *************
    private int screenMode; // 亮度模式，0为手动，1为自动
    /**
     * Like screenMode, only assigned and logged by BrightnessAdjusting.
     */
    private int screenBrightness; // 亮度值

    /**
     * mainActivity is assigned before super.onCreate. StartService runs after it so the push
     * service exists as early as possible, because the Notification methods below drop their
     * requests while PushGmService.Instance is null.
     */
    protected void onCreate(Bundle savedInstance) {
        mainActivity = this;
        Log.d(TAG, "----------onCreate-------------");
        super.onCreate(savedInstance);
        StartService();
    }


    /**
     * Unity3D调用,游戏初始化方法
     */
    public void Init() {
        Log.d(TAG, "----------Init-------------");
    }

    /**
     * ***************建议在这个方法中执行你们游戏设置语言的SDK方法****************
     */
    public void SetSDKLanguage(String language) {
        runOnUiThread(() -> {

        });
    }

    /**
     * ***************建议在这个方法中执行你们游戏客服界面的SDK方法****************
     */
    public void helpService(String roleinfo) {
        // Expects the keys SDKUid, sid, roleName and roleId; if any is missing, getString throws
        // JSONException, which is logged, and the four-argument helpService is never called.
        Log.i(TAG, "helpService" + roleinfo);
        try {
            JSONObject jsonObject = new JSONObject(roleinfo);
            // replace removes every occurrence of the text, not only a leading one; a value of
            // "n8090_123" becomes "123".
            String uid = jsonObject.getString("SDKUid").replace("n8090_", "");
            String serverId = jsonObject.getString("sid");
            String roleName = jsonObject.getString("roleName");
            String roleId = jsonObject.getString("roleId");
            helpService(uid, serverId, roleName, roleId);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "SDK上报3");
        }
    }

    /**
     * ***************建议在这个方法中执行你们唤醒SDK个人中心界面的SDK方法****************
     */
    public void OnClickUserCenter() {
        // Unity may call from a non-UI thread, so the user-center hook is posted to the UI thread,
        // like Login and Logout below.
        runOnUiThread(() -> {
            SDKShowCancelAccount();
        });
    }

    /**
     * Unity3D调用游戏登陆
     */
    public void Login() {
        runOnUiThread(() -> {
            Log.i(TAG, "SDK登录");
            SDKLogin();
        });
    }

    /**
     * 渠道登录回调通知Unity3D游戏的方法
     */
    public void sendCallback(int messageType, String data) {
        // Only types 1 and 2 do anything; any other messageType is ignored. A login payload must
        // contain userId, token, channel and gid, with gid forwarded as the extension; a missing
        // key is rethrown as an unchecked RuntimeException to whoever delivered the callback.
        if (messageType == CALLBACK_LOGIN) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String uid = jsonObject.getString("userId");
                String token = jsonObject.getString("token");
                String channel = jsonObject.getString("channel");
                String extension = jsonObject.getString("gid");
                sendCallback(uid, token, extension, channel);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else if (messageType == CALLBACK_LOGOUT) {
            // A logout callback is not reported as a logout but as a request for Unity to switch
            // accounts.
            reLogin();
        }
    }

    /**
     * 通知Unity3D游戏切换账号
     */
    public void reLogin() {
        Log.i(TAG, "游戏注销");
        // Targets the Unity object PlatformSdk and its SwitchAccount method; the string argument
        // is only a marker.
        UnityPlayer.UnitySendMessage("PlatformSdk", "SwitchAccount", "switchaccount");
    }

    /**
     * Returns "luna_juhe_2" until a login callback replaces it with the channel from the login
     * payload.
     */
    public String SDKChannelId()
    {
        return channel;
    }


    /**
     * 渠道登录回调通知Unity3D游戏的方法
     **/
    public void sendCallback(String uid, String token, String extension, String channel) {
        // The statics and channel are assigned before any put, so they are updated even if
        // building the JSON fails. The catch swallows every exception and the message is still
        // sent with whatever keys were added by then.
        JSONObject jsonObject = new JSONObject();
        try {
            UID = uid;
            LOGIN_TOKEN = token;
            // this.channel is the field; the bare name is the parameter, which shadows it.
            this.channel = channel;
            jsonObject.put("username", uid);
            // The login token travels under the key "password".
            jsonObject.put("password", LOGIN_TOKEN);
            jsonObject.put("channel", channel);
            jsonObject.put("ext", extension);
            jsonObject.put("agent", "n8090");
            jsonObject.put("type", "android");
            // Empty when the Android ID lookup fails, since getAndroidID returns "" on any
            // exception.
            jsonObject.put("deviceID", getAndroidID(this));
        } catch (Exception e) {
        }
        Log.i(TAG, "SDK登录回调 ：" + jsonObject.toString());
        // Unity receives the JSON on PlatformSdk.OnLoginSuccess.
        UnityPlayer.UnitySendMessage("PlatformSdk", "OnLoginSuccess", jsonObject.toString());
    }

    /**
     * ***************请在这个方法中执行你们游戏切换账号的SDK方法****************
     */
    public void Logout() {
        runOnUiThread(() -> {
            Log.i(TAG, "SDK注销");
            SDKLogout();
        });
    }

    /**
     * ***************请在这个方法中执行你们游戏提交玩家信息的SDK方法****************
     * 提交玩家信息有三个时机：1是玩家选服登入的时候，2是玩家创建角色，3是玩家升级。
     * 所以这里要根据sendtype 属性做判断
     */
    public void UpdateRoleInfo(String roleinfo) {
        // sendtype selects the report: "0" level-up, "1" role creation, "2" entering the game, "3"
        // nothing. Type 3 returns before the other keys are read, so it may omit them; any other
        // value reads every key and then reports nothing. For types 0 to 2 all ten keys are
        // required, or a JSONException is logged and nothing is reported.
        Log.i(TAG, "SDK上报" + roleinfo);
        try {
            JSONObject jsonObject = new JSONObject(roleinfo);
            String sendtype = jsonObject.getString("sendtype");
            // sendtype 为3的时候不上报
            if ("3".equals(sendtype)) return;
            String serverId = jsonObject.getString("serverid");
            String serverName = jsonObject.getString("servername");
            String roleId = jsonObject.getString("roleid");
            String roleName = jsonObject.getString("rolename");
            String balance = jsonObject.getString("coinnum"); // 金币（游戏货币数量）
            String vip = jsonObject.getString("viplevel");
            // The guild name is always empty; the payload carries no such key.
            String partyName = ""; //帮派
            String roleLevel = jsonObject.getString("rolelevel"); // 角色等级
            String roleCreateTime = jsonObject.getString("roleCreateTime"); // 创角时间
            // Passed as extra3 to every hook.
            String fuHao = "-1";
            // 等级提升
            if ("0".equals(sendtype)) {
                Log.i(TAG, "sendtype = 0 升级");
                // Position matters: balance goes into the extra parameter and vip into extra2.
                SDKPlayerInfo(UID, serverId, roleId, roleName, serverName, roleLevel, balance, partyName, vip, roleCreateTime, fuHao);
                // String comparison, so only exactly "22" triggers the tutorial report; "022"
                // would not.
                if ("22".equals(roleLevel)) {
                    // An empty string is passed as tutorialStep, between vip and roleCreateTime.
                    gameTutorial(UID, serverId, roleId, roleName, serverName, roleLevel, balance, partyName, vip, "", roleCreateTime, fuHao);
                }
            }
            // 角色创建
            else if ("1".equals(sendtype)) {
                Log.i(TAG, "sendtype = 1 创角");
                SDKCreateRole(UID, serverId, roleId, roleName, serverName, roleLevel, balance, partyName, vip, roleCreateTime, fuHao);
            }
            // 进入游戏
            else if ("2".equals(sendtype)) {
                Log.i(TAG, "sendtype = 2 进入游戏");
                SDKLoginGame(UID, serverId, roleId, roleName, serverName, roleLevel, balance, partyName, vip, roleCreateTime, fuHao);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "SDK上报3");
        }
    }

    /**
     * ***************请在这个方法中执行你们游戏提交玩家信息的SDK方法****************
     */
    public void UpdateRoleInfo_ForFuXing(String roleinfo) {

    }


    /**
     * Called from UpdateRoleInfo with coin balance as extra, VIP level as extra2 and "-1" as
     * extra3; SDKPlayerInfo and SDKLoginGame below receive the same arguments in the same order.
     */
    public void SDKCreateRole(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {

    }

    public void SDKPlayerInfo(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {

    }

    public void SDKLoginGame(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String createRoleTime, String extra3) {

    }

    /**
     * Same order as SDKPlayerInfo, plus tutorialStep inserted before createRoleTime.
     */
    public void gameTutorial(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extra, String sociaty, String extra2, String tutorialStep, String createRoleTime, String extra3) {

    }

    public void SDKLogin() {

    }

    public void SDKLogout() {

    }

    public void SDKShowCancelAccount() {

    }

    public void helpService(String uid, String serverId, String roleName, String roleId) {

    }

    public void onEvent(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12, JSONObject data) {

    }


    /**
     * ***************请在这个方法中执行你们游戏ze的充值方法****************
     */
    public void ExchangeGoods(String goodinfo) {
        // Every key read here is required even when its value is discarded, because getString
        // throws JSONException on a missing key, which aborts the purchase with only a stack
        // trace.
        Log.i(TAG, "SDK购买" + goodinfo);
        try {
            JSONObject jsonObject = new JSONObject(goodinfo);
            String productName = jsonObject.getString("productName");
            String subject = jsonObject.getString("productId");
            // Read only to enforce that the key exists.
            jsonObject.getString("productDesc");
            String priceString = jsonObject.getString("price"); // 计费单位元
            // 渠道价格单位是 分
            int cpfee = (int) Math.ceil(Double.parseDouble(priceString)*100);
            String serverId = jsonObject.getString("ServerID");
            String serverName = jsonObject.getString("ServerName");
            String roleId = jsonObject.getString("roleID");
            String roleName = jsonObject.getString("roleName");

            String roleLevel = jsonObject.getString("roleLevel");
            jsonObject.getString("vipLevel");

            // The order id joins the current millisecond and roleId, e.g. "JuHe_" + millis + "r1";
            // two purchases by one role in the same millisecond get the same id.
            String transactionId = "JuHe_" + System.currentTimeMillis() + roleId; // 订单号
            String chargetype = jsonObject.getString("chargetype");
            jsonObject.getString("uid");
            String rewardId = jsonObject.getString("rewardId"); // 商品Id
            // Seven fields joined by "|":
            // UID|serverId|productId|roleId|chargetype|rewardId|channel. Nothing is escaped, so a
            // value containing "|" shifts the later fields for whoever splits it.
            String extra = UID + "|" + serverId + "|" + subject + "|" + roleId + "|" + chargetype + "|" + rewardId + "|" + channel;
            String sdkTransactionId = "";
            String gameNotifyUrl = "1";
            // No discount is applied: original and discounted prices both equal cpfee.
            int original = cpfee; // 原价 单位是分
            int discount = cpfee; // 折扣价 单位是分
            // channelPayUser is passed empty and the login token from the last login callback
            // fills the token argument.
            SDKPay(cpfee, UID, roleName, subject, productName, roleId, serverId, transactionId, "", extra, sdkTransactionId, serverName, roleLevel, LOGIN_TOKEN, gameNotifyUrl, original, discount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ***************请在这个方法中执行你们游戏充值的SDK方法****************
     */
    public void SDKPay(int cpfee, String uid, String roleName, String subject, String productName, String roleId, String serverId, String transactionId, String channelPayUser, String extra, String sdkTransactionId, String serverName, String roleLevel, String token, String gameNotifyUrl, int original, int discount) {

    }

    /**
     * ***************请在这个方法中执行你们游戏退出的SDK方法****************
     */
    public void QuitGame() {
        runOnUiThread(() -> {
            Log.e(TAG, "run: exit------------");
        });
    }

    /**
     * ***************请在这个方法中执行你开通游戏常用服务的SDK方法****************
     */
    public String getPhoneNumber() {
        return "";
    }


    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 android_id
     */
    public static String getAndroidID(Context context) {
        String macAddress = "";
        try {
            macAddress = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }


    /**
     * 推送部分
     */
    private void StartService() {
        // Only starts the service when no instance exists. startService is asynchronous, so
        // Instance can still be null right after this returns.
        if (PushGmService.Instance == null) {
            Intent intent = new Intent(this, PushGmService.class);
            startService(intent);
        }
    }

    /**
     *  时间间隔推送
     * @param requestCode 唯一码
     * @param title 标题
     * @param message 推送消息
     * @param triggerAtSeconds 间隔时间
     */
    public void NotificationMessageBySeconds(int requestCode, String title, String message, int triggerAtSeconds) {
        // Requests made while the service instance is absent are logged and dropped, not queued;
        // the three methods below follow the same rule.
        if (PushGmService.Instance != null) {
            PushGmService.Instance.NotificationMessageBySeconds(requestCode, title, message, triggerAtSeconds);
        } else {
            Log.w(TAG, "NotificationMessageBySeconds()PushGmService.Instance == null");
        }
    }

    /**
     *  定时推送
     */
    public void NotificationMessageByDate(int requestCode, String title, String message, int h, int m) {
        if (PushGmService.Instance != null) {
            PushGmService.Instance.NotificationMessageByDate(requestCode, title, message, h, m);
        } else {
            Log.w(TAG, "NotificationMessageByDate()PushGmService.Instance == null");
        }
    }


    /**
     * 时间周期推送
     */
    public void NotificationMessageByWeek(int requestCode, int weekly, String title, String message, int h, int m) {
        if (PushGmService.Instance != null ) {
            PushGmService.Instance.NotificationMessageByWeek(requestCode, weekly, title, message, h, m);
        } else {
            Log.w(TAG, "NotificationMessageByWeek()PushGmService.Instance == null");
        }
    }

    /**
     * 停止提示
     */
    public void StopAlarmById(int requestCode) {
        if (PushGmService.Instance != null ) {
            PushGmService.Instance.StopAlarmById(requestCode);
        } else {
            Log.w(TAG, "StopAlarmById()PushGmService.Instance == null");
        }
    }


    /**
     * 调节亮度
     */
    public void BrightnessAdjusting() {
        // Reads mode and level from system settings, switches automatic mode to manual, then
        // forces level 192 of 255. If either setting is missing, SettingNotFoundException skips
        // everything, including the brightness change.
        try {
            screenMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            Log.i(TAG, "screenMode = " + screenMode);
            screenBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            Log.i(TAG, "screenBrightness = " + screenBrightness);
            // 设置当前activity的屏幕亮暗度
            if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // May only open the permission screen instead of changing the mode; see
                // setScreenMode.
                setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            setScreenBrightness(192);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置调节模式
     */
    private void setScreenMode(int mode) {
        // Below API 23 (M) this does nothing. On M and later, without WRITE_SETTINGS permission it
        // opens the system page for this package and leaves the mode unchanged; nothing retries
        // once the user returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);
            if (!settingsCanWrite) {
                // 若无权限则需要打开设置页面添加系统设置权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NEW_TASK lets the settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
        }
    }

    /**
     * 设置调节亮度
     */
    private void setScreenBrightness(float brightness) {
        // The window attribute takes a fraction from 0 to 1, so 192 becomes 192 / 255 ≈ 0.753 for
        // this activity only. The system-wide value is written as an integer only where writing
        // settings is allowed.
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.screenBrightness = brightness / 255.0F;
        mWindow.setAttributes(mLayoutParams);
        // 保存在手机设置里
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
        }
    }

    //获取更新APK
    public void DownLoadNewApk(final String path) {
        // Null or empty paths are rejected before a thread starts. The download runs on a new
        // thread because network I/O is not allowed on the main thread, and every outcome goes to
        // mhandler as a code: 1 non-200 response, 2 storage not mounted, 3 success with the file
        // path under "msg", 4 any exception.
        if (path == null || path.equals("")) {
            System.out.println("UpdateApk-->DownLoadNewApk()======>path 为空");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                System.out.println("======>路径为:" + path);
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getResponseCode opens the connection and sends the request; no timeouts are
                    // set, so a stalled server blocks this thread.
                    if (200 != conn.getResponseCode()) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mhandler.sendMessage(msg);
                    } else {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            System.out.println("获取信息的长度:" + conn.getContentLength());
                            // Downloads go into a "sun" directory at the external storage root;
                            // mkdir creates only that one level.
                            File file = new File(
                                    Environment.getExternalStorageDirectory()
                                            + "/sun");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // Sends the expected size to UpdateManager.AndroidToUnityMessCurSize
                            // before any bytes arrive; it is -1 when the server sends no length.
                            UnityPlayer.UnitySendMessage("UpdateManager", "AndroidToUnityMessCurSize", conn.getContentLength() + "");
                            // The file name is everything after the last "/", so a path ending in
                            // "/dl/game.apk" saves as "game.apk", query string included if
                            // present.
                            int s1 = path.lastIndexOf("/");
                            String path2 = path.substring(s1 + 1);
                            File file2 = new File(file.getPath(), path2);
                            if (!file2.exists()) {
                                file2.createNewFile();
                            }
                            // 关闭流
                            try (InputStream is = conn.getInputStream();
                                 FileOutputStream fos = new FileOutputStream(file2)) {
                                int count = 0;
                                byte[] buffer = new byte[1024 * 2];
                                int count2 = 0;
                                // Reads in 2 KB chunks and reports the running total after each
                                // one: chunks of 2048, 2048 and 500 bytes report 2048, 4096 and
                                // 4596.
                                while ((count = is.read(buffer)) != -1) {
                                    count2 += count;
                                    fos.write(buffer, 0, count);
                                    UnityPlayer.UnitySendMessage("UpdateManager", "AndroidToUnityMessTotalSize", count2 + "");
                                }
                                fos.flush();
                            }
                            // Sent only after the streams are closed, so the file is complete
                            // before installation starts.
                            Bundle b = new Bundle();
                            Message msg = Message.obtain();
                            msg.what = 3;
                            b.putString("msg", file2.getAbsolutePath());
                            msg.setData(b);
                            mhandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            mhandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    mhandler.sendMessage(msg);
                    System.out.println("======>异常:" + e.toString());
                    e.printStackTrace();
                }

            }
        }.start();

    }


    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * messages from the download thread run where Toasts and dialogs may be shown. Unknown codes
     * are ignored.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    System.out.println("mhandler-->handleMessage:======>" + "网络不响应");
                    Toast.makeText(getApplicationContext(), "网络不响应", Toast.LENGTH_LONG).show();
                    ShowCustomDialog("下载失败", "网络不响应");
                    break;
                case 2:
                    System.out.println("mhandler-->handleMessage:======>" + "没有SDCard");
                    Toast.makeText(getApplicationContext(), "没有SDCard", Toast.LENGTH_LONG).show();
                    ShowCustomDialog("下载失败", "没有SDCard");
                    break;
                case 3:
                    String fileName = msg.getData().getString("msg");
                    System.out.println("mhandler-->handleMessage:======>fileName:" + fileName);
                    installAPK(fileName);
                    break;
                case 4:
                    System.out.println("mhandler-->handleMessage:======>" + "连接异常");
                    Toast.makeText(getApplicationContext(), "连接异常", Toast.LENGTH_LONG).show();
                    ShowCustomDialog("下载失败", "网络连接异常");
                    break;
            }
        }
    };

    /**
     * A missing file ends silently without telling Unity. The install screen is launched with
     * request code 3, but onActivityResult only forwards to the superclass.
     */
    private void installAPK(String fileName) {
        System.out.println("updateAPK-->installAPK:======>fileName:" + fileName);
        File apkfile = new File(fileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivityForResult(i,3);
    }
    /**
     * A null or empty title shows nothing, and Unity then never receives the cancel message. Only
     * the OK button sends AndroidToUnityMessCancel.
     */
    private void ShowCustomDialog(String title, String message) {

        if (title == null || title.equals("")) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    UnityPlayer.UnitySendMessage("UpdateManager", "AndroidToUnityMessCancel", "cancel");
                }).show();
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i("MainActivity", "onDestroy");
    }

    /**
     * This override and those through onBackPressed only delegate to the superclass; they are
     * places to hook lifecycle events.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * 获取cpu型号
     */
    public static String getCPUName() {
        // GetCPUName runs twice, once for the log and once for the return value, so /proc/cpuinfo
        // is read twice.
        Log.e(TAG, "getCPUName==>" + GetCPUName());
        return GetCPUName();
    }

    public static String GetCPUName() {
        // Only the last line of /proc/cpuinfo is kept. If it contains "Hardware" it is split at
        // the first colon followed by whitespace, so "Hardware\t: Foo X" returns "Foo X";
        // otherwise, or on a read error, Build.HARDWARE is returned. Closing the FileReader also
        // releases the BufferedReader's source.
        try (FileReader fr = new FileReader("/proc/cpuinfo")) {
            BufferedReader br = new BufferedReader(fr);
            String text = "";
            String lastLine = "";
            while ((text = br.readLine()) != null) {
                lastLine = text;
            }
            if (lastLine.contains("Hardware")) {
                String[] hardWare = lastLine.split(":\\s+", 2);
                return hardWare[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }
    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotchInPhone(Context context) {
        // The context must be an Activity or the cast throws ClassCastException; the check itself
        // runs twice, once for the log.
        Activity activity = (Activity) context;
        Log.e(TAG, "hasNotchInPhone==>" + HasNotchInPhone(activity));
        return HasNotchInPhone(activity);
    }


    /**
     * On API 28 and later a non-empty list of cutout rectangles means true. Insets are null before
     * the decor view is attached, and an empty result also falls through to manufacturer-specific
     * probes chosen by a case-insensitive match on Build.MANUFACTURER; an empty or unmatched
     * manufacturer gives false.
     */
    public static boolean HasNotchInPhone(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if(null != windowInsets) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if(null != displayCutout) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if(null != rects && rects.size() > 0) {
                        return true;
                    }
                }
            }
        }

        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.isEmpty()) {
            return false;
        } else if(manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        } else if(manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
        } else if(manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
        } else if(manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(activity);
        } else {
            return false;
        }
    }

    /**
     * Loads a vendor utility class by name and calls its static method; the receiver passed to
     * invoke is ignored for static methods. Any failure, including the class not existing, yields
     * false.
     */
    private static boolean hasNotchHw(Activity activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same reflective pattern against a vendor feature class, passing the constant flag unchanged;
     * failures are printed and yield false.
     */
    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the package manager for a vendor-defined system feature; no reflection is needed.
     */
    private static boolean hasNotchOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * Only a property value of exactly 1 counts; an absent property reads as the default 0.
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        int result = getInt("ro.miui.notch", activity);
        return result == 1;
    }

    /**
     * Calls the hidden android.os.SystemProperties.getInt(String, int) through reflection with
     * default 0, and returns 0 if any of the caught reflection exceptions occurs.
     */
    public static int getInt(String key, Activity activity) {
        int result = 0;
        try {

            ClassLoader classLoader = activity.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = key;
            params[1] = 0;
            result = (int) getInt.invoke(SystemProperties, params);
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        }
        return result;
    }



    /**
     * 游戏手动选择语言文化 to SDK
     */
    public String GetCurrentLanguege() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        Log.e(TAG, "GetCurrentLanguege: " + language);
        Log.e(TAG,"country: "+country);
        String retId;
        if ("zh".equals(language)) {
            retId = "sc";
        } else if ("de".equals(language)) {
            retId = "de";
        } else {
            retId = "en";
        }
        return retId;
    }

    /**
     * 显示会员信息的隐私声明 to SDK
     */
    public void showUserAgrement() {

    }
}
