package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's Android backend configuration (the real backend can't run under
 * Robolectric): the flags the app sets. The stand-in reads no sensors, so they change nothing.
 */
public class AndroidApplicationConfiguration {

	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useImmersiveMode = false;
}
