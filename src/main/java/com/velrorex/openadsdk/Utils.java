package com.velrorex.openadsdk;

import android.content.Context;

public class Utils {

    /**
     * The resource of that name and type in the app's package as text; "" when there is none.
     */
    public static String getString(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
