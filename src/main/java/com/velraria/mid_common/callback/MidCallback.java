/*
 * startPay calls onSuccess with orderId, sign and notify_url, or onFail with the server's code or
 * -1.
 */
package com.velraria.mid_common.callback;

import android.os.Bundle;

/**
 * The result of a middle-layer call such as init or recharge.
 */
public interface MidCallback {
    void onSuccess(Bundle result);

    void onFail(int code, String msg);
}
