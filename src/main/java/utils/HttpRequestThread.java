package utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs one GET, decrypts the reply through AppConfig and posts it to handler with the caller's
 * what code. A failure posts the error's text under the same code instead.
 */
public class HttpRequestThread extends Thread {

	public String url;
	org.apache.http.client.methods.HttpGet httpRequest;
	org.apache.http.HttpResponse httpResponse;
	org.apache.http.impl.client.DefaultHttpClient httpClient;
	int attempts = 0;
	Handler handler;
	int messageWhat;
	boolean cancelled = false;
	List<org.apache.http.NameValuePair> params;
	
	
	public HttpRequestThread(String url, List<org.apache.http.NameValuePair> postParams, Handler handlerObj, int whatNumber)
	{
		this.url = url;
		params = postParams;	
		handler = handlerObj;
		messageWhat = whatNumber;
		// Runs at the highest thread priority.
		this.setPriority(Thread.MAX_PRIORITY);
	}
	
	@Override
	public void run()
	{
		try{
			
			org.apache.http.params.BasicHttpParams httpParameters = new org.apache.http.params.BasicHttpParams();
		    // Set the timeout in milliseconds until a connection is established.
		    int timeoutConnection = 10000;
		    org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		    // Set the default socket timeout (SO_TIMEOUT) 
		    // in milliseconds which is the timeout for waiting for data.
		    int timeoutSocket = 10000;
		    org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		    
			httpClient = new org.apache.http.impl.client.DefaultHttpClient(httpParameters);
			
			// Parameters go into the query string, even though the constructor calls them
			// postParams.
			if(params != null)
			{
				String paramString = org.apache.http.client.utils.URLEncodedUtils.format(params, "utf-8");
				// Changes the url field, so the field then holds the full request URL.
				url = url + "?" + paramString;
			}
			System.out.println("_HTTP_REQUEST : " + url);
			
			httpRequest = new org.apache.http.client.methods.HttpGet(url);
			httpResponse = httpClient.execute(httpRequest);
			readResponse(httpResponse.getEntity().getContent());
			
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(messageWhat, e.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(messageWhat, e.toString()));
		}
		
	}
	
	private void readResponse(InputStream s)
	{
	    
	    BufferedReader reader = new BufferedReader(new InputStreamReader(s));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try
	    {
	        // Lines are joined without separators, so line breaks in the reply are dropped before
	        // decryption.
	        while((line = reader.readLine()) != null){
	            sb.append(line);
	        }
	        reader.close();
	        String servResponse  = sb.toString();
	        
	        AppConfig appSession = AppConfig.getInstance();
	        servResponse = appSession.decrypt(servResponse);
	        
	        System.out.println("MMMMMMMMMMMM:::::::::"+servResponse);
			s.close();
			Message msg = new Message();
			msg.obj = servResponse;
			msg.what = messageWhat;
			// Posted only when reading and decryption succeed; an exception posts its text below.
			handler.sendMessage(msg);
			
	    }
	    catch(Exception e){e.printStackTrace(); handler.sendMessage(handler.obtainMessage(messageWhat, e.toString()));}
		
	}
	
	
	
}
