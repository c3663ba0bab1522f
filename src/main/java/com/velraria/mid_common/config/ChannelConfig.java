/*
 * Static fields shared by the whole process. Nothing here sets them, so each one is null, false or
 * 0 until it is assigned.
 */
package com.velraria.mid_common.config;

/**
 * The channel's settings, copied from BuildConfig by the application at start.
 */
public class ChannelConfig {
    /**
     * ChannelPayUtil sends appChannel as channel. ChannelLoginUtil sends Jao88ChannelId as
     * channel_id and takes its channel value from its caller.
     */
    public static String appChannel;
    public static String game_channel;
    public static String cAppId;
    public static String cAppKey;
    public static String cAppSecret;
    public static String cAppPublKey;
    public static String cpMerchNo;
    public static String cpPublishKey;
    public static String Jao88ChannelId;
    public static String productUnit;
    public static boolean huawei_fenbao;
    public static boolean isHWNewGame;
    public static int exchangeRate;
    /** A UCOrientation constant name. */
    public static String screenOrientation;
}
