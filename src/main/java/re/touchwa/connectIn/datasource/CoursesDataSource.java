/*
 * Stores and reads conference course data in a local SQLite database: course rows, course–speaker
 * links and course–moderator links. It also returns course lists, cursors for list views, single
 * courses and the dates used to step from day to day. open() must run first, because it sets the
 * database field that every other method uses, and close() releases it. Most reads are limited to
 * the event id held in the app's string resources, and they join Category and Locations for colour
 * and place names. The value "S" marks both favourite courses and selected categories, and
 * course_date holds Unix seconds that are parsed into Long or Date values.
 */
package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class CoursesDataSource 
{

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Owns the SQLite connection; database is only obtained from it in open() and released through
	 * it in close().
	 */
	private eventSQLiteHelper dbHelper;
	/**
	 * Column order here fixes the cursor indexes used in cursorToCourse, so reordering or
	 * inserting a name means shifting every index there.
	 */
	private String[] allColumns = { "ID",
			"description", "course_date",
			"location", "name",
			"photosmall", "photobig",
			"photosquare", "pdf_url",
			"time_end", "time_start", "speakers", "president" };
	
	// Shared Globals instance
	private Globals g = Globals.getInstance(); 	
	/**
	 * Kept only to read the event id string resource that scopes writes and most queries.
	 */
	private Context mContext;
			
	public CoursesDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext = context;
	}

	/**
	 * Until this runs, database is null and every query or write method below fails.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase(); // dbHelper yra eventSQLiteHelper().
	}

	/**
	 * Closes through the helper rather than the database field, so the field still points at the
	 * closed database until open() runs again.
	 */
	public void close() {
		dbHelper.close();
	}

	// Inserts the course only if no course with this ID exists yet
	public Course insertCourse(String courseID, String description,
			String course_date, String location, String name,
			String flag_favorite, String photosmall, String photobig,
			String pdf_url, String time_start, String time_end,
			String FKcategory, String speakers, String president) {
		ContentValues values = new ContentValues();
		values.put("id", courseID);
		// Existence check by ID; the cursor is needed only for its row count.
		Cursor cursorCourseID = database.query("Course", null, "ID = ?", new String[] { String.valueOf(courseID) }, null, null, null);	
				
		// A second call with the same ID writes nothing, so newer data for an existing course is
		// dropped here; updateCourse is the path that overwrites.
		if (cursorCourseID.getCount()==0)
		{
			values = new ContentValues();
			values.put("id", courseID);
			// Every course row is tagged with the current event id; the filtered queries below
			// only see rows carrying this tag.
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("description", description);
			values.put("course_date", String.valueOf(course_date));
			values.put("location", location);
			values.put("name", name);
			values.put("flag_favorite", flag_favorite);
			values.put("photosmall", photosmall);
			values.put("photobig", photobig);
			values.put("pdf_url", pdf_url);
			values.put("time_end", time_end);
			values.put("time_start", time_start);
			values.put("FKcategory", FKcategory);
			values.put("speakers", speakers);
			values.put("president", president);
			
			database.insert("Course", null, values);
		}
		cursorCourseID.close();
		// Returns null in every case, so callers get no Course back.
		return null;		
	}

	// Inserts the course, or updates it if a course with this ID already exists
	public Course updateCourse(String courseID, String description,
			String course_date, String location, String name,
			String flag_favorite, String photosmall, String photobig,
			String pdf_url, String time_start, String time_end,
			String FKcategory, String speakers, String president) {
		
		ContentValues values = new ContentValues();
		values.put("id", courseID);
		Cursor cursorCourseID = database.query("Course", null, "ID = ?", new String[] { String.valueOf(courseID) }, null, null, null);	
		
		values = new ContentValues();
		values.put("id", courseID);
		values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		values.put("description", description);
		values.put("course_date", String.valueOf(course_date));
		values.put("location", location);
		values.put("name", name);
		values.put("flag_favorite", flag_favorite);
		values.put("photosmall", photosmall);
		values.put("photobig", photobig);
		values.put("pdf_url", pdf_url);
		values.put("time_end", time_end);
		values.put("time_start", time_start);
		values.put("FKcategory", FKcategory);
		values.put("speakers", speakers);		
		values.put("president", president);
		
		// The row count picks the path: 0 inserts a new row with all fields, and any other count
		// rewrites the matching row with the same values, its id column included.
		if (cursorCourseID.getCount() == 0) {
			database.insert("Course", null, values);
		} else {
			String selection = "ID=?";
			String[] selectionArgs = { courseID };
			
			long count = database.update("Course",
					values, selection, selectionArgs);
		}
		cursorCourseID.close();
		// Returns null in every case, just as insertCourse does.
		return null;
	}	
	
	// COURSE_SPEAKER RELATION
	
	public Course insertCourseSpeaker(String courseID, String speakerID) {
		ContentValues values = new ContentValues();
		values.put("id", courseID);
		// Checks the exact (course, speaker) pair, so calling again with the same pair adds no
		// duplicate link row.
		Cursor cursorCourseIDSpeakerID = database.query("RCourseSpeaker", null, "FKCourse = ? and FKSpeaker = ?  ", new String[] { String.valueOf(courseID), String.valueOf(speakerID) }, null, null, null);	
				
		if (cursorCourseIDSpeakerID.getCount()==0)
		{
			values = new ContentValues();
			values.put("FKCourse", courseID);
			values.put("FKSpeaker", speakerID);
						
			// Only the two foreign keys are stored; the link has no other columns.
			database.insert("RCourseSpeaker", null, values);
		}
		cursorCourseIDSpeakerID.close();
		return null;		
	}	
	
	
	public void setFavoriteById(String id, boolean setted)
	{
		String where = "ID=?";
		String[] whereArgs = new String[] {
				String.valueOf(id)
		};
		
		ContentValues dataToInsert = new ContentValues();
		
		// Stored as "S" when set and "N" otherwise; the favourite filters below match only "S".
		String setFlagFavorite = "N";
		if (setted) setFlagFavorite = "S";
		dataToInsert.put("flag_favorite", setFlagFavorite);
		
		database.update("Course",
				dataToInsert, where, new String[] { id });
	}

	// Removing table entries.
	public void deleteCourse(String courseID) {
		try
		{
			String selection = "ID = ?" ;
			String[] selectionArgs = { courseID };    
	
			// Removes only the Course row; link rows in RCourseSpeaker or moderators_x_course that
			// point to this ID are left in place.
			database.delete("Course", selection, selectionArgs);
		}
		catch (Exception ex)
		{
		}
	}
	
	// Returns all courses 
	public List<Course> getAllCourses() {
		List<Course> courses = new ArrayList<Course>();

		// Not limited to the current event, unlike the cursor queries below.
		Cursor cursor = database.query("Course",
				allColumns, null, null, null, null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Course course = cursorToCourse(cursor);
			courses.add(course);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return courses;
	}

	// Converts data from current line from Cursor to Course object
	private Course cursorToCourse(Cursor cursor) {
		// Reads by position, so index 0 is ID and index 12 is president, exactly as listed in
		// allColumns.
		Course course = new Course();
		course.setCourseID(cursor.getString(0));
		course.setDescription(cursor.getString(1));
		course.setCourse_date(cursor.getString(2));
		course.setLocation(cursor.getString(3));
		course.setName(cursor.getString(4));
		course.setPhotosmall(cursor.getString(5));
		course.setPhotobig(cursor.getString(6));
		course.setPhotosquare(cursor.getString(7));
		course.setPdfUrl(cursor.getString(8));
		course.setTime_end(cursor.getString(9));
		course.setTime_start(cursor.getString(10));
		course.setSpeakers(cursor.getString(11));
		course.setPresident(cursor.getString(12));
				
		return course;
	}
	
	// Returns all courses in cursor
	public Cursor getCursorListViewCourse(boolean flag_favorites) {
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		// The returned cursor has these columns in this order, so c.ID is index 0 and l.name is
		// index 6; two of them are both called name (course and location).
		final String[] cols = new String[] { "c.ID", "c.course_date", "c.name",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "c.speakers", "c.description"};
		
		// Left joins keep courses that have no matching location, and l.name is then null.
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		
		String _OrderBy = " c.time_start ASC ";		
		// Because t.selected must equal "S", a course whose category row is missing has a null
		// t.selected and is dropped, even though the join is an outer one.
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND t.selected=\"S\"";
		
		if (flag_favorites) {
			_where += " and c.flag_favorite=\"S\"";
		}
		
		
		return _QB.query(database, cols,
				_where, null, null, null, _OrderBy);
	}
	
	public Cursor getCursorListViewCourse(Boolean flag_Favorites, String date_query) {
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.ID", "c.course_date", "c.name",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "c.speakers", "c.description"};
		
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		
		String _OrderBy = " c.time_start ASC ";		
		// The date goes in as a bound argument; it must match the stored course_date text or
		// number exactly, for example the seconds value of a day that getCourseDates returned.
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.course_date = ? and t.selected=\"S\"";
		
		if (flag_Favorites) {
			_where += " and c.flag_favorite=\"S\"";
		}
		
		
		return _QB.query(database, cols,
				_where, new String[] { String.valueOf(date_query) }, null, null, _OrderBy);
	}	
	public Course getCourseById(String courseId) {
		Course course = null;
		
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		// Photos come from the Locations row (l.photosmall and the others) and not from the
		// course's own photo columns.
		final String[] cols = new String[] { "c.ID", "c.name", "c.description", "c.course_date",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "l.photosmall", "l.photobig", 
				"l.photosquare", "t.name as catname", "c.pdf_url", "c.speakers", "c.president"};
		
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		
		// A course stored under another event id is not found, and the method returns null just as
		// it does for an unknown ID.
		String _where = "c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.ID = ?";
		Cursor cursor = _QB.query(database, cols,
				_where, new String[] {courseId}, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {				
				course = new Course();
				course.setCourseID(cursor.getString(0));
				course.setName(cursor.getString(1));
				course.setDescription(cursor.getString(2));
				// Index 7 is l.name, the location's name, while c.location itself is not selected;
				// indexes 6 and 8 (colour, selected) are fetched but not read.
				course.setLocationname(cursor.getString(7));
				course.setFavorites(cursor.getString(9));
				course.setCourse_date(cursor.getString(3));
				course.setTime_end(cursor.getString(4));
				course.setTime_start(cursor.getString(5));
				course.setPhotosmall(cursor.getString(10));
				course.setPhotobig(cursor.getString(11));
				course.setPhotosquare(cursor.getString(12));
				course.setCatname(cursor.getString(13));
				course.setPdfUrl(cursor.getString(14));
				course.setSpeakers(cursor.getString(15));
				course.setPresident(cursor.getString(16));
			}
			
			// close the cursor
			cursor.close();
		}
		
		return course;
	}	
	
	// Courses of a speaker (via RCourseSpeaker), all dates
	public Cursor getCursorListViewCourseBySpeakerID(String speakerID) {
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.ID", "c.course_date", "c.name",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "c.pdf_url", "c.speakers"};
		
		// The ? lives in the join clause, so speakerID binds there; the join also keeps only
		// courses linked to that speaker.
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID INNER JOIN RCourseSpeaker as cs ON cs.FKCourse = c.ID and cs.FKSpeaker = ? LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		 
		String _OrderBy = " c.time_start ASC ";		
		// With no where clause, this variant applies neither the event filter nor the
		// category-selected filter, and returns every linked course on every date.
		return _QB.query(database, cols,
				null, new String[] { String.valueOf(speakerID) }, null, null, _OrderBy);
	}
	
	// Courses of a speaker (via RCourseSpeaker) on the given date
	public Cursor getCursorListViewCourseBySpeakerID(Boolean flag_Favorites, String speakerID, String date) {
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.ID", "c.course_date", "c.name",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "c.speakers", "c.description"};
		
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID INNER JOIN RCourseSpeaker as cs ON cs.FKCourse = c.ID and cs.FKSpeaker = ? LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		// The join placeholder comes first in the generated SQL, so the argument order below must
		// stay speakerID then date.
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.course_date = ?";
		
		if (flag_Favorites) {
			_where += " AND c.flag_favorite=\"S\"";
		}
		
		String _OrderBy = " c.time_start ASC ";		
		return _QB.query(database, cols,
				_where, new String[] { String.valueOf(speakerID), String.valueOf(date) }, null, null, _OrderBy);
	}	

	// Courses of a speaker (via courses_x_speaker) on the given date
	public Cursor getCursorListViewAllCoursesBySpeakerID(Boolean flag_Favorites, String speakerID, String date) {
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.ID", "c.course_date", "c.name",
				"c.time_end", "c.time_start", "t.colorrgb", "l.name",
				"t.selected", "c.flag_favorite", "c.speakers", "c.description"};
		
		// Same shape as the previous method, but the links come from courses_x_speaker (course_id,
		// speaker_id) instead of RCourseSpeaker.
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID INNER JOIN courses_x_speaker as cs ON cs.course_id = c.ID and cs.speaker_id = ? LEFT OUTER JOIN Locations as l ON c.location = l.ID"); 
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.course_date = ?";
		
		if (flag_Favorites) {
			_where += " AND c.flag_favorite=\"S\"";
		}
		
		String _OrderBy = " c.time_start ASC ";		
		// Argument order again follows placeholder order: the speaker id in the join, then the
		// date in the where clause.
		return _QB.query(database, cols,
				_where, new String[] { String.valueOf(speakerID), String.valueOf(date) }, null, null, _OrderBy);
	}
	
	// Latest course date before the given one, or null if there is none
	public Date getPreviousCourseDate(Date course_date, Boolean flag_Favorites) {
		Date previousDate = null;
		// course_date is stored as Unix seconds, so the query value and the result are seconds too
		// and compare as numbers.
		String date_query = String.valueOf(course_date.getTime() / 1000);
		
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.course_date",
				"t.selected"};
		
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID"); 
		
		// Sorting descending and taking one row yields the largest date still below the query
		// value.
		String _OrderBy = " course_date DESC LIMIT 1 ";		
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.course_date < \"" + date_query + "\" AND t.selected=\"S\"";
		
		if (flag_Favorites) {
			_where += " and c.flag_favorite=\"S\"";
		}
		
		Cursor cursor = _QB.query(database, cols,
				_where, null, null, null, _OrderBy);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {		
				String previousDateString = cursor.getString(0);
								
				try {
					// Seconds are turned back into milliseconds; a stored "60" gives new
					// Date(60000), and a value that is not numeric leaves the result null.
					previousDate = new Date(Long.parseLong(previousDateString) * 1000);
				} catch (NumberFormatException p) {}
			}
			cursor.close();
		}	
	
		return previousDate;
	}		
	
	// Earliest course date after the given one, or null if there is none
	public Date getNextCourseDate(Date course_date, Boolean flag_Favorites) {
	
		Date nextDate = null;
		// Same seconds conversion as in getPreviousCourseDate; the matching row must be strictly
		// later, so a course on exactly this date is skipped.
		String date_query = String.valueOf(course_date.getTime() / 1000);
		
		
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
		final String[] cols = new String[] { "c.course_date",
				"t.selected"};
		
		_QB.setTables("Course as c LEFT OUTER JOIN Category as t ON c.FKCategory = t.ID"); 
		
		// Sorting ascending and taking one row yields the smallest date above the query value.
		String _OrderBy = " course_date ASC LIMIT 1 ";		
		String _where = " c.FKEventID = \"" + mContext.getResources().getString(R.string.eventId) + "\" AND c.course_date > \"" + date_query + "\" AND t.selected=\"S\"";
		
		if (flag_Favorites) {
			_where += " and c.flag_favorite=\"S\"";
		}
		
		Cursor cursor = _QB.query(database, cols,
				_where, null, null, null, _OrderBy);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {		
				String nextDateString = cursor.getString(0);
								
				try {
					nextDate = new Date(Long.parseLong(nextDateString) * 1000);
				} catch (NumberFormatException p) {}
			}
			cursor.close();
		}	
	
		return nextDate;
	}	
	
	// Distinct course dates of the event, ascending
	public List<Long> getCourseDates(Boolean flag_Favorites) {
		List<Long> datesList = new ArrayList<Long>();
		
		// Applies no category-selected filter, so these dates can include days that
		// getNextCourseDate and getPreviousCourseDate skip.
		String query = "SELECT DISTINCT(course_date) AS date FROM Course WHERE FKEventID = '" + mContext.getResources().getString(R.string.eventId) + "'";
		
		if (flag_Favorites) {
			query += " AND flag_favorite=\"S\"";
		}
		
		query += " ORDER BY date ASC";
		Cursor cursor = database.rawQuery(query, null);
        
		if(cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					  do {
						    // DISTINCT leaves one entry per date; parseLong throws
						    // NumberFormatException on a null or non-numeric course_date, and
						    // nothing here catches it.
						    datesList.add(Long.parseLong(cursor.getString(cursor.getColumnIndex("date"))));							
					  } while (cursor.moveToNext());
				}
		    }	
			// close the cursor
			cursor.close();
		}
		
		return datesList;
	}
	
	
	// Distinct course dates, limited to the speaker's courses (RCourseSpeaker) when speaker_id is given
	public List<Long> getCourseDates(Boolean flag_Favorites, String speaker_id) {
		List<Long> datesList = new ArrayList<Long>();
		
		String query = "SELECT DISTINCT(c.course_date) AS date FROM Course AS c";
		
		// A null speaker_id drops the join, which gives all event dates like the one-argument
		// overload.
		if (speaker_id != null) {
			query += " INNER JOIN RCourseSpeaker AS cs ON cs.FKCourse = c.ID AND cs.FKSpeaker = ?";
		}
				
		query +=  " WHERE c.FKEventID = '" + mContext.getResources().getString(R.string.eventId) + "'";
		
		if (flag_Favorites) {
			query += " AND c.flag_favorite=\"S\"";
		}
		
		query += " ORDER BY date ASC";
		
		// The argument array is passed only when the join added its ?, so the number of bind
		// values always matches the number of placeholders.
		Cursor cursor = database.rawQuery(query, speaker_id != null ? new String[] { speaker_id } : null);
        
		if(cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					  do {
						    datesList.add(Long.parseLong(cursor.getString(cursor.getColumnIndex("date"))));							
					  } while (cursor.moveToNext());
				}
		    }	
			// close the cursor
			cursor.close();
		}
		
		return datesList;
	}	
	
	// Distinct course dates, limited to the speaker's courses (courses_x_speaker) when speaker_id is given
	public List<Long> getAllCoursesDatesBySpeaker(Boolean flag_Favorites, String speaker_id) {
		List<Long> datesList = new ArrayList<Long>();
		
		String query = "SELECT DISTINCT(c.course_date) AS date FROM Course AS c";
		
		if (speaker_id != null) {
			// The same filter as getCourseDates, but with links read from courses_x_speaker, the
			// table that getCursorListViewAllCoursesBySpeakerID joins.
			query += " INNER JOIN courses_x_speaker AS cs ON cs.course_id = c.ID AND cs.speaker_id = ?";
		}
				
		query +=  " WHERE c.FKEventID = '" + mContext.getResources().getString(R.string.eventId) + "'";
		
		if (flag_Favorites) {
			query += " AND c.flag_favorite=\"S\"";
		}
		
		query += " ORDER BY date ASC";
		
		
		// The same rule as above: one bind value only when the join placeholder exists.
		Cursor cursor = database.rawQuery(query, speaker_id != null ? new String[] { speaker_id } : null);
        
		if(cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					  do {
						    datesList.add(Long.parseLong(cursor.getString(cursor.getColumnIndex("date"))));							
					  } while (cursor.moveToNext());
				}
		    }	
			// close the cursor
			cursor.close();
		}
		
		return datesList;
	}	
	
	/**
	 * setModeratorForCourse
	 * @param course_id
	 * @param speaker_id
	 */
	public void setModeratorForCourse(String course_id, String speaker_id) {
		// create ContentValues to pass the values on save
		ContentValues values = new ContentValues();
		values.put("speaker_id", speaker_id);
		values.put("course_id", course_id);
		
		String where = "speaker_id = ? AND course_id = ?";
		// Looks for an existing row with this exact speaker and course pair.
		Cursor cursor = database.query("moderators_x_course", null, where, new String[] { String.valueOf(speaker_id), String.valueOf(course_id) }, null, null, null);
		
		// if there is already entry with same speaker_id/course_id => Update
		if (cursor.getCount() > 0) {	
			String[] args = { speaker_id, course_id };
			// The update writes the same pair back, so an existing link stays unchanged and the
			// table keeps one row per pair.
			database.update("moderators_x_course", values, "speaker_id = ? AND course_id = ?", args);
		} else {
			database.insert("moderators_x_course", null, values);
		}
		
		cursor.close();	
	}	
	
	/**
	 * getModeratorsCount
	 * @param course_id
	 * @return int -> how much moderators are for this course 
	 */
	public int getModeratorsCount(String course_id)
	{
			
		// Counts every row for the course; rows written through setModeratorForCourse are unique
		// per speaker, so a course with two moderators added twice each still returns 2.
		Cursor cursor = database.query("moderators_x_course", null, "course_id = ?", new String[] { String.valueOf(course_id) }, null, null, null);
			
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			
			// close the cursor
			cursor.close();
		}
		return count;		
	}	
	
	
}
