package utils;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The https socket factory of SslHttpClient: TLS with the platform's trusted certificates. */
public class TlsSocketFactory extends SSLSocketFactory {

	public TlsSocketFactory() {
		super(HttpsURLConnection.getDefaultSSLSocketFactory());
	}
}
