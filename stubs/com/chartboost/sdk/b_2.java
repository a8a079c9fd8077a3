package com.chartboost.sdk;

/**
 * A plain stand-in for Chartboost's ChartboostDelegate under the shrunk name Activity_Buddies
 * uses (the SDK is not served as a plain jar, and ads show nothing here): the interstitial,
 * more-apps and rewarded-video callbacks, none of which is ever called. a/b/c(String) are
 * shouldRequestInterstitial, shouldDisplayInterstitial and didCacheInterstitial, and so on in
 * the delegate's order.
 */
public abstract class b_2 {

	public boolean a(String location) { return true; }
	public boolean b(String location) { return true; }
	public void c(String location) {}
	public void a(String location, com.chartboost.sdk.b.a_2.b_2 error) {}
	public void d(String location) {}
	public void e(String location) {}
	public void f(String location) {}
	public void g(String location) {}
	public boolean h(String location) { return true; }
	public boolean j(String location) { return true; }
	public void b(String location, com.chartboost.sdk.b.a_2.b_2 error) {}
	public void i(String location) {}
	public void k(String location) {}
	public void l(String location) {}
	public void m(String location) {}
	public void n(String location) {}
	public void a(String location, com.chartboost.sdk.b.a_2.a_3 error) {}
	public boolean o(String location) { return true; }
	public void p(String location) {}
	public void c(String location, com.chartboost.sdk.b.a_2.b_2 error) {}
	public void q(String location) {}
	public void r(String location) {}
	public void s(String location) {}
	public void a(String location, int reward) {}
	public void t(String location) {}
	public void u(String location) {}
}
