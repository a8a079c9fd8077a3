package com.facebook.applinks;

import android.content.Context;

/**
 * A plain stand-in for the Facebook SDK's AppLinkData: with no Facebook install here there is no
 * deferred app link, so the handler is told there is none (null).
 */
public class AppLinkData {

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		completionHandler.onDeferredAppLinkDataFetched(null);
	}
}
