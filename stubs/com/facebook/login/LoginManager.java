package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * A plain stand-in for the Facebook SDK's LoginManager: sign-in refuses here (no Facebook app or
 * account on this host), so a login reports an error to the registered callback.
 */
public class LoginManager {

	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		if (callback != null) {
			callback.onError(new FacebookException("Facebook sign-in is refused on " + activity.getClass().getSimpleName()
					+ " (asked for " + permissions + ")"));
		}
	}
}
