/*
 * Passes work to the shared ThreadPoolManager, or posts it to handler, which belongs to the thread
 * that loaded ThreadUtil; handleMessage only logs, and adds the text of messages whose what is 1.
 */
package com.velrorex.oversea.sdk.base;

import android.os.Handler;
import android.os.Message;

public class ThreadUtil {

    public static void runInSubThread(Runnable r) {
        ThreadPoolManager.getInstance().addTask(r);
    }

    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EMALog.d("runInUiThread");
            if (msg.what == 1) {
                String s = (String) msg.obj;
                EMALog.d("what=1" + s);
            }
        }
    };

    /**
     * 运行在UI线程
     *
     * @param r
     */
    public static void runInUiThread(Runnable r) {
        handler.post(r);
    }
}
