package utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.Base64;
import android.view.View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.model.AppDataStore;
import app.model.EventStore;

/**
 * The one place for the app's global state: the session data store, the reply cache, the screen
 * scale, the transport's key and settings, the user's chips and the screens' flags.
 */
public class AppConfig {

	private static AppConfig instance;

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** The session data store; the other names are the same object. */
	public static AppDataStore adLoader;
	public static AppDataStore dataUpdate;
	public static AppDataStore playerManager;
	public static AppDataStore tableManager;
	public AppDataStore storeData;
	public EventStore tracker;
	public EventHub prefs = new EventHub();

	private AppConfig() {
		adLoader = new AppDataStore(this);
		dataUpdate = adLoader;
		playerManager = adLoader;
		tableManager = adLoader;
		storeData = adLoader;
		Settings.store = adLoader;
	}

	// Setting: where the stand-in game server answers. Only this machine.
	public static String serverHost = System.getProperty("ralvolin.host", "127.0.0.1");
	public static int serverPort = Integer.getInteger("ralvolin.port", 8090);

	/** The HTTP address of the given path on the game server. */
	public static String serverAddress(String path) {
		return "http://" + serverHost + ":" + serverPort + path;
	}

	// Transport: AES key and iv shared with the server.
	public static String secretKey = "R4lv0l1nD1c3T4bl";
	public static byte[] iv = "d1c3t4bl3r4lv0l1".getBytes();

	public String decrypt(String text) throws Exception {
		return new String(Aes.decrypt(iv, secretKey.getBytes("UTF-8"), Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}

	public int failures;
	public String platform = "android";
	public String osVersion = android.os.Build.VERSION.RELEASE;
	public String sdkVersionName = "1.0";
	public String networkGeneration = "wifi";

	// Config, filled by AppDataStore.parseConfig.
	public String serverUrl;
	public String maxSize;
	public String carrier;
	public String locale;
	public boolean isOnline = true;
	public boolean flagG;
	public int pollIntervalA;
	public int pollIntervalB;
	public int limitA;
	public int limitB;
	public int attemptsA;
	public int attemptsB;
	public int attemptsC;
	public int attemptsD;
	public static int density;
	public static int screenWidth;
	public static int screenHeight;
	public static int maxRetriesC;
	public static String imageBaseUrl = "";
	public static String sessionKey = "";
	public static String appVersion = "1.0";
	/** The canned chat phrases. */
	public static String[] cannedPhrases = { "Hi", "Good luck!", "Nice roll!", "Well played", "Thanks", "Bye" };

	// The user.
	/** The user's chips. */
	public static long chips;
	/** The user's profile-picture URL. */
	public static String photoUrl = "";
	/** The unlocked tournament level (0: locked), from the server's unlock reply. */
	public static int level;
	/** The balance the tournament unlock request reports. */
	public static long balance;
	/** The selected dice set. */
	public int selectedDice;
	/** The table owner's id. */
	public String networkType = "";

	// Magic box.
	public static long magicBoxAmount;
	public static long magicBoxLimit;

	// Table and game.
	public int limitC;
	public int betValue;
	public int maxBetLimit;
	public int currentRound;
	public int totalRounds;
	public int nextRoundTimer;
	/** The unread chat count. */
	public int unreadChatCount;
	/** The notification count. */
	public int notificationCount;
	public static int requestCount;
	public int tournamentRounds;
	public int tournamentStartBucks;
	public int sentCount;
	public int ackCount;
	/** The last bet amount placed at the table. */
	public int lastBet;
	public String playerResponse;
	public String storageDir;

	// Flags and pages.
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
	public boolean flagD;
	public boolean flagK;
	public boolean buddiesVisited;
	public boolean coinStoreOpened;
	public boolean inboxOpen;
	public boolean popupOpen;
	public boolean tournamentOpen;
	public int firstDiceSetOwned;
	public int secondDiceSetOwned;

	// Screen and scaling: scaleX holds the screen height, scaleY the width.
	public float scaleX;
	public float scaleY;
	public int qualityLevel = 30;
	public static int retryLimit = 30;

	public Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/** A point count for an animation of base frames at 60 frames a second. */
	public int scaleValue(int base, int framesPerSecond) {
		return framesPerSecond <= 0 ? base : Math.max(1, base * framesPerSecond / 60);
	}

	public void hideSystemUi(View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public void setActivity(Activity activity) {
		EventHub.activity = activity;
		EventHub.appContext = activity;
	}

	// Formatting.
	public DecimalFormat numberFormat = new DecimalFormat("#,###,###");

	public static String formatCount(long count) {
		return getInstance().numberFormat.format(count);
	}

	/** seconds as hh:mm:ss, or mm:ss without hours. */
	public static String formatDuration(int seconds, boolean hours) {
		if (hours) {
			return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public String formatIsoDate(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}
}
