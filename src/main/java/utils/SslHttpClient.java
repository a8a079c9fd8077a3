package utils;

import android.content.Context;

/**
 * Sets up an http scheme on port 80 and an https scheme on port 443 that uses TlsSocketFactory.
 */
public class SslHttpClient extends org.apache.a.f.b.h {
	final Context context;
	
	 public SslHttpClient(org.apache.a.i.d_2 params, Context context) {
		super(params);
		this.context = context;
	}

	@Override
	    protected org.apache.a.c.b_2 e() {
			org.apache.a.c.c.g registry = new org.apache.a.c.c.g();
		    registry.a(new org.apache.a.c.c.f("http", org.apache.a.c.c.e_2.a(), 80));
		    registry.a(new org.apache.a.c.c.f("https", new TlsSocketFactory(), 443));
		    return new org.apache.a.f.c.m(a(), registry);
	    }
}
