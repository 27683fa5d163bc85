package com.velrorex.oversea.sdk.callback;

import java.util.List;

/**
 * The products of PayManager.getProductList, each the store's details as JSON.
 */
public interface ProductListCallBack {
    void didSuccess(List<String> productList);

    void didError(int code, String msg);
}
