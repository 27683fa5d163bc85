package com.velrorex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrorex.oversea.sdk.module.init.InitManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: a game's activity with the SDK started, waiting, and logs. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A game's main activity, with the SDK started as a game starts it. */
    public static Activity startGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitManager.getInstance().init(activity);
        return activity;
    }

    /** Runs the main looper until the condition holds; the SDK works on pool threads too. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
