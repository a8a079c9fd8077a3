/*
 * A DefaultHttpClient whose connection manager serves http on port 80 with plain sockets and https
 * on port 443 with TlsSocketFactory. SingleClientConnManager holds only one connection, so this
 * client runs one request at a time.
 */
package utils;

import android.content.Context;

public class SslHttpClient extends org.apache.http.impl.client.DefaultHttpClient {
	final Context context;
	
	 public SslHttpClient(org.apache.http.params.HttpParams params, Context context) {
		super(params);
		this.context = context;
	}

	@Override
	    protected org.apache.http.conn.ClientConnectionManager createClientConnectionManager() {
			org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();
		    registry.register(new org.apache.http.conn.scheme.Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
		    registry.register(new org.apache.http.conn.scheme.Scheme("https", new TlsSocketFactory(), 443));
		    return new org.apache.http.impl.conn.SingleClientConnManager(getParams(), registry);
	    }
}
