/*
 * Turns a list of day timestamps, in seconds, into pager tabs. Each page is a new
 * SessionsListFragment that receives its day through the SESSION_DATE argument, and each tab title
 * is that day formatted with the pattern "d MMMM".
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.fragment.SessionsListFragment;
import re.touchwa.connectIn.util.Utils;

public class SessionsPagerAdapter extends FragmentStatePagerAdapter{
	
    List<Long> dateList = new ArrayList<Long>();
    Context mContext;
    Utils utils;

	public SessionsPagerAdapter(FragmentManager fm, Context context, List<Long> list) {
		super(fm);
		this.mContext = context;
		this.dateList = list;
		
        utils = Utils.getInstance(mContext);
	}

	@Override
	public Fragment getItem(int position) {
		
		SessionsListFragment sessionsList = new SessionsListFragment();
		Bundle args = new Bundle();
		// The timestamp travels as decimal text, so the fragment has to parse it back.
		args.putString("SESSION_DATE",String.valueOf(dateList.get(position)));
		sessionsList.setArguments(args);
		
		return sessionsList;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return Utils.fromDateToString(Utils.fromTimestampToDate(dateList.get(position) * 1000),"d MMMM");
    }
    
    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged, every existing page is dropped and rebuilt from getItem, so a
        // changed date list never keeps a stale day.
        return POSITION_NONE;
    }
	
}
