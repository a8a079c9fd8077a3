/*
 * Reads and writes the player's stored values under fixed keys in one private SharedPreferences
 * file, opened through EventHub.appContext, which must be set before any accessor runs. A missing
 * string key reads as "", except for the keys that name their own default. Values are kept as
 * strings, apart from the vibration choice.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The user's stored login and choices, in SharedPreferences of the context EventHub was given.
 */
public class PreferenceManager {

	/**
	 * These are held in memory only and are never written to the preferences.
	 */
	public static String shareText;
	public static String shareUrl;

	static SharedPreferences prefs() {
		return EventHub.appContext.getSharedPreferences("ralvolin", Context.MODE_PRIVATE);
	}

	static String get(String key) {
		return prefs().getString(key, "");
	}

	static void set(String key, String value) {
		// apply writes in the background, while the new value can be read in memory at once.
		prefs().edit().putString(key, value).apply();
	}

	public static String getDeviceId() {
		// Read from the system on each call, not stored.
		return Settings.Secure.getString(EventHub.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUserId() { return get("userId"); }
	public static void setUserId(String value) { set("userId", value); }
	public static String getUserName() { return get("userName"); }
	public static void setUserName(String value) { set("userName", value); }
	public static void setMessage(String value) { set("message", value); }
	public static String getEmail() { return get("email"); }
	public static void setEmail(String value) { set("email", value); }
	public static void setPhone(String value) { set("phone", value); }
	public static void setCountry(String value) { set("country", value); }
	public static void setToken(String value) { set("token", value); }
	/**
	 * Uses the same "token" key as setToken, so whichever of the two runs last wins.
	 */
	public static void setSessionToken(String value) { set("token", value); }
	public static void setLoginData(String value) { set("loginData", value); }
	public static String getFacebookId() { return get("facebookId"); }
	/**
	 * Coins are stored as a string and read as "0" until set.
	 */
	public static String getCoins() { return prefs().getString("coins", "0"); }
	public static void setCoins(String value) { set("coins", value); }
	public static String getLeaderboardType() { return prefs().getString("leaderboardType", JsonKeys.global); }
	/**
	 * A boolean key, which stays on until turned off.
	 */
	public static boolean isVibrationEnabled() { return prefs().getBoolean("vibration", true); }
	public static void setVibrationEnabled(boolean value) { prefs().edit().putBoolean("vibration", value).apply(); }

	/** Whether the server is up, as its config said; the three names are one check. */
	public static boolean isServerAvailable() { return AppConfig.getInstance().isOnline; }
	public static boolean isServerOnline() { return isServerAvailable(); }
	public static boolean isServiceAvailable() { return isServerAvailable(); }
}
