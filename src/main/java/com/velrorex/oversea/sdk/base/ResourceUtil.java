package com.velrorex.oversea.sdk.base;

import android.content.Context;

import com.velrorex.openadsdk.Utils;

/**
 * Looks up the SDK's resources by name in the app's package, so that a game's merged resources
 * are found without the SDK's R class.
 */
public class ResourceUtil {
    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context;
    }

    public static ResourceUtil getInstance(Context context) {
        return new ResourceUtil(context);
    }

    public int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * "" when there is no such string.
     */
    public String getString(String name) {
        return Utils.getString(context, name, "string");
    }

    public static int getGameId(Context context) {
        return Integer.parseInt(getInstance(context).getString("ema_game_id"));
    }

    public static int getOpId(Context context) {
        return Integer.parseInt(getInstance(context).getString("ema_op_id"));
    }
}
