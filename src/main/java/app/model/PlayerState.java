package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/**
 * Built from a player JSON object. Most fields use opt getters, so missing keys become 0, 0L or an
 * empty string.
 */
public class PlayerState {

	String nickname;
	String avatar;
	String badge;
	String status;
	String photo;
	String note;
	String timersTime;
	String code;

	public String playerId;

	int level;
	int rank;
	int gold;
	int experience;
	int wins;
	int losses;
	int turns;
	int gamesPlayed;
	int rounds;
	long startTime;
	long endTime;
	long lastTime;
	long lastSeen;
	String token = "";
	int seat = -1;

	/**
	 * Each entry is either an empty object or one holding PLAYER and POSITION; the lookups below
	 * skip empty objects.
	 */
	JSONArray entries = new JSONArray();
	public JSONArray rooms = new JSONArray();

	JSONArray friends = new JSONArray();
	JSONArray requests = new JSONArray();
	JSONArray invites = new JSONArray();
	JSONArray blocked = new JSONArray();
	JSONArray inventory = new JSONArray();

	JSONObject json = new JSONObject();

	public JSONObject getState() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	/**
	 * True when a non-empty entry's player id equals the stored user id.
	 */
	public boolean isUserSeated() throws JSONException {
		for (int i = 0; i < getSeats().length(); i++) {

			if (getSeats().getJSONObject(i).length() > 0
					&& getSeats().getJSONObject(i)
							.getJSONObject(JsonKeys.PLAYER)
							.getString(JsonKeys.ID)
							.equals(PreferenceManager.getUserId())) {
				return true;
			}
		}
		return false;
	}

	/** BattleScreen's name for isUserSeated(). */
	public boolean hasSeats() throws JSONException {
		return isUserSeated();
	}

	/**
	 * Returns the POSITION of the entry whose player id equals name, or -1 when none matches.
	 */
	public int getIntByName(String name) throws JSONException {
		for (int i = 0; i < getSeats().length(); i++) {

			if (getSeats().getJSONObject(i).length() > 0
					&& getSeats().getJSONObject(i)
							.getJSONObject(JsonKeys.PLAYER)
							.getString(JsonKeys.ID).equals(name)) {
				return getSeats().getJSONObject(i).getInt(JsonKeys.POSITION);
			}
		}
		return -1;
	}

	/**
	 * opt must be a valid index into entries; an empty entry returns -1.
	 */
	public int getPlayerId(int opt) throws JSONException {
		if (getSeats().getJSONObject(opt).length() > 0) {
			return getSeats().getJSONObject(opt).getInt(JsonKeys.POSITION);
		}
		return -1;
	}

	public boolean isSeatEmpty(int opt) throws JSONException {
		if (getSeats().getJSONObject(opt).length() > 0) {
			return false;
		}

		return true;
	}

	public PlayerState(JSONObject player) {
		try {
			setJson(player);
			setGold(player.optInt(JsonKeys.GOLD));
			setNickname(player.optString(JsonKeys.NICKNAME));
			setLevel(player.optInt(JsonKeys.LEVEL));
			setExperience(player.optInt(JsonKeys.EXPERIENCE));
			setAvatar(player.optString(JsonKeys.AVATAR));
			setBadge(player.optString(JsonKeys.BADGE));

			setStartTime(player.optLong(JsonKeys.START_TIME));
			setEndTime(player.optLong(JsonKeys.END_TIME));
			setWins(player.optInt(JsonKeys.WINS));
			setLastTime(player.optLong(JsonKeys.LAST_TIME));
			setStatus(player.optString(JsonKeys.STATUS));
			setPhoto(player.optString(JsonKeys.PHOTO));
			setNote(player.optString(JsonKeys.NOTE));
			setTimersTime(player.optString("TimersTime"));

			// turns keeps 0 when the key is absent; a present non-integer value throws and stops
			// the rest of the constructor.
			if (player.has(JsonKeys.TURNS)) {
				setTurns(player.getInt(JsonKeys.TURNS));
			}
			setLosses(player.optInt(JsonKeys.LOSSES));
			setLastSeen(player.optLong(JsonKeys.PLAYER_LAST_SEEN));
			setGamesPlayed(player.optInt(JsonKeys.GAMES_PLAYED));
			setRounds(player.optInt(JsonKeys.ROUNDS));
			// A missing seat and an empty-string seat both map to -1.
			if (player.has(JsonKeys.SEAT)
					&& !player.getString(JsonKeys.SEAT).equals("")) {
				setSeat(player.getInt(JsonKeys.SEAT));
			} else {
				setSeat(-1);
			}

			setCode(player.optString(JsonKeys.ID));
			AppConfig.getInstance().networkType = getCode();
			// optJSONArray returns null for a missing key; entries then keeps its empty array. rooms
			// is the same array as entries.
			setSeats(player.optJSONArray(JsonKeys.ENTRIES) != null ? player.optJSONArray(JsonKeys.ENTRIES) : entries);
			setRank(player.optInt(JsonKeys.RANK));
			setRooms(getSeats());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public void setGamesPlayed(int gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

	/**
	 * Never returns null or empty; it falls back to "0".
	 */
	public String getPlayerId() {
		if (playerId == null || playerId.length() == 0) {
			return "0";
		}

		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public void setTurns(int turns) {
		this.turns = turns;
	}

	public JSONArray getRooms() {
		return rooms;
	}

	public void setRooms(JSONArray rooms) {
		this.rooms = rooms;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setTimersTime(String timer) {
		this.timersTime = timer;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setExperience(int exp) {
		this.experience = exp;
	}

	public int getWins() {
		return wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public void setStartTime(long time) {
		this.startTime = time;
	}

	public void setEndTime(long time) {
		this.endTime = time;
	}

	public void setLastTime(long time) {
		this.lastTime = time;
	}

	public JSONArray getSeats() {
		return entries;
	}

	/** BattleScreen's names for getSeats(). */
	public JSONArray getPlayers() {
		return getSeats();
	}

	public JSONArray getSeatBets() {
		return getSeats();
	}

	/** The table size: the number of seat entries. */
	public int getSeatIndex() {
		return getSeats().length();
	}

	/** TutorialScreen's names for getSeatIndex(), setSeats(JSONArray) and isUserSeated(). */
	public int getTableSize() {
		return getSeatIndex();
	}

	public void setPlayers(JSONArray entries) {
		setSeats(entries);
	}

	public boolean isReady() throws JSONException {
		return isUserSeated();
	}

	public void setSeats(JSONArray entries) {
		this.entries = entries;
	}

	/** The seats taken. */
	public int playerCount() throws JSONException {
		int count = 0;
		for (int i = 0; i < getSeats().length(); i++) {
			if (getSeats().getJSONObject(i).length() > 0) {
				count++;
			}
		}
		return count;
	}

	/** The user's own seat, or -1 when not seated. */
	public int seatIndex() throws JSONException {
		return getIntByName(PreferenceManager.getUserId());
	}

	/** The table's game state; empty between rounds. */
	public String state() {
		return json.optString(JsonKeys.GAME_STATE);
	}

	/** The table's boot value. */
	public int bet() {
		return json.optInt("bv");
	}

	/** Activity_tutorial's name for bet(). */
	public int getMinBet() {
		return bet();
	}

	public String themeId() {
		return json.optString("ThemeId");
	}

	public void setThemeId(String themeId) throws JSONException {
		json.put("ThemeId", themeId);
	}

}
