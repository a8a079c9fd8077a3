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

	public User(String id, String deviceId, String name, long chips) {
		this.id = id;
		this.deviceId = deviceId;
		this.name = name;
		this.chips = chips;
		this.token = "t" + id;
	}
}
