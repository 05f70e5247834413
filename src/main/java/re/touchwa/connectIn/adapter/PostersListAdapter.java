/*
 * Feeds a list of posters to an Android list view and narrows it by a title search. The
 * constructor stores one list as both the shown list (posters) and the search source (original).
 * getView binds the row at each position and reuses rows through a tag-held ViewHolder. The Filter
 * from setFilter builds a new match list from original on a worker thread. publishResults then
 * swaps that list into posters and calls notifyDataSetChanged, so original keeps every poster
 * across searches.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Poster;

public class PostersListAdapter extends BaseAdapter{
    
    /**
     * Rows currently shown. Each published filter result replaces this list, so getCount, getItem
     * and getView follow the last search.
     */
    List<Poster> posters = new ArrayList<Poster>();
    /**
     * Full list that every search scans. It starts as the same list object as posters and
     * filtering never replaces it.
     */
    List<Poster> original = new ArrayList<Poster>();
    Context mContext;

    public PostersListAdapter(Context context, List<Poster> posters) {
        this.mContext = context;
        this.posters = posters;
        this.original = posters;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows rather than failing.
        int count = 0;
        try {
            if(posters == null){
                count = 0;
            }
            else{
                count = posters.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Poster getItem(int position) {
        return posters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final Poster item = getItem(position);
        
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows carry that
        // ViewHolder in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_poster_item, parent, false);
            holder = new ViewHolder();
            holder.posterTitle = (TextView) convertView.findViewById(R.id.posterTitle);
            holder.posterNumber = (TextView) convertView.findViewById(R.id.posterNumber);
            holder.posterCity = (TextView) convertView.findViewById(R.id.posterCity);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.imageContainer);
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.posterTitle.setText(item.getTitle());
        // Joins the localized label and the poster number with one space, e.g. label L and number
        // 12 give "L 12".
        holder.posterNumber.setText(String.format("%1$s %2$s",mContext.getResources().getString(R.string.POSTERS_poster_number),item.getNumber()));
        holder.posterCity.setText(item.getCity());
        
    	// The image area shows only when the poster has a non-empty document. Both branches set
    	// visibility because a recycled row may carry the other state.
    	if(!item.getDocument().equals("")){
    		holder.imageContainer.setVisibility(View.VISIBLE);
    	}
    	else{
    		holder.imageContainer.setVisibility(View.GONE);
    	}
    	
        // Backgrounds alternate: odd positions (1, 3, …) get the first selector and even ones (0,
        // 2, …) the second.
        if(position%2 != 0){
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
        }
        else{
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));
        }
        
        return convertView;
    }

    public Filter setFilter(){
        
        Filter filter = new Filter()
        {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,FilterResults results)
            {
                // Runs on the UI thread; the adapter then shows the new list.
                posters =  (ArrayList<Poster>) results.values;
                notifyDataSetChanged();
            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults oReturn = new FilterResults();
                ArrayList<Poster> results = new ArrayList<Poster>();
                // Falls back to the shown list if no source list was set.
                if (original == null)
                    original = posters;
                // A null constraint restores the full list. An empty one matches every title,
                // since contains("") is true, but returns a new list.
                if(constraint != null)
                {
                    if (original!= null && original.size() > 0)
                    {
                        for (Poster o : original)
                        {
                            // Matching ignores case, so the constraint "ART" keeps a title "Smart
                            // posters".
                            if (o.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()) || o.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()))
                                results.add(o);
                        }
                    }
                    oReturn.values = results;
                }
                else{
                    oReturn.values = original;
                }
                return oReturn;
            }
        };
        return filter;
    }
    
    static class ViewHolder {
        public TextView posterTitle,posterNumber,posterCity;
        public RelativeLayout imageContainer;
    }
}
