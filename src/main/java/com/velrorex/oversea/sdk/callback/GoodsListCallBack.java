package com.velrorex.oversea.sdk.callback;

import java.util.List;

/**
 * The held purchases of PayManager.getGoodsList, and the pre-registration product.
 */
public interface GoodsListCallBack {
    void didSuccess(List<String> goodsList, String preRegistration);

    void didError(int code, String msg);
}
