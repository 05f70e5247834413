/*
 * Reads and updates the course categories and counts favourites through the category and course
 * data sources. One shared instance keeps the Context from its first request. Each method opens
 * its data source, works through a cursor, then closes the cursor and the data source before it
 * returns. Callers get an empty list or a count of 0 when no cursor or no rows come back.
 */
package re.touchwa.connectIn.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import re.touchwa.connectIn.datasource.CategoriesDataSource;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.model.Category;

/**
 * Return data from database
 */
public class GetDataFromDatabase {
    private static GetDataFromDatabase mInstance = null;
    /**
     * Static and set only by the constructor, so later getInstance calls keep the first Context
     * whatever they pass.
     */
    private static Context mContext;

    private GetDataFromDatabase(Context context) {
        mContext = context;
    }

    /**
     * Get the instance of the GetDataFromDatabase class
     *
     * @param context
     * @return
     */
    public static GetDataFromDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GetDataFromDatabase(context);
        }
        return mInstance;
    }

    /**
     * Function to get the categories array from database
     */
    public ArrayList<Category> getCategoryList() {

        ArrayList<Category> items = new ArrayList<>();

        CategoriesDataSource local = new CategoriesDataSource(mContext);

        local.open();

        Cursor myListViewCursor = local.getCursorListViewCategory();

        Category item;

        if (myListViewCursor != null) {
            int count = myListViewCursor.getCount();

            // moveToFirst is checked as well, so a cursor with no readable first row adds nothing
            // and the list stays empty.
            if (count > 0 && myListViewCursor.moveToFirst()) {
                do {
                    item = new Category();

                    // The id is found by column name, but name, color and selected flag are read
                    // at positions 1, 2 and 3. The data source's query must therefore return its
                    // columns in that order.
                    item.setCategoryID(myListViewCursor.getString(myListViewCursor.getColumnIndex("ID")));
                    item.setName(myListViewCursor.getString(1));
                    item.setColor(myListViewCursor.getString(2));
                    item.setSelected(myListViewCursor.getString(3));

                    items.add(item);

                } while (myListViewCursor.moveToNext());
            }
            // The cursor is closed only inside the null check, since a null cursor has nothing to
            // release, while the data source below is closed in both cases.
            myListViewCursor.close();
        }
        local.close();

        return items;
    }

    /**
     * Function to set the category selection
     */
    public void setCategorySelection(Category item, String selected) {
        CategoriesDataSource local = new CategoriesDataSource(mContext);

        local.open();
        // The row is written first and the passed Category is changed afterwards, so a caller's
        // list in memory matches the database without a reload.
        local.updateCatSelected(item.getCategoryID(), selected);
        item.setSelected(selected);
        local.close();
    }

    /**
     * Function to get the number of favorites
     */
    public int countFavorites() {
        int ret = 0;
        CoursesDataSource local = new CoursesDataSource(mContext);

        local.open();

        // The result is the row count of the cursor returned for the argument true; a null cursor
        // or zero rows leaves it at 0.
        Cursor myListViewCursor = local.getCursorListViewCourse(true);
        if (myListViewCursor != null) {
            int count = myListViewCursor.getCount();

            if (count > 0)
                ret = myListViewCursor.getCount();

            myListViewCursor.close();

        }
        local.close();

        return ret;
    }
}
