/*
 * Holds the six strings of a logged-in user, all set by the one constructor and left public so
 * they can be changed later. SDKShowCancelAccount reads id.
 */
package com.velraria.mid_common.bean;

/**
 * The logged-in platform user handed to the game.
 */
public class Jao88UserInfo {
    public String id;
    public String userName;
    public String type;
    public String phone;
    public String token;
    public String overtime;

    /**
     * Stores each argument in order without checks, and null is accepted for any of them.
     */
    public Jao88UserInfo(String id, String userName, String type, String phone, String token, String overtime) {
        this.id = id;
        this.userName = userName;
        this.type = type;
        this.phone = phone;
        this.token = token;
        this.overtime = overtime;
    }
}
