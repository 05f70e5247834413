package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.util.eventSQLiteHelper;

/**
 * Wraps the Event table of the helper's SQLite database. open() must be called before any query or
 * write, since the database field stays null until then.
 */
public class EventsDataSource {

	private SQLiteDatabase database;

	private eventSQLiteHelper dbHelper;
	/**
	 * Projection for getAllEvents and getEvent. The cursor readers address columns by position, so
	 * 0 is content and 3 is ID. Reordering this array shifts every getString index below.
	 */
	private String[] allColumns = {"content",
			"data_fine",
			"data_inizio",
			"ID",
			"introduction",
			"latitude",
			"location",
			"longitude",
			"manager",
			"name",
			"organisation",
			"photosmall",
			"photobig",
			"photosquare",
			"credits",
			"scientific",
			"updated_at",
			"twitter_hash"
	};

	public EventsDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * This method close the Database.
	 */
	public void close() {
		// Closing the helper also closes the database opened in open().
		dbHelper.close();
	}


	/**
	 * This Method insert a new Event in the sQLite Database.
	 * @param CONTENT
	 * @param DATA_FINE
	 * @param DATA_INIZIO
	 * @param EVENTID
	 * @param INTRODUCTION
	 * @param LATITUDE
	 * @param LOCATION
	 * @param LONGITUDE
	 * @param MANAGER
	 * @param NAME
	 * @param ORGANISATION
	 * @param PHOTOSMALL
	 * @param PHOTOBIG
	 * @param PHOTOSQUARE
	 * @param SCIENTIFIC
	 * @param CREDITS
	 * @param UPDATED_AT
	 * @param COMPANY_UUID
	 * @param TWITTER_HASH
	 */
	public Event insertEvent(String CONTENT,String DATA_FINE,String DATA_INIZIO,String EVENTID,String INTRODUCTION,Float LATITUDE,String LOCATION,Float LONGITUDE,String MANAGER,String NAME,String ORGANISATION,String PHOTOSMALL,String PHOTOBIG,String PHOTOSQUARE,String SCIENTIFIC,String CREDITS,String UPDATED_AT,String COMPANY_UUID, String TWITTER_HASH){

		//Check if the Event is already present in the database
		ContentValues evtvalues = new ContentValues();
		evtvalues.put("id", EVENTID);
		Cursor cursorEventID = database.query("Event",

				null, "ID = ?", new String[]{String.valueOf(EVENTID)},
				null, null, null);
		// Insert only: an event already stored under this ID is left unchanged, so newer data must
		// go through updateEvent. Callers get null either way.
		if(cursorEventID.getCount() == 0){

			ContentValues values = new ContentValues();
			values.put("id",EVENTID);
			values.put("content",CONTENT);
			values.put("data_fine",DATA_FINE);
			values.put("data_inizio",DATA_INIZIO);
			values.put("introduction",INTRODUCTION);
			values.put("latitude",LATITUDE);
			values.put("longitude",LONGITUDE);
			values.put("location",LOCATION);
			values.put("manager",MANAGER);
			values.put("name",NAME);
			values.put("organisation",ORGANISATION);
			values.put("photosmall",PHOTOSMALL);
			values.put("photobig",PHOTOBIG);
			values.put("photosquare",PHOTOSQUARE);
			values.put("scientific",SCIENTIFIC);
			values.put("credits",CREDITS);
			values.put("updated_at",UPDATED_AT);
			values.put("company_UUID",COMPANY_UUID);
			values.put("twitter_hash",TWITTER_HASH);


			database.insert("Event",
					null, values);

		}
		cursorEventID.close();
		
		return null;


	}

