package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.JsonKeys;

public class Theme {

	String name;
	String code;
	String preview;
	String image;
	String keyword;
	long price;
	boolean available;
	AppConfig appState;
	
	/**
	 * Keys are read in order; the first missing one stops parsing and leaves the later fields null
	 * or 0. available is always false after construction.
	 */
	public Theme(JSONObject theme){
		appState = AppConfig.getInstance();
		try {
			System.out.println(">>>>>>>>>>>>>>>>DATA<<<<<<<<<<<<<<<<<<::"+theme);
			setName(theme.getString("ThemeName"));
			setCode(theme.getString(JsonKeys.ID));
			setKeyword(theme.getString("ThemeKeyword"));
			// ThemePrice is read as an int and then widened to long.
			setPrice(theme.getInt("ThemePrice"));
			setPreview(theme.getString("PreviewImage"));
			setImage(theme.getString("Tb1280x800"));
			setAvailable(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public boolean isAvailable() {
		return available;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	

}
