package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;

/**
 * A plain stand-in for the Facebook SDK's AppInviteDialog: invites can't show here (there is no
 * Facebook app or account on this host), so canShow() is false and show() reports an error to the
 * registered callback.
 */
public class AppInviteDialog {

	/** What a shown invite reports; never made here. */
	public static final class Result {
	}

	private final Activity activity;
	private FacebookCallback<Result> callback;

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow() {
		return false;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(AppInviteContent content) {
		if (callback != null) {
			callback.onError(new FacebookException("App invites can't show on " + activity.getClass().getSimpleName()));
		}
	}
}
