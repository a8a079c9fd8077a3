package utils;

import android.util.Log;

public class DebugLog {
	
	public static boolean debug = false;
	
	public static void setDebug(boolean val)
	{
		debug = val; 
	}

	/**
	 * Writes every message at error level under the "Ralvolin" tag.
	 */
	public static void log(String data) {

		Log.e("Ralvolin", data);
	}
}
