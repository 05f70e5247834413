/*
 * Stores press releases for the app's event in the local SQLite table PressRelease and reads them
 * back as News objects or as raw cursors. Callers call open() to obtain the writable database that
 * every other method shares, then insert, query or wipe rows, and call close() when done. Inserted
 * rows are tagged with the event id from the string resource R.string.eventId, which the list and
 * featured queries filter on. The featured column holds the strings "true" or "false", and the
 * queries compare against those literal strings.
 */
package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.model.News;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class NewsDataSource {

	// Database fields
    private SQLiteDatabase database;
    /**
     * Owns the database connection: open() obtains it from the helper and close() releases it.
     */
    private eventSQLiteHelper dbHelper;
	private Context mContext;
    /**
     * The order of these columns fixes the indices read in cursorToNews, so the two must change
     * together.
     */
    private String[] allColumns = { "ID",
    		"content",
    		"data_pubblicazione",
    		"featured",
    		"title",
    		"photosmall",
    		"photobig",
    		"photosquare"};
    
    
    //Loaded for globals
    private Globals g = Globals.getInstance();
    /**
     * Only creates the helper; no database is opened until open() is called.
     */
    public NewsDataSource(Context context) {
            dbHelper = new eventSQLiteHelper(context);
            mContext = context;
    }
    /**
     * Must run before any query or write, because every other method uses the database field set
     * here.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    
    /**
     * Removes every press release regardless of event, so a full refresh can insert them again
     * from scratch.
     */
    public void deleteAll(){
    	database.delete("PressRelease", null, null);
    }
    
    /**
     * Insert-only: when a row with this ID already exists it is left unchanged rather than
     * updated, so downloading the same release twice adds nothing. The return value is null on
     * every path.
     */
    public Course insertNew(String pressreleaseID,
    		   String content,
    		   String data_pubblicazione,
    		   String featured,
    		   String title,
    		   String photosmall,
    		   String photobig,
    		   String photosquare){

    	
    	ContentValues values = new ContentValues();
		values.put("id", pressreleaseID); 
		
		Cursor cursorPressReleaseID = database.query("PressRelease", null,
          		"ID = ?", new String[]{String.valueOf(pressreleaseID)}, null, null, null);

		// Zero matching rows means the release is new; only then are all columns, including the
		// event id, written.
		if(cursorPressReleaseID.getCount() == 0){
			
				values.put("id", pressreleaseID);
				values.put("FKEventID",mContext.getResources().getString(R.string.eventId)); 
				values.put("content", content);
				values.put("data_pubblicazione", String.valueOf(data_pubblicazione));
				values.put("featured", featured);
				values.put("title", title);
				values.put("photosmall", photosmall);
				values.put("photobig", photobig);
				values.put("photosquare", photosquare);
				database.insert("PressRelease", null,values);
				
		}
		cursorPressReleaseID.close();
    	
    	return null;
    }
    
    
	
	/**
	 * Returns the non-featured releases in the table's natural order, with no event filter and no
	 * sort; an empty table gives an empty list.
	 */
	public List<News> getAllNews() {
	    List<News> news = new ArrayList<News>();

	    	Cursor cursor = database.query("PressRelease",
	    			allColumns, "featured = 'false'", null, null, null, null);

	    	
		    // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
		    // body never runs.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
			      News mynew = cursorToNews(cursor);
			      news.add(mynew);
			      cursor.moveToNext();
			}
		    
		    cursor.close();
		    
	    return news;
	    }

	     
	    /**
	     * Reads columns by position, so it relies on the cursor having been built from allColumns
	     * in that order.
	     */
	    private News cursorToNews(Cursor cursor) {
	    	News mynew = new News();
	    	mynew.setNewsID(cursor.getString(0));
	    	mynew.setContent(cursor.getString(1));
	    	mynew.setData_pubblicazione(cursor.getString(2));
	    	mynew.setFeatured(cursor.getString(3));
	    	mynew.setTitle(cursor.getString(4));
	    	mynew.setPhotosmall(cursor.getString(5));
	    	mynew.setPhotobig(cursor.getString(6));
	    	mynew.setPhotosquare(cursor.getString(7));
	    	return mynew;

	    }
	    

    /**
     * Returns an open cursor over this event's releases, latest publication value first, which the
     * caller must close. If the query throws, the exception is dropped and null is returned, so
     * callers need to check for null.
     */
    public Cursor getCursorListViewNews(Date NewsDate) { 
    Cursor cursor = null;
    
    if (NewsDate==null){
    	NewsDate = new Date();
    }	

    String _sDate = new SimpleDateFormat("yyyy-MM-dd").format(NewsDate);
    SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
    // Each column is prefixed with n to match the table alias set below; the order matches the
    // indices used by the readers.
    String[] cols = new String[]{"n.ID",
    		"n.content",
    		"n.data_pubblicazione",
    		"n.featured",
    		"n.title",
    		"n.photosmall",
    		"n.photobig",
    		"n.photosquare"};
    _QB.setTables("PressRelease as n ");
    String _OrderBy = " n.data_pubblicazione DESC " ;
    String _where = " n.FKEventID=? ";

    		String[] _strwhere = {mContext.getResources().getString(R.string.eventId)};
    		
    		try{
    			cursor = _QB.query(database,cols, _where,_strwhere, null, null, _OrderBy);
    		}catch(Exception e){
    		
    	}
        return cursor;
}    
    
    /**
     * Looks up one release by ID across all events and returns null when no row matches.
     */
    public News getNewsById(String pressreleaseId) {
    	   News mynews = null;
    	   SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
    	   String[] cols = new String[]{"n.ID",
    	    		"n.content",
    	    		"n.data_pubblicazione",
    	    		"n.featured",
    	    		"n.title",
    	    		"n.photosmall",
    	    		"n.photobig",
    	    		"n.photosquare"};
    	    
    	    _QB.setTables("PressRelease as n ");
    	    String _where = "n.ID = ?";
    	    Cursor cursor = _QB.query(database, cols, _where,new String[]{pressreleaseId}, null, null, null);
    	    if (cursor != null) {
    	     if (cursor.moveToFirst()) {
    	      mynews = new News();
    	      mynews.setNewsID(cursor.getString(0));
  	    	  mynews.setContent(cursor.getString(1));
  	    	  mynews.setData_pubblicazione(cursor.getString(2));
  	    	  mynews.setFeatured(cursor.getString(3));
  	    	  mynews.setTitle(cursor.getString(4));
  	    	  mynews.setPhotosmall(cursor.getString(5));
  	    	  mynews.setPhotobig(cursor.getString(6));
  	    	  mynews.setPhotosquare(cursor.getString(7));
    	     }
    	     cursor.close();
    	    }
    	    return mynews;
    }

    /**
     * Returns this event's release whose featured value is "true", taking the first row if several
     * match. If none is featured it falls back to the single row with the greatest publication
     * value in the whole table, and returns null only when that table is empty.
     */
    public News getFeatured() {
 	   	News mynews = null;
 	   	SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();

 	    String[] cols = new String[]{"n.ID",
 	    		"n.content",
 	    		"n.data_pubblicazione",
 	    		"n.featured",
 	    		"n.title",
 	    		"n.photosmall",
 	    		"n.photobig",
 	    		"n.photosquare"};
 	    
 	    _QB.setTables("PressRelease as n ");
 	   String _where  = " n.FKEventID=? AND n.featured = ? ";
 	   
 	   String[] _whereArgs=  {mContext.getResources().getString(R.string.eventId),"true"};
 	   Cursor cursor = _QB.query(database, cols, _where, _whereArgs, null, null, null);
 	        
 	       if(cursor!=null){
 	       	if(cursor.getCount() > 0){
 	       		if ( cursor.moveToFirst() ) {
 	       			mynews = new News();
 	       			mynews.setNewsID(cursor.getString(0));
 	  	    	    mynews.setContent(cursor.getString(1));
 	  	    	    mynews.setData_pubblicazione(cursor.getString(2));
 	  	    	    mynews.setFeatured(cursor.getString(3));
 	  	    	    mynews.setTitle(cursor.getString(4));
 	  	    	    mynews.setPhotosmall(cursor.getString(5));
 	  	    	    mynews.setPhotobig(cursor.getString(6));
 	  	    	    mynews.setPhotosquare(cursor.getString(7));
 	  	    	}
 	       		cursor.close();
 		       	  
 		       	 
 	       	}else{
 	       		cursor.close();
 	       		//Prendo il più recente se non c'è il featured
 	       		String _OrderBy = " n.data_pubblicazione DESC LIMIT 1";
 	       		String[] _strwhere = null;
 	       		// A null selection means no WHERE clause, so this fallback considers rows from
 	       		// every event.
 	       		cursor = _QB.query(database,cols, null,_strwhere, null, null, _OrderBy);
 	       		if(cursor!=null){
 	 	 	       
 	 	 	        if ( cursor.moveToFirst() ) {
 	 	 	        	mynews = new News();
 	 		       		mynews.setNewsID(cursor.getString(0));
 	 		  	   	  	mynews.setContent(cursor.getString(1));
 	 		  	   	 	mynews.setData_pubblicazione(cursor.getString(2));
 	 		  	   	  	mynews.setFeatured(cursor.getString(3));
 	 		  	   	  	mynews.setTitle(cursor.getString(4));
 	 		  	   	 	mynews.setPhotosmall(cursor.getString(5));
 	 		  	   	 	mynews.setPhotobig(cursor.getString(6));
 	 		  	   	 	mynews.setPhotosquare(cursor.getString(7));
 	 	 	        }
 	 	 	        cursor.close();
 	       		}
 	       	}
 	       }
 	       
 	       return mynews;
    }
    
    
    
    /**
     * Counts rows whose featured value is the string "true", across all events; only the ID column
     * is fetched because just the row count is used.
     */
    public int getFeaturedNewsCount(){

 	   int count = 0;
 	   SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();
 	    String[] cols = new String[]{"n.ID"};
 	    
 	    _QB.setTables("PressRelease as n ");
 	   String _where  = "featured = ?";
 	   
 	   String[] _whereArgs=  {"true"};
 	   Cursor cursor = _QB.query(database, cols, _where, _whereArgs, null, null, null);
 	        
 	       if(cursor!=null){
 	    	   count = cursor.getCount();
 	    	   cursor.close();
 	    	   
 	       }
    	return count;
    }
}
