package com.velrorex.oversea.sdk.config;

import android.content.Context;

import com.velrorex.oversea.sdk.base.ResourceUtil;

/**
 * The SDK's settings, loaded by InitManager from the string resources ema_client_id,
 * ema_client_key and ema_server_url, which a game overrides with its own values.
 */
public class SdkConfig {
    private static SdkConfig instance;
    private String client_id = "";
    private String client_key = "";
    private String server_url = "";

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void load(Context context) {
        ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
        client_id = resourceUtil.getString("ema_client_id");
        client_key = resourceUtil.getString("ema_client_key");
        server_url = resourceUtil.getString("ema_server_url");
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_key() {
        return client_key;
    }

    public String getServer_url() {
        return server_url;
    }

    /**
     * Points the SDK at another server address (ending in "/") than the one in its resources.
     */
    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }
}
