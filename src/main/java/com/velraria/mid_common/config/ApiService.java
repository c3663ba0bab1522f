/*
 * Builds every platform address from one host. The host is read once, when the class loads, so
 * changing jao88.server afterwards has no effect. The fallback host is a local address and port.
 */
package com.velraria.mid_common.config;

/**
 * The platform server's addresses. The server is the setting jao88.server (a system property).
 */
public class ApiService {
    /**
     * System.getProperty returns the second argument when the property is unset.
     */
    public static final String HOST = System.getProperty("jao88.server", "http://127.0.0.1:18088");

    public static final String loginCheckUrl = HOST + "/api/login/check";
    public static final String orderUrl = HOST + "/api/order/create";
    /** Signs a UC pay for the channel SDK. */
    public static final String ucNotifyUrl = HOST + "/api/pay/uc/sign";
    public static final String helpUrl = HOST + "/page/help";
    public static final String userAgreementUrl = HOST + "/page/agreement";
    public static final String cancelAccountUrl = HOST + "/page/cancel";

    public static final String ucaction = "uc_pay_sign";
    /** The key that signs requests to ucNotifyUrl. */
    public static String ucaeskey = "jao88uc";
}
