// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The node's fields; null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
