/*
 * Binds a list of Poll objects to list rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. For each row, getView fills in the title and shows the voted marker only for
 * voted polls. It also labels the poll active or closed and prints its end time. Two positions
 * kept across calls decide which rows show the status label, so the label works as a section
 * header. Row backgrounds alternate by position parity.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Poll;

public class SurveysListAdapter extends BaseAdapter {
	
	Context mContext;
	List<Poll> surveys = new ArrayList<Poll>();
	/**
	 * Position of the first active poll passed to getView, or -1 until one is rendered; once set
	 * it is never reset, so it holds for the adapter's lifetime, and closedPosition works the same
	 * way for closed polls.
	 */
	int activePosition = -1;
	int closedPosition = -1;
	
	public SurveysListAdapter(Context context, List<Poll> surv){
		
		this.mContext = context;
		this.surveys = surv;
		
	}

	@Override
	public int getCount() {

		return surveys.size();
	}

	@Override
	public Poll getItem(int position) {
		return surveys.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	static class ViewHolder {
	
	    public TextView surveyActive;
	    public TextView surveyTitle;
	    public TextView surveyCloseDate;
	    public TextView surveyVoted;
	    
	  }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Poll surv = getItem(position);
		
		
		ViewHolder viewHolder;
		
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder; otherwise the holder stored by setTag below is read back.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_survey_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.surveyActive = (TextView) convertView.findViewById(R.id.surveyActive);
			viewHolder.surveyTitle = (TextView) convertView.findViewById(R.id.surveyTitle);
			viewHolder.surveyCloseDate = (TextView) convertView.findViewById(R.id.surveyCloseDate);
			viewHolder.surveyVoted = (TextView) convertView.findViewById(R.id.surveyVoted);
			
			
			convertView.setTag(viewHolder);
			
		} else {
	
			viewHolder = (ViewHolder) convertView.getTag();
	
		}

		viewHolder.surveyTitle.setText(surv.getTitle());
		
		
		viewHolder.surveyVoted.setVisibility((surv.isVoted()) ? View.VISIBLE : View.GONE);
		
		if(surv.isActive()){
			
			viewHolder.surveyActive.setText(mContext.getResources().getString(R.string.SURVEYS_active));
			
			if(activePosition == -1){
				activePosition = position;
				
			}
			
			DateFormat dfCloseDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ITALIAN);
			dfCloseDate.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			// getEnd is taken as seconds and multiplied by the long 1000L to get milliseconds. For
			// example, 86400 gives 86,400,000 ms, which formats in UTC as 2 January 1970 at 00:00.
			Date closeDate = new Date(surv.getEnd() * 1000L);
			String closeDateString = dfCloseDate.format(closeDate);
		
			viewHolder.surveyCloseDate.setText(closeDateString);
			viewHolder.surveyCloseDate.setVisibility(View.VISIBLE);
			
		} else {
			
			viewHolder.surveyActive.setText(mContext.getResources().getString(R.string.SURVEYS_closed));
			if(closedPosition == -1){
				closedPosition = position;
			}
			DateFormat dfCloseDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ITALIAN);
			dfCloseDate.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			Date closeDate = new Date(surv.getEnd() * 1000L);
			String closeDateString = dfCloseDate.format(closeDate);
		
			viewHolder.surveyCloseDate.setText(closeDateString);
			viewHolder.surveyCloseDate.setVisibility(View.VISIBLE);
			
		}
		
		// Only the recorded first active row and first closed row show the label. Every other row
		// hides it, which a recycled row needs because it may still carry the previous row's
		// visibility.
		if(activePosition == position){
			
			viewHolder.surveyActive.setVisibility(View.VISIBLE);
			
		} else if(closedPosition == position) {
			
			viewHolder.surveyActive.setVisibility(View.VISIBLE);
			
		} else {
			
			viewHolder.surveyActive.setVisibility(View.GONE);
			
		}
		
		// Odd positions get list_first_background_selector and even ones
		// list_second_background_selector, so position 0 uses the second.
		if(position%2 != 0)
				convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
		else
			convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));

		
		return convertView;
	}

}
