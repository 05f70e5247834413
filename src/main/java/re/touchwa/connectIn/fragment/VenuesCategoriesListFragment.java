/*
 * Builds the category list once in onCreate by walking R.array.venues_categories in order and
 * keeping each key for which VenuesDataSource counts at least one venue. It hands that list to
 * VenuesCategoriesListAdapter, which onViewCreated attaches. A tapped row's key goes to the host
 * through Callbacks, and onAttach/onDetach swap between the activity and a no-op, so the callback
 * is never null.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.VenuesCategoriesListAdapter;
import re.touchwa.connectIn.datasource.VenuesDataSource;

/**
 * Lists the venue categories of R.array.venues_categories that hold at least one venue of the
 * event, and reports the tapped category key to the host through Callbacks.
 */
public class VenuesCategoriesListFragment extends ListFragment {

    /**
     * Keeps the array's order. A category with zero venues is left out, so an empty database gives
     * an empty list.
     */
    List<String> categories = new ArrayList<>();
    VenuesCategoriesListAdapter adapter;
    Context mContext;

    public interface Callbacks {
        void onCategoryVenueSelected(String category);
    }

    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onCategoryVenueSelected(String category) {
        }
    };

    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();

        VenuesDataSource db = new VenuesDataSource(mContext);
        db.open();
        for (String category : mContext.getResources().getStringArray(R.array.venues_categories)) {
            // Runs one count query per category while the data source is open; it is closed only
            // after the loop.
            if (db.getVenuesCount(category) > 0) {
                categories.add(category);
            }
        }
        db.close();

        adapter = new VenuesCategoriesListAdapter(mContext, categories);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The adapter item at the position is the category key taken from the array, and it is
        // passed on unchanged.
        mCallbacks.onCategoryVenueSelected(adapter.getItem(position));
    }
}
