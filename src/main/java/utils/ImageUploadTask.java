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
 * Activity_AvtarSelection.handler with what = 1117.
 */
public class ImageUploadTask extends AsyncTask<Void, Integer, Void>
{
    private ProgressDialog progressDialog;
    private org.apache.a.b.g httpClient;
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
        org.apache.a.i.b_2 params = new org.apache.a.i.b_2();
        // Both client limits are set to 10000 ms.
        org.apache.a.i.c_2.c(params, 10000);
        org.apache.a.i.c_2.a(params, 10000);
        httpClient = new org.apache.a.f.b.h(params);

        // Created here because onPreExecute runs on the UI thread.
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
            org.apache.a.b.a.e_2 post = new org.apache.a.b.a.e_2("https://api.example/gameadmin/profile_image/uploadImage");
            ProgressUploadEntity entity = new ProgressUploadEntity(new ProgressUploadEntity.ProgressListener(){
            	@Override public void onProgress(long bytes) {
                    // Percent of the body written so far. For example, 5000 of 20000 bytes gives
                    // 25.
                    publishProgress((int) ((bytes / (float) totalBytes) * 100));
                    Log.d("DEBUG", bytes+" - "+totalBytes);
            }});
            entity.a("file", new org.apache.a.e.a.a.d_2(file, "image/jpeg"));
            // Read before the request is sent, so totalBytes is set before the first progress
            // callback.
            totalBytes = entity.c();
            
            post.a(entity);
            
            org.apache.a.r response = httpClient.a(post);
            
            String httpResponse = org.apache.a.k.d_2.d(response.b());
            DebugLog.log("WWWWWWWWWWW UPLOAD :: "+httpResponse);
            
        	Message msg = new Message();
			msg.what=1117;
			msg.obj=httpResponse;
			Activity_AvtarSelection.handler.sendMessage(msg);
        	
        }
        catch (org.apache.a.b.d_2 e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        progressDialog.setProgress(progress[0]);
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        progressDialog.dismiss();
    }
}
