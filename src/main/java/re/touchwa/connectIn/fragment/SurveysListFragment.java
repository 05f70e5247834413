/*
 * Lists every locally stored poll, active ones first, and reports the tapped poll's id to the
 * hosting activity through Callbacks. The adapter is built once in onCreate over the surveys list;
 * onPrepareData refills that same list in place on every resume and then notifies the adapter, so
 * returning from a vote shows updated state. In two-pane layouts single-choice mode highlights the
 * selected row, and that position survives recreation through the saved state. The host activity
 * must implement Callbacks; while the fragment is detached a no-op stands in.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.SurveysListAdapter;
import re.touchwa.connectIn.datasource.PollsDataSource;
import re.touchwa.connectIn.model.Poll;

public class SurveysListFragment extends ListFragment {

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    boolean twoPane;
    List<Poll> surveys = new ArrayList<>();
    SurveysListAdapter adapter;
    Context mContext;
    private int mActivatedPosition = ListView.INVALID_POSITION;

    public interface Callbacks {
        void onSurveySelected(String id);
    }

    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onSurveySelected(String id) {
        }
    };

    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onResume() {
        // Reloads on every resume so new vote results show. Errors are swallowed, and the list
        // keeps whatever was added before the failure, which the adapter is then told of.
        try {
            onPrepareData();
        } catch (Exception ex) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        // The list is only ever cleared and refilled, never reassigned, so the adapter keeps
        // pointing at current data.
        adapter = new SurveysListAdapter(mContext, surveys);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the highlighted row after recreation; the key is present only when a row was
        // activated.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        if (twoPane) {
            setActivateOnItemClick(true);
        }

        setListAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast when attached to a host that cannot receive selections.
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

    private void onPrepareData() {
        // Cleared first so each reload replaces the list instead of appending to it.
        surveys.clear();
        PollsDataSource db = new PollsDataSource(mContext);
        db.open();

        Cursor c = db.getCursorListViewPoll();
        try {
            if (c != null && c.getCount() != 0) {
                if (c.moveToFirst()) {
                    do {
                        Poll poll = new Poll();
                        poll.setId(c.getString(c.getColumnIndex("ID")));
                        poll.setTitle(c.getString(c.getColumnIndex("title")));
                        poll.setQuestion(c.getString(c.getColumnIndex("question")));
                        // Start and end are stored as text; a null or non-numeric value makes
                        // parseLong throw, which reaches onResume's catch.
                        poll.setStart(Long.parseLong(c.getString(c.getColumnIndex("poll_start"))));
                        poll.setEnd(Long.parseLong(c.getString(c.getColumnIndex("poll_end"))));
                        // Any case of "Y" counts as voted, so "y" gives true; null or any other
                        // value gives false.
                        if (c.getString(c.getColumnIndex("voted")) != null) {
                            poll.setVoted(c.getString(c.getColumnIndex("voted")).equalsIgnoreCase("Y"));
                        } else {
                            poll.setVoted(false);
                        }

                        poll.checkActive();

                        surveys.add(poll);
                    } while (c.moveToNext());
                }
            }
        } finally {
            // Closed on every path: with no rows, and when a stored poll cannot be read.
            if (c != null) c.close();
            db.close();
        }

        // Active polls first
        Collections.sort(surveys, new Comparator<Poll>() {
            @Override
            public int compare(Poll lhs, Poll rhs) {
                boolean b1 = lhs.isActive();
                boolean b2 = rhs.isActive();

                if (b1 == b2)
                    return 0;

                return (b1 && !b2) ? -1 : 1;
            }
        });

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Indexes surveys directly, relying on the adapter rows following the list's sorted order.
        mCallbacks.onSurveySelected(surveys.get(position).getId());
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously activated row; any other position checks that row,
     * and either way it is remembered for onSaveInstanceState.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }
}
