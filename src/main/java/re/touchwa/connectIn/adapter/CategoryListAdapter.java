package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Category;

/**
 * Session categories for the filter dialog. Each row shows the category's colour, its name and
 * whether it is selected ("S").
 */
public class CategoryListAdapter extends BaseAdapter {

	Context mContext;
	List<Category> categories = new ArrayList<Category>();

	public CategoryListAdapter(Context context, List<Category> categ){
		this.mContext = context;
		this.categories = categ;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
	    public TextView categoryName;
	    public ImageView categoryImage;
	    public CheckBox categoryCheck;
	  }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Category category = getItem(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_category_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.categoryImage);
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
			viewHolder.categoryCheck = (CheckBox) convertView.findViewById(R.id.categoryCheck);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.categoryName.setText(category.getName());
		// The colour is stored as a decimal ARGB int, as in the sessions list.
		viewHolder.categoryImage.setImageDrawable(new ColorDrawable(Integer.parseInt(category.getColor())));
		// Drawn from the object on every bind, since a tap only changes the object's flag.
		viewHolder.categoryCheck.setChecked(category.getSelected().equalsIgnoreCase("S"));

		if(position%2 != 0)
			convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
		else
			convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));

		return convertView;
	}

}
