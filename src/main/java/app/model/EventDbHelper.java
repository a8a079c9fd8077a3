package app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EventDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this drops and recreates the Data table, which loses all stored events.
	 */
	public static int version = 1;
	
	public EventDbHelper(Context context) {
		super(context, "json.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order must match EventStore.columns, which readEvent reads by index.
		db.execSQL("create table Data"
				+"(_id integer primary key autoincrement, "
				+"event text not null, "
				+"data text not null);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(EventDbHelper.class.getName(),
		        "Upgrading database from version " + oldVersion + " to "
		            + newVersion + ", which will destroy all old data");
		    db.execSQL("DROP TABLE IF EXISTS Data");
		    onCreate(db);
		
	}

}
