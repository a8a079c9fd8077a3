package com.daltalin.ralvolin;

import android.os.Handler;

/** The chip store. */
public class Store extends BaseActivity {

	public static Handler messageHandler;
}
