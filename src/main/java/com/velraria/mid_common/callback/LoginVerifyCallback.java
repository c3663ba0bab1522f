/*
 * loginVerify calls one of these per check: onSuccess on code 0 with data, otherwise onFail, with
 * -1 for network errors.
 */
package com.velraria.mid_common.callback;

import com.velraria.mid_common.bean.LoginUserInfo;

/**
 * The platform server's answer to a channel login check.
 */
public interface LoginVerifyCallback {
    void onSuccess(LoginUserInfo loginUserInfo);

    void onFail(int code, String msg);
}
