/*
 * Reads and writes exhibitor rows in the local SQLite Exhibitor table through a database opened by
 * the shared helper. open() must run before any query or write, because every method uses the
 * database field it sets, and close() releases the helper's connection. Writes stamp each row with
 * the event id from the app's string resources, and the two list-view cursor methods filter on
 * that same value. updateExhibitor inserts or overwrites, while insertExhibitor leaves existing
 * rows untouched; the list and lookup methods map cursor columns to Exhibitor objects by position.
 */
package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Exhibitor;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class ExhibitorsDataSource {

	private SQLiteDatabase database;

	private eventSQLiteHelper dbHelper;

	private Context mContext;

	/**
	 * This order fixes the indices that cursorToExhibitor reads, ID at 0 through stand at 7, so
	 * reordering the array means changing those indices too.
	 */
	private String[] allColumns = {"ID","email","name","photosmall",
			"photobig","photosquare",
			"phone",
			"stand"
	};

	private Globals g = Globals.getInstance();

	/**
	 * The context is kept so that each write and list query can read R.string.eventId when it
	 * runs.
	 */
	public ExhibitorsDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext = context;
	}

	public void open() throws SQLException {
		// Must be called before any other method; until then database is null and every query or
		// write would fail.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * This method close the Database.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * This Method insert a new Exhibitor in the sQLite Database.
	 * @return always null
	 */
	public Exhibitor insertExhibitor(String exhibitorID, String email, String name, String phone, String description, String photosmall, String photobig, String photosquare,String mapsmall, String mapbig, String mapsquare,  String stand){

		//Check if the Exhibitor is already present in the database
		ContentValues exhibitorValues = new ContentValues();
		exhibitorValues.put("id", exhibitorID);
		Cursor cursorExhibitorID = database.query("Exhibitor",

				null, "ID = ?", new String[]{String.valueOf(exhibitorID)},
				null, null, null);
		// If a row with this ID already exists nothing is written, so repeated inserts of the same
		// exhibitor keep the values stored first.
		if(cursorExhibitorID.getCount() == 0){

			ContentValues values = new ContentValues();
			values.put("id", exhibitorID);
			// Tags the row with the current event so that the list-view queries, which filter on
			// FKEventID, can find it.
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("email", email);
			values.put("name", name);
			values.put("phone", phone);
			values.put("description", description);
		    values.put("photosmall",photosmall);
			values.put("photobig", photobig);
			values.put("photosquare", photosquare);
			values.put("mapsmall", mapsmall);
			values.put("mapbig", mapbig);
			values.put("mapsquare", mapsquare);
			values.put("stand", stand);

			database.insert("Exhibitor",
					null, values);

		}
		cursorExhibitorID.close();

		return null;


	}

	/**
	 * This Method update a Exhibitor in the sQLite Database.
	 * @return always null
	 */
	public Exhibitor updateExhibitor(String exhibitorID, String email, String name, String phone, String description, String photosmall, String photobig, String photosquare,String mapsmall, String mapbig, String mapsquare,  String stand){

		ContentValues exhibitorValues = new ContentValues();
		exhibitorValues.put("id", exhibitorID);
		Cursor cursorExhibitorID = database.query("Exhibitor",

				null, "ID = ?", new String[]{String.valueOf(exhibitorID)},
				null, null, null);


		ContentValues values = new ContentValues();
		values.put("id", exhibitorID);
		values.put("FKEventID",  mContext.getResources().getString(R.string.eventId));
		values.put("email", email);
		values.put("name", name);
		values.put("phone", phone);
		values.put("description", description);
		values.put("photosmall",photosmall);
		values.put("photobig", photobig);
		values.put("photosquare", photosquare);
		values.put("mapsmall", mapsmall);
		values.put("mapbig", mapbig);
		values.put("mapsquare", mapsquare);
		values.put("stand", stand);



		// With no row for this ID the full value set is inserted; otherwise the same values, id
		// included, overwrite the row matched by ID.
		if(cursorExhibitorID.getCount() == 0){

			database.insert("Exhibitor",
					null, values);


		}else{
			String strFilter = "ID=?";
			String _id = exhibitorID;
			String[] argsAdditional = new String[1];
			argsAdditional[0] = _id;
			long l = database.update("Exhibitor", values, strFilter, argsAdditional);


		}
		cursorExhibitorID.close();

		return null;
	}

	/**
	 * This method delete the Exhibitor from the SQLite Database.
	 * Pass the ID of the Exhibitor that is to be deleted from the database.
	 * @param exhibitorID
	 */
	public void deleteExhibitor(String exhibitorID) {
		// Exceptions from the delete are caught and dropped, so the method returns normally
		// whether or not a row was removed.
		try{
			String strFilter = "ID = ?";

			database.delete("Exhibitor", strFilter, new String[]{exhibitorID});
		}catch(Exception e){

		}


	}

	public List<Exhibitor> getAllExhibitors() {
		List<Exhibitor> exhibitors = new ArrayList<Exhibitor>();

		// There is no FKEventID filter here, so exhibitors of every stored event are returned.
		Cursor cursor = database.query("Exhibitor",
				allColumns, null, null,
				null, null, null);

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Exhibitor exhibitor = cursorToExhibitor(cursor);
			exhibitors.add(exhibitor);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return exhibitors;
	}

	private Exhibitor cursorToExhibitor(Cursor cursor) {
		Exhibitor exhibitor = new Exhibitor();		
		exhibitor.setExhibitorID(cursor.getString(0));
		exhibitor.setEmail(cursor.getString(1));
		exhibitor.setName(cursor.getString(2));
		exhibitor.setPhotosmall(cursor.getString(3));
		exhibitor.setPhotobig(cursor.getString(4));
		exhibitor.setPhotosquare(cursor.getString(5));
		exhibitor.setPhone(cursor.getString(6));
		exhibitor.setStand(cursor.getString(7));
		return exhibitor;
	}

	/**
	 * Returns an open cursor sorted by name for list adapters, holding only rows whose FKEventID
	 * equals the resource event id; the caller owns the cursor and must close it.
	 */
	public Cursor getCursorListViewExhibitor() {

		String myquery = "SELECT ID, name, stand, photosmall, photobig, photosquare FROM Exhibitor"
				+ " WHERE FKEventID = '" + mContext.getResources().getString(R.string.eventId) + "'"
				+ " ORDER BY name";

		return database.rawQuery(myquery, null);


	}

	public Exhibitor getExhibitorById(String exhibitorId ){

		Exhibitor exhibitor = null;

		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();

		String[] cols = new String[] { "ID", "email", "name","phone",
				"photosmall", "photobig", "photosquare",
				"stand", "mapsmall", "mapbig", "mapsquare",
				"description"};

		_QB.setTables("Exhibitor");

		String _where = "ID = ?";
		Cursor cursor = _QB.query(database, cols, _where,new String[] { exhibitorId }, null, null, null);

		if (cursor != null ) {

			// When no row matches, exhibitor stays null and null is returned, so callers must
			// check before use.
			if  (cursor.moveToFirst()) {
				exhibitor = new Exhibitor();
				exhibitor.setExhibitorID(cursor.getString(0));
				exhibitor.setEmail(cursor.getString(1));
				exhibitor.setName(cursor.getString(2));
				exhibitor.setPhone(cursor.getString(3));
				// Indices follow cols, not allColumns: description is the last entry at index 11,
				// phone is at 3 and the map columns are 8 to 10.
				exhibitor.setDescription(cursor.getString(11));
				exhibitor.setPhotosmall(cursor.getString(4));
				exhibitor.setPhotobig(cursor.getString(5));
				exhibitor.setPhotosquare(cursor.getString(6));
				exhibitor.setStand(cursor.getString(7));
				exhibitor.setMapsmall(cursor.getString(8));
				exhibitor.setMapbig(cursor.getString(9));
				exhibitor.setMapsquare(cursor.getString(10));
				
			}

			cursor.close();
		}


		return exhibitor;

	}

	
	
	/**
	 * This Method is used by Search function and List View in Exhibitor
	 * @param query
	 * @return
	 */
	public Cursor getCursorListViewExhibitorsWithQuery(String query){
		
		String querySearch = "SELECT ID, name, stand, photosmall, photobig, photosquare FROM Exhibitor"
		             + " WHERE name LIKE ? AND FKEventID = ? ORDER BY name ASC";

		// The search text is wrapped in percent signs, so "tech" becomes "%tech%" and matches any
		// name containing it; a % or _ typed by the user also acts as a wildcard. The caller must
		// close the returned cursor.
		return database.rawQuery(querySearch, new String[]{"%" + query + "%", mContext.getResources().getString(R.string.eventId)});
		
		
	}

}
