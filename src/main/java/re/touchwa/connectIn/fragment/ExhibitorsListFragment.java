/*
 * Loads all exhibitors from the local database into a list once in onCreate, shows them through
 * ExhibitorsListAdapter and passes the tapped exhibitor's id to the host activity, which must
 * implement Callbacks. While detached, a no-op callback absorbs taps; on two-pane layouts the list
 * keeps a single checked row.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.ExhibitorsListAdapter;
import re.touchwa.connectIn.datasource.ExhibitorsDataSource;
import re.touchwa.connectIn.model.Exhibitor;

/**
 * Lists the event's exhibitors by name and reports taps to the host through Callbacks.
 */
public class ExhibitorsListFragment extends ListFragment {

    /**
     * Read from the twoPane bool resource, so it follows the device's resource qualifiers.
     */
    boolean twoPane;
    /**
     * Filled only by onPrepareData; the adapter is given this same list.
     */
    List<Exhibitor> exhibitors = new ArrayList<>();
    ExhibitorsListAdapter adapter;
    Context mContext;

    public interface Callbacks {
        void onItemSelected(String id);
    }

    /**
     * No-op callback used before attach and after detach, so a late tap calls nothing on a gone
     * activity.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run, so getActivity() is set here.
        mContext = getActivity().getBaseContext();
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);
        // Runs before the adapter is built, so the list is already full when the adapter wraps it.
        onPrepareData();
        adapter = new ExhibitorsListAdapter(mContext, exhibitors);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Single choice keeps the selected row highlighted beside its detail.
        if (twoPane) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at once when a host without Callbacks attaches, instead of a ClassCastException at
        // the cast below.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = sCallbacks;
    }

    /**
     * Copies each row into an Exhibitor by column name, in the order the data source's cursor
     * returns them.
     */
    private void onPrepareData() {
        ExhibitorsDataSource db = new ExhibitorsDataSource(mContext);
        db.open();

        Cursor c = db.getCursorListViewExhibitor();
        // An empty cursor leaves the list empty and the screen shows no rows.
        if (c.moveToFirst()) {
            do {
                Exhibitor exhibitor = new Exhibitor();
                exhibitor.setExhibitorID(c.getString(c.getColumnIndex("ID")));
                exhibitor.setName(c.getString(c.getColumnIndex("name")));
                exhibitor.setStand(c.getString(c.getColumnIndex("stand")));
                exhibitor.setPhotosmall(c.getString(c.getColumnIndex("photosmall")));
                exhibitor.setPhotobig(c.getString(c.getColumnIndex("photobig")));
                exhibitor.setPhotosquare(c.getString(c.getColumnIndex("photosquare")));
                exhibitors.add(exhibitor);
            } while (c.moveToNext());
        }
        c.close();

        db.close();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The position indexes the adapter, which holds the exhibitors loaded above.
        mCallbacks.onItemSelected(adapter.getItem(position).getExhibitorID());
    }
}
