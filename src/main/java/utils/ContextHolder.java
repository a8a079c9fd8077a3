/*
 * Holds an Android Context, given at construction, for subclasses to read.
 */
package utils;

import android.content.Context;

public class ContextHolder {
	protected Context context;
	public ContextHolder(Context context) {
		this.context = context;
	}
}
