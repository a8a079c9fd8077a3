package app.model;

import org.json.JSONObject;

public class Gift {
	
	String id;
	String giftId;
	String name;
	String image;
	String title;
	int expireDay;
	int price;
	boolean enabled;
	
	/**
	 * An empty object leaves every field at its default. GiftImage and GiftPrice are required: if
	 * either is missing, the exception is swallowed, fields set before it keep their values, and
	 * GiftTitle is never read.
	 */
	public Gift(JSONObject item){
		try {
			if (item.length() > 0) {
				if (item.has("GiftExpireDay")) {
					setExpireDay(item.getInt("GiftExpireDay"));
				}
				if (item.has("GiftId")) {
					setGiftId(item.getString("GiftId"));
				}
				if (item.has("_id")) {
					setId(item.getString("_id"));
				}
				if (item.has("GiftName")) {
					setName(item.getString("GiftName"));
				}
				setImage(item.getString("GiftImage"));
				setPrice(item.getInt("GiftPrice"));
				if (item.has("GiftTitle")) {
					setTitle(item.getString("GiftTitle"));
				}
				setEnabled(false);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	private void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setExpireDay(int expireDay) {
		this.expireDay = expireDay;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getGiftId() {
		return giftId;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
