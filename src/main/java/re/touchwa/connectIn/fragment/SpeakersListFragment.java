/*
 * Loads every speaker of the event from SpeakersDataSource into a list shown through
 * SpeakersListAdapter, and reports the chosen speaker's ID to the host activity. onCreate builds
 * the adapter over the speakers list and then fills that same list in place. onViewCreated
 * attaches the adapter to the list view. onAttach swaps the no-op callback for the activity and
 * onDetach restores it, so taps and the two-pane first-speaker report never go through a null
 * callback. On a two-pane layout the list uses single choice, and the first speaker is reported as
 * soon as the data is loaded.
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
import re.touchwa.connectIn.adapter.SpeakersListAdapter;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.model.Speaker;

/**
 * Lists every speaker of the event. The host activity must implement Callbacks.
 */
public class SpeakersListFragment extends ListFragment {

    // CONTEXT
    Context mContext;
    // SPEAKERS LIST
    SpeakersListAdapter adapter;
    /**
     * Handed to the adapter in onCreate and then cleared and refilled in place by onPrepareData,
     * which notifies the adapter afterwards.
     */
    List<Speaker> speakers = new ArrayList<Speaker>();
    // TWO-PANE
    boolean twoPane;

    /**
     * No-op callback used while no activity is attached, so mCallbacks is never null.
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

        mContext = getActivity().getBaseContext();
        // R.bool.twoPane is read from resources, so its value follows the device configuration
        // rather than anything in this class.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        // Created before the data is loaded, so it starts over the empty list that onPrepareData
        // then fills.
        adapter = new SpeakersListAdapter(mContext, speakers);

        // PREPARE THE DATA FOR THE LIST
        onPrepareData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If two-pane set the choice mode
        if (twoPane) {
            // Single choice keeps the tapped row checked while its detail shows in the other pane.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // SET THE LIST ADAPTER
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast on a host that cannot receive selections. onAttach runs before onCreate, so
        // the selection sent from onPrepareData already reaches the real activity.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sCallbacks;
    }

    /**
     * A null session id makes the data source list all the speakers of the event.
     */
    private void onPrepareData() {
        // Clearing first means a repeat call replaces the rows instead of appending duplicates.
        speakers.clear();
        SpeakersDataSource speakersDataSource = new SpeakersDataSource(
                mContext);
        speakersDataSource.open();
        Cursor c = speakersDataSource.getCursorListViewSpeaker(null);
        if (c != null) {
            // A null or empty cursor adds nothing, so the list stays empty and the two-pane
            // selection below is skipped.
            if ((c.getCount() != 0) && c.moveToFirst()) {
                do {
                    // Each field is read by column name, so the cursor must expose ID, name,
                    // surname, photosquare, photosmall, photobig and title.
                    Speaker speakerListItems = new Speaker();
                    speakerListItems.setSpeakerID(c.getString(c
                            .getColumnIndex("ID")));
                    speakerListItems.setName(c.getString(c
                            .getColumnIndex("name")));
                    speakerListItems.setSurname(c.getString(
                            c.getColumnIndex("surname")));
                    speakerListItems.setPhotosquare(c.getString(
                            c.getColumnIndex("photosquare")));
                    speakerListItems.setPhotosmall(c.getString(
                            c.getColumnIndex("photosmall")));
                    speakerListItems.setPhotobig(c.getString(
                            c.getColumnIndex("photobig")));
                    speakerListItems.setTitle(c.getString(
                            c.getColumnIndex("title")));
                    speakers.add(speakerListItems);
                } while (c.moveToNext());
            }
            c.close();
        }
        speakersDataSource.close();
        // UPDATE THE LIST
        adapter.notifyDataSetChanged();

        // On tablet, the first speaker is shown in the detail pane.
        if (twoPane && speakers.size() > 0) {
            // Runs during onCreate, so the host receives the first ID before the list view exists.
            mCallbacks.onItemSelected(speakers.get(0).getSpeakerID());
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        super.onListItemClick(listView, view, position, id);
        // The row position indexes the adapter, which maps it back to the Speaker whose ID is
        // reported.
        mCallbacks.onItemSelected(adapter.getItem(position).getSpeakerID());
    }

    public interface Callbacks {
        void onItemSelected(String id);
    }
}
