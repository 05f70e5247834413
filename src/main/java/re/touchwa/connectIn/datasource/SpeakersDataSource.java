/*
 * Stores and reads speaker rows in a local SQLite database that is reached through
 * eventSQLiteHelper, and links speakers to courses. The database field is set only by open(), so
 * open() must run before any other method, and close() releases the helper afterwards. Writes key
 * rows on the ID column and tag each row with the event id from the R.string.eventId resource,
 * which several list queries filter on. Reads return either Speaker objects, built from fixed
 * column positions, or raw Cursors for list views that the caller must close.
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
import re.touchwa.connectIn.model.Speaker;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class SpeakersDataSource {

	private SQLiteDatabase database;
	private eventSQLiteHelper dbHelper;
	private Context mContext;
	/**
	 * Order matters: cursorToSpeaker reads positions 0 to 5 (ID, bio, contacts, name, surname,
	 * title), so reordering the first six entries changes which setter gets which value; the photo
	 * and banner columns are fetched but not mapped there.
	 */
	private String[] allColumns = { "ID", "bio", "contacts",
								    "name", "surname", "title", "photosmall","photobig","photosquare","bannerbig","banneriphone"
									 };
	private Globals g = Globals.getInstance();

	/**
	 * Only builds the helper and keeps the context; no database is opened until open() is called.
	 */
	public SpeakersDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext=context;
	}

	/**
	 * Opens the database through the helper; a SQLException from getWritableDatabase propagates to
	 * the caller.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Insert-if-absent: when a row with this ID already exists, nothing is written and the stored
	 * values are kept, so use updateSpeaker to overwrite.
	 */
	public Speaker insertSpeaker(String speakerID,String bio,String contacts, String linkedin, String twitter,
								 String name,String surname,String title,String photosmall,String photobig,
								 String photosquare,String bannerbig,String banneriphone) {
		ContentValues values = new ContentValues();
		values.put("id", speakerID);
		
		 // Fetches every column, but only the row count is used to decide whether the ID is
		 // already present.
		 Cursor cursorSpeakerID = database.query("Speaker", null, "ID = ?", new String[]{String.valueOf(speakerID)}, null, null, null);
		 if(cursorSpeakerID.getCount()==0){
			 ContentValues InnerValues= new ContentValues();
			 InnerValues.put("id", speakerID);
			 // Tags the row with the current event id so that the event-scoped list and search
			 // queries below can find it.
			 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			 InnerValues.put("bio", bio);
			 InnerValues.put("contacts", contacts);
			 InnerValues.put("linkedin", linkedin);
			 InnerValues.put("twitter", twitter);
			 InnerValues.put("name", name);
			 InnerValues.put("surname", surname);
			 InnerValues.put("title", title);
			 InnerValues.put("photosmall",photosmall);
			 InnerValues.put("photobig",photobig);
			 InnerValues.put("photosquare",photosquare);
			 InnerValues.put("bannerbig",bannerbig);
			 InnerValues.put("banneriphone",banneriphone);
			 
			 database.insert("Speaker",null,InnerValues);
		 }
		 cursorSpeakerID.close();
		return null;
	}
	
	/**
	 * Insert-or-update: builds the full set of column values once, then inserts it or overwrites
	 * the existing row with the same ID.
	 */
	public Speaker updateSpeaker(String speakerID,String bio,String contacts, String linkedin, String twitter,
								 String name,String surname,String title,String photosmall,String photobig,
								 String photosquare,String bannerbig,String banneriphone) {
		ContentValues values = new ContentValues();
		values.put("id", speakerID);
		
		 Cursor cursorSpeakerID = database.query("Speaker", null, "ID = ?", new String[]{String.valueOf(speakerID)}, null, null, null);
		 
		 ContentValues InnerValues= new ContentValues();
		 InnerValues.put("id", speakerID);
		 InnerValues.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		 InnerValues.put("bio", bio);
		 InnerValues.put("contacts", contacts);
		 InnerValues.put("linkedin", linkedin);
		 InnerValues.put("twitter", twitter);
		 InnerValues.put("name", name);
		 InnerValues.put("surname", surname);
		 InnerValues.put("title", title);
		 InnerValues.put("photosmall",photosmall);
		 InnerValues.put("photobig",photobig);
		 InnerValues.put("photosquare",photosquare);
		 InnerValues.put("bannerbig",bannerbig);
		 InnerValues.put("banneriphone",banneriphone);
		 
		 // For example, with ID "12" and no stored row, a new row is inserted; if a row exists,
		 // every listed column of the row WHERE ID = '12' is replaced, including null values
		 // passed in.
		 if(cursorSpeakerID.getCount()==0){
			 database.insert("Speaker",null,InnerValues);
		 }else{
			 String[] whereArgs= new String[]{speakerID}; 
			 long nbRowsAffected= database.update("Speaker", InnerValues, "ID=?", whereArgs);
		 }
		 cursorSpeakerID.close();
		return null;
	}

	/**
	 * Removes the speaker row and then its course links in courses_x_speaker; each delete has its
	 * own try so a failure in the first still lets the second run, and errors are only printed.
	 */
	public void deleteSpeaker(String speakerID) {
		try
		{
			String[] whereArgs= new String[]{speakerID}; 
			int nbRowsAffected= database.delete("Speaker", "ID = ?", whereArgs );
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try
		{
			String[] whereArgs= new String[]{speakerID}; 
			int nbRowsAffected= database.delete("courses_x_speaker", "speaker_id = ?", whereArgs );
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every speaker regardless of event, sorted by surname and then name; on an empty
	 * table moveToFirst fails, isAfterLast is true and an empty list is returned.
	 */
	public List<Speaker> getAllSpeakers() {
		List<Speaker> speakers = new ArrayList<Speaker>();

		Cursor cursor = database.query("Speaker", allColumns, null, null,
										null, null, "surname, name");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Speaker speaker = cursorToSpeaker(cursor);
			speakers.add(speaker);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return speakers;
	}

	/**
	 * Maps the current cursor row by position, so the cursor must have been queried with
	 * allColumns.
	 */
	private Speaker cursorToSpeaker(Cursor cursor) {
		Speaker speaker = new Speaker();
		speaker.setSpeakerID(cursor.getString(0));
		speaker.setBio(cursor.getString(1));
		speaker.setContacts(cursor.getString(2));
		speaker.setName(cursor.getString(3));
		speaker.setSurname(cursor.getString(4));
		speaker.setTitle(cursor.getString(5));
		return speaker;
	}

	/**
	 * A null sessionID lists all speakers of the current event; otherwise it lists speakers joined
	 * to that course through RCourseSpeaker, with DISTINCT collapsing duplicate link rows. The
	 * columns come back as ID, name, surname, title, photosmall, photobig, photosquare, and the
	 * caller owns the cursor.
	 */
	public Cursor getCursorListViewSpeaker(String sessionID){
		String query=null;
		String[] args=null;
		if(sessionID==null){
			query = "SELECT ID, name, surname, title, photosmall, photobig, photosquare FROM "
						+ "Speaker"
						+ " WHERE FKEventID = '" + mContext.getResources().getString(R.string.eventId)
						+ "' ORDER BY surname, name";
		}else{
			query = "SELECT DISTINCT s.ID, name, surname, title, photosmall, photobig, photosquare FROM "
						+ "Speaker s inner join RCourseSpeaker cs ON cs.FKSpeaker = s.ID"
						+ " AND cs.FKCourse = ?"
						+ " ORDER BY s.surname, s.name";
			args = new String[]{sessionID};
		}
		
		return database.rawQuery(query, args);
	}
	
	/**
	 * Same shape and column order as getCursorListViewSpeaker, but the per-session branch joins
	 * through moderators_x_course on speaker_id and course_id.
	 */
	public Cursor getCursorListViewModerator(String sessionID){
		String query=null;
		String[] args=null;
		if(sessionID==null){
			query = "SELECT ID, name, surname, title, photosmall, photobig, photosquare FROM "
					+ "Speaker"
					+ " WHERE FKEventID = '" + mContext.getResources().getString(R.string.eventId)
					+ "' ORDER BY surname, name";
		}else{
			query = "SELECT DISTINCT s.ID, name, surname, title, photosmall, photobig, photosquare FROM "
					+ "Speaker s inner join moderators_x_course cs ON cs.speaker_id = s.ID"
					+ " AND cs.course_id = ?"
					+ " ORDER BY s.surname, s.name";
			args = new String[]{sessionID};
		}
		return database.rawQuery(query, args);
	}
	
	/**
	 * Returns the speakers whose ID is stored in the president column of the course with this ID;
	 * String.valueOf binds a null sessionID as the text "null".
	 */
	public Cursor getCursorListViewPresident(String sessionID){
		String query = "SELECT DISTINCT s.ID, s.name, s.surname, s.title, s.photosmall, s.photobig, s.photosquare FROM "
				+ "Speaker AS s"
                + " INNER JOIN Course AS cs ON cs.president = s.ID AND cs.ID = ?"
                + " ORDER BY s.surname, s.name";
		return database.rawQuery(query, new String[]{String.valueOf(sessionID)});
	}

	/**
	 * Returns null when no row has this ID; otherwise it builds the speaker from the first row,
	 * sorted by surname and name. The cursor is closed on both paths.
	 */
	public Speaker getSpeakerById(String speakerId) {
		Speaker speaker = null;
		Cursor cursor = null;
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		String[] cols = { "s.ID", "s.surname", "s.name", "s.title", "s.bio",
				"s.contacts", "s.photobig", "s.photosquare", "s.bannerbig",
				"s.banneriphone", "s.twitter", "s.linkedin" };
		_QB.setTables("Speaker s ");
		String _where = "s.ID = ?";
		cursor = _QB.query(database, cols, _where, new String[] { speakerId },
				null, null, "s.surname, s.name");
		// Indices follow the cols array, not allColumns: here surname is 1 and name is 2, the
		// reverse of cursorToSpeaker.
		if (cursor != null && cursor.moveToFirst()) {
			speaker = new Speaker();
			speaker.setSpeakerID(cursor.getString(0));
			speaker.setSurname(cursor.getString(1));
			speaker.setName(cursor.getString(2));
			speaker.setTitle(cursor.getString(3));
			speaker.setBio(cursor.getString(4));
			speaker.setContacts(cursor.getString(5));
			speaker.setPhotobig(cursor.getString(6));
			speaker.setPhotosquare(cursor.getString(7));
			speaker.setBannerbig(cursor.getString(8));
			speaker.setBanneriphone(cursor.getString(9));
			speaker.setTwitter(cursor.getString(10));
			speaker.setLinkedin(cursor.getString(11));
			cursor.close();
		}
		// Reached with an open cursor only when the query matched no row.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return speaker;
	}
	
	/**
	 * Counts the link rows for this speaker in courses_x_speaker; duplicate links for the same
	 * course are each counted, and no match gives 0.
	 */
	public int getCoursesCountBySpeakerId(String id){
		int output = 0;
		Cursor cursor;
        String query = "SELECT * FROM courses_x_speaker ";
		query += "WHERE speaker_id = ?";
		
		cursor = database.rawQuery(query, new String[] {id});
		if (cursor.getCount() > 0) output += cursor.getCount();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		
		return output;
	}
	
	/**
	 * Builds "name surname" from cols order (surname at 0, name at 1), e.g. surname "Doe" and name
	 * "Jane" give "Jane Doe"; returns null when no row matches.
	 */
	public String getSpeakerNameById(String id){
		String speaker_name = null;
		
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		Cursor cursor = null;
		String[] cols = { "surname", "name" };
		_QB.setTables("Speaker ");
		String _where = "ID = ?";
		cursor = _QB.query(database, cols, _where, new String[] { id },
				null, null, "surname, name");
		if (cursor != null && cursor.moveToFirst()) {
			speaker_name =cursor.getString(1) + " " + cursor.getString(0);
			
			cursor.close();
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		
		return speaker_name;
	}
	
	/**
	 * Substring search on name or surname within the current event: the query "an" becomes "%an%"
	 * and matches "Anna" or "Dan"; SQLite LIKE ignores ASCII case, and any % or _ typed by the
	 * user acts as a wildcard.
	 */
	public Cursor getCursorListViewSpeakersWithQuery(String query){
		String searchQuery = "SELECT ID, name, surname, title, photosmall, photobig, photosquare FROM "
				+ "Speaker "
				+ "WHERE (name LIKE ? OR surname LIKE ?)"
				+ " AND FKEventID = '" + mContext.getResources().getString(R.string.eventId)
				+ "' ORDER BY surname, name ASC";
		 String pattern = "%" + query + "%";
		 return database.rawQuery(searchQuery, new String[]{pattern, pattern});
	}
	
	/**
	 * Insert-or-update of one speaker/course link: an existing pair is rewritten with the same two
	 * values, otherwise a row is inserted, so repeated calls through this method leave a single
	 * row per pair.
	 */
	public void setCourseForSpeaker(String speaker_id, String course_id){
		ContentValues cv = new ContentValues();
		cv.put("speaker_id", speaker_id);
		cv.put("course_id", course_id);
		
		String where = "speaker_id = ? AND course_id = ?";
		Cursor cursor = database.query("courses_x_speaker", null, where,
				new String[]{String.valueOf(speaker_id), String.valueOf(course_id)}, null, null, null);
		if(cursor.getCount() > 0){
			String[] whereArgs= new String[]{speaker_id, course_id}; 
			long nbRowsAffected= database.update("courses_x_speaker", cv, "speaker_id = ? AND course_id = ?", whereArgs);
		}else{
			database.insert("courses_x_speaker",null,cv);
		}
		cursor.close();
	}
}
