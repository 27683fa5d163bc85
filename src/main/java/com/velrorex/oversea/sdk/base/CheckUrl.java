/*
 * Builds each server endpoint by joining a fixed path to the configured server address. The
 * address is read again on every call, so a later setServer_url changes all the addresses that
 * follow.
 */
package com.velrorex.oversea.sdk.base;

import com.velrorex.oversea.sdk.config.SdkConfig;

/**
 * The publisher server's addresses, all under the server setting (SdkConfig).
 */
public class CheckUrl {

    /**
     * The two are joined with no separator, so the server address must end in "/": "x/" plus
     * "time" gives "x/time".
     */
    private static String url(String path) {
        return SdkConfig.getInstance().getServer_url() + path;
    }

    public static String payNotifyUrl() {
        return url("pay/notify");
    }

    public static String cancelOrderUrl() {
        return url("pay/cancel");
    }

    public static String getProductsUrl() {
        return url("pay/products");
    }

    public static String createOrderUrl() {
        return url("pay/order");
    }

    public static String checkRegister() {
        return url("user/register");
    }

    public static String captchaUrl() {
        return url("user/captcha");
    }

    public static String timeUrl() {
        return url("time");
    }
}
