/*
 * Gson model of the notify endpoint's reply in createPayReq, which reads only code and data.sign;
 * the other fields are mapped but not read there.
 */
package com.velraria;

import com.google.gson.annotations.SerializedName;

public class Jao88NetOrder {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public KingNetOrderData data;

    @SerializedName("f_id")
    public String fid;

    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    public class KingNetOrderData {
        /**
         * Parsed from either amt or amount, and written back as amt.
         */
        @SerializedName(alternate = "amount", value = "amt")
        public String amount;

        @SerializedName(alternate = "callbackUrl", value = "notify_url")
        public String notifyUrl;

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("orderNumber")
        public String orderNumber;

        @SerializedName("agent_id")
        public String agentId;

        @SerializedName("pay_type")
        public String payType;

        @SerializedName("sign")
        public String sign;

        @SerializedName("token_id")
        public String tokenId;

        @SerializedName("jump_url")
        public String jump_url;

        /**
         * The JSON key accessKey fills this field, named signature.
         */
        @SerializedName("accessKey")
        public String signature;

        @SerializedName("resource_id")
        public String resourceId;

    }



}
