package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over the Data table. open() must run before clearAll or addEvent, because database
 * stays null until then.
 */
public class EventStore {

	
	// Database fields
	  private SQLiteDatabase database;
	  /**
	   * Order matters: readEvent reads these columns by index 0, 1 and 2.
	   */
	  private String[] columns = { "_id", "event", "data"};
	  private EventDbHelper helper;
	  
	public EventStore(Context context)
	{
		helper = new EventDbHelper(context);
	}

	public void open() throws SQLException {
	    database = helper.getWritableDatabase();
	  }

	/** Other screens' names for open(). */
	public void resume() throws SQLException {
		open();
	}

	public void track() throws SQLException {
		open();
	}

	  public void close() {
	    helper.close();
	  }
	  
	  public void clearAll()
	  {
		  database.delete("Data", null, null);  
		  
	  }
	  
	  /**
	   * Any failure, such as a null event or data hitting the not-null columns, returns an empty
	   * EventRecord instead of throwing.
	   */
	  public EventRecord addEvent(String event, String data) {
		    try
		    {
			    ContentValues values = new ContentValues();
			    values.put("event", event);
			    values.put("data", data);
			    
			    // insert returns -1 on failure; the lookup then finds no row, and an empty EventRecord
			    // is returned.
			    long insertId = database.insert("Data", null,
			        values);
			    Cursor cursor = database.query("Data",
			        columns, "_id = " + insertId, null,
			        null, null, null);
			    cursor.moveToFirst();
			    EventRecord newLog = cursor.getCount() > 0 ? readEvent(cursor) : new EventRecord();
			    cursor.close();
			    return newLog;
		    }
		    catch(Exception e)
		    {
		    	return new EventRecord();
		    }
		  }
	  
	  /**
	   * Throws IndexOutOfBoundsException when no row matches this event, so call hasEvent first.
	   */
	  public EventRecord getLatestByEvent(String event)
	  {
		  database = helper.getReadableDatabase();
		  
		  	List<EventRecord> events = new ArrayList<EventRecord>();

		    
		    String[] args = new String[]{event};
		    Cursor cursor = database.query("Data",
		        columns, columns[1] + " = ?", args, null, null, null);

		
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      EventRecord record = readEvent(cursor);
		      events.add(record);
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    // "Latest" is the last row the cursor returns, and the query has no ORDER BY.
		    return events.get(events.size() - 1);
	  }
	  
	  /**
	   * True when at least one row has this event name; every matching row is read just to be
	   * counted.
	   */
	  public boolean hasEvent(String event)
	  {
		  database = helper.getReadableDatabase();
		  
		  	List<EventRecord> events = new ArrayList<EventRecord>();

		    
		    String[] args = new String[]{event};
		    Cursor cursor = database.query("Data",
		        columns, columns[1] + " = ?", args, null, null, null);

		
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      EventRecord record = readEvent(cursor);
		      events.add(record);
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    
		    if(events.size() > 0)
		    {
		    	return true;
		    }
		    else
		    {
		    	return false;
		    }
	  }
	  
	  private EventRecord readEvent(Cursor cursor)
	  {
		  EventRecord event = new EventRecord();
		    event.setId(cursor.getLong(0));
		    event.setEvent(cursor.getString(1));
		    event.setData(cursor.getString(2));
		    return event;
	  }
	
	
	
}
