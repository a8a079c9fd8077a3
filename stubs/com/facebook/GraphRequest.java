package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A plain stand-in for the Facebook SDK's GraphRequest: with no sign-in here a "me" request has no
 * token, so executing it answers the callback with no user and an error response.
 */
public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		if (callback != null) {
			callback.onCompleted(null, new GraphResponse(accessToken == null
					? "no access token for me?fields=" + parameters.getString("fields") : "no Facebook on this host"));
		}
	}
}
