/*
 * Checks paying, both through the game's ExchangeGoods and through a direct Jao88 recharge. The
 * order and the UC pay sign come from PlatformServer, and the outcome comes from UCGameSdk's pay.
 * What the channel was asked to pay is read back from UCGameSdk's "pay {...}" log line with param.
 * What the game heard is collected as strings by hearing: "code msg" on failure, the result's msg
 * on success. Tests that change static settings (ucaeskey, is_pay, the SDK's paid flag) restore
 * them in finally.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.utils.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.uc.gamesdk.UCGameSdk;
import platform.PlatformServer;

public class PayTest extends HostTest {
    /**
     * The price of 6 is what the pay test later expects as the channel amount.
     */
    private static final String GOODS = "{productName:'60 钻石', productId:'p60', productDesc:'60', price:'6', ServerID:'s1',"
            + " ServerName:'一区', roleID:'r1', roleName:'小明', roleLevel:'10', vipLevel:'0', chargetype:'1', uid:'u1', rewardId:'w1'}";

    @Test
    public void exchangeGoodsPaysWithTheServersOrderAndSign() throws Exception {
        String username = login().getString("username");
        tap(() -> activity.ExchangeGoods(GOODS));
        String pay = awaitLog("UCGameSdk", "pay ");

        assertEquals("6", param(pay, "amount"));
        assertTrue(param(pay, "cpOrderId").startsWith("JA"));
        // For the username "ja10001", substring(2) gives "10001", so the expected accountId is
        // "uc10001".
        assertEquals("uc" + username.substring(2), param(pay, "accountId"));
        String signLog = logs("Jao88", "soul sign").get(0);
        // The adapter logs the sign data right after the text 加密前的支付参数. The rest of that line is
        // the sign_data the server signed as MD5(sign_data + CHANNEL_KEY), so the channel's sign
        // must equal that hash.
        String signData = signLog.substring(signLog.indexOf("加密前的支付参数") + "加密前的支付参数".length());
        assertEquals(Md5Util.MD5(signData + PlatformServer.CHANNEL_KEY), param(pay, "sign"));
    }

    @Test
    public void rechargeHearsNotPaidUnlessTheChannelPays() throws Exception {
        login();
        List<String> heard = new ArrayList<>();
        MidCallback callback = hearing(heard);
        PayInfo payInfo = new PayInfo();
        payInfo.money = "6";
        Jao88.getInstance().recharge(activity, payInfo, callback);
        // paid is still false, so UCGameSdk answers with event 8, which the test expects as the
        // fail "-102 取消支付".
        await("not paid", () -> heard.size() == 1);
        // With paid set, the same recharge gets event 7, which the test expects as success.
        UCGameSdk.defaultSdk().setPaid(true);
        try {
            Jao88.getInstance().recharge(activity, payInfo, callback);
            await("paid", () -> heard.size() == 2);
        } finally {
            UCGameSdk.defaultSdk().setPaid(false);
        }
        assertEquals(List.of("-102 取消支付", "支付成功"), heard);
    }

    @Test
    public void refusedOrderOrSignFailsTheRechargeWithToastAndNoPay() throws Exception {
        login();
        List<String> heard = new ArrayList<>();
        PayInfo payInfo = new PayInfo();
        // A PayInfo without money: the server's order reply is code 1, "money missing", which the
        // callback is expected to pass on unchanged.
        Jao88.getInstance().recharge(activity, payInfo, hearing(heard));
        await("order refused", () -> heard.size() == 1);
        payInfo.money = "6";
        String key = ApiService.ucaeskey;
        // PlatformServer captured ucaeskey when it started, so changing the key here makes only
        // the app's request sign wrong. The sign step then answers code 2, and the recharge is
        // expected to fail with -1.
        ApiService.ucaeskey = "not the key";
        try {
            Jao88.getInstance().recharge(activity, payInfo, hearing(heard));
            await("sign refused", () -> heard.size() == 2);
        } finally {
            ApiService.ucaeskey = key;
        }
        assertEquals(List.of("1 money missing", "-1 支付异常"), heard);
        assertEquals("支付异常", ShadowToast.getTextOfLatestToast());
        // Neither failed recharge may reach UCGameSdk's pay.
        assertTrue(logs("UCGameSdk", "pay ").isEmpty());
    }

    @Test
    public void closedPayShowsToastWithoutOrder() throws Exception {
        // Cleared first, so a null afterwards shows that nothing set resourceId during the closed
        // pay, such as an order reply, which from PlatformServer carries a resource_id.
        Jao88Config.resourceId = null;
        Jao88Config.is_pay = "0";
        try {
            tap(() -> activity.ExchangeGoods(GOODS));
        } finally {
            Jao88Config.is_pay = "1";
        }
        settle();
        assertEquals("该游戏已限制支付，谢谢！", ShadowToast.getTextOfLatestToast());
        assertNull(Jao88Config.resourceId);
    }

    private static MidCallback hearing(List<String> heard) {
        return new MidCallback() {
            @Override
            public void onSuccess(Bundle result) {
                heard.add(result.getString("msg"));
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add(code + " " + msg);
            }
        };
    }

    private static String param(String pay, String name) {
        // The name must follow '{' or a space, so "amount" does not match inside a longer key. The
        // value runs to the next ',' or '}', so a value holding a comma would be cut short. In
        // "{accountId=uc10001, amount=6, ...}", amount gives "6".
        Matcher matcher = Pattern.compile("[{ ]" + name + "=([^,}]*)").matcher(pay);
        assertTrue(name, matcher.find());
        return matcher.group(1);
    }
}
