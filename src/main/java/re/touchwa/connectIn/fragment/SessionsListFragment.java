/*
 * Lists the courses held on one date and reports the tapped course's ID to the host activity.
 * onCreate builds the adapter over courseList. onCreateView inflates the layout, reads
 * SESSION_DATE from the arguments and calls bindView. bindView wires the list view, reads the
 * favorites filter from the host SessionsActivity and refills courseList from CoursesDataSource.
 * The host must implement Callbacks, and must be a SessionsActivity for data to load; while
 * detached, taps go to a no-op receiver.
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
import re.touchwa.connectIn.activity.SessionsActivity;
import re.touchwa.connectIn.adapter.SessionsListAdapter;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.model.Course;

public class SessionsListFragment extends Fragment implements AdapterView.OnItemClickListener {

    // CONTEXT
    Context mContext;
    // COURSES LIST
    List<Course> courseList = new ArrayList<Course>();
    // LIST VIEW
    ListView sessionsListView;
    /**
     * Created once in onCreate over courseList. bindView refills that list and notifies this
     * adapter instead of making a new one.
     */
    SessionsListAdapter mAdapter;
    // COURSE DATE
    String courseDate;
    // CALLBACKS
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };
    /**
     * Holds the host activity between onAttach and onDetach, and the no-op sCallbacks at all other
     * times.
     */
    private Callbacks mCallbacks = sCallbacks;

    @Override
    public void onResume() {
        try {
            // Any exception is dropped so resume still proceeds, for example a null
            // sessionsListView when bindView failed before assigning it.
            sessionsListView.setItemChecked(ListView.INVALID_POSITION, true);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GET CONTEXT
        mContext = getActivity().getBaseContext();
        // SET THE ADAPTER
        mAdapter = new SessionsListAdapter(mContext, courseList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        View rootView = inflater.inflate(R.layout.fragment_sessions_list,
                container, false);
        // A missing argument bundle, or a host that is not a SessionsActivity, throws inside this
        // block. The trace is printed and the inflated layout is still returned without rows.
        try {
            courseDate = getArguments().getString("SESSION_DATE");
            bindView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Must run after onCreate, because it attaches mAdapter, and after courseDate is set, because
     * the date is passed to the query. Each call empties courseList first, so repeated binds do
     * not duplicate rows.
     */
    private void bindView(View rootView) {
        // LIST VIEW
        courseList.clear();
        sessionsListView = (ListView) rootView.findViewById(R.id.sessionsListView);
        sessionsListView.setAdapter(mAdapter);
        sessionsListView.setOnItemClickListener(this);

        // FILTER SHOWFAVORITES
        boolean showFavorites = ((SessionsActivity) getActivity()).isShowFavorites();

        // GET THE DATA FROM THE DATABASE
        CoursesDataSource coursesDataSource = new CoursesDataSource(mContext);
        coursesDataSource.open();
        // The favorites flag and courseDate are passed to the query. A null or empty cursor leaves
        // courseList empty, and the adapter is still notified.
        Cursor cursor = coursesDataSource.getCursorListViewCourse(showFavorites, courseDate);
        if (cursor != null) {
            if ((cursor.getCount() != 0) && cursor.moveToFirst()) {
                do {
                    Course course = new Course();
                    course.setCourseID(cursor.getString(cursor
                            .getColumnIndex("ID")));
                    course.setCourse_date(cursor.getString(cursor
                            .getColumnIndex("course_date")));
                    // name, color and location name are read by column position
                    course.setName(cursor.getString(2));
                    course.setTime_start(cursor.getString(cursor
                            .getColumnIndex("time_start")));
                    course.setTime_end(cursor.getString(cursor
                            .getColumnIndex("time_end")));
                    // Positions 5 and 6, like position 2 above, depend on the query's column
                    // order. Reordering the select list would shift these reads, while the reads
                    // by name keep working.
                    course.setColor(cursor.getString(5));
                    course.setLocationname(cursor.getString(6));
                    course.setSpeakers(cursor.getString(cursor
                            .getColumnIndex("speakers")));
                    course.setFavorites(cursor.getString(cursor
                            .getColumnIndex("flag_favorite")));
                    course.setDescription(cursor.getString(cursor
                            .getColumnIndex("description")));
                    courseList.add(course);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before its data source, and the adapter is notified only after
            // both are closed.
            cursor.close();
        }
        coursesDataSource.close();
        // NOTIFY THE ADAPTER
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException at once if the activity does not implement Callbacks.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes courseList directly, and that course's ID goes to the
        // current receiver.
        mCallbacks.onItemSelected(courseList.get(position).getCourseID());
    }

    /**
     * Implemented by the host activity to receive the ID of the tapped course.
     */
    public interface Callbacks {
        void onItemSelected(String id);
    }
}
