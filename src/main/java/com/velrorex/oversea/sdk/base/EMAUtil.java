package com.velrorex.oversea.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.velrorex.oversea.sdk.base.http.HttpRequestor;
import com.velrorex.oversea.sdk.base.sharePreferences.PreferencesUtils;
import com.velrorex.oversea.sdk.config.SdkConfig;
import com.velrorex.oversea.sdk.module.pay.PayManager;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class EMAUtil {
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;
    /**
     * Server time less device time, in seconds; null until the server has told its time.
     */
    private static Long serverOffset = null;

    /**
     * MD5 (hex) of "k1=v1&k2=v2&...&key=client key" over the params sorted by key, without sign
     * itself; a null value counts as "". The server computes the same to check the request.
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        text.append("key=").append(SdkConfig.getInstance().getClient_key());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server's time in seconds, from the offset learned last; asks the server the first time.
     */
    public static String getTimestamp() {
        return getTimestamp(false);
    }

    /**
     * refresh asks the server again. "" when the server's time can't be had.
     */
    public static String getTimestamp(boolean refresh) {
        if (refresh || serverOffset == null) {
            try {
                JSONObject reply = new JSONObject(new HttpRequestor().doPost(CheckUrl.timeUrl(), new HashMap<String, String>()));
                if (reply.getInt("code") != 0) {
                    return "";
                }
                serverOffset = reply.getLong("data") - System.currentTimeMillis() / 1000;
            } catch (Exception e) {
                EMALog.w("getTimestamp Exception:" + e.getLocalizedMessage());
                return "";
            }
        }
        return String.valueOf(System.currentTimeMillis() / 1000 + serverOffset);
    }

    /**
     * An id made once per installation and kept in preferences.
     */
    public static String getDEVICE_ID(Context context) {
        String deviceId = PreferencesUtils.readFromPreferences(context, "ema_device", "device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PreferencesUtils.savePreferences(context, "ema_device", "device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * The error entry that Collections.saveLog keeps.
     */
    public static String getErrorMsg(int code, String msg) {
        return "code:" + code + " msg:" + msg;
    }

    public static boolean checkPasswordlength(Context context, String password) {
        return password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }

    /**
     * false when the password is one character repeated.
     */
    public static boolean checkPasswordditto(Context context, String password) {
        return !password.replace(password.substring(0, 1), "").isEmpty();
    }

    /**
     * The double-tap guard that PayManager keeps: true when the call should be ignored.
     */
    public static boolean onCheck() {
        return PayManager.onCheck();
    }
}
