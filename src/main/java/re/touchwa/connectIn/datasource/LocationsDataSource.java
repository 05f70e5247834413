/*
 * Stores and reads location rows in the local SQLite Locations table, following the same
 * open-then-use pattern: open() sets the database field that every other method needs, and close()
 * releases the helper. Writes stamp FKEventID from the app's string resources; insertLocation
 * skips ids already present, while updateLocation inserts or overwrites. Both read methods, the
 * Location list and the raw list-view cursor, return every row without filtering on FKEventID.
 */
package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Location;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class LocationsDataSource {

	private SQLiteDatabase database;

	private eventSQLiteHelper dbHelper;

	private Context mContext;

	/**
	 * cursorToLocation reads by position from this array, taking ID at index 0 and name at index
	 * 1.
	 */
	private String[] allColumns = {"ID","name","photosmall",
			"photobig","photosquare"
	};


	private Globals g = Globals.getInstance();

	public LocationsDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext = context;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * This method close the Database.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * This Method insert a new Location in the sQLite Database.
	 * @return always null
	 */
	public Location insertLocation(String locationID,String name, String photosmall, String photobig,String photosquare){

		//Check if the Location is already present in the database
		ContentValues locationValues = new ContentValues();
		locationValues.put("id", locationID);
		Cursor cursorLocationID = database.query("Locations",

				null, "ID = ?", new String[]{String.valueOf(locationID)},
				null, null, null);
		// An existing row with this ID means nothing is written, so the stored values are kept.
		if(cursorLocationID.getCount() == 0){

			ContentValues values = new ContentValues();
			values.put("id", locationID);
			// Tags the row with the event id held in the string resources.
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("name", name);
			values.put("photosmall", photosmall);
			values.put("photobig",photobig);
			values.put("photosquare", photosquare);

			database.insert("Locations",
					null, values);

		}
		cursorLocationID.close();

		return null;


	}

	/**
	 * This Method update a Place in the sQLite Database.
	 * @return always null
	 */
	public Location updateLocation(String locationID,String name, String photosmall, String photobig,String photosquare){

		ContentValues locationValues = new ContentValues();
		locationValues.put("id", locationID);
		Cursor cursorLocationID = database.query("Locations",

				null, "ID = ?", new String[]{String.valueOf(locationID)},
				null, null, null);


		ContentValues values = new ContentValues();
		values.put("id", locationID);
		values.put("FKEventID", mContext.getResources().getString(R.string.eventId));		
		values.put("name", name);
		values.put("photosmall", photosmall);
		values.put("photobig",photobig);
		values.put("photosquare", photosquare);

		// With no row for this ID the values are inserted; otherwise the same values, id included,
		// overwrite the row matched by ID.
		if(cursorLocationID.getCount() == 0){

			database.insert("Locations",
					null, values);


		}else{
			String strFilter = "ID=?";
			String _id = locationID;
			String[] argsAdditional = new String[1];
			argsAdditional[0] = _id;
			long l = database.update("Locations", values, strFilter, argsAdditional);


		}
		cursorLocationID.close();

		return null;
	}

	/**
	 * This method delete the Location from the SQLite Database.
	 * Pass the ID of the Location that is to be deleted from the database.
	 * @param locationID
	 */
	public void deleteLocation(String locationID) {
		// Exceptions from the delete are caught and dropped, so the method returns normally
		// whether or not a row was removed.
		try{
			String strFilter = "ID = ?";

			database.delete("Locations", strFilter, new String[]{locationID});
		}catch(Exception e){

		}


	}

	public List<Location> getAllLocations() {
		List<Location> locations = new ArrayList<Location>();

		Cursor cursor = database.query("Locations",
				allColumns, null, null,
				null, null, null);

		// On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Location location = cursorToLocation(cursor);
			locations.add(location);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return locations;
	}

	/**
	 * Only ID and name are set; the photo fields of the returned Location are not filled here even
	 * though the query fetches them.
	 */
	private Location cursorToLocation(Cursor cursor) {
		Location location = new Location();
		location.setLocationID(cursor.getString(0));
		location.setName(cursor.getString(1));
		return location;
	}

	/**
	 * The caller owns the returned cursor and must close it; with no ORDER BY, the row order is
	 * whatever SQLite yields.
	 */
	public Cursor getCursorListViewLocation() {

		String myquery = "select ID, name, photosmall, photobig, photosquare from Locations";

		return database.rawQuery(myquery, null);


	}

}
