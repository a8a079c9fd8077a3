package utils;

import app.model.AppDataStore;

/**
 * BattleScreen's name for AppConfig's session data store: the same object, set by AppConfig.
 */
public class Settings {

	public static AppDataStore store;
}
