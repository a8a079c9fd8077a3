package app.model;

/**
 * Plain key/value pair; both fields start null and nothing checks them.
 */
public class KeyValue {
	
	String key;
	String value;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	

}
