package server;

/** One player known to the stand-in server. */
public class User {
	public String id;
	public String deviceId;
	public String name;
	public String email = "";
	public String phone = "";
	public String country = "US";
	public String token;
	public long chips;
	/** Friends' user ids (both ways). */
	public final java.util.Set<String> friends = new java.util.LinkedHashSet<String>();
	/** Buddy chat lines sent and received, oldest first. */
	public final java.util.List<org.json.JSONObject> chats = new java.util.ArrayList<org.json.JSONObject>();
	/** Table invites from friends, as inbox rows ("t" = JsonKeys.typeTableInvite, id = the inviter's id). */
	public final java.util.List<org.json.JSONObject> tableInvites = new java.util.ArrayList<org.json.JSONObject>();
	public long coins;
	/** The dice face chosen (0..32), the profile's DICE_FACE; and the two dice sets owned. */
	public int diceFace;
	public final boolean[] diceSets = new boolean[2];
	/** When the magic box began to fill (ms). */
	public long boxSince = System.currentTimeMillis();

	/** The profile picture's path ("" for none), stats, avatars owned, and buddy requests and gifts as inbox rows. */
	public String picture = "";
	public int level = 1, played, won;
	public final java.util.Set<String> avatars = new java.util.HashSet<String>();
	public final java.util.List<org.json.JSONObject> inbox = new java.util.ArrayList<org.json.JSONObject>();

	public User(String id, String deviceId, String name, long chips) {
		this.id = id;
		this.deviceId = deviceId;
		this.name = name;
		this.chips = chips;
		this.token = "t" + id;
	}
}
