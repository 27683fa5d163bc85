package com.velrorex.oversea.sdk.callback;

/**
 * The outcome of PayManager.pay and GoodsNotify.
 */
public interface PayCallBack {
    void didSuccess();

    void didFail(int code, String msg);
}
