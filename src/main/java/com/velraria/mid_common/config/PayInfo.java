/*
 * ChannelPayUtil.startPay sends each field under its own parameter name, for example orderId as
 * cp_order_id and logintoken as login_token.
 */
package com.velraria.mid_common.config;

/**
 * One purchase, as the game asks for it. money is in whole yuan.
 */
public class PayInfo {
    public String money;
    public String productId;
    public String productName;
    public String product_num;
    /**
     * coins and origin_money are ints sent as decimal text. If they are left unset, "0" is sent.
     */
    public int coins;
    public int origin_money;
    public String logintoken;
    public String gameUid;
    public String sdkUid;
    public String orderId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String callbackUrl;
    public String extra1;
    public String extra2;
}
