package com.daltalin.ralvolin;

/**
 * The table's sound cues: the dice roll (start, stop, reset, onRollStart, onRollLanded, stopAll),
 * chips at risk, pending notifications and the own turn. The app carries no sound files, so the
 * cues play nothing.
 */
public class TableTimer {

	public static void start() {
	}

	public static void stop() {
	}

	public static void reset() {
	}

	public static void stopAll() {
	}

	public static void onRollStart() {
	}

	public static void onRollLanded() {
	}

	public static void onChipsAtRisk() {
	}

	public static void onNotificationsPending() {
	}

	public static void onOwnTurn() {
	}
}
