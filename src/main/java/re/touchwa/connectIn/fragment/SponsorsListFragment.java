/*
 * Shows the sponsor list in a sticky-header list view and passes selections to the hosting
 * activity through Callbacks. Sponsors are read from the sponsor data source in onCreate, before
 * any view exists, into a list shared with the adapter. The adapter is attached to the list view
 * only in onViewCreated. When the twoPane resource is true, the list uses single choice, and the
 * checked row is tracked in mActivatedPosition and saved across recreation.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.SponsorsListAdapter;
import re.touchwa.connectIn.datasource.SponsorDataSource;
import re.touchwa.connectIn.model.Sponsor;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SponsorsListFragment extends TWRFragment {

    /**
     * Bundle key for the checked position. It is written only when a row is checked.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * No-op callback used before attach and after detach.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onSponsorSelected(Sponsor item) {
        }
    };
    /**
     * Public field. It points at the host activity between onAttach and onDetach, and at the no-op
     * callback otherwise.
     */
    public Callbacks mCallbacks = sCallbacks;

    boolean twoPane;
    List<Sponsor> sponsors = new ArrayList<>();
    SponsorsListAdapter adapter;
    Context mContext;
    StickyListHeadersListView stickyListView;
    /**
     * Index of the checked row, or INVALID_POSITION when no row is checked.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        // Read from a boolean resource, so its value follows the device configuration.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);
        adapter = new SponsorsListAdapter(this, mContext, sponsors);
        // Any exception during loading is ignored, so the list keeps whatever rows were added
        // before the failure.
        try{
            onPrepareData();
        }
        catch (Exception ignored){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_list, container, false);
        stickyListView = (StickyListHeadersListView) view.findViewById(R.id.stickyListView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the checked row saved by onSaveInstanceState. It runs before the adapter is set
        // below.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        if(twoPane){
            // Single-choice mode is enabled only when twoPane is true. Otherwise the list keeps
            // its default choice mode.
            setActivateOnItemClick(true);
        }

        stickyListView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved when no row is checked, so the restore step in onViewCreated is
        // skipped.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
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

    private void onPrepareData(){
        // Cleared first so a repeated call does not duplicate entries.
        sponsors.clear();
        SponsorDataSource db = new SponsorDataSource(mContext);
        db.open();

        Cursor cursor = db.getCursorListViewSponsor();

        if(cursor != null){
            if(cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Sponsor sponsorListItems = new Sponsor();

                        // Every column is looked up by name, so column order in the cursor does
                        // not matter here. level is read as an int, and the rest as strings.
                        sponsorListItems.setSponsorId(cursor.getString(cursor.getColumnIndex("ID")));
                        sponsorListItems.setName(cursor.getString(cursor.getColumnIndex("name")));
                        sponsorListItems.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                        sponsorListItems.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                        sponsorListItems.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                        sponsorListItems.setPhotosquare(cursor.getString(cursor.getColumnIndex("photosquare")));
                        sponsorListItems.setPhotosmall(cursor.getString(cursor.getColumnIndex("photosmall")));
                        sponsorListItems.setPhotobig(cursor.getString(cursor.getColumnIndex("photobig")));

                        sponsors.add(sponsorListItems);
                    } while (cursor.moveToNext());
                }
            }
        }
        cursor.close();
        db.close();
        // Notifies the adapter. When called from onCreate, the adapter is not yet attached to any
        // list view; that happens in onViewCreated.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the field once onCreateView has run. Otherwise it looks the list view up in the
     * fragment's root view.
     */
    public StickyListHeadersListView getListView() {
        if (stickyListView != null)
            return stickyListView;
        assert getView() != null;
        return (StickyListHeadersListView)getView().findViewById(R.id.stickyListView);
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // Single mode allows one checked row at a time. NONE turns checking off.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the previously checked row, and any other value checks that
        // row. Either way, the new value is stored as the current position.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    public interface Callbacks {
        void onSponsorSelected(Sponsor item);
    }
}
