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
            // Only a GET with an access token is answered.
            return new GraphResponse(null);
        }
        String node = graphPath.replace("/", "");
        if (!node.equals(accessToken.getUserId())) {
            // Only the token's own user node is known.
            return new GraphResponse(null);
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
            return new GraphResponse(null);
        }
        return new GraphResponse(answer);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
