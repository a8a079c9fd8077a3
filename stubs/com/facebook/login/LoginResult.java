package com.facebook.login;

/** A plain stand-in for the Facebook SDK's LoginResult: sign-in refuses here, so none is ever made. */
public class LoginResult {

	private LoginResult() {
	}
}
