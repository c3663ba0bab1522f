/*
 * Arrives as the data part of a LoginReply. All four fields are public strings with no checks.
 */
package com.velraria.mid_common.bean;

/**
 * The platform user that the server's login check gives for a channel login.
 */
public class LoginUserInfo {
    public String jauid;
    public String pf_uid;
    public String token;
    public String overtime;
}
