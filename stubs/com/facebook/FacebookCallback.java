package com.facebook;

/** A plain stand-in for the Facebook SDK's FacebookCallback: the outcome of a sign-in, invite or share. */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
