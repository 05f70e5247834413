/*
 * Defines the SQLite schema for the app's local event data and drives the database's life cycle
 * through Android's SQLiteOpenHelper. Public table and column name constants let other code build
 * queries with the same names that the private CREATE TABLE strings use, so renaming a constant
 * changes both sides at once. When the database file is first created, onCreate runs every CREATE
 * statement. When the stored version is below DATABASE_VERSION, onUpgrade drops every listed table
 * and calls onCreate again, so the schema is rebuilt and all cached rows are lost, with nothing
 * migrated.
 */
package re.touchwa.connectIn.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps no state of its own. The database opens on the first getWritableDatabase or
 * getReadableDatabase call, and that call is when onCreate or onUpgrade runs.
 */
public class eventSQLiteHelper extends SQLiteOpenHelper {

	
	// Table name
	public static final String TABLE_EVENTS = "Event";
	public static final String TABLE_RCOURSESPEAKER = "RCourseSpeaker";
	/**
	 * Named only in onUpgrade's drop list. onCreate builds no table with this name, so IF EXISTS
	 * keeps that drop from failing.
	 */
	public static final String TABLE_REVENTLOCATION = "REventLocation";
	public static final String TABLE_RCOURSELOCATION = "RCourseLocation";
	public static final String TABLE_RCOURSECATEGORY = "RCourseCategory";
	public static final String TABLE_EXHIBITOR = "Exhibitor";
	public static final String TABLE_LOCATION = "Locations";
	public static final String TABLE_COURSE = "Course";
	public static final String TABLE_CATEGORY = "Category";
	public static final String TABLE_PRESSRELEASE = "PressRelease";
	public static final String TABLE_SPEAKER = "Speaker";
	public static final String TABLE_FAVORITE = "Favorite";	
	public static final String TABLE_VENUE = "Venue";					//Venue
	public static final String TABLE_POSTERS = "Posters";		//Posters
	public static final String TABLE_SPONSORS = "Sponsors";		//Sponsors
	public static final String TABLE_POLLS = "Polls";			//Polls
	public static final String TABLE_REPLIES = "Replies";		//Replies
	/**
	 * These two link tables use lowercase names and their own speaker_id and course_id columns,
	 * not the FK* constants that the RCourse* tables use.
	 */
	public static final String TABLE_MODERATORS_X_COURSE = "moderators_x_course";
	public static final String TABLE_COURSES_X_SPEAKER = "courses_x_speaker";

	// Database Name
	private static final String DATABASE_NAME = "eventup.db";
	
	// Database Version
	private static final int DATABASE_VERSION = 4;

	// Generic id column
	public static final String COLUMN_ID = "ID";

	// Event Table Columns
	public static final String COLUMN_EVENTID = "ID";
	/**
	 * Many constants in different sections hold the same string, such as "name" for Event,
	 * Location, Exhibitor, Course, Speaker, Category and Venue. Each is a separate column in its
	 * own table, not one shared column.
	 */
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_COMPANY_UUID = "company_uuid";
	/**
	 * Declared as date. SQLite has no date storage class, so a date column gets NUMERIC affinity
	 * and keeps whatever text or number is inserted.
	 */
	public static final String COLUMN_DATA_INIZIO = "data_inizio";
	public static final String COLUMN_DATA_FINE = "data_fine";
	public static final String COLUMN_TWITTER_HASH = "twitter_hash";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_INTRODUCTION = "introduction";
	/**
	 * Declared float in Event and Venue. Because the type name contains FLOA, SQLite gives it REAL
	 * affinity.
	 */
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_LONGITUDE = "longitude";
	public static final String COLUMN_MANAGER = "manager";
	public static final String COLUMN_ORGANISATION = "organisation";
	public static final String COLUMN_CREDITS = "credits";
	public static final String COLUMN_SCIENTIFIC = "scientific";
	/**
	 * Last column of DATABASE_CREATE. Event rows are keyed by a char(30) ID, which has TEXT
	 * affinity, so event ids are stored and compared as text.
	 */
	public static final String COLUMN_UPDATED_AT = "updated_at";
	

