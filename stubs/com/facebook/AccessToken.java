package com.facebook;

/**
 * A plain stand-in for the Facebook SDK's AccessToken: sign-in refuses here, so there is never a
 * current token.
 */
public final class AccessToken {

	private AccessToken() {
	}

	public static AccessToken getCurrentAccessToken() {
		return null;
	}
}
