package com.chartboost.sdk.b;

/**
 * A plain stand-in for Chartboost's CBError under the shrunk name Activity_Buddies uses: b_2 is
 * its impression error and a_3 its click error (ads show nothing here, so neither is ever made).
 */
public final class a_2 {

	public enum b_2 { INTERNAL, INTERNET_UNAVAILABLE, NO_AD_FOUND }

	public enum a_3 { URI_INVALID, URI_UNRECOGNIZED, INTERNAL }
}
