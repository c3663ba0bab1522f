/*
 * Sets up the Jao88 SDK when the application starts. onCreate copies build-time constants from
 * BuildConfig into static fields of Jao88Config and ChannelConfig, then calls Soul.litBonfire and
 * Jao88.initApplication. The copying is done before any activity reads these fields, for example
 * when MainActivity puts Jao88Config.gameId into the login payload. attachBaseContext and
 * onConfigurationChanged forward their events to Jao88 after the base class has handled them.
 */
package com.velraria.fusion;

import android.content.Context;
import android.content.res.Configuration;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.ui.CommonApplication;
import com.ys.soul.Soul;

public class MyApp extends CommonApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();

        // Every value assigned below comes from BuildConfig except screenOrientation, so a change
        // to the build configuration changes what Jao88 reads.
        Jao88Config.gameId = BuildConfig.gameId;//应用标识
        Jao88Config.gameFlag = BuildConfig.gameFlag;//CP标识
        Jao88Config.isInit = BuildConfig.isInit;
        Jao88Config.isFaInit = BuildConfig.isFaInit;
        Jao88Config.isWCQYInit = BuildConfig.isWCQYInit;
        Jao88Config.project_gid = BuildConfig.project_gid;//项目游戏id
        Jao88Config.payPackageName = BuildConfig.payPackageName;//支付包名

        ChannelConfig.appChannel = BuildConfig.appChannel;//应用渠道
        ChannelConfig.game_channel = BuildConfig.game_channel;//游戏渠道名
        ChannelConfig.cAppId = BuildConfig.cAppId;
        ChannelConfig.cAppKey = BuildConfig.cAppKey;
        ChannelConfig.cAppSecret = BuildConfig.cAppSecret;//密钥
        ChannelConfig.cAppPublKey = BuildConfig.cAppPublKey;//公钥
        ChannelConfig.cpMerchNo = BuildConfig.cpMerchNo;
        ChannelConfig.cpPublishKey = BuildConfig.cpPublishKey;
        ChannelConfig.Jao88ChannelId=  BuildConfig.channelId;//Jao88渠道id
        ChannelConfig.productUnit=  BuildConfig.product_unit;//计费单位
        ChannelConfig.huawei_fenbao=  BuildConfig.fenbao;//华为是否分包
        ChannelConfig.isHWNewGame=  BuildConfig.isHWNewGame;
        ChannelConfig.exchangeRate = BuildConfig.exchangeRate; // 渠道汇率
        // Unlike the other fields, orientation is set from a literal here rather than from
        // BuildConfig.
        ChannelConfig.screenOrientation = "LANDSCAPE"; // 横竖屏设置

        Soul.litBonfire(this, false);

        // initApplication runs last, after every config field above has been assigned.
        Jao88.getInstance().initApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so Jao88 gets the context here before
        // any of the config fields in onCreate are set.
        Jao88.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Jao88.getInstance().onConfigurationChanged(this, newConfig);
    }
}
