/*
 * Compares the device's SDK level with two fixed API levels, 13 and 11.
 */
package utils;

import android.os.Build;

public class AndroidVersion {

	public static boolean isSdkAtLeast13() {
		return Build.VERSION.SDK_INT >= 13;
	}

	public static boolean isSdkBelow11() {
		return Build.VERSION.SDK_INT < 11;
	}
}
