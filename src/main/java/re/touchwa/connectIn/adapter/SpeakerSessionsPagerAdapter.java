package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.fragment.SpeakerSessionsListFragment;
import re.touchwa.connectIn.util.Utils;

/**
 * Pages per day like the session pager, but every page is limited to the sessions of one speaker.
 */
public class SpeakerSessionsPagerAdapter extends FragmentPagerAdapter{
	
    List<Long> dateList = new ArrayList<Long>();
    Context mContext;
    Utils utils;
    String speaker_id;

	public SpeakerSessionsPagerAdapter(FragmentManager fm, Context context, List<Long> list, String id) {
		super(fm);
		this.mContext = context;
		this.dateList = list;
		
        utils = Utils.getInstance(mContext);
        this.speaker_id = id;
	}

	@Override
	public Fragment getItem(int position) {
		
		SpeakerSessionsListFragment sessionsList = new SpeakerSessionsListFragment();
		Bundle args = new Bundle();
		args.putString("SESSION_DATE",String.valueOf(dateList.get(position)));
		// The speaker id is passed along with the date so each page can restrict its list to that
		// speaker.
		args.putString("SPEAKER_ID",speaker_id);
		sessionsList.setArguments(args);
		
		return sessionsList;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        // "dd MMMM" pads the day to two digits, unlike the session pager's "d MMMM".
        return Utils.fromDateToString(Utils.fromTimestampToDate(dateList.get(position) * 1000),"dd MMMM");
    }
    
    @Override
    public long getItemId(int position) {
        // Cached fragments are found by this id, so a page is reused only for the same date.
        return dateList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be looked up again on notifyDataSetChanged; only a cached fragment
        // of the same date is kept.
        return POSITION_NONE;
    }
	
}
