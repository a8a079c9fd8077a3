package app.model;

public class EventRecord {

	private long id;
	private String event;
	private String data;
	
	
	public void setId(long id) {
		this.id = id;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Shows only the event name, so list displays leave out id and data; null until setEvent runs.
	 */
	@Override
	public String toString()
	{
		return event;
	}
	
	
}
