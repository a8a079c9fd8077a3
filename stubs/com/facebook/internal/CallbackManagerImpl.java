package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/** A plain stand-in for the Facebook SDK's CallbackManagerImpl: the callbacks of one manager, by request code. */
public class CallbackManagerImpl implements CallbackManager {

	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		return callback != null && callback.onActivityResult(resultCode, data);
	}
}
