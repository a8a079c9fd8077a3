package com.daltalin.ralvolin;

import android.app.Activity;

/** The base of every screen. */
public class BaseActivity extends Activity {
}
