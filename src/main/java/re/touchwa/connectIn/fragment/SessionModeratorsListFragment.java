/*
 * Shows the moderators of one session in a list fragment and reports the chosen moderator's ID to
 * the host activity. onCreate reads SESSION_ID from the arguments and refills the speakers list
 * from SpeakersDataSource. On two-pane layouts it also selects the first moderator at once.
 * onViewCreated restores the checked row, turns on single choice in two-pane mode and attaches the
 * adapter. The host must implement Callbacks; while no activity is attached, a no-op
 * implementation receives the calls.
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

public class SessionModeratorsListFragment extends ListFragment {

    /**
     * Bundle key for the checked row. It is written only when a row is checked, so a missing key
     * on restore means nothing was checked.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    // CONTEXT
    Context mContext;
    // SPEAKERS LIST
    SpeakersListAdapter adapter;
    /**
     * Refilled in place by onPrepareData. The adapter is built once over this list in onCreate and
     * is then only told of changes, never rebuilt.
     */
    List<Speaker> speakers = new ArrayList<Speaker>();
    // TWO-PANE
    boolean twoPane;

    /**
     * No-op receiver used before onAttach and after onDetach, so selection code never needs a null
     * check on mCallbacks.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };
    /**
     * Row currently checked in the list view, or INVALID_POSITION (-1) when none.
     * setActivatedPosition is its only writer.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onResume() {
        // INVALID_POSITION unchecks the row stored in mActivatedPosition and resets it. Any
        // exception is dropped so resume still runs.
        try {
            setActivatedPosition(ListView.INVALID_POSITION);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity().getBaseContext();

        // Read once here. The flag decides both single-choice mode and the automatic selection of
        // the first moderator.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        adapter = new SpeakersListAdapter(mContext, speakers);

        // onCreate runs after onAttach, so the two-pane auto-selection inside onPrepareData
        // reaches the host activity. Any exception, such as one from a missing argument bundle, is
        // swallowed; the fragment still shows whatever rows were loaded before the failure.
        try {
            // PREPARE THE DATA FOR THE LIST
            onPrepareData(getArguments().getString("SESSION_ID"));
        } catch (Exception e) {
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the row saved by onSaveInstanceState. This happens before the adapter is set,
        // and onResume runs afterwards and unchecks it again.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
        // If two-pane set the choice mode
        if (twoPane) {
            // In single choice mode setItemChecked keeps one row highlighted. Without this call
            // the list keeps ListView's default mode of no choice.
            setActivateOnItemClick(true);
        }
        // SET THE LIST ADAPTER
        setListAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when no row is checked, so onViewCreated's containsKey test skips the
        // restore.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching fails at once with IllegalStateException unless the activity implements
        // Callbacks.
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
     * Clears the list, opens the data source and asks for the moderators of the given session ID.
     * It copies each cursor row into a new Speaker by column name, closes the cursor and then the
     * data source, and finally notifies the adapter.
     */
    private void onPrepareData(String courseID) {
        // CLEAR THE SPEAKERS LIST
        speakers.clear();
        // GET THE DATA FROM THE DATABASE
        SpeakersDataSource speakersDataSource = new SpeakersDataSource(
                mContext);
        speakersDataSource.open();
        Cursor c = speakersDataSource.getCursorListViewModerator(courseID);
        if (c != null) {
            // A null or empty cursor adds nothing, so the list ends empty and no auto-selection
            // follows. With three rows, the do-while reads rows 0, 1 and 2, and moveToNext returns
            // false after the third.
            if ((c.getCount() != 0) && c.moveToFirst()) {
                do {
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

        // IF TWO-PANE
        if (twoPane) {
            // In two-pane mode the moderator at index 0 is reported to the host right after
            // loading. The size check keeps get(0) off an empty list.
            if (speakers.size() > 0) {
                mCallbacks.onItemSelected(speakers.get(0).getSpeakerID());
            }
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        super.onListItemClick(listView, view, position, id);

        // The clicked position indexes the adapter, and the host receives that speaker's ID rather
        // than the row id.
        mCallbacks.onItemSelected(adapter.getItem(position).getSpeakerID());
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // true gives single choice and false gives none. onViewCreated calls it only in two-pane
        // mode, once the list view exists.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously stored row; any other value checks that row.
     * Example: with row 2 stored, passing INVALID_POSITION unchecks row 2 and stores -1.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }

    /**
     * Implemented by the host activity. It receives the chosen speaker's ID from a click or from
     * the two-pane auto-selection.
     */
    public interface Callbacks {
        void onItemSelected(String id);
    }
}