	/**
	 * This Method update an Event in the sQLite Database.
	 * @param CONTENT
	 * @param DATA_FINE
	 * @param DATA_INIZIO
	 * @param EVENTID
	 * @param INTRODUCTION
	 * @param LATITUDE
	 * @param LOCATION
	 * @param LONGITUDE
	 * @param MANAGER
	 * @param NAME
	 * @param ORGANISATION
	 * @param PHOTOSMALL
	 * @param PHOTOBIG
	 * @param PHOTOSQUARE
	 * @param SCIENTIFIC
	 * @param CREDITS
	 * @param UPDATED_AT
	 * @param COMPANY_UUID
	 * @param TWITTER_HASH
	 */
	public Event updateEvent(String CONTENT,String DATA_FINE,String DATA_INIZIO,String EVENTID,String INTRODUCTION,Float LATITUDE,String LOCATION,Float LONGITUDE,String MANAGER,String NAME,String ORGANISATION,String PHOTOSMALL,String PHOTOBIG,String PHOTOSQUARE,String SCIENTIFIC,String CREDITS,String UPDATED_AT,String COMPANY_UUID,String TWITTER_HASH){


		ContentValues evtvalues = new ContentValues();
		evtvalues.put("id", EVENTID);
		
		ContentValues values = new ContentValues();
		values.put("id",EVENTID);
		values.put("content",CONTENT);
		values.put("data_fine",DATA_FINE);
		values.put("data_inizio",DATA_INIZIO);
		values.put("introduction",INTRODUCTION);
		values.put("latitude",LATITUDE);
		values.put("longitude",LONGITUDE);
		values.put("location",LOCATION);
		values.put("manager",MANAGER);
		values.put("name",NAME);
		values.put("organisation",ORGANISATION);
		values.put("photosmall",PHOTOSMALL);
		values.put("photobig",PHOTOBIG);
		values.put("photosquare",PHOTOSQUARE);
		values.put("scientific",SCIENTIFIC);
		values.put("credits",CREDITS);
		values.put("updated_at",UPDATED_AT);
		values.put("company_UUID",COMPANY_UUID);
		values.put("twitter_hash",TWITTER_HASH);


		//First Retrieve the Event Passed in by its ID to see if that event is already present in the database or not
		Cursor cursorEventID = database.query("Event",

				null, "ID = ?", new String[]{String.valueOf(EVENTID)},
				null, null, null);
		// Acts as an upsert: a missing ID is inserted, and an existing row has every listed column
		// overwritten, including with NULL where an argument is null. The "id" key matches the ID
		// column because SQLite column names ignore case.
		if(cursorEventID.getCount() == 0){
			
			//Insert the event as a new Event
			database.insert("Event",
					null, values);
			
			
		}else{
			
			//Update the Event as it is already present inside database.
			String strFilter = "ID=?";
			String _id = EVENTID;
			String[] argsAdditional = new String[1];
			argsAdditional[0] = _id;
			long l = database.update("Event", values, strFilter, argsAdditional);
			
			
		}
		cursorEventID.close();
		
		return null;


	}

	/**
	 * This method delete the Event from the SQLite Database.
	 * Pass the object that is to be deleted from the database.
	 * @param event
	 */
	public void deleteEvent(Event event) {
		String id = event.getEventID();
		System.out.println("Event deleted with id: " + id);
		// Only the event's ID is used; if no row matches, nothing is removed.
		database.delete("Event", "ID = ?", new String[]{String.valueOf(id)});
	}

	public List<Event> getAllEvents() {
		List<Event> events = new ArrayList<Event>();

		Cursor cursor = database.query("Event",
				allColumns, null, null,
				null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Only ID and content are filled here; other fields keep the defaults of a new Event.
			// An empty table gives an empty list, since moveToFirst leaves the cursor after the
			// last row.
			Event event = cursorToEvent(cursor);
			events.add(event);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return events;
	}

	
	/**
	 * Instantiates an Event Object and populates it with the ID and the content.
	 * @param cursor
	 * @return
	 */
	private Event cursorToEvent(Cursor cursor) {
		Event event = new Event();		
		event.setEventID(cursor.getString(3));
		event.setContent(cursor.getString(0));
		return event;
	}

	/**
	 * Get an Event Object according to the EventID
	 * @param id
	 * @return
	 */
	public Event getEvent(String id) {


		// Returns an empty Event, not null, when no row matches, so callers must check a field
		// such as the ID.
		Cursor cursor = database.query( "Event", allColumns, "ID=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}

		Event event = new Event();
		if(cursor.getCount()>0){
			event.setContent(cursor.getString(0));
			event.setData_fine(cursor.getString(1));
			event.setData_inizio(cursor.getString(2));
			event.setEventID(cursor.getString(3));
			event.setIntroduction(cursor.getString(4));
			event.setLatitude(cursor.getFloat(5));
			event.setLocation(cursor.getString(6));
			event.setLongitude(cursor.getFloat(7));
			event.setManagers(cursor.getString(8));
			event.setName(cursor.getString(9));
			event.setOrganisation(cursor.getString(10));
			event.setPhotosmall(cursor.getString(11));
			event.setPhotobig(cursor.getString(12));
			event.setPhotoSquare(cursor.getString(13));
			event.setCredits(cursor.getString(14));
			event.setScientific(cursor.getString(15));
			event.setUpdated_at(cursor.getString(16));
			event.setTwitter_hash(cursor.getString(17));
		}
		cursor.close();

		return event;
	}
	
	/**
	 * This Method check if the Event is updated according to the value passed in or not.
	 * @param id
	 * @param EventUpDated_AT
	 * @return
	 */
	public boolean IsEventUpdated(String id, String EventUpDated_AT){
		boolean IsEventUpdated = false;
		
		// True only when a row with this ID exists and its stored updated_at is equal to or later
		// than the given value. A false result therefore covers both a stale event and an absent
		// one. Text values compare lexically, so both sides need the same fixed-width format for
		// this to follow time order.
		String sql = "Select ID, updated_at from Event Where ID=? AND updated_at>=?";
		
		Cursor cursor = database.rawQuery(sql, new String[]{id,EventUpDated_AT});
		
		if(cursor.getCount()>0)IsEventUpdated= true;
		cursor.close();
		
		return IsEventUpdated;
				
	}

}
