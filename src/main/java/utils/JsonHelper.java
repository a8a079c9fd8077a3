/*
 * Wraps one string in a new JSON object under the JsonKeys.value key.
 */
package utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	
	public static JSONObject buildJson(String value)
	{
		JSONObject jObj = new JSONObject();
		
		try {
			jObj.put(JsonKeys.value, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObj;
	}

}
