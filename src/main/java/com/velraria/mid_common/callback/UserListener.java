/*
 * The game implements this. Jao88.setUserListener stores it on the channel, and the channel's code
 * makes these calls.
 */
package com.velraria.mid_common.callback;

import com.velraria.mid_common.bean.Jao88UserInfo;

/**
 * The game's side of login: the channel reports a login, a failure or a logout here.
 */
public interface UserListener {
    void loginSuccess(Jao88UserInfo userInfo);

    void loginFail(int error_code, String msg);

    void logout();

    void resume();
}