	// Location Table Columns
	public static final String COLUMN_LOCATIONID = "ID";
	public static final String COLUMN_PHOTOSMALL = "photosmall";
	public static final String COLUMN_PHOTOBIG = "photobig";
	public static final String COLUMN_PHOTOSQUARE = "photosquare";

	// EventLocation Table Columns
	public static final String COLUMN_FKEVENT = "FKEvent"; // type text
	/**
	 * Used by RCourseLocation as char(30), the same declared type as the Locations primary key.
	 */
	public static final String COLUMN_FKLOCATION = "FKLocation"; // type text

	// Exhibitor Table Columns
	public static final String COLUMN_EXHIBITORID = "ID";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_MAPSMALL = "mapsmall";
	public static final String COLUMN_MAPBIG = "mapbig";
	public static final String COLUMN_MAPSQUARE = "mapsquare";
	public static final String COLUMN_STAND = "stand";

	// Speaker Table Columns
	public static final String COLUMN_SURNAME = "surname";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_BIO = "bio";
	public static final String COLUMN_CONTACTS = "contacts";
	public static final String COLUMN_LINKEDIN = "linkedin";
	public static final String COLUMN_BANNERBIG = "bannerbig";
	public static final String COLUMN_BANNERIPHONE = "banneriphone";
	public static final String COLUMN_TWITTER = "twitter";
	public static final String COLUMN_SPEAKERID = "ID";

	// Category Table Columns
	public static final String COLUMN_CATEGORYID = "ID";
	public static final String COLUMN_COLOR = "colorrgb";
	/**
	 * Added as plain text to every entity table except Event and the link tables. No FOREIGN KEY
	 * is declared, so SQLite accepts a row whose event id matches no Event row.
	 */
	public static final String COLUMN_FKEVENTID = "FKEventID";
	/**
	 * char(1) gets TEXT affinity, and SQLite does not enforce the length, so longer values are
	 * stored whole.
	 */
	public static final String COLUMN_SELECTED = "selected";

	// Course Table Columns
	public static final String COLUMN_COURSEID = "ID";
	/**
	 * Holds the same "ID" value as COLUMN_COURSEID. Only the case of the Java name differs.
	 */
	public static final String COLUMN_courseID = "ID";
	public static final String COLUMN_COURSEDESCRIPTION = "description";
	public static final String COLUMN_COURSE_DATE = "course_date";
	public static final String COLUMN_TIME_START = "time_start";
	public static final String COLUMN_TIME_END = "time_end";
	/**
	 * Used as a text column in both the Event and Course tables.
	 */
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_FAVORITE = "flag_favorite";
	public static final String COLUMN_FKCATEGORY = "FKCategory";
	public static final String COLUMN_COURSE_PDF = "pdf_url";
	/**
	 * Course keeps this text column alongside the RCourseSpeaker and courses_x_speaker link
	 * tables. Nothing in this class keeps them in step.
	 */
	public static final String COLUMN_COURSE_SPEAKERS = "speakers";
	public static final String COLUMN_COURSE_PRESIDENT = "president";

	// PRESSRELEASE TABLE Columns
	public static final String COLUMN_PRESSRELEASEID = "ID";
	public static final String COLUMN_DATA_PUBBLICAZIONE = "data_pubblicazione";
	public static final String COLUMN_FEATURED = "featured";

	// RCourse* Table Columns
	public static final String COLUMN_FKCOURSE = "FKCourse";
	/**
	 * All three RCourse* tables pair FKCourse with one other char(30) key under an autoincrement
	 * integer ID. For example, the location variant builds "create table RCourseLocation(ID
	 * integer primary key autoincrement, FKCourse char(30), FKLocation char(30) ); ". Nothing
	 * marks a pair unique, so inserting the same course and location twice gives two rows.
	 */
	public static final String COLUMN_FKSPEAKER = "FKSpeaker";

