/*
 * Stores the event's posters in the SQLite table Posters and serves them as Poster objects or as
 * cursors for list display, including a text search on title and city. Inserts keep an existing
 * row, while updates either insert or overwrite it; written rows carry the event id from
 * R.string.eventId. open() sets the shared database handle that every query and write uses, and
 * close() releases it.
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
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class PostersDataSource {

	// Database fields
	private SQLiteDatabase database;
	private eventSQLiteHelper dbHelper;
	private Context mContext;
	/**
	 * This order fixes the indices read in cursorToPoster.
	 */
	private String[] allColumns = { "ID", "poster_number", "title", "speakers", "authors", "city", "document" };

	// Loaded for globals
	private Globals g = Globals.getInstance();

	public PostersDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext = context;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper closes the database that open() obtained from it.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Insert-only: a poster whose ID already exists is not changed. Returns null on every path.
	 */
	public Poster insertPoster(String id, String poster_number, String title, String speakers, String authors, String city, String document) {

		ContentValues values = new ContentValues();
		values.put("id", id);

		Cursor cursorPoster = database.query("Posters", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);

		if (cursorPoster.getCount() == 0) {
			values = new ContentValues();
			values.put("id", id);
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("poster_number", poster_number);
			values.put("title", title);
			values.put("speakers", speakers);
			values.put("authors", authors);
			values.put("city", city);
			values.put("document", document);

			database.insert("Posters", null, values);
		}
		cursorPoster.close();

		return null;
	}

	/**
	 * Upsert: the same values are inserted for a new ID or written over the existing row. Returns
	 * null on every path.
	 */
	public Poster updatePoster(String id, String poster_number, String title, String speakers, String authors, String city, String document) {

		ContentValues values = new ContentValues();
		values.put("id", id);

		Cursor cursorPoster = database.query("Posters", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);

		values = new ContentValues();
		values.put("id", id);
		values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		values.put("poster_number", poster_number);
		values.put("title", title);
		values.put("speakers", speakers);
		values.put("authors", authors);
		values.put("city", city);
		values.put("document", document);

		if (cursorPoster.getCount() == 0) {
			database.insert("Posters", null, values);
		} else {
			String[] whereArgs = { id };
			long count = database.update("Posters", values, "ID=?", whereArgs);
		}
		cursorPoster.close();
		return null;
	}

	/**
	 * Exceptions from the delete are dropped, so a failure is never reported to the caller.
	 */
	public void deletePoster(String id) {
		try {
			String[] whereArgs = { id };
			database.delete("Posters", "ID = ?", whereArgs);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Reads every poster in table order without an event filter; an empty table gives an empty
	 * list.
	 */
	public List<Poster> getAllPosters() {
		List<Poster> posters = new ArrayList<Poster>();
		Cursor cursor = database.query("Posters", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Poster poster = cursorToPoster(cursor);
			posters.add(poster);
			cursor.moveToNext();
		}
		cursor.close();
		return posters;
	}

	private Poster cursorToPoster(Cursor cursor) {
		Poster poster = new Poster();
		poster.setPosterID(cursor.getString(0));
		poster.setNumber(cursor.getString(1));
		poster.setTitle(cursor.getString(2));
		poster.setSpeakers(cursor.getString(3));
		poster.setAuthors(cursor.getString(4));
		poster.setCity(cursor.getString(5));
		poster.setDocument(cursor.getString(6));
		return poster;
	}

	/**
	 * Get the cursor of the posters that need to be shown in the posters list
	 * 
	 * @return result as cursor
	 */
	public Cursor getCursorListViewPoster() {

		// Casting poster_number to INTEGER sorts the numbers by value, so "9" comes before "10"
		// instead of after it as it would in text order. The caller must close the returned
		// cursor.
		String sql = "SELECT ID, poster_number, title, speakers, authors, city, document FROM Posters WHERE FKEventID = ? ORDER BY CAST(poster_number AS INTEGER)";

		return database.rawQuery(sql, new String[] { mContext.getResources().getString(R.string.eventId) });
	}

	/**
	 * Get poster with given details
	 * 
	 * @param id
	 *            as string
	 * @return Poster
	 */
	public Poster getPosterById(String id) {
		// The ID lookup spans all events; null is returned when no row matches.
		Poster poster = null;
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();

		String[] cols = new String[] { "ID", "poster_number", "title", "speakers", "authors", "city",
				"document" };

		_QB.setTables("Posters");

		String _where = "ID = ?";

		Cursor cursor = _QB.query(database, cols, _where, new String[] { id }, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				poster = new Poster();
				poster.setPosterID(cursor.getString(0));
				poster.setNumber(cursor.getString(1));
				poster.setTitle(cursor.getString(2));
				poster.setSpeakers(cursor.getString(3));
				poster.setAuthors(cursor.getString(4));
				poster.setCity(cursor.getString(5));
				poster.setDocument(cursor.getString(6));
			}

			cursor.close();
		}
		// return poster
		return poster;
	}

	/**
	 * Wraps the query in % wildcards, so "lab" becomes "%lab%" and matches any title or city
	 * containing it; SQLite's LIKE ignores ASCII case by default. A % or _ inside the query also
	 * acts as a wildcard. Results are sorted by title and the caller must close the cursor.
	 */
	public Cursor getCursorListViewPosterWithQuery(String query) {
		String sql = "SELECT ID, poster_number, title, speakers, authors, city, document FROM Posters WHERE (title LIKE ? OR city LIKE ?) AND FKEventID = ? ORDER BY title ASC";

		String pattern = "%" + query + "%";
		return database.rawQuery(sql, new String[] { pattern, pattern, mContext.getResources().getString(R.string.eventId) });
	}
}
