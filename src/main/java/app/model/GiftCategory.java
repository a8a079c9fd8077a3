package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

public class GiftCategory {
	
	
	String name;
	String key;
	int sortOrder;
	boolean loaded;
	
	/**
	 * CategoryName and the id key are required; a missing one stops parsing and the error is only
	 * printed. A category without Gifts gets an empty list.
	 */
	public GiftCategory(JSONObject category){
		try {
			setName(category.getString("CategoryName"));
			setKey(category.getString(JsonKeys.ID));
			setSortOrder(category.optInt("SortOrder"));
			setLoaded(false);
			
			JSONArray array = new JSONArray();
			if(category.has("Gifts"))
			{
				array = category.getJSONArray("Gifts");
			}
			ArrayList<Gift> lst = new ArrayList<Gift>();
			for(int i = 0; i < array.length(); i++){
				// Gift swallows its own errors, so an incomplete gift is still added; a non-object
				// element aborts the whole list.
				Gift g = new Gift(array.getJSONObject(i));
				
				lst.add(g);
			}
			setGifts(lst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Field initializers run before the constructor body, so this empty list remains if parsing
	 * fails before setGifts.
	 */
	ArrayList<Gift> gifts = new ArrayList<Gift>();
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public ArrayList<Gift> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<Gift> gifts) {
		this.gifts = gifts;
	}
	
	
	
	
	
	
}
