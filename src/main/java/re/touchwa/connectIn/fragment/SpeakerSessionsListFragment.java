/*
 * Lists one speaker's courses for one date and reports the tapped course's ID to the hosting
 * activity. onCreateView reads the date and speaker ID from the arguments. bindView then queries
 * the courses data source and copies each cursor row into a Course in the list the adapter shares.
 * The host must be a SpeakerSessionsActivity that also implements Callbacks: the activity supplies
 * the favorites flag and receives selections. After detach, a no-op callback absorbs selections.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SpeakerSessionsActivity;
import re.touchwa.connectIn.adapter.SessionsListAdapter;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.model.Course;

public class SpeakerSessionsListFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Starts as the no-op callback and is replaced by the activity on attach, so clicks never
     * reach a null reference.
     */
    private Callbacks mCallbacks = sCallbacks;
    /**
     * Shared with the adapter. bindView refills it in place and then notifies the adapter instead
     * of creating a new list.
     */
    List<Course> courseList = new ArrayList<>();

    String courseDate;
    String speakerId;

    ListView sessionsListView;
    SessionsListAdapter mAdapter;
    Context mContext;

    @Override
    public void onResume() {
        try {
            // INVALID_POSITION clears any checked row on return. Failures are ignored, e.g. when
            // the list view was never bound.
            sessionsListView.setItemChecked(ListView.INVALID_POSITION, true);
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    public interface Callbacks {
        void onItemSelected(String id);    }

    /**
     * Does nothing, so selections that arrive after onDetach are dropped.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        // Created here so the adapter exists before bindView fills courseList.
        mAdapter = new SessionsListAdapter(mContext, courseList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sessions_list, container, false);
        // Missing arguments or a host that is not SpeakerSessionsActivity throw here. The
        // exception is only logged, and an unbound view is returned.
        try {
            Bundle args = getArguments();
            courseDate = args.getString("SESSION_DATE");
            speakerId = args.getString("SPEAKER_ID");
            bindView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void bindView(View view) {

        // Cleared first so that rebinding a recreated view does not duplicate rows.
        courseList.clear();

        sessionsListView = (ListView) view.findViewById(R.id.sessionsListView);
        sessionsListView.setAdapter(mAdapter);
        sessionsListView.setOnItemClickListener(this);

        // The favorites flag is passed unchanged to the query.
        boolean showFavorite = ((SpeakerSessionsActivity) getActivity()).isShowFavorites();

        CoursesDataSource db = new CoursesDataSource(mContext);
        db.open();

        Cursor cursor = db.getCursorListViewAllCoursesBySpeakerID(showFavorite, speakerId, courseDate);

        if(cursor != null){
            // An empty cursor adds nothing and leaves the list empty, but it is still closed
            // below.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {

                        Course item = new Course();
                        item.setCourseID(cursor.getString(cursor.getColumnIndex("ID")));
                        item.setCourse_date(cursor.getString(cursor.getColumnIndex("course_date")));
                        // Name, color and location name are read by fixed column positions 2, 5
                        // and 6, so the query must keep them at those positions. The other fields
                        // are looked up by column name.
                        item.setName(cursor.getString(2));
                        item.setTime_start(cursor.getString(cursor.getColumnIndex("time_start")));
                        item.setTime_end(cursor.getString(cursor.getColumnIndex("time_end")));
                        item.setColor(cursor.getString(5));
                        item.setLocationname(cursor.getString(6));
                        item.setSpeakers(cursor.getString(cursor.getColumnIndex("speakers")));
                        item.setFavorites(cursor.getString(cursor.getColumnIndex("flag_favorite")));
                        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));

                        courseList.add(item);
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed before the database, and only when the query returned one.
            cursor.close();
        }

        db.close();
        // Refreshes the list view only after all rows have been copied.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time if the host cannot receive selections.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courseList directly, which lines up with the adapter's rows because
        // both use the same list.
        mCallbacks.onItemSelected(courseList.get(position).getCourseID());
    }

}
