package app.model;

import com.daltalin.ralvolin.Activity_AvtarSelection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.DebugLog;
import utils.JsonKeys;
import utils.PreferenceManager;

public class AppDataStore {
	public UserProfile userProfile;
	public PlayerState player;
	private JSONObject response;
	public ArrayList<AvatarItem> avatars = new ArrayList<AvatarItem>();
	public ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
	public ArrayList<Gift> gifts = new ArrayList<Gift>();
	public ArrayList<Theme> themes = new ArrayList<Theme>();
	public JSONObject settings = new JSONObject();
	public JSONArray chats = new JSONArray();
	public JSONObject notices = new JSONObject();
	public JSONArray invites = new JSONArray();
	public JSONObject details = new JSONObject();
	public JSONObject summary = new JSONObject();
	public ArrayList<String> avatarPrices = new ArrayList<String>();
	/** The table list, kept from the table-list reply before its message reaches the screen. */
	public JSONArray tableList = new JSONArray();
	
	AppConfig app;
	
	
	
	public AppDataStore(AppConfig app)
	{
		this.app = app;
	}
	
	

	public JSONArray getChats() {
		return chats;
	}



	public void setChats(JSONArray chats) {
		this.chats = chats;
	}



	/**
	 * Changes array in place and returns it. A conversation is matched by USER_CODE. A match gets
	 * the message appended, unread set and its chat id replaced; otherwise a new conversation is
	 * appended.
	 */
	public JSONArray addChatMessage(JSONArray array, String code, String message, String time, String chatId) {
		try
		{
			for(int i = 0; i < array.length(); i++)
			{
				// An entry without USER_CODE throws here, so the search stops and the message is
				// dropped.
				if(array.getJSONObject(i).getString(JsonKeys.USER_CODE).equals(code))
				{
					JSONObject chat = new JSONObject();
					chat.put(JsonKeys.MESSAGE, message);
					chat.put(JsonKeys.TIME, time);
					array.getJSONObject(i).put("unread",true);
					array.getJSONObject(i).put(JsonKeys.CHAT_ID,chatId);
					array.getJSONObject(i).getJSONArray(JsonKeys.MESSAGES).put(chat);
					return array;
				}
			}
			JSONObject obj = new JSONObject();
			obj.put(JsonKeys.USER_CODE, code);
			// A new conversation stores chatId only when it is non-empty.
			if(!chatId.equals(""))
			{
				obj.put(JsonKeys.CHAT_ID, chatId);
			}
			
			obj.put("unread",true);
			
			JSONObject message1 = new JSONObject();
			message1.put(JsonKeys.MESSAGE, message);
			message1.put(JsonKeys.TIME, time);
			JSONArray messages = new JSONArray();
			messages.put(message1);
			
			obj.put(JsonKeys.MESSAGES, messages);
			
			array.put(obj);
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return array;
	}
	
	public ArrayList<GiftCategory> getGiftCategories() {
		return categories;
	}

	public void setCategories(ArrayList<GiftCategory> categories) {
		this.categories = categories;
	}
	
	public PlayerState getInstance() {
		return player;
	}

	/** The table screen's name for getInstance(). */
	public PlayerState session() {
		return getInstance();
	}

	/** BattleScreen's name for getInstance(). */
	public PlayerState getState() {
		return getInstance();
	}

	/** Activity_tutorial's names for getInstance() and setPlayer(PlayerState). */
	public PlayerState getTable() {
		return getInstance();
	}

	public void setPlayerState(PlayerState player) {
		setPlayer(player);
	}

	public void setPlayer(PlayerState player) {
		this.player = player;
	}
	
	/**
	 * Preference values are written one at a time. A missing key stops the rest and keeps those
	 * already written, and userProfile is built only when every step succeeds. If str is not valid
	 * JSON, response keeps its previous value.
	 */
	public void parseResponse(String str)
	{
		try {
			response = new JSONObject(str);
			PreferenceManager.setUserId(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.ID));
			PreferenceManager.setMessage(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.MESSAGE));
			PreferenceManager.setUserName(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_NAME));
			PreferenceManager.setEmail(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.EMAIL));
			PreferenceManager.setPhone(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.PHONE));
			PreferenceManager.setCountry(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.COUNTRY));
			PreferenceManager.setToken(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TOKEN));
			// LAST_SEEN arrives as a string; a non-numeric value throws NumberFormatException,
			// which is caught below.
			AppConfig.chips = Long.parseLong(response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.LAST_SEEN));
			AppConfig.sessionKey = response.getJSONObject(JsonKeys.DATA).getString("rfc");
			userProfile = new UserProfile(response.getJSONObject(JsonKeys.DATA));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	public JSONObject getResponse() {
		return response;
	}

	public ArrayList<AvatarItem> getAvatarItems() {
		return avatars;
	}

	/**
	 * avatars, the static avatarList and avatarPrices are rebuilt on each call. An error stops
	 * the loop, and items added before it stay.
	 */
	public void parseAvatars(JSONArray array) {
		avatars = new ArrayList<AvatarItem>();
		Activity_AvtarSelection.avatarList.clear();
		avatarPrices.clear();
		try {
			DebugLog.log("PPP:"+array);
			for(int i =0; i< array.length(); i++)
			{
				AvatarItem item = new AvatarItem();
				item.setTitle(array.getJSONObject(i).getString("AvatarTitle"));
				item.setName(array.getJSONObject(i).getString(JsonKeys.ID));
				item.setImage(array.getJSONObject(i).getString("AvatarImage"));
				item.setPrice(array.getJSONObject(i).getString("AvatarPrice"));
				item.setPurchased(array.getJSONObject(i).getInt("IsPurchase"));
				avatars.add(item);
				
				Activity_AvtarSelection.avatarList.add(item);
				avatarPrices.add(array.getJSONObject(i).getString("AvatarPrice"));
			}
			DebugLog.log("PPPPPPPPPP_________PPPPPPPPPP:"+Activity_AvtarSelection.avatarList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public JSONObject getStoreData() {
		return settings;
	}

	public void setStoreData(JSONObject settings) {
		this.settings = settings;
	}
	/**
	 * Throws on any missing required key after earlier fields are already assigned. Keys checked
	 * with has keep their previous static values when absent, and optInt keys fall back to 0.
	 */
	public void parseConfig(JSONObject config) throws JSONException{
		
		DebugLog.log("Config.................... : "+config);
		app.isOnline = config.getJSONObject(JsonKeys.DATA).getBoolean(JsonKeys.IS_ONLINE);
		app.pollIntervalA = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.POLL_INTERVAL);
		PreferenceManager.shareText = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.SHARE_TEXT);
		PreferenceManager.shareUrl = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.SHARE_URL);
		app.serverUrl = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.SERVER_URL);
		app.maxSize = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.MAX_SIZE);
		app.flagG = config.getJSONObject(JsonKeys.DATA).getBoolean(JsonKeys.FEATURE_ENABLED);
		app.carrier = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.CARRIER);
		

		AppConfig.screenWidth = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SCREEN_WIDTH);
		if(config.getJSONObject(JsonKeys.DATA).has(JsonKeys.DENSITY))
		{
			AppConfig.density = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.DENSITY);
		}
		if(config.getJSONObject(JsonKeys.DATA).has(JsonKeys.SCREEN_HEIGHT))
		{
			AppConfig.screenHeight = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SCREEN_HEIGHT);
		}
		if(config.getJSONObject(JsonKeys.DATA).has(JsonKeys.MAX_RETRIES))
		{
			AppConfig.maxRetriesC = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.MAX_RETRIES);
		}
		
		app.pollIntervalB = config.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SECONDARY_POLL_INTERVAL);
		AppConfig.imageBaseUrl = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.CONTENT_URL);
		app.locale = config.getJSONObject(JsonKeys.DATA).getString(JsonKeys.LOCALE);
		app.limitA = config.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.LOWER_LIMIT);
		app.limitB = config.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.UPPER_LIMIT);
		
		app.attemptsB = config.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.SECOND_ATTEMPTS);
		app.attemptsA = config.getJSONObject(JsonKeys.DATA).optInt("BCIL");
		app.maxBetLimit = app.attemptsA;
		app.attemptsC = config.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.THIRD_ATTEMPTS);
		app.attemptsD = config.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.FOURTH_ATTEMPTS);
		
	}



	public void setGifts(ArrayList<Gift> gifts) {
		DebugLog.log(">>>>>>>>>>>>>>><<<<<<<<<<<<<<<<"+gifts);
		this.gifts = gifts;
	}



	public ArrayList<Gift> getGifts() {
		return gifts;
	}
	
}