	// Venue Table Columns
	public static final String COLUMN_VENUEID = "ID";
	public static final String COLUMN_ADDRESS = "address";
	/**
	 * Declared integer in Venue, so SQLite gives it INTEGER affinity, unlike most columns here.
	 */
	public static final String COLUMN_CATEGORY = "category";

	// Posters Table Columns
	public static final String COLUMN_POSTER_ID = "ID";
	public static final String COLUMN_POSTER_NUMBER = "poster_number";
	public static final String COLUMN_POSTER_TITLE = "title";
	public static final String COLUMN_POSTER_SPEAKERS = "speakers";
	public static final String COLUMN_POSTER_AUTHORS = "authors";
	public static final String COLUMN_POSTER_CITY = "city";
	public static final String COLUMN_POSTER_DOCUMENT = "document";

	// Sponsors Table Columns
	public static final String COLUMN_SPONSOR_ID = "ID";
	public static final String COLUMN_SPONSOR_NAME = "name";
	public static final String COLUMN_SPONSOR_LEVEL = "level";
	public static final String COLUMN_SPONSOR_LABEL = "label";
	public static final String COLUMN_SPONSOR_WEBSITE = "website";

	// Polls Table Columns
	public static final String COLUMN_POLL_ID = "ID";
	public static final String COLUMN_POLL_TITLE = "title";
	public static final String COLUMN_POLL_QUESTION = "question";
	public static final String COLUMN_POLL_START = "poll_start";
	public static final String COLUMN_POLL_END = "poll_end";
	/**
	 * Every Polls column, these counters and flags included, is declared text. Values come back as
	 * strings and sort as text, so "10" orders before "9".
	 */
	public static final String COLUMN_POLL_TOTAL = "total_votes";
	public static final String COLUMN_POLL_REPLIES = "replies_id";
	public static final String COLUMN_POLL_ACTIVE = "active";
	public static final String COLUMN_POLL_VOTED = "voted";

	// Replies Table Columns
	public static final String COLUMN_REPLY_ID = "ID";
	public static final String COLUMN_REPLY_CONTENT = "content";
	public static final String COLUMN_REPLY_VOTES = "votes";
	public static final String COLUMN_REPLY_STATS = "statistic";

	// moderators_x_course Table Columns
	public static final String MODERATORS_X_COURSE_SPEAKER_ID = "speaker_id";
	public static final String MODERATORS_X_COURSE_COURSE_ID = "course_id";

	// courses_x_speaker Table Columns
	public static final String COURSES_X_SPEAKER_SPEAKER_ID = "speaker_id";
	public static final String COURSES_X_SPEAKER_COURSE_ID = "course_id";
	

	// RCourseLocation Table Columns
	private static final String RCOURSELOCATION_CREATE = "create table "
			+ TABLE_RCOURSELOCATION
			+ "("
			+ COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_FKCOURSE + " char(30), " + COLUMN_FKLOCATION + " char(30) ); ";
	
	// RCourseCategory Table Columns
	private static final String RCOURSECATEGORY_CREATE = "create table "
			+ TABLE_RCOURSECATEGORY
			+ "("
			+ COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_FKCOURSE + " char(30), " + COLUMN_FKCATEGORY + " char(30) ); ";

	// RCourseSpeaker Table Columns
	private static final String RCOURSESPEAKER_CREATE = "create table "
			+ TABLE_RCOURSESPEAKER
			+ "("
			+ COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_FKCOURSE
			+ " char(30), " + COLUMN_FKSPEAKER + " char(30) ); ";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_EVENTS
			+ "("
			+ COLUMN_EVENTID
			+ " char(30) primary key , "
			+ COLUMN_COMPANY_UUID
			+ " text, "
			+ COLUMN_CONTENT
			+ " text, "
			+ COLUMN_DATA_FINE
			+ " date, "
			+ COLUMN_DATA_INIZIO
			+ " date, "
			+ COLUMN_INTRODUCTION
			+ " text, "
			+ COLUMN_LOCATION
			+ " text, "
			+ COLUMN_LATITUDE
			+ " float, "
			+ COLUMN_LONGITUDE
			+ " float, "
			+ COLUMN_MANAGER
			+ " text, "
			+ COLUMN_NAME
			+ " text, "
			+ COLUMN_ORGANISATION
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text, "
			+ COLUMN_CREDITS
			+ " text, "
			+ COLUMN_TWITTER_HASH
			+ " text, "
			+ COLUMN_SCIENTIFIC
			+ " text, "
			+ COLUMN_UPDATED_AT + " date ); ";
	
