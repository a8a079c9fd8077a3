package app.model;

import org.json.JSONObject;

/** The logged-in user's data from the login reply. */
public class UserProfile {
	JSONObject data;

	public UserProfile(JSONObject data) {
		this.data = data;
	}
}
