package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import re.touchwa.connectIn.R;

/**
 * The social networks a session can be shared on. The row text is the network's name, which the
 * share dialog matches.
 */
public class SocialAdapter extends BaseAdapter {

	private static final String[] SOCIALS = {"Facebook", "Twitter"};

	Context mContext;

	public SocialAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return SOCIALS.length;
	}

	@Override
	public String getItem(int position) {
		return SOCIALS[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_social_item, parent, false);
		}
		// A plain String, since the share dialog casts the text back to String.
		((TextView) convertView.findViewById(R.id.socialName)).setText(getItem(position));
		return convertView;
	}
}
