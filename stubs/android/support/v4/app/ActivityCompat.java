package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * A small replacement for the support library's ActivityCompat (served only as an AAR): the
 * permission calls the app makes, over the platform's own.
 */
public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
