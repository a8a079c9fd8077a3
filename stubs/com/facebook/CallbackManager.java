package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * A plain stand-in for the Facebook SDK's CallbackManager (the SDK is served only as an AAR, and
 * here sign-in refuses and invites and share can't show): it hands an activity's results to the
 * callbacks registered under their request codes.
 */
public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManagerImpl();
		}
	}
}