	/**
	 * Concatenates to "create table Locations(ID char(30) primary key , FKEventID text, name text,
	 * ...". The three photo columns recur as text in most entity tables.
	 */
	private static final String LOCATION_CREATE = "create table "
			+ TABLE_LOCATION
			+ "("
			+ COLUMN_LOCATIONID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_NAME
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE + " text  ); ";

	/**
	 * Adds contact fields, three map image columns and a stand text to the shared name and photo
	 * columns.
	 */
	private static final String EXHIBITORS_CREATE = "create table "
			+ TABLE_EXHIBITOR
			+ "("
			+ COLUMN_EXHIBITORID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_EMAIL
			+ " text, "
			+ COLUMN_NAME
			+ " text, "
			+ COLUMN_PHONE
			+ " text, "
			+ COLUMN_DESCRIPTION
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text, "
			+ COLUMN_MAPSMALL
			+ " text, "
			+ COLUMN_MAPBIG
			+ " text, "
			+ COLUMN_MAPSQUARE + " text, " + COLUMN_STAND + " text ); ";

	/**
	 * time_start and time_end are declared time, which gives NUMERIC affinity. FKCategory stores
	 * one category on the course even though RCourseCategory also links courses to categories.
	 */
	private static final String COURSE_CREATE = "create table "
			+ TABLE_COURSE
			+ "("
			+ COLUMN_COURSEID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_COURSEDESCRIPTION
			+ " text, "
			+ COLUMN_COURSE_DATE
			+ " date, "
			+ COLUMN_LOCATION
			+ " text, "
			+ COLUMN_FKCATEGORY
			+ " char(30), "
			+ COLUMN_NAME
			+ " text, "
			+ COLUMN_FAVORITE
			+ " char(1), "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text, "
			+ COLUMN_COURSE_PRESIDENT
			+ " text, "
			+ COLUMN_COURSE_PDF
			+ " text, "
			+ COLUMN_COURSE_SPEAKERS
			+ " text, "
			+ COLUMN_TIME_END
			+ " time, "
			+ COLUMN_TIME_START
			+ " time ); ";

	/**
	 * A speaker row carries its event id, profile text, social links, photos and banners. Every
	 * column except the key is text.
	 */
	private static final String SPEAKER_CREATE = "create table "
			+ TABLE_SPEAKER
			+ "("
			+ COLUMN_SPEAKERID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_BIO
			+ " text, "
			+ COLUMN_CONTACTS
			+ " text, "
			+ COLUMN_LINKEDIN
			+ " text, "
			+ COLUMN_TWITTER
			+ " text, "
			+ COLUMN_NAME
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text, "
			+ COLUMN_BANNERBIG
			+ " text, "
			+ COLUMN_BANNERIPHONE
			+ " text, "
			+ COLUMN_SURNAME
			+ " text, "
			+ COLUMN_TITLE
			+ " text ); ";

	/**
	 * Ends with ");" and no trailing space. Each string is run alone by execSQL, so the terminator
	 * makes no difference.
	 */
	private static final String CATEGORY_CREATE = "create table "
			+ TABLE_CATEGORY
			+ "("
			+ COLUMN_CATEGORYID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_NAME
			+ " text , "
			+ COLUMN_COLOR
			+ " text , " + COLUMN_SELECTED + " char(1) );";

