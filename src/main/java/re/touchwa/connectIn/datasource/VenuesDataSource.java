/*
 * Keeps the venue rows of a local SQLite database through eventSQLiteHelper, with insert,
 * insert-or-update and delete all keyed on ID. open() must come first since it alone sets the
 * database field. Category lists and counts are limited to the event named by R.string.eventId.
 * When a category has no rows, the list query retries with the localized category text found in
 * string resources. Single venues are read by column name, while the full list maps columns by
 * position.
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
import re.touchwa.connectIn.model.Venue;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class VenuesDataSource {

	private SQLiteDatabase database;
	private Context mContext;
	private eventSQLiteHelper dbHelper;
	/**
	 * cursorToVenue reads these by position 0 to 10, so reordering them changes the mapping.
	 */
	private String[] allColumns = { "ID", "category","address", "email", "latitude","longitude", "name","phone", "photosmall", "photobig","photosquare"};
	private Globals g = Globals.getInstance();

	public VenuesDataSource(Context context) {
		mContext=context;
		dbHelper = new eventSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Insert-if-absent: when the ID exists nothing is written. Latitude and longitude are stored
	 * as float values.
	 */
	public Venue insertVenue(String ID, String address,String category,
								 String email,float latitude,float longitude,
								 String name,String phone,String photosquare,String photosmall,String photobig) {
		ContentValues values = new ContentValues();
		values.put("id", ID);
		
		 Cursor cursorVenueID = database.query("Venue", null, "ID = ?", new String[]{String.valueOf(ID)}, null, null, null);
		 if(cursorVenueID.getCount()==0){
			 ContentValues InnerValues= new ContentValues();
			 InnerValues.put("id", ID);
			 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			 InnerValues.put("address", address);
			 InnerValues.put("category", category);
			 InnerValues.put("name", name);
			 InnerValues.put("email", email);
			 InnerValues.put("latitude", latitude);
			 InnerValues.put("longitude", longitude);
			 InnerValues.put("phone", phone);
			 InnerValues.put("photosmall", photosmall);
			 InnerValues.put("photobig", photobig);
			 InnerValues.put("photosquare", photosquare);

			 
			 database.insert("Venue",null,InnerValues);
		 }
		 cursorVenueID.close();
		return null;
	}
	
	/**
	 * Insert-or-update with the same column set as insertVenue: a new ID is inserted, otherwise
	 * the existing row is overwritten.
	 */
	public Venue updateVenue(String ID, String address,String category,
			 String email,float latitude,float longitude,
			 String name,String phone,String photosquare,String photosmall,String photobig) {
		ContentValues values = new ContentValues();
		values.put("id", ID);
		
		 Cursor cursorVenueID = database.query("Venue", null, "ID = ?", new String[]{String.valueOf(ID)}, null, null, null);
		
		 ContentValues InnerValues= new ContentValues();
		 InnerValues.put("id", ID);
		 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		 InnerValues.put("address", address);
		 InnerValues.put("category", category);
		 InnerValues.put("name", name);
		 InnerValues.put("email", email);
		 InnerValues.put("latitude", latitude);
		 InnerValues.put("longitude", longitude);
		 InnerValues.put("phone", phone);
		 InnerValues.put("photosmall", photosmall);
		 InnerValues.put("photobig", photobig);
		 InnerValues.put("photosquare", photosquare);
		
		 if(cursorVenueID.getCount()==0){
			 database.insert("Venue",null,InnerValues);
		 }else{
			 String[] whereArgs= new String[]{ID}; 
			 long nbRowsAffected= database.update("Venue", InnerValues, "ID=?", whereArgs);
		 }
		 cursorVenueID.close();
		return null;
	}

	/**
	 * Deletes by ID; exceptions are caught and dropped silently.
	 */
	public void deleteVenue(String venueID) {
		try
		{
			String[] whereArgs= new String[]{venueID}; 
			int nbRowsAffected= database.delete("Venue", "ID = ?", whereArgs );
		}catch (Exception e) {
		}
	}
	
	/**
	 * Returns all venues of every event, unsorted; an empty table gives an empty list.
	 */
	public List<Venue> getAllVenues() {
		List<Venue> venues = new ArrayList<Venue>();

		Cursor cursor = database.query("Venue", allColumns,
				null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Venue venue = cursorToVenue(cursor);
			venues.add(venue);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return venues;
	}

	/**
	 * Latitude and longitude are read back as strings, so the stored float values reach Venue in
	 * their SQLite text form.
	 */
	private Venue cursorToVenue(Cursor cursor) {
		Venue venue = new Venue();
		venue.setID(cursor.getString(0));
		venue.setCategory(cursor.getString(1));
		venue.setAddress(cursor.getString(2));
		venue.setEmail(cursor.getString(3));
		venue.setLatitude(cursor.getString(4));
		venue.setLongitude(cursor.getString(5));
		venue.setName(cursor.getString(6));
		venue.setPhone(cursor.getString(7));
		venue.setPhotosmall(cursor.getString(8));
		venue.setPhotobig(cursor.getString(9));
		venue.setPhotosquare(cursor.getString(10));
		return venue;
	}
	
	/**
	 * Counts the rows of this category in the current event by fetching their IDs; no match gives
	 * 0.
	 */
	public int getVenuesCount(String category) {
		int count= 0;
		String query = "SELECT ID FROM Venue WHERE category = ? AND FKEventID = ?";                
		Cursor cursor = database.rawQuery(query, new String[] { category, mContext.getResources().getString(R.string.eventId)});
		if(cursor != null){
			count= cursor.getCount();
			cursor.close();
		}
	    return count;
	}

	
	/**
	 * Returns a cursor of the venues in this category for the current event, sorted by name; the
	 * caller must close it.
	 */
	public Cursor getCursorListViewVenue(String category) {
		String query = "SELECT ID, name, category, address, phone, email, photosmall, photobig, photosquare"   
				+ " FROM Venue"
	            + " WHERE category= ? AND FKEventID = ?"
	            + " ORDER BY name ASC";

		Cursor cursor = database.rawQuery(query, new String[] { category, mContext.getResources().getString(R.string.eventId)});
		// Fallback: with no rows for the raw category, e.g. "HOTEL", the text of the string
		// resource VENUES_CATEGORY_HOTEL is used as the category value; such a resource must exist
		// for the lookup to succeed.
		if (cursor.getCount() == 0) {
			cursor.close();

			// fall back to the localized category name
			String identifier = "VENUES_CATEGORY_" + category;
			int resource_id = mContext.getResources().getIdentifier(identifier, "string", mContext.getPackageName());
			String name = mContext.getString(resource_id);
			cursor = database.rawQuery(query, new String[] { name, mContext.getResources().getString(R.string.eventId)});
		}
		return cursor;
	}

	/**
	 * Selects all columns and looks each one up by name, so the table's column order does not
	 * matter; category and photosquare are not filled. Returns null when no row matches.
	 */
	public Venue getVenueById(String venueId) {
		Venue venue = null;
		Cursor cursor = database.rawQuery("SELECT * FROM Venue WHERE ID = ?", new String[]{venueId});
		if (cursor != null && cursor.moveToFirst()) {
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String phone = cursor.getString(cursor.getColumnIndex("phone"));
			String email = cursor.getString(cursor.getColumnIndex("email"));
			String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
			String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
			String photoSmall = cursor.getString(cursor.getColumnIndex("photosmall"));
			String photoBig = cursor.getString(cursor.getColumnIndex("photobig"));
			venue = new Venue();
			venue.setID(id);
			venue.setName(name);
			venue.setAddress(address);
			venue.setPhone(phone);
			venue.setEmail(email);
			venue.setLatitude(latitude);
			venue.setLongitude(longitude);
			venue.setPhotosmall(photoSmall);
			venue.setPhotobig(photoBig);
			cursor.close();
		}
		// Only closes the cursor when no row was found, because the match branch closes it itself.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		
		return venue;
	}
}
