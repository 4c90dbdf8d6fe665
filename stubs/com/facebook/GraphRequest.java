/*
 * Stand-in for the Facebook SDK's GraphRequest. Answers "/me" for the token's user with its id and
 * the asked fields it knows (token_for_business, made from the user id); the callback runs on the
 * main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Nothing goes over the network and the HTTP method is ignored; a null token gives error 190, and
 * any path other than me (slashes removed) gives 803.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response;
        if (accessToken == null || !graphPath.replace("/", "").equals("me")) {
            response = new GraphResponse(null, new FacebookRequestError(accessToken == null ? 190 : 803, "cannot answer " + graphPath));
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("id", accessToken.getUserId());
                String fields = parameters == null ? null : parameters.getString("fields");
                if (fields != null && fields.contains("token_for_business")) {
                    json.put("token_for_business", "tfb-" + Integer.toHexString(accessToken.getUserId().hashCode()));
                }
            } catch (Exception e) {
                throw new FacebookException(e.getMessage());
            }
            response = new GraphResponse(json, null);
        }
        final GraphResponse answer = response;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer));
    }
}
