package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

public class Reward {

	String code;
	String name;
	int amount;
	int quantity;
	int duration;
	long expiry;
	int status;
	
	/**
	 * Keys are read in order; the first missing one stops parsing and leaves the later fields at
	 * zero or null.
	 */
	public Reward(JSONObject obj)
	{
		try {
			setAmount(obj.getInt(JsonKeys.AMOUNT));
			setQuantity(obj.getInt(JsonKeys.QUANTITY));
			// Read with getInt, so the stored long always fits in int range.
			setExpiry(obj.getInt(JsonKeys.EXPIRY));
			// Duration is always 3, whatever the JSON holds.
			setDuration(3);
			setCode(obj.getString(JsonKeys.CODE));
			setName(obj.getString(JsonKeys.ID));
			setStatus(obj.getInt(JsonKeys.REWARD_STATUS));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
