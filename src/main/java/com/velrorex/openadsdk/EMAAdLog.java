/*
 * Static logging helper that prefixes every message with a fixed tag plus the caller's class,
 * method and line. Verbose and debug output depend on a debug switch, while info, warning and
 * error always print.
 */
package com.velrorex.openadsdk;

import android.util.Log;

public class EMAAdLog {
    private static String TAG = "EMASDK_Ad";
    private static boolean isDebug = false;

    public EMAAdLog() {
    }

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    /**
     * Prints nothing unless setDebugMode(true) has been called. A null message is replaced with a
     * placeholder, so Log never receives null.
     */
    public static void v(String msg) {
        if (isDebug) {
            Log.v(genTag(), msg == null ? "msg is empty" : msg);
        }

    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(genTag(), msg == null ? "msg is empty" : msg);
        }

    }

    public static void i(String msg) {
        Log.i(genTag(), msg == null ? "msg is empty" : msg);
    }

    public static void w(String msg) {
        Log.w(genTag(), msg == null ? "msg is empty" : msg);
    }

    public static void e(String msg) {
        Log.e(genTag(), msg == null ? "msg is empty" : msg);
    }

    // Builds a tag from the caller's class, method and line number
    private static String genTag() {
        // Index 4 counts the frames that the logging call itself adds, so genTag must be called
        // straight from v, d, i, w or e; any extra layer shifts which caller is named.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        StringBuffer buffer = new StringBuffer(TAG);
        appendCaller(buffer, element);
        return buffer.toString();
    }

    private static void appendCaller(StringBuffer buffer, StackTraceElement element) {
        if (element == null) {
            buffer.append("no ele");
        } else {
            // Example result: "EMASDK_Ad: com.x.Foo.bar(L:42)".
            buffer.append(": " + element.getClassName());
            buffer.append("." + element.getMethodName());
            buffer.append("(L:" + element.getLineNumber() + ")");
        }

    }
}
