package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.NewsListAdapter;
import re.touchwa.connectIn.customclasses.SwipeRefreshListFragment;
import re.touchwa.connectIn.datasource.NewsDataSource;
import re.touchwa.connectIn.model.News;
import re.touchwa.connectIn.request.TWRNewsRequest;

/**
 * News list filled from the local db and refreshed from the server on each view creation and on
 * pull-to-refresh.
 */
public class NewsListFragment extends SwipeRefreshListFragment {

    Context mContext;

    List<News> news = new ArrayList<>(); // list of news
    NewsListAdapter adapter; // adapter of the news list

    private static final String STATE_ACTIVATED_POSITION = "activated_position"; // Position of item activated

    // establish if is twoPane (tablet device)
    boolean twoPane;

    /**
     * No-op callbacks used while detached, so mCallbacks is never null.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    private Callbacks mCallbacks = sCallbacks;
    private int mActivatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        // prepare the data for the listview
        onPrepareData();

        // after data preparation, instance adapter
        adapter = new NewsListAdapter(mContext, news);
        // retain the fragment across configuration changes
        setRetainInstance(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Single choice mode only in two-pane, so the selected row stays highlighted next to the
        // detail pane.
        if (twoPane)
            setActivateOnItemClick(true);

        setColorScheme(R.color.material_blue_400,
                R.color.material_yellow_400,
                R.color.material_red_400,
                R.color.material_green_400);

        // set the adapter
        setListAdapter(adapter);

        // onRefresh download new data and refresh adapter
        onRefreshData();

        // no row divider
        getListView().setDividerHeight(0);

        // set listener on swipe refresh
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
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
     * get cursor load by db, and add to List
     */
    private void onPrepareData() {
        // Cleared first so that a reload replaces the items instead of appending duplicates.
        news.clear();
        // get data from db
        NewsDataSource db = new NewsDataSource(mContext);
        db.open();
        Cursor cursor = db.getCursorListViewNews(null);
        if (cursor != null && cursor.getCount() != 0) {
            News newsListItems;
            // create news list with data found
            if (cursor.moveToFirst()){
                do {
                    newsListItems = new News();
                    // Column names must match the query's columns. getColumnIndex gives -1 for a
                    // missing column, and reading column -1 throws.
                    newsListItems.setNewsID(cursor.getString(cursor.getColumnIndex("ID")));
                    newsListItems.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    newsListItems.setData_pubblicazione(cursor.getString(cursor.getColumnIndex("data_pubblicazione")));
                    newsListItems.setFeatured(cursor.getString(cursor.getColumnIndex("featured")));
                    newsListItems.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                    newsListItems.setPhotosquare(cursor.getString(cursor.getColumnIndex("photosquare")));
                    newsListItems.setPhotosmall(cursor.getString(cursor.getColumnIndex("photosmall")));
                    newsListItems.setPhotobig(cursor.getString(cursor.getColumnIndex("photobig")));
                    // add all body of list to "news" (ArrayList<News>)
                    news.add(newsListItems);
                }while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        // On tablet, the first item selected
        if (twoPane)
            try {
                if (news.size() > 0)
                    mCallbacks.onItemSelected(news.get(0).getNewsID());
            } catch (Exception e) {

            }
        // Null during the first load from onCreate, before the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * on refresh data
     */
    private void onRefreshData() {
        setRefreshing(true);
        new onDownloadNews (mContext).execute();

    }

    /**
     * Async class that requests the news from the server and refreshes the adapter
     */
    private class onDownloadNews extends AsyncTask<Void, Void, Void> {

        Context mContext;

        public onDownloadNews(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A failed download is only logged. onPostExecute still reloads from the db, so the
            // list shows whatever is stored.
            try {
                TWRNewsRequest.getInstance(mContext).getNews();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, where the adapter's list is changed and notified.
            onPrepareData();
            setRefreshing(false);
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(news.get(position).getNewsID());
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement.
     */
    public interface Callbacks {
        void onItemSelected(String id);
    }

}
