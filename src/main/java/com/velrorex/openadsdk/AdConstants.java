/*
 * Keys of the channel switch map passed to OpenAdSdk.adEvent, one string per vendor.
 */
package com.velrorex.openadsdk;

public class AdConstants {

    public static final String FIREBASE = "firebase";
    public static final String FACEBOOK = "facebook";
    public static final String ADJUST = "adjust";
    public static final String APPSFLYER = "appsflyer";
}
