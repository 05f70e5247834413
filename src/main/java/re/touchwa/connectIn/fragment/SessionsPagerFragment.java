/*
 * Shows one page per course date in a ViewPager, with a TabLayout whose tab text comes from the
 * adapter's page titles. onCreate builds the pager adapter over datesList, and onCreateView wires
 * the pager and tabs and then loads the dates. Both onPrepareData methods read the favorites
 * filter from the host SessionsActivity and refill datesList from CoursesDataSource. The
 * no-argument one also rebuilds the tabs, so it needs the view. The boolean one can install a
 * fresh adapter instead.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SessionsActivity;
import re.touchwa.connectIn.adapter.SessionsPagerAdapter;
import re.touchwa.connectIn.datasource.CoursesDataSource;

/**
 * A {@link Fragment} sessions pager.
 */
public class SessionsPagerFragment extends Fragment {

    // CONTEXT
    Context mContext;
    // DATES LIST
    List<Long> datesList = new ArrayList<Long>();
    // ADAPTERS
    SessionsPagerAdapter mAdapter;
    // VIEWS
    TabLayout pagerIndicator;
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GET CONTEXT
        mContext = getActivity().getBaseContext();
        // PAGER ADAPTER
        mAdapter = new SessionsPagerAdapter(getActivity().getSupportFragmentManager(), mContext, datesList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        View rootView = inflater.inflate(R.layout.fragment_sessions_pager,
                container, false);
        // VIEW PAGER
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Set before setupWithViewPager below, which fills the tabs from the pager's current
        // adapter.
        pager.setAdapter(mAdapter);

        // ViewPager Indicator
        pagerIndicator = (TabLayout) rootView.findViewById(R.id.pagerIndicator);
        pagerIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        // Selected and unselected tabs get the same colour, so text colour does not mark the
        // current tab.
        pagerIndicator.setTabTextColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        // Fixed mode with fill gravity spreads every tab evenly across the bar.
        pagerIndicator.setTabMode(TabLayout.MODE_FIXED);
        pagerIndicator.setupWithViewPager(pager);

        // PREPARE THE DATA FOR THE LIST
        onPrepareData();

        return rootView;
    }

    /**
     * Reloads the dates, notifies the adapter, then replaces all tabs with one per page titled by
     * getPageTitle; for example, three pages give tabs 0, 1 and 2. It uses pagerIndicator, so it
     * works only after onCreateView.
     */
    public void onPrepareData() {
        // FILTER SHOWFAVORITES
        boolean showFavorites = ((SessionsActivity) getActivity()).isShowFavorites();

        // GET THE DATA FROM THE DATABASE
        CoursesDataSource coursesDataSource = new CoursesDataSource(mContext);
        coursesDataSource.open();
        // Cleared and refilled in place, because the adapter was given this list object rather
        // than a new one.
        datesList.clear();
        datesList.addAll(coursesDataSource.getCourseDates(showFavorites));
        coursesDataSource.close();
        // UPDATE THE ADAPTER
        mAdapter.notifyDataSetChanged();
        pagerIndicator.removeAllTabs();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            pagerIndicator.addTab(pagerIndicator.newTab().setText(mAdapter.getPageTitle(i)));
        }
    }

    /**
     * Reloads the dates like onPrepareData() but leaves the tabs alone. With update true it builds
     * a new adapter and sets it on the pager, so pager must exist. With false it only notifies the
     * current adapter.
     */
    public void onPrepareData(boolean update) {
        // FILTER SHOWFAVORITES
        boolean showFavorites = ((SessionsActivity) getActivity()).isShowFavorites();

        // GET THE DATA FROM THE DATABASE
        CoursesDataSource coursesDataSource = new CoursesDataSource(mContext);
        coursesDataSource.open();
        datesList.clear();
        datesList.addAll(coursesDataSource.getCourseDates(showFavorites));
        coursesDataSource.close();
        if(update) {
            // mAdapter now points at the new adapter, so later calls notify this one.
            mAdapter = new SessionsPagerAdapter(getActivity().getSupportFragmentManager(), mContext, datesList);
            pager.setAdapter(mAdapter);
        }
        // UPDATE THE ADAPTER
        mAdapter.notifyDataSetChanged();
    }


}
