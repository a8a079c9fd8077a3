/*
 * Uploads the image file at filePath to the profile image endpoint on a background thread while a
 * horizontal, non-cancellable progress dialog is shown. onPreExecute builds a client with
 * 10-second connect and read timeouts and shows the dialog on the UI thread. doInBackground
 * streams the multipart body through ProgressUploadEntity, whose byte counts become percentages.
 * onPostExecute closes the dialog.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.daltalin.ralvolin.Activity_AvtarSelection;

import java.io.File;
import java.io.IOException;

/**
 * Uploads one JPEG as a multipart "file" part and reports the server's reply to
 * Activity_AvtarSelection.handler with what = 1117; a failed upload is reported as flag false.
 */
public class ImageUploadTask extends AsyncTask<Void, Integer, Void>
{
    private ProgressDialog progressDialog;
    private org.apache.http.client.HttpClient httpClient;
    private Context context;
    private String filePath;
    private long totalBytes;
    
    public ImageUploadTask(Context context, String filePath)
    {
        this.context = context;
        this.filePath = filePath;
    }
    
    @Override
    protected void onPreExecute()
    {
        org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, 10000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(params, 10000);
        httpClient = new org.apache.http.impl.client.DefaultHttpClient(params);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading Picture...");
        progressDialog.setCancelable(false);
        progressDialog.show();   
    }
    
    @Override
    protected Void doInBackground(Void...params)
    {
        try
        {
            File file = new File(filePath);
            org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(AppConfig.serverAddress("/gameadmin/profile_image/uploadImage"));
            ProgressUploadEntity entity = new ProgressUploadEntity(new ProgressUploadEntity.ProgressListener(){
            	@Override public void onProgress(long bytes) {
                    // Turns bytes written into a percentage: with totalBytes 200000 and 50000
                    // bytes written, 50000 / 200000 = 0.25, times 100 gives 25.
                    publishProgress((int) ((bytes / (float) totalBytes) * 100));
                    Log.d("DEBUG", bytes+" - "+totalBytes);
            }});
            entity.addPart("file", new org.apache.http.entity.mime.content.FileBody(file, "image/jpeg"));
            // Read before execute, because the listener's callbacks only fire while execute writes
            // the entity, so totalBytes is set by the first callback.
            totalBytes = entity.getContentLength();
            
            post.setEntity(entity);
            
            org.apache.http.HttpResponse response = httpClient.execute(post);
            
            String httpResponse = org.apache.http.util.EntityUtils.toString(response.getEntity());
            DebugLog.log("WWWWWWWWWWW UPLOAD :: "+httpResponse);
            
        	Message msg = new Message();
			msg.what=1117;
			msg.obj=httpResponse;
			Activity_AvtarSelection.handler.sendMessage(msg);
        	
        }
        catch (org.apache.http.client.ClientProtocolException e) {
            e.printStackTrace();
            Activity_AvtarSelection.handler.sendMessage(Activity_AvtarSelection.handler.obtainMessage(1117, "{\"flag\":false}"));
        }
        catch (IOException e) {
            e.printStackTrace();
            Activity_AvtarSelection.handler.sendMessage(Activity_AvtarSelection.handler.obtainMessage(1117, "{\"flag\":false}"));
        }
        
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        // Runs on the UI thread; the 0 to 100 values fit the ProgressDialog's default maximum of
        // 100.
        progressDialog.setProgress(progress[0]);
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        // Reached after either outcome, since both catch blocks fall through to return null.
        progressDialog.dismiss();
    }
}
