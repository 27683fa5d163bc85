/*
 * Appends each error entry to a file in the app's private files directory and also writes it to
 * the error log. Calls are serialized on the single instance, so lines from different threads
 * never interleave.
 */
package com.velrorex.oversea.sdk.base.log;

import android.content.Context;

import com.velrorex.oversea.sdk.base.EMALog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the SDK's error entries in a file on the device, one line each, and logs them.
 */
public class Collections {
    public static final String LOG_FILE = "ema_sdk_log.txt";
    private static Collections instance;

    public static synchronized Collections getInstance() {
        if (instance == null) {
            instance = new Collections();
        }
        return instance;
    }

    public synchronized void saveLog(Context context, String type, String msg) {
        EMALog.e(type + " " + msg);
        // The true flag appends, so the file grows with every entry and is never trimmed here.
        // Each line reads "seconds type msg".
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            writer.write(System.currentTimeMillis() / 1000 + " " + type + " " + msg + "\n");
        } catch (IOException e) {
            // A write failure is only logged, and the caller is not told.
            EMALog.w("saveLog failed:" + e.getLocalizedMessage());
        }
    }
}
