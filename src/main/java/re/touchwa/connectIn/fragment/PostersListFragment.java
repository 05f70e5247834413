/*
 * Loads all posters from the local database into a list once in onCreate, shows them through
 * PostersListAdapter and passes the tapped poster's id to the host activity, which must implement
 * Callbacks. While detached, a no-op callback absorbs taps; on two-pane layouts the list keeps a
 * single checked row.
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
import re.touchwa.connectIn.adapter.PostersListAdapter;
import re.touchwa.connectIn.datasource.PostersDataSource;
import re.touchwa.connectIn.model.Poster;

/**
 * Lists the event's posters by number and reports taps to the host through Callbacks.
 */
public class PostersListFragment extends ListFragment {

    /**
     * Read from the twoPane bool resource, so it follows the device's resource qualifiers.
     */
    boolean twoPane;
    /**
     * Filled only by onPrepareData; the adapter is given this same list.
     */
    List<Poster> posters = new ArrayList<>();
    PostersListAdapter adapter;
    Context mContext;

    public interface Callbacks {
        void onItemSelected(String posterId);
    }

    /**
     * No-op callback used before attach and after detach, so a late tap calls nothing on a gone
     * activity.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String posterId) {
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
        adapter = new PostersListAdapter(mContext, posters);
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
     * Copies each row into a Poster by column name, in the order the data source's cursor returns
     * them.
     */
    private void onPrepareData() {
        PostersDataSource db = new PostersDataSource(mContext);
        db.open();

        Cursor c = db.getCursorListViewPoster();
        // An empty cursor leaves the list empty and the screen shows no rows.
        if (c.moveToFirst()) {
            do {
                Poster poster = new Poster();
                poster.setPosterID(c.getString(c.getColumnIndex("ID")));
                poster.setNumber(c.getString(c.getColumnIndex("poster_number")));
                poster.setTitle(c.getString(c.getColumnIndex("title")));
                poster.setSpeakers(c.getString(c.getColumnIndex("speakers")));
                poster.setAuthors(c.getString(c.getColumnIndex("authors")));
                poster.setCity(c.getString(c.getColumnIndex("city")));
                poster.setDocument(c.getString(c.getColumnIndex("document")));
                posters.add(poster);
            } while (c.moveToNext());
        }
        c.close();

        db.close();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The position indexes the adapter, which holds the posters loaded above.
        mCallbacks.onItemSelected(adapter.getItem(position).getPosterID());
    }
}
