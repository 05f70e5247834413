/*
 * Reads and writes rows of the SQLite Category table, tagging written rows with the event id from
 * string resources. Callers must call open before any other method, since every query uses the
 * database field it sets, and call close when done. Rows are matched by their ID column.
 * insertCategory skips IDs that already exist, while updateCategory inserts or overwrites.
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
import re.touchwa.connectIn.model.Category;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class CategoriesDataSource {
  // Database fields
  private SQLiteDatabase database;
  private eventSQLiteHelper dbHelper;
  private String[] allColumns = { "ID", "name", "colorrgb" };
  private Globals g = Globals.getInstance();
  private Context mContext;

  public CategoriesDataSource(Context context) {
    dbHelper = new eventSQLiteHelper(context);
    mContext = context;
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Adds the row only when no row with this ID exists; an existing row is left unchanged, and the
   * method always returns null.
   */
  public Category insertCategory(String categoryID, String name, String colorrgb, String selected) {
	    
	  ContentValues values = new ContentValues();
	  values.put("ID", categoryID);			
	  Cursor c = database.query("Category", null, "ID = ?", new String[] {String.valueOf(categoryID)}, null, null, null);
	  
	  if (c.getCount() == 0){
	
		  ContentValues dataToInsert = new ContentValues();
		  // Assign values for each column.
		  dataToInsert.put("ID", categoryID);
		  dataToInsert.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		  dataToInsert.put("name", name);
		  dataToInsert.put("colorrgb", colorrgb);
		  dataToInsert.put("selected", selected);
		  
		  database.insert("Category", null, dataToInsert);
		  
	  }
	  c.close();
	  
	  return null;
  }
  
  /**
   * Writes all columns by ID: it inserts when the lookup finds no row and otherwise updates the
   * row in place; it always returns null.
   */
  public Category updateCategory(String categoryID, String name, String colorrgb, String selected) {

	  ContentValues values = new ContentValues();
	  values.put("ID", categoryID);			
	  Cursor c = database.query("Category", null, "ID = ?", new String[] {String.valueOf(categoryID)}, null, null, null);
	  ContentValues dataToInsert = new ContentValues();
	  // Assign values for each column.
	  dataToInsert.put("ID", categoryID);
	  dataToInsert.put("FKEventID", mContext.getResources().getString(R.string.eventId));
	  dataToInsert.put("name", name);
	  dataToInsert.put("colorrgb", colorrgb);
	  dataToInsert.put("selected", selected);
	  
	  if (c.getCount() == 0){
		  
		  database.insert("Category", null, dataToInsert);
		  
	  } else {
		  
		  String where="ID=?";
		  String[] whereArgs = new String[] {String.valueOf(categoryID)};
		  long result=database.update("Category",
		      dataToInsert,where, whereArgs);
		  
	  }
	  c.close();
      
	  return null;
  }
  
  /**
   * Removes rows whose ID matches; any exception from the delete is caught here, so the caller
   * gets no sign of failure.
   */
  public void deleteCategory(String categoryID) {

	  try{
		  	
		  long count = 0;
		  String[] whereArgs = new String[] {String.valueOf(categoryID)};
		  count = database.delete("Category", "ID"+" = ?", whereArgs);

	  }catch(Exception e){}

  }

  /**
   * Reads every category regardless of event, in the table's default order and without the
   * selected column; an empty table gives an empty list.
   */
  public List<Category> getAllCategories() {
    List<Category> categories = new ArrayList<Category>();

    Cursor cursor = database.query("Category", allColumns, null, null, null, null, null);

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {

    	Category category = cursorToCategory(cursor);
    	categories.add(category);
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();
    return categories;
    
  }

  /**
   * Reads columns by index, so it depends on the order ID, name, colorrgb in allColumns.
   */
  private Category cursorToCategory(Cursor cursor) {
    Category category      = new Category();

    //DEFINE ATTRIBUTE WITH SQL TABLE
    category.setCategoryID(cursor.getString(0));
    category.setName(cursor.getString(1));
    category.setColor(cursor.getString(2));
    
    return category;
    
  }

  /**
   * Returns an open cursor over this event's categories sorted by name, including the selected
   * column; the caller must close it.
   */
  public Cursor getCursorListViewCategory() {
  	
	  String query="SELECT ID, name, colorrgb, selected FROM Category WHERE FKEventID = '"+mContext.getResources().getString(R.string.eventId)+"' ORDER BY name ASC";
  	
  	return database.rawQuery(query, null);
      
  }
  
/**
 * Changes only the selected column of the row with this ID; if no row matches, nothing is written.
 */
public void updateCatSelected(String id, String selected) {
	  
	    String where="ID=?";
	    String[] whereArgs = new String[] {String.valueOf(id)};
	    ContentValues dataToInsert = new ContentValues();
	    dataToInsert.put("selected",selected);
	    database.update("Category", dataToInsert, where, whereArgs);
	    
	  }


}
