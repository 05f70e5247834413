/*
 * Feeds a list of EventUp sections to a list view, each row showing the section's icon and title
 * over alternating backgrounds. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag, so a recycled row is only rebound to new data.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.pojo.EventUpListObject;

public class EventUpListAdapter extends BaseAdapter {
    Context mContext;
    List<EventUpListObject> sectionList = new ArrayList<>();



    /**
     * The list is kept by reference, so later changes to it show up after notifyDataSetChanged.
     */
    public EventUpListAdapter(Context context, ArrayList<EventUpListObject> _sectionList) {
        mContext = context;
        this.sectionList = _sectionList;
    }

    @Override
    public int getCount() {
        return sectionList.size();
    }

    @Override
    public EventUpListObject getItem(int position) {

        return sectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventUpListObject item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_event_up_item, parent, false);
            holder = new ViewHolder();
            holder.listIcon = (ImageView) convertView.findViewById(R.id.listIcon);
            holder.listTitle = (TextView) convertView.findViewById(R.id.listTitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.listIcon.setImageResource(item.getImageResource());
        holder.listTitle.setText(item.getSectionTitle());

        // Odd positions take the first selector and even ones the second: position 0 uses
        // list_second_background_selector and position 1 uses list_first_background_selector.
        if (position % 2 != 0) {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
        } else {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));
        }

        return convertView;
    }

    /**
     * Holds a row's child views so they are not looked up again on each rebind.
     */
    static class ViewHolder {
        public ImageView listIcon;
        public TextView listTitle;
    }
}
