package com.badlogic.gdx.backends.android;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Stand-in for libGDX's Android backend, which can't run under Robolectric (native loading,
 * GLSurfaceView). An Activity that is a libGDX Application: initializeForView gives a plain View
 * and runs the listener's create, resize and render (about 60 frames a second) on the main looper
 * while the activity is resumed. Gdx.gl draws nothing (a GL20 that only hands out ids and reports
 * success), Gdx.graphics is the headless MockGraphics sized like the view, Gdx.files reads the
 * Android assets and Gdx.input passes the view's touches to the input processor.
 */
public class AndroidApplication extends Activity implements Application {

	static {
		GdxNativesLoader.load();
	}

	static final long FRAME_MS = 16;

	ApplicationListener listener;
	View view;
	MockGraphics graphics;
	GL20 gl;
	AndroidInput input;
	AndroidFiles files;
	Audio audio;
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<Runnable> runnables = new ArrayList<Runnable>();
	final List<LifecycleListener> lifecycleListeners = new ArrayList<LifecycleListener>();
	boolean created, running;
	int width, height;
	int logLevel = LOG_INFO;
	ApplicationLogger logger;

	final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			renderFrame();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		view = new View(this);
		gl = newGL20();
		graphics = new MockGraphics() {
			@Override
			public GL20 getGL20() {
				return gl;
			}

			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public int getBackBufferWidth() {
				return width;
			}

			@Override
			public int getBackBufferHeight() {
				return height;
			}

			// Frames per second counted on the looper's clock, which the frames run on (the mock counts on
			// real time).
			int frames, framesPerSecond;
			long secondStart;

			@Override
			public void updateTime() {
				super.updateTime();
				long now = android.os.SystemClock.uptimeMillis();
				if (now - secondStart >= 1000) {
					framesPerSecond = frames;
					frames = 0;
					secondStart = now;
				}
				frames++;
			}

			@Override
			public int getFramesPerSecond() {
				return framesPerSecond;
			}
		};
		input = new AndroidInput();
		view.setOnTouchListener(input);
		files = new AndroidFiles(getAssets());
		audio = new MockAudio();
		setGdx();
		return view;
	}

	void setGdx() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.gl30 = null;
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
	}

	void renderFrame() {
		setGdx();
		int w = view.getWidth(), h = view.getHeight();
		if (w <= 0 || h <= 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			w = metrics.widthPixels;
			h = metrics.heightPixels;
		}
		if (!created) {
			created = true;
			width = w;
			height = h;
			listener.create();
			listener.resize(w, h);
		} else if (w != width || h != height) {
			width = w;
			height = h;
			listener.resize(w, h);
		}
		List<Runnable> queued;
		synchronized (runnables) {
			queued = new ArrayList<Runnable>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : queued) {
			runnable.run();
		}
		graphics.updateTime();
		graphics.incrementFrameId();
		listener.render();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener == null || running) {
			return;
		}
		if (created) {
			setGdx();
			for (LifecycleListener l : lifecycleListeners) l.resume();
			listener.resume();
		}
		running = true;
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			if (created) {
				setGdx();
				for (LifecycleListener l : lifecycleListeners) l.pause();
				listener.pause();
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (created) {
			created = false;
			setGdx();
			for (LifecycleListener l : lifecycleListeners) l.dispose();
			listener.dispose();
		}
		super.onDestroy();
	}

	/** A GL20 that draws nothing: glCreate and glGen calls give new ids, status queries report success. */
	static GL20 newGL20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				new InvocationHandler() {
					int lastId;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						Class<?> type = method.getReturnType();
						if (name.startsWith("glCreate") || name.startsWith("glGen")) {
							if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
								IntBuffer ids = (IntBuffer) args[1];
								for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId);
							}
							return type == int.class ? ++lastId : null;
						}
						if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
							int pname = (Integer) args[1];
							boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
							((IntBuffer) args[2]).put(0, count ? 0 : 1);
							return null;
						}
						if (type == int.class) return 0;
						if (type == boolean.class) return false;
						if (type == float.class) return 0f;
						if (type == String.class) return "";
						if (name.equals("hashCode")) return System.identityHashCode(proxy);
						if (name.equals("equals")) return proxy == args[0];
						return null;
					}
				});
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		return null;
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO) Log.i(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger logger) {
		this.logger = logger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return 0;
	}

	@Override
	public Preferences getPreferences(String name) {
		return null;
	}

	@Override
	public Clipboard getClipboard() {
		return null;
	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		finish();
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.add(listener);
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
		lifecycleListeners.remove(listener);
	}
}
