package com.facebook;

/** A plain stand-in for the Facebook SDK's GraphResponse: here always the error that ended the request. */
public class GraphResponse {

	private final String error;

	GraphResponse(String error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return "GraphResponse: " + error;
	}
}
