package com.velrorex.openadsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class Utils {

    /**
     * The resource of that name and type in the app's package as text; "" when there is none.
     */
    public static String getString(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /**
     * The map as a Bundle of strings, for a vendor's event parameters; empty for null.
     */
    public static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
