/*
 * Process-wide static settings. initApplication fills packageName and appVersion, ChannelPayUtil
 * fills resourceId, and the login and pay utilities read gameId at call time.
 */
package com.velraria.mid_common.config;

/**
 * The platform's settings for this game. Login and pay are let through unless is_login or is_pay
 * is "0".
 */
public class Jao88Config {
    public static String gameId;
    public static String gameFlag;
    public static boolean isInit;
    public static boolean isFaInit;
    public static boolean isWCQYInit;
    public static String project_gid;
    public static String payPackageName;
    public static String is_login = "1";
    public static String is_pay = "1";
    /** The platform's resource id of the latest order. */
    public static String resourceId;
    public static String packageName;
    public static String appVersion;
}