	/**
	 * featured is stored as text, not as an integer flag, so comparisons on it are string
	 * comparisons.
	 */
	private static final String PRESSRELEASE_CREATE = "create table "
			+ TABLE_PRESSRELEASE
			+ "("
			+ COLUMN_PRESSRELEASEID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_CONTENT
			+ " text, "
			+ COLUMN_DATA_PUBBLICAZIONE
			+ " date, "
			+ COLUMN_FEATURED
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text, "
			+ COLUMN_TITLE
			+ " text ); ";

	/**
	 * Keys on COLUMN_EVENTID, whose value is "ID". A second insert with the same ID fails with a
	 * constraint error unless the caller asks SQLite to replace or ignore.
	 */
	private static final String FAVORITE_CREATE = "create table "
			+ TABLE_FAVORITE + "(" + COLUMN_EVENTID + " char(30) primary key, "
			+ COLUMN_FKEVENTID + " text ); ";
	
	/**
	 * The column list builds up by plain concatenation. Each piece ends with ", " except the last,
	 * which closes with "   ); ".
	 */
	private static final String VENUE_CREATE = "create table "
			+ TABLE_VENUE + "(" + COLUMN_VENUEID + " char(30) primary key , "
			+ COLUMN_FKEVENTID + " text, "
			+ COLUMN_ADDRESS + " text, "
			+ COLUMN_CATEGORY + " integer , "
			+ COLUMN_EMAIL + " text, "
			+ COLUMN_LATITUDE + " float, "
			+ COLUMN_LONGITUDE + " float, "
			+ COLUMN_NAME + " text, "
			+ COLUMN_PHONE + " text, "
			+ COLUMN_PHOTOSMALL + " text, "
			+ COLUMN_PHOTOBIG + " text, "
			+ COLUMN_PHOTOSQUARE + " text"
			+ "   ); ";

	/**
	 * poster_number is text, so ordering by it gives "10" before "8".
	 */
	private static final String POSTERS_CREATE = "create table "
			+ TABLE_POSTERS
			+ "("
			+ COLUMN_POSTER_ID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_POSTER_NUMBER
			+ " text, "
			+ COLUMN_POSTER_TITLE
			+ " text, "
			+ COLUMN_POSTER_SPEAKERS
			+ " text, "
			+ COLUMN_POSTER_AUTHORS
			+ " text, "
			+ COLUMN_POSTER_CITY
			+ " text, "
			+ COLUMN_POSTER_DOCUMENT
			+ " text"
			+ "   ); ";

	/**
	 * Only level is declared integer here, so sorting sponsors by level is numeric.
	 */
	private static final String SPONSOR_CREATE = "create table "
			+ TABLE_SPONSORS
			+ "("
			+ COLUMN_SPONSOR_ID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_SPONSOR_NAME
			+ " text, "
			+ COLUMN_SPONSOR_LEVEL
			+ " integer , "
			+ COLUMN_SPONSOR_LABEL
			+ " text , "
			+ COLUMN_SPONSOR_WEBSITE
			+ " text, "
			+ COLUMN_PHOTOSMALL
			+ " text, "
			+ COLUMN_PHOTOBIG
			+ " text, "
			+ COLUMN_PHOTOSQUARE
			+ " text"
			+ "   ); ";

	/**
	 * Holds replies_id as text on the poll row. Reply details live in the Replies table, which is
	 * keyed by its own ID.
	 */
	private static final String POLLS_CREATE = "create table "
			+ TABLE_POLLS
			+ "("
			+ COLUMN_POLL_ID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_POLL_TITLE
			+ " text, "
			+ COLUMN_POLL_QUESTION
			+ " text , "
			+ COLUMN_POLL_START
			+ " text , "
			+ COLUMN_POLL_END
			+ " text , "
			+ COLUMN_POLL_TOTAL
			+ " text , "
			+ COLUMN_POLL_REPLIES
			+ " text , "
			+ COLUMN_POLL_ACTIVE
			+ " text , "
			+ COLUMN_POLL_VOTED
			+ " text"
			+ "   ); ";

