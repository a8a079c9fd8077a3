/*
 * Builds and at once shows a non-cancellable alert, with no buttons and no dim behind it, saying
 * the account logged in on another device. Constructing it is enough to display it.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

public class LoginConflictDialog {
	
	AlertDialog dialog;
	
	public LoginConflictDialog(Context context) {
		
    	AlertDialog.Builder al = new AlertDialog.Builder(context);
        dialog = al.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("You Logged in Another Device");
        dialog.setCancelable(false);
        dialog.show();
	}
	
	
}
