/*
 * Reads the venues of one category, named by the "CATEGORY" argument, from VenuesDataSource in
 * onCreate and shows them through VenuesListAdapter, which also receives this fragment. On
 * two-pane layouts the list keeps a single checked row. A tapped venue's ID reaches the host
 * through Callbacks; onAttach installs the activity and onDetach restores the no-op.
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
import re.touchwa.connectIn.adapter.VenuesListAdapter;
import re.touchwa.connectIn.datasource.VenuesDataSource;
import re.touchwa.connectIn.model.Venue;

/**
 * Lists the event's venues of the category named by the "CATEGORY" argument and reports taps to the
 * host through Callbacks.
 */
public class VenuesListFragment extends ListFragment {

    boolean twoPane;
    /**
     * Filled once by onPrepareData before the adapter is built, so the adapter starts with every
     * row.
     */
    List<Venue> venues = new ArrayList<>();
    VenuesListAdapter adapter;
    Context mContext;

    public interface Callbacks {
        void onVenueSelected(String id);
    }

    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onVenueSelected(String id) {
        }
    };

    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);
        // The data is loaded before the adapter is created. getArguments must be non-null, but a
        // missing key simply passes null on as the category.
        onPrepareData(getArguments().getString("CATEGORY"));
        adapter = new VenuesListAdapter(mContext, venues, this);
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
     * Appends one Venue per cursor row, reading the columns by name. Latitude and longitude are
     * not copied here.
     */
    private void onPrepareData(String category) {
        VenuesDataSource db = new VenuesDataSource(mContext);
        db.open();

        Cursor c = db.getCursorListViewVenue(category);
        // moveToFirst returns false on an empty cursor, so no rows are added and the list stays
        // empty.
        if (c.moveToFirst()) {
            do {
                Venue venue = new Venue();
                venue.setID(c.getString(c.getColumnIndex("ID")));
                venue.setName(c.getString(c.getColumnIndex("name")));
                venue.setCategory(c.getString(c.getColumnIndex("category")));
                venue.setAddress(c.getString(c.getColumnIndex("address")));
                venue.setPhone(c.getString(c.getColumnIndex("phone")));
                venue.setEmail(c.getString(c.getColumnIndex("email")));
                venue.setPhotosmall(c.getString(c.getColumnIndex("photosmall")));
                venue.setPhotobig(c.getString(c.getColumnIndex("photobig")));
                venue.setPhotosquare(c.getString(c.getColumnIndex("photosquare")));
                venues.add(venue);
            } while (c.moveToNext());
        }
        c.close();

        db.close();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The position maps to the Venue in the adapter, and only its ID goes to the host.
        mCallbacks.onVenueSelected(adapter.getItem(position).getID());
    }
}
