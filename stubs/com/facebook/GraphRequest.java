// Stand-in for the Facebook SDK (see README): no Facebook app, screen or server is reached.
// A GET on the access token's own user node answers the requested fields of that user, as the
// login result named them; any other request fails.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** Answers at once on the calling thread. */
    public void executeAsync() {
        callback.onCompleted(execute());
    }

    private GraphResponse execute() {
        if (accessToken == null || httpMethod != HttpMethod.GET) {
            return new GraphResponse(null, "an access token and GET are required");
        }
        String node = graphPath.replace("/", "");
        if (!node.equals(accessToken.getUserId())) {
            return new GraphResponse(null, "unknown node " + node);
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", node);
            for (String field : parameters.getString("fields", "").split(",")) {
                if (accessToken.user.has(field.trim())) {
                    answer.put(field.trim(), accessToken.user.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(answer, null);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
