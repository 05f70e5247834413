/*
 * Shows one tab per course date for a speaker. The pages come from SpeakerSessionsPagerAdapter,
 * built with a shared date list and the SPEAKER_ID argument. onCreateView wires the pager and tab
 * strip first, and only then calls onPrepareData, which needs both. onPrepareData reloads the
 * dates using the favorites setting of the hosting SpeakerSessionsActivity and rebuilds the tabs
 * from the adapter's page titles.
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
import re.touchwa.connectIn.activity.SpeakerSessionsActivity;
import re.touchwa.connectIn.adapter.SpeakerSessionsPagerAdapter;
import re.touchwa.connectIn.datasource.CoursesDataSource;

public class SpeakerSessionsPagerFragment extends Fragment {

    SpeakerSessionsPagerAdapter mAdapter;
    Context mContext;
    ViewPager pager;
    TabLayout pagerIndicator;
    /**
     * Shared with the adapter and refilled in place by onPrepareData, so the adapter sees new
     * dates without being rebuilt.
     */
    List<Long> datesList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity().getBaseContext();
        // Requires arguments carrying SPEAKER_ID. Pages are managed by the activity's support
        // fragment manager.
        mAdapter = new SpeakerSessionsPagerAdapter(getActivity().getSupportFragmentManager(), mContext,
                datesList, getArguments().getString("SPEAKER_ID"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sessions_pager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(mAdapter);

        pagerIndicator = (TabLayout) view.findViewById(R.id.pagerIndicator);
        pagerIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerIndicator.setTabTextColors(getResources().getColor(R.color.colorPrimary)
                , getResources().getColor(R.color.colorPrimary));
        pagerIndicator.setTabMode(TabLayout.MODE_FIXED);
        // Linked to the pager before onPrepareData runs. That method then removes and re-adds the
        // tabs.
        pagerIndicator.setupWithViewPager(pager);

        onPrepareData();

        return view;
    }

    /**
     * Must run after onCreateView, because it uses pagerIndicator, which is null until then.
     */
    public void onPrepareData(){
        boolean showFavorites = ((SpeakerSessionsActivity) getActivity()).isShowFavorites();
        CoursesDataSource db = new CoursesDataSource(mContext);
        db.open();

        datesList.clear();
        datesList.addAll(db.getAllCoursesDatesBySpeaker(showFavorites,
                getArguments().getString("SPEAKER_ID")));

        db.close();
        // The adapter is notified before the tabs are rebuilt, so getCount and getPageTitle
        // already reflect the new dates.
        mAdapter.notifyDataSetChanged();

        // Existing tabs are removed and one is added per page, each titled with the adapter's
        // title for that index.
        pagerIndicator.removeAllTabs();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            pagerIndicator.addTab(pagerIndicator.newTab().setText(mAdapter.getPageTitle(i)));
        }
    }
}
