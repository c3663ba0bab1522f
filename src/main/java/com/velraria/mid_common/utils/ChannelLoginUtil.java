/*
 * Sends a channel login to the platform server's login check and turns the JSON reply into one
 * LoginVerifyCallback call. The request carries fixed fields from Jao88Config and ChannelConfig
 * plus whatever name=value pairs the channel passes. The reply is read into LoginReply.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.LoginVerifyCallback;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ChannelLoginUtil {

    /**
     * Checks a channel login with the platform server. params holds the channel's own values as
     * "&name=value" pairs; code 0 in the reply gives its user.
     */
    public static void loginVerify(Activity activity, String channel, CharSequence params, final LoginVerifyCallback callback) {
        // The fixed fields are read from the static config when this call is made, so gameId,
        // project_gid and Jao88ChannelId must already be set.
        Soul.PostRequest<LoginReply> request = Soul.<LoginReply>loopPost(ApiService.loginCheckUrl)
                .params("channel", channel)
                .params("game_id", Jao88Config.gameId)
                .params("project_gid", Jao88Config.project_gid)
                .params("channel_id", ChannelConfig.Jao88ChannelId);
        // For example, "&sid=abc&token=x=y" splits into "", "sid=abc" and "token=x=y". The empty
        // piece is skipped, and only the first '=' separates, so token is sent as "x=y".
        for (String pair : params.toString().split("&")) {
            int equals = pair.indexOf('=');
            // equals > 0 drops pieces that have no '=' or an empty name. An empty value such as
            // "a=" is still sent as "".
            if (equals > 0) {
                request.params(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        request.execute(new JsonCallback<LoginReply>(new TypeToken<LoginReply>() {}) {
            @Override
            public void onSuccess(Response<LoginReply> response) {
                LoginReply reply = response.body();
                // A reply with no data counts as a failure even when its code is 0, and it is
                // reported with the server's code and msg.
                if (reply.code == 0 && reply.data != null) {
                    callback.onSuccess(reply.data);
                } else {
                    callback.onFail(reply.code, reply.msg);
                }
            }

            @Override
            public void onError(Response<LoginReply> response) {
                super.onError(response);
                // -1 marks a transport or parse error. The message is the exception's text, or
                // "null" when there is no exception.
                callback.onFail(-1, String.valueOf(response.getException()));
            }
        });
    }

    /**
     * The reply's shape: a code, a message and the user in data.
     */
    static class LoginReply {
        int code;
        String msg;
        LoginUserInfo data;
    }
}
