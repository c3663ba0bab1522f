/*
 * Creates an order on the platform server from a PayInfo and hands back what the channel's pay
 * step needs. startPay posts the game and role fields together with the channel and game id, then
 * reads the JSON reply as a Jao88NetOrder. On success it stores the resource id in Jao88Config
 * before it calls the MidCallback. A non-zero code, missing data or a network error goes to onFail
 * instead. One shared instance is made when the class loads.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.velraria.Jao88NetOrder;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ChannelPayUtil {
    /**
     * Eager and final, so getInstance never returns null and needs no locking.
     */
    private static final ChannelPayUtil instance = new ChannelPayUtil();

    public static ChannelPayUtil getInstance() {
        return instance;
    }

    /**
     * Places the order with the platform server. On code 0 the callback gets orderId, sign and
     * notify_url, and the order's resource_id is kept in Jao88Config.resourceId.
     */
    public void startPay(Activity activity, PayInfo payInfo, final MidCallback callback) {
        // All values are read when this call is made. channel comes from ChannelConfig.appChannel,
        // not from the PayInfo, so it must be set before any pay.
        Soul.<Jao88NetOrder>loopPost(ApiService.orderUrl)
                .params("channel", ChannelConfig.appChannel)
                .params("game_id", Jao88Config.gameId)
                .params("sdk_uid", payInfo.sdkUid)
                .params("game_uid", payInfo.gameUid)
                .params("money", payInfo.money)
                .params("product_id", payInfo.productId)
                .params("product_name", payInfo.productName)
                .params("product_num", payInfo.product_num)
                .params("coins", payInfo.coins + "")
                .params("origin_money", payInfo.origin_money + "")
                .params("login_token", payInfo.logintoken)
                .params("cp_order_id", payInfo.orderId)
                .params("server_id", payInfo.serverId)
                .params("server_name", payInfo.serverName)
                .params("role_id", payInfo.roleId)
                .params("role_name", payInfo.roleName)
                .params("role_level", payInfo.roleLevel)
                .params("callback_url", payInfo.callbackUrl)
                .params("extra1", payInfo.extra1)
                .params("extra2", payInfo.extra2)
                .execute(new JsonCallback<Jao88NetOrder>(new TypeToken<Jao88NetOrder>() {}) {
                    @Override
                    public void onSuccess(Response<Jao88NetOrder> response) {
                        Jao88NetOrder order = response.body();
                        // A reply with code 0 but no data still fails, with the server's code and
                        // msg.
                        if (order.code != 0 || order.data == null) {
                            callback.onFail(order.code, order.msg);
                            return;
                        }
                        // Written before onSuccess so the callback can already read it. A failed
                        // order leaves the previous resourceId in place.
                        Jao88Config.resourceId = order.data.resourceId;
                        Bundle result = new Bundle();
                        // These three keys, orderId, sign and notify_url, are the only values the
                        // callback receives. resource_id is not in the Bundle.
                        result.putString("orderId", order.data.orderId);
                        result.putString("sign", order.data.sign);
                        result.putString("notify_url", order.data.notifyUrl);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(Response<Jao88NetOrder> response) {
                        super.onError(response);
                        // -1 stands for transport or parse errors, the same as in
                        // ChannelLoginUtil.
                        callback.onFail(-1, String.valueOf(response.getException()));
                    }
                });
    }
}
