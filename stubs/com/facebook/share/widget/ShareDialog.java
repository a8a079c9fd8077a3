package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

/**
 * A plain stand-in for the Facebook SDK's ShareDialog: sharing can't show here (no Facebook app or
 * account on this host), so canShow() is false and show() shows nothing.
 */
public class ShareDialog {

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return false;
	}

	public void show(ShareLinkContent content) {
		Log.w("ShareDialog", "sharing can't show on " + activity.getClass().getSimpleName());
	}
}
