/*
 * Shows a transparent, undimmed, non-cancellable loading dialog with a message and starts a
 * one-shot retry timer. If the timer fires before dismiss cancels it, the dialog is closed and
 * rebuilt, and the last request is resent through EmitManager.resend when the socket is connected.
 * The dialog, timer, text and animation are static, so one loading dialog exists at a time.
 * Callers show it by constructing an instance and end it with dismiss or close.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalin.ralvolin.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
 
	public static Dialog progressDialog;
	static Timer retryTimer;
	static TextView progressText;
	static AnimationDrawable spinnerAnimation;
	
	AppConfig appSession = AppConfig.getInstance();
	
    public LoadingDialog(final String message, final Context context, final Activity activity)
    {
    	try{
    			// Closes any earlier dialog and cancels its timer, so dialogs do not stack and an
    			// older timer cannot fire a second retry.
    			dismiss();

    			// Timers ( Retries and Times out )
	    		if(EventHub.socket.connected())
	    		{
	    			retryTimer = new Timer();
	            	retryTimer.scheduleAtFixedRate(new TimerTask() {
	    				
	    				@Override
	    				public void run() {
	    					// Cancelling the task makes the fixed-rate schedule fire only once.
	    					// Any repeat comes from the new LoadingDialog, which schedules a fresh
	    					// timer.
	    					this.cancel();
	    	            	activity.runOnUiThread(new Runnable(){
	
	    					@Override
	    					public void run() {
	    						dismiss();
	
	    	            		try
	    	            		{
	    	            			activity.runOnUiThread(new Runnable(){
	    	    						@Override public void run() {
	    	    									Toast.makeText(context, "Retrying....", Toast.LENGTH_LONG).show();
	    	    					}});
	    	            		}
	    	            		catch(Exception e){}
	
	    		    			// Both branches rebuild the dialog, and only the connected one
	    		    			// resends. With no connection the dialog keeps being rebuilt every
	    		    			// 60 seconds until dismiss is called.
	    		    			if(!EventHub.socket.connected()){
	    			        		new LoadingDialog(message, context, activity);
	    			        	}else{
	    						new LoadingDialog(message, context, activity);
	    						EmitManager.resend();
	    			        	}
	
	    	            	}});
	    				}
	    			}	
	    	    	, 45000, 45000);
	    		}
	    		else
	    		{
	    			retryTimer = new Timer();
	            	retryTimer.scheduleAtFixedRate(new TimerTask() {
	    				
	    				@Override
	    				public void run() {
	    					this.cancel();
	    	            	activity.runOnUiThread(new Runnable(){
	
	    					@Override
	    					public void run() {
	    						dismiss();
	
	    		    			try
	    		    			{
	    		    				activity.runOnUiThread(new Runnable(){
	    		    					@Override public void run() {
	    		    									dismiss();
	    		    				}});
	    		    			}
	    		    			catch(Exception e){}
	    		    			
	    		    			if(!EventHub.socket.connected()){
	    			        		new LoadingDialog(message, context, activity);
	    			        	}else{
	    						new LoadingDialog(message, context, activity);
	    						EmitManager.resend();
	    			        	}
	
	    	            	}});
	    				}
	    			}	
	    	    	, 60000, 60000);
	    		}
    			
    		    progressDialog = new Dialog(context, R.style.Theme_Transparent);
    			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
    			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    			
    			View popupView = null;
    			
    			// Below API 11 the plain layout is used without starting the animation, so
    			// spinnerAnimation is not assigned here.
    			if(AndroidVersion.isSdkBelow11())
    			{
    				popupView = activity.getLayoutInflater().inflate(R.layout.progress_layoutdefault, null, false);
    			}
    			else
    			{
    				popupView = activity.getLayoutInflater().inflate(R.layout.progress_layout, null, false);
        			RelativeLayout fl = (RelativeLayout)popupView.findViewById(R.id.progressContainer);
        			fl.setBackgroundResource(R.anim.preloader_animation);   
        			spinnerAnimation = (AnimationDrawable)fl.getBackground();
        			spinnerAnimation.start();
    			}
    			
    			progressText = (TextView)popupView.findViewById(R.id.progress_text);
    			progressText.setText(message);
    			progressText.setTextColor(Color.WHITE);
    			
    			progressDialog.setContentView(popupView);
    			progressDialog.setCancelable(false);
    			
    			// show can fail once the activity's window is gone; the exception is only printed.
    			try
    			{
    				progressDialog.show();
    			}catch(Exception f){f.printStackTrace();}
    	}catch(WindowManager.BadTokenException e){e.printStackTrace();}
    	
    }
    
    /** Activity_tutorial's name for dismiss(). */
    public static void close() {
        dismiss();
    }

    public static void dismiss()
    {
    	try 
    	{
			// Only a dialog that is showing is stopped and dismissed; otherwise nothing happens
			// here.
			if(progressDialog!=null && progressDialog.isShowing())
			{
				// no animation exists when the default layout was used
				if(spinnerAnimation != null && spinnerAnimation.isRunning())
				spinnerAnimation.stop();
				
				progressDialog.dismiss(); 
			}

    	} catch (Exception e) {
    	}
    	
        // Runs even when no dialog was showing, so calling dismiss before show still stops a
        // pending retry.
        if(retryTimer != null)
        	retryTimer.cancel();
    }
    
}
