/*
 * Shows one day's sessions as list rows with a time range, a location, a favourite marker and a
 * morning or afternoon band label. getView binds each row through a tag-held ViewHolder and
 * formats the start and end timestamps. It also sorts the session into a band from its start-time
 * text and records in morningPosition and afternoonPosition the first row drawn for each band.
 * Those two fields live as long as the adapter and are never reset, so they decide which rows show
 * a label on every later redraw.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Course;

public class SessionsListAdapter extends BaseAdapter{
    
    List<Course> courseList = new ArrayList<Course>();
    Context mContext;
    /**
     * -1 means no row of that band has been drawn yet.
     */
    int morningPosition = -1;
    int afternoonPosition = -1;

    public SessionsListAdapter(Context context, List<Course> list) {
        this.mContext = context;
        this.courseList = list;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Course getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final Course item = getItem(position);
        
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_session_item, parent, false);
            holder = new ViewHolder();
            holder.sessionTitle = (TextView) convertView.findViewById(R.id.sessionTitle);
            holder.sessionHours = (TextView) convertView.findViewById(R.id.sessionHours);
            holder.sessionSubtitle = (TextView) convertView.findViewById(R.id.sessionSubtitle);
            holder.fasciaOraria = (TextView) convertView.findViewById(R.id.fasciaOraria);
            holder.iconFavorite = (ImageView)convertView.findViewById(R.id.iconFavorite);
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.sessionTitle.setText(item.getName());
        // The stored color is parsed as a decimal int and used as the ARGB text color; a
        // non-numeric value throws here.
        holder.sessionTitle.setTextColor(Integer.parseInt(item.getColor()));
        holder.sessionSubtitle.setText(item.getLocationname());
		String sessionHours = "";
		try{
			// Times are rendered in UTC in the device locale's short style. For example, start
			// "3600" seconds becomes 3,600,000 ms, shown as 1:00 AM in a US locale.
			DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT,Locale.getDefault());
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date dateTimeStart = new Date(Long.parseLong(item.getTimeStart())*1000);
			Date dateTimeEnd = new Date(Long.parseLong(item.getTimeEnd())*1000);
			
			String TimeStart = format.format(dateTimeStart);
			String TimeEnd = format.format(dateTimeEnd);
			
			sessionHours = String.format("%1$s - %2$s",TimeStart,TimeEnd);
		}
		catch(Exception e){
			// A malformed timestamp leaves the hours text empty instead of failing the row.
			e.printStackTrace();
		}
		
        holder.sessionHours.setText(sessionHours);
 
        boolean isMorning = false;
        boolean isAfternoon = false;
        
		// The band comes from the first two characters of the start-time text, read as the hour.
		// "09:30" gives 9 and morning, while "14:00" gives 14 and afternoon. Any hour below 13
		// ends up as morning, and 13 or above as afternoon.
		int Hour = Integer.parseInt(item.getTime_start().substring(0, 2));
		if(Hour < 13){
			if(Integer.parseInt(item.getTime_start().substring(3, 5)) > 0 && Integer.parseInt(item.getTime_start().substring(0, 2)) == 13){
				isAfternoon = true;
			}
			else{
				isMorning = true;
			}
		}
		else{
			isAfternoon = true;
		}
		
        
        if(isMorning){
        	holder.fasciaOraria.setText(mContext.getString(R.string.SESSIONSLIST_MORNING));
        	// Only the first morning row drawn is remembered; later morning rows keep the label
        	// hidden.
        	if(morningPosition == -1){
        		morningPosition = position;
        	}
        }
        else{
        	if(isAfternoon){
        		holder.fasciaOraria.setText(mContext.getString(R.string.SESSIONSLIST_AFTERNOON));
        		if(afternoonPosition == -1){
            		afternoonPosition = position;
            	}
        	}
        }
        
        // The comparison ignores case, so "s" also marks a favourite; any other value hides the
        // icon.
        if(item.getFavorites().equalsIgnoreCase("S")){
        	holder.iconFavorite.setVisibility(View.VISIBLE);
        }
        else{
        	holder.iconFavorite.setVisibility(View.GONE);
        }
        
        // Only the first row of each time band shows its band label
        if(morningPosition == position){
        	holder.fasciaOraria.setVisibility(View.VISIBLE);
        }
        else if(afternoonPosition == position){
        	holder.fasciaOraria.setVisibility(View.VISIBLE);
        }
        else{
        	holder.fasciaOraria.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    static class ViewHolder {
        public TextView sessionTitle,sessionHours,sessionSubtitle,fasciaOraria;
        public ImageView iconFavorite;
    }
}