	/**
	 * votes and statistic are text like the Polls counters, so any arithmetic on them needs a
	 * cast.
	 */
	private static final String REPLIES_CREATE = "create table "
			+ TABLE_REPLIES
			+ "("
			+ COLUMN_REPLY_ID
			+ " char(30) primary key , "
			+ COLUMN_FKEVENTID
			+ " text, "
			+ COLUMN_REPLY_CONTENT
			+ " text, "
			+ COLUMN_REPLY_VOTES
			+ " text , "
			+ COLUMN_REPLY_STATS
			+ " text"
			+ " ); ";

	/**
	 * No primary key is declared, so each row gets SQLite's hidden rowid and repeated speaker and
	 * course pairs are kept.
	 */
	private static final String MODERATORS_X_COURSE_CREATE = "CREATE TABLE "
			+ TABLE_MODERATORS_X_COURSE 
			+ " ("
			+ MODERATORS_X_COURSE_SPEAKER_ID
			+ " char(30), "
			+ MODERATORS_X_COURSE_COURSE_ID
			+ " char(30)"
			+ " ); ";
	
	/**
	 * Same layout as moderators_x_course. The two differ only in table name.
	 */
	private static final String COURSES_X_SPEAKER_CREATE = "CREATE TABLE "
			+ TABLE_COURSES_X_SPEAKER 
			+ " ("
			+ COURSES_X_SPEAKER_SPEAKER_ID
			+ " char(30), "
			+ COURSES_X_SPEAKER_COURSE_ID
			+ " char(30)"
			+ " ); ";
	public eventSQLiteHelper(Context context) {
		// Passing null for the factory gives the default cursors. DATABASE_NAME chooses the file,
		// and DATABASE_VERSION decides whether onUpgrade runs. SQLiteOpenHelper's default
		// onDowngrade throws if the stored version is higher.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this inside a transaction. If any statement throws, none of the
	 * tables are kept and the version stays unset, so the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

		// No table declares a FOREIGN KEY, so the order of these statements does not affect
		// success.
		database.execSQL(DATABASE_CREATE);
		database.execSQL(EXHIBITORS_CREATE);
		database.execSQL(LOCATION_CREATE);
		database.execSQL(COURSE_CREATE);
		database.execSQL(RCOURSECATEGORY_CREATE);
		database.execSQL(RCOURSESPEAKER_CREATE);
		database.execSQL(RCOURSELOCATION_CREATE);
		database.execSQL(CATEGORY_CREATE);
		database.execSQL(PRESSRELEASE_CREATE);
		database.execSQL(SPEAKER_CREATE);
		database.execSQL(FAVORITE_CREATE);
		database.execSQL(VENUE_CREATE);								//Venue
		database.execSQL(POSTERS_CREATE);						//Posters
		database.execSQL(SPONSOR_CREATE);						//Sponsors
		database.execSQL(POLLS_CREATE);							//Polls
		database.execSQL(REPLIES_CREATE);						//Replies
		// The two link tables are created last, but no constraint depends on that order.
		database.execSQL(MODERATORS_X_COURSE_CREATE);
		database.execSQL(COURSES_X_SPEAKER_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs at warning level before data is discarded. The message carries the old and new
		// numbers, for example 3 to 4.
		Log.w(eventSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Drops every table before rebuilding. Plain "create table" in onCreate would fail on a
		// table that already exists.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RCOURSESPEAKER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REVENTLOCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RCOURSELOCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RCOURSECATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXHIBITOR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COURSE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESSRELEASE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VENUE);			//venue
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSTERS);		//Posters
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPONSORS);		//Sponsors
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POLLS);			//Polls
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPLIES);			//Replies
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODERATORS_X_COURSE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COURSES_X_SPEAKER);
		// Every table onCreate makes was dropped above, so this rebuild starts from an empty
		// schema for these names. The helper then records newVersion.
		onCreate(db);

	}
}
