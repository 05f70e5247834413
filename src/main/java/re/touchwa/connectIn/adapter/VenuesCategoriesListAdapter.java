/*
 * Shows category keys as list rows, each with a localized name, a category color and an icon. All
 * three are found at run time by building resource names from the key. Rows are recycled through a
 * ViewHolder kept in the view's tag, and backgrounds alternate by position parity.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;

public class VenuesCategoriesListAdapter extends BaseAdapter {
	
	Context mContext;
	List<String> categories = new ArrayList<String>();
	List<Integer> colors = new ArrayList<Integer>();
	
	public VenuesCategoriesListAdapter(Context context, List<String> categ){
		
		this.mContext = context;
		this.categories = categ;
		
	}

	@Override
	public int getCount() {

		return categories.size();
	}

	@Override
	public String getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	static class ViewHolder {
	
	    public TextView categoryName;
	    public ImageView categoryImage;
	    
	  }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String categ = getItem(position);
		// Looks up the color resource named color_ plus the key, so key food gives color_food.
		// This id is not checked for zero, so every category key needs a matching color resource.
		int categoryColor = mContext.getResources().getColor(mContext.getResources().getIdentifier("color_"+categ, "color", mContext.getPackageName()));
		
		ViewHolder viewHolder;
		
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_category_venue_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.categoryImage);
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
			
			
			convertView.setTag(viewHolder);
			
		} else {
	
			viewHolder = (ViewHolder) convertView.getTag();
	
		}
		
		String resID = "VENUES_CATEGORY_"+categ;
		// The display name comes from the string resource VENUES_CATEGORY_ plus the key; like the
		// color, it must exist for each key.
		String categoryName = (mContext.getString(mContext.getResources().getIdentifier(resID, "string", mContext.getPackageName())));
		
		viewHolder.categoryName.setText(categoryName);
		viewHolder.categoryName.setTextColor(categoryColor);
		
		Drawable drawable = null;
		int resId = mContext.getResources().getIdentifier("venue_"+categ, "drawable", mContext.getPackageName());
		// getIdentifier returns 0 when no drawable named venue_ plus the key exists; in that case
		// a plain swatch of the category color is shown instead.
		if(resId != 0)
			drawable = mContext.getResources().getDrawable(resId);
		
		if(drawable == null){
			ColorDrawable color = new ColorDrawable(categoryColor);
			viewHolder.categoryImage.setImageDrawable(color);
		} else {
			viewHolder.categoryImage.setImageDrawable(drawable);
		}
		
		if(position%2 != 0)
				convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
		else
			convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));

		
		return convertView;
	}

}
