/*
 * Lists venues with a category-colored name, the address and a thumbnail, using the Universal
 * Image Loader singleton for remote square photos. The constructor initialises that shared loader
 * once per process, with an unlimited disk cache. getView first sets a category icon or color
 * swatch as a placeholder. It then replaces the placeholder with the venue photo, either from the
 * disk cache or from an asynchronous download. Rows are recycled through a ViewHolder in the tag,
 * and backgrounds alternate by position parity.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Venue;

public class VenuesListAdapter extends BaseAdapter {
	
	Context mContext;
	List<Venue> venues = new ArrayList<Venue>();
	Fragment parentFragment;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;

	public VenuesListAdapter(Context context, List<Venue> ven, Fragment parentFragment){
		
		this.mContext = context;
		this.venues = ven;
		this.parentFragment = parentFragment;
		
		setImageLoader();
		
	}

	@Override
	public int getCount() {

		return venues.size();
	}

	@Override
	public Venue getItem(int position) {
		return venues.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	static class ViewHolder {
	
	    public TextView venueName;
	    public ImageView venueImage;
	    public TextView venueAddress;
	  }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Venue ven = getItem(position);
		
		ViewHolder viewHolder;
		
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_venue_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.venueImage = (ImageView) convertView.findViewById(R.id.listVenueImage);
			viewHolder.venueName = (TextView) convertView.findViewById(R.id.venueName);
			viewHolder.venueAddress = (TextView) convertView.findViewById(R.id.venueAddress);
			
			
			convertView.setTag(viewHolder);
			
		} else {
	
			viewHolder = (ViewHolder) convertView.getTag();
	
		}
		// Uses the same naming scheme as the category list. color_ plus the venue's category must
		// exist as a color resource, while the drawable venue_ plus the category is optional.
		int categoryColor = mContext.getResources().getColor(mContext.getResources().getIdentifier("color_"+ven.getCategory(), "color", mContext.getPackageName()));
		
		viewHolder.venueName.setText(ven.getName());
		viewHolder.venueName.setTextColor(categoryColor);
		
		viewHolder.venueAddress.setText(ven.getAddress());

		
		Drawable drawable = null;
		int resId = mContext.getResources().getIdentifier("venue_"+ven.getCategory(), "drawable", mContext.getPackageName());
		if(resId != 0)
			drawable = mContext.getResources().getDrawable(resId);
		
		// The placeholder is set before the photo lookup, so a recycled row never keeps the
		// previous venue's photo while the new one loads.
		if(drawable == null){
			ColorDrawable color = new ColorDrawable(categoryColor);
			viewHolder.venueImage.setImageDrawable(color);
		} else {
			viewHolder.venueImage.setImageDrawable(drawable);
		}

		String URLImage = ven.getPhotosquare();
		// The row remembers the URL it shows, so a load that ends after the row was reused is dropped.
		viewHolder.venueImage.setTag(URLImage);
		
		// getPhotosquare must not return null here; an empty URL simply leaves the placeholder in
		// place.
		if(!URLImage.isEmpty()){
			
			// The disk cache maps a URL to its cache file; if that file exists, the photo is shown
			// straight from local storage without a load request.
			File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
			
			if(file.exists()){
				
				viewHolder.venueImage.setImageURI(Uri.parse(file.getAbsolutePath()));

			} else {

				// The anonymous listener needs a final reference to the holder, and the load asks
				// for a 50 by 50 target size.
				final ViewHolder holderForListener = viewHolder;
				ImageLoader.getInstance().loadImage(URLImage, new ImageSize(50, 50), options, new SimpleImageLoadingListener() {
				    @Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				        if (imageUri.equals(holderForListener.venueImage.getTag()))
				            holderForListener.venueImage.setImageBitmap(loadedImage);
				    }
				});
				
			}

		}
			
		if(position%2 != 0)
				convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
		else
			convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));

		
		return convertView;
	}
	
	private void setImageLoader(){

		// The loader singleton is initialised only once, so later adapters skip this block and use
		// the loader as it was first configured.
		if(!ImageLoader.getInstance().isInited()){
			File cacheDir = StorageUtils.getCacheDirectory(mContext);
		
			options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)		
				.build();
			
			config = new ImageLoaderConfiguration.Builder(mContext)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(100 * 1048576)
				.diskCacheFileCount(300)
				.defaultDisplayImageOptions(options)
				.build();
			
			ImageLoader.getInstance().init(config);
		}
		
	}

}
