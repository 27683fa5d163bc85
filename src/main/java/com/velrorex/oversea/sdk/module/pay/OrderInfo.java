/*
 * Reads the order id and product id out of a server order JSON object and exposes them read-only;
 * the constructor throws JSONException when either key is absent.
 */
package com.velrorex.oversea.sdk.module.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order that the server created for the current payment.
 */
public class OrderInfo {
    private final String order_id;
    private final String product_id;

    public OrderInfo(JSONObject order) throws JSONException {
        order_id = order.getString("order_id");
        product_id = order.getString("product_id");
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_id() {
        return product_id;
    }
}
