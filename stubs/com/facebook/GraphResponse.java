// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** The node's fields; null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
