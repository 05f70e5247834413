/*
 * Keeps the sponsor rows of a local SQLite database through eventSQLiteHelper, in the same way as
 * the other data sources. open() must be called first because it is the only place the database
 * field is set. Rows are inserted, overwritten or deleted by ID and tagged with the
 * R.string.eventId resource. Reads are scoped to that event and come back as Sponsor objects or as
 * Cursors ordered by level and name.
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
import re.touchwa.connectIn.model.Poster;
import re.touchwa.connectIn.model.Sponsor;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class SponsorDataSource {

	private SQLiteDatabase database;
	private eventSQLiteHelper dbHelper;
	private Context mContext;
	/**
	 * cursorToSponsor reads these by position 0 to 7, so this order must match its setters.
	 */
	private String[] allColumns = { "ID", "name","website", "level","label","photosmall", "photosquare","photobig"};
	private Globals g = Globals.getInstance();

	public SponsorDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext=context;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Insert-if-absent keyed on ID: an existing sponsor is left unchanged. A null level is stored
	 * as SQL NULL by ContentValues.
	 */
	public Poster insertSponsor(String id,
			String name, Integer level, String label, String website,
			String photosmall, String photosquare, String photobig) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		
		 Cursor cursorSponsor = database.query("Sponsors", null, "ID = ?", new String[]{String.valueOf(id)}, null, null, null);
		 if(cursorSponsor.getCount()==0){
			 ContentValues InnerValues= new ContentValues();
			 InnerValues.put("id", id);
			 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			 InnerValues.put("name", name);
			 InnerValues.put("level", level);
			 InnerValues.put("label", label);
			 InnerValues.put("website", website);
			 InnerValues.put("photosmall",photosmall);
			 InnerValues.put("photosquare",photosquare);
			 InnerValues.put("photobig",photobig);
			
			 database.insert("Sponsors",null,InnerValues);
		 }
		 cursorSponsor.close();
		return null;
	}
	
	/**
	 * Insert-or-update: inserts the full column set when the ID is new, otherwise replaces every
	 * listed column of the existing row.
	 */
	public Poster updateSponsor(String id,
			String name, Integer level, String label, String website,
			String photosmall, String photosquare, String photobig) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		
		 Cursor cursorSponsor = database.query("Sponsors", null, "ID = ?", new String[]{String.valueOf(id)}, null, null, null);

		 ContentValues InnerValues= new ContentValues();
		 InnerValues.put("id", id);
		 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		 InnerValues.put("name", name);
		 InnerValues.put("level", level);
		 InnerValues.put("label", label);
		 InnerValues.put("website", website);
		 InnerValues.put("photosmall",photosmall);
		 InnerValues.put("photosquare",photosquare);
		 InnerValues.put("photobig",photobig);
		 
		 if(cursorSponsor.getCount()==0){
			 database.insert("Sponsors",null,InnerValues);
		 }else{
			 String[] whereArgs= new String[]{id}; 
			 long nbRowsAffected= database.update("Sponsors", InnerValues, "ID=?", whereArgs);
		 }
		 cursorSponsor.close();
		 
		return null;
	}

	/**
	 * Deletes the sponsor with this ID; any exception is caught and dropped, so the caller gets no
	 * signal of failure.
	 */
	public void deleteSponsor(String id) {
		try
		{
			String[] whereArgs= new String[]{id}; 
			int nbRowsAffected= database.delete("Sponsors", "ID = ?", whereArgs );
		}catch (Exception e) {
		}
	}

	/**
	 * Returns the current event's sponsors in whatever order SQLite yields; an empty result gives
	 * an empty list.
	 */
	public List<Sponsor> getAllSponsors() {
		List<Sponsor> sponsors = new ArrayList<Sponsor>();

		String where = "FKEventID = ?";
		Cursor cursor = database.query("Sponsors", allColumns,
				where, new String[] {mContext.getResources().getString(R.string.eventId)}, null,
				null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Sponsor sponsor = cursorToSponsor(cursor);
			sponsors.add(sponsor);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return sponsors;
	}

	/**
	 * The level is read with getInt, so a NULL level comes back as 0.
	 */
	private Sponsor cursorToSponsor(Cursor cursor) {
		Sponsor sponsor = new Sponsor();
		sponsor.setSponsorId(cursor.getString(0));
		sponsor.setName(cursor.getString(1));
		sponsor.setWebsite(cursor.getString(2));
		sponsor.setLevel(cursor.getInt(3));
		sponsor.setLabel(cursor.getString(4));
		sponsor.setPhotosmall(cursor.getString(5));
		sponsor.setPhotosquare(cursor.getString(6));
		sponsor.setPhotobig(cursor.getString(7));
		return sponsor;
	}
	
	/**
	 * Sorts by level, highest first, then by name: levels 3, 1, 3 for "Zeta", "Beta", "Alpha" give
	 * Alpha(3), Zeta(3), Beta(1). Here photosquare comes before photosmall, unlike allColumns, so
	 * consumers must read by column name or by this order.
	 */
	public Cursor getCursorListViewSponsor() {
		String query = "SELECT ID, name, website, level, label, photosquare, photosmall, photobig"
				+ " FROM Sponsors" 
				+ " WHERE FKEventID = ?"
				+ " ORDER BY level DESC, name ASC";

		return database.rawQuery(query, new String[] { mContext.getResources().getString(R.string.eventId)});
	}

	/**
	 * Returns null when no sponsor has this ID; otherwise it fills the fields from the first row,
	 * reading six columns by position in the cols order.
	 */
	public Sponsor getSponsorById(String id) {
		Sponsor sponsor = null;
		Cursor cursor = null;
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		String[] cols = { "ID", "name", "website", "level", "label", "photosquare" };
		_QB.setTables("Sponsors");
		String _where = "ID = ?";
		cursor = _QB.query(database, cols, _where, new String[] { id },
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			sponsor = new Sponsor();
			sponsor.setSponsorId(cursor.getString(0));
			sponsor.setName(cursor.getString(1));
			sponsor.setWebsite(cursor.getString(2));
			sponsor.setLevel(cursor.getInt(3));
			sponsor.setLabel(cursor.getString(4));
			sponsor.setPhotosquare(cursor.getString(5));
			sponsor.setPhotosmall(cursor.getString(5));
			sponsor.setPhotobig(cursor.getString(5));
			
			cursor.close();
		}
		// Closes the cursor in the no-match case; the match branch has already closed it.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return sponsor;
	}
	
	/**
	 * Substring match on name within the current event, sorted like the list view. The result has
	 * no label or photosmall column, so its column positions differ from getCursorListViewSponsor.
	 */
	public Cursor getCursorListViewSponsorWithQuery(String query) {
		String searchQuery = "SELECT ID, name, website, level, photosquare, photobig"
				+ " FROM Sponsors"
				+ " WHERE name LIKE ?"
				+ " AND FKEventID = '" + mContext.getResources().getString(R.string.eventId)
				+ "' ORDER BY level DESC, name ASC";            
		return database.rawQuery(searchQuery, new String[]{"%" + query + "%"});
	}
}
