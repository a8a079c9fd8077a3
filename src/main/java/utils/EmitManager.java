/*
 * Wraps an action code and a JSON payload into one envelope, encrypts its text with AES using
 * AppConfig's key and IV, Base64-encodes the result and hands it to EventHub.sendEvent. send
 * remembers the last action and payload in static fields. resend uses them to rebuild and push the
 * same envelope, which LoadingDialog's retry timer relies on. Both methods share the static
 * buffers.
 */
package utils;

import android.util.Base64;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EmitManager {

	public static boolean sending = false;
	
	public static JSONObject lastData = new JSONObject();
	static String lastAction;
	
	static String encodedString;
	static byte[] enc;
	static byte[] keyBytes;
	
	public static void resend()
	{
		AppConfig appSession = AppConfig.getInstance();
	
		DebugLog.log("recall");
		
		// lastData starts as an empty object. Before the first send only lastAction is null, and
		// resend returns without sending anything.
		if(lastAction==null || lastData==null)
		return;
		
		JSONObject socketObj = new JSONObject();
		try {
			socketObj.put(ActionCodes.requestKey, lastAction);
			socketObj.put(JsonKeys.data, lastData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		String jString = socketObj.toString();
		try {
			keyBytes = appSession.secretKey.getBytes("UTF-8");
			enc = Aes.encrypt(appSession.iv, keyBytes,
					jString.getBytes("UTF-8"));
			encodedString = Base64.encodeToString(enc, Base64.DEFAULT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		EventHub.sendEvent(encodedString);
	}
	
	public static void send(JSONObject jsonObj, String actionKey) {
		AppConfig appSession = AppConfig.getInstance();
		
		DebugLog.log("@@@@@@@@EmitMAnager : "+actionKey);
		
		try {
			// Because sitPlayer and seatPosition are the same string, sending under either name
			// adds these device fields.
			if (actionKey.equals(ActionCodes.sitPlayer) || actionKey.equals(ActionCodes.heartbeatPing)) {
				jsonObj.put(JsonKeys.deviceId, PreferenceManager.getDeviceId());
				jsonObj.put(JsonKeys.sdkVersion, appSession.sdkVersionName);
				jsonObj.put(JsonKeys.osVersion, appSession.osVersion);
				jsonObj.put(JsonKeys.networkGeneration,appSession.networkGeneration);
				jsonObj.put(JsonKeys.language, Locale.getDefault().getLanguage());
			}
			if (actionKey.equals(ActionCodes.referFriend)|| actionKey.equals(ActionCodes.friendMessage) || actionKey.equals(ActionCodes.sitPlayer) || actionKey.equals(ActionCodes.heartbeatPing)) {
				jsonObj.put(JsonKeys.userId, PreferenceManager.getUserId());
				jsonObj.put(JsonKeys.platform, appSession.platform);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// jsonObj is kept by reference after the puts above changed it in place. The caller's
		// object therefore carries the added fields, and any later change to it also changes what
		// resend sends.
		lastData = jsonObj;
		lastAction = actionKey;
	
		JSONObject socketObj = new JSONObject();
		try {
			socketObj.put(ActionCodes.requestKey, actionKey);
			socketObj.put(JsonKeys.data, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		DebugLog.log("<<<<<<<<< Sending: "+socketObj);
	
		String jString = socketObj.toString();
		try {
			keyBytes = appSession.secretKey.getBytes("UTF-8");
			enc = Aes.encrypt(appSession.iv, keyBytes,
					jString.getBytes("UTF-8"));
			encodedString = Base64.encodeToString(enc, Base64.DEFAULT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		EventHub.sendEvent(encodedString);
		
		// Incremented on every call, whatever sendEvent did with the message.
		appSession.failures++;
		DebugLog.log("SSSSSSSSSSSSSSSS:"+appSession.failures);

	}
	
}
