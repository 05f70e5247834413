/*
 * Shows sponsors grouped by level under sticky section headers, with a row layout and name color
 * that depend on the level. getView builds a fresh row on each call, takes its layout from
 * getLayoutId and its color from a resource named after the level. It loads the logo from the disk
 * cache or asynchronously and routes taps to the owning fragment's callbacks. getHeaderId returns
 * the level, so consecutive sponsors of one level share a header, and getHeaderView takes that
 * header's text from the sponsor at the given position. The list therefore has to be ordered by
 * level for each level to form a single section.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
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
import re.touchwa.connectIn.fragment.SponsorsListFragment;
import re.touchwa.connectIn.model.Sponsor;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SponsorsListAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    List<Sponsor> sponsors = new ArrayList<Sponsor>();
    Context mContext;
    /**
     * Owner whose mCallbacks receives row taps; it has to be non-null, with callbacks set, before
     * any row is tapped.
     */
    SponsorsListFragment mFragment;
    private DisplayImageOptions options;
    private ImageLoaderConfiguration config;

    public SponsorsListAdapter(SponsorsListFragment fragment, Context context, List<Sponsor> list) {
        this.mFragment = fragment;
        this.mContext = context;
        this.sponsors = list;
        setImageLoader();
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public Sponsor getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final Sponsor item = getItem(position);
        
        // The color resource is looked up by a name built from the level, so level 3 needs a
        // resource named color_sponsor_3. A missing name gives id 0, and getColor then throws.
        int sponsorColor = mContext.getResources().getColor(mContext.getResources().getIdentifier("color_sponsor_" + item.getLevel(), "color", mContext.getPackageName()));
        
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated every time, since the layout depends on
        // the level and a recycled row could have a different one.
        View itemView = inflater.inflate(getLayoutId(item.getLevel()), parent, false);
        
        final ViewHolder holder = new ViewHolder();
        holder.rippleContainer = (MaterialRippleLayout) itemView.findViewById(R.id.rippleContainer);
        holder.sponsorImage = (ImageView) itemView.findViewById(R.id.sponsorImage);
        holder.sponsorName = (TextView) itemView.findViewById(R.id.sponsorName);
        holder.sponsorWebsite = (TextView) itemView.findViewById(R.id.sponsorWebsite);
        itemView.setTag(holder);
        
        holder.sponsorName.setText(item.getName());
        holder.sponsorName.setTextColor(sponsorColor);
        holder.sponsorWebsite.setText(item.getWebsite());

        String URLImage = item.getPhotosquare();
        // An empty URL leaves the layout's own image. Otherwise a disk-cache hit is shown from the
        // file and a miss is fetched at 50×50.
        if(!URLImage.isEmpty()){
        	File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
        	if(file.exists()){
        		holder.sponsorImage.setImageURI(Uri.parse(file.getAbsolutePath()));
        	}
        	else{
        		ImageLoader.getInstance().loadImage(URLImage,new ImageSize(50, 50),options, new SimpleImageLoadingListener() {
        			@Override
        			public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
                        // Each call builds its own view and holder, so the bitmap lands on the
                        // view that requested it without a URL check.
                        holder.sponsorImage.setImageBitmap(loadedImage);
                    }
                });
        	}
        }		
        
        // The whole ripple area is the tap target, and the tapped sponsor is passed to the
        // fragment's callbacks.
        holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.mCallbacks.onSponsorSelected(item);
            }
        });
        
        // Every row gets a white background whatever its level.
        itemView.setBackgroundResource(R.color.white);
        
        return itemView;
    }
    
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
        final Sponsor item = getItem(position);
        HeaderViewHolder holder;
        
        // Header views all share one layout, so they are recycled through HeaderViewHolder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_sponsor_header, parent, false);
            holder = new HeaderViewHolder();
            holder.sponsorSectionBackground = convertView.findViewById(R.id.sponsorSectionBackground);
            holder.sponsorHeader = (TextView) convertView.findViewById(R.id.sponsorHeader);
            convertView.setTag(holder);
        } 
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        
        // Shows the label of the sponsor at this position, so sponsors sharing a level need the
        // same label for their header to read consistently.
        holder.sponsorHeader.setText(item.getLabel());
        
        return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		
		final Sponsor item = getItem(position);
		// The level doubles as the section id: equal levels in a row form one section.
		return item.getLevel();
	}

    private int getLayoutId(int level){
        int layoutID = R.layout.list_sponsor_item;
        // Levels 3 and 4 get their own layouts, and every other level, including 0 or negative
        // ones, uses the standard row.
        switch (level) {
            case 3:
                layoutID = R.layout.list_sponsor_platinum_item;
                break;
            case 4:
                layoutID = R.layout.list_sponsor_diamond_item;
                break;
            default:
                layoutID = R.layout.list_sponsor_item;
                break;
        }
        return layoutID;
    }
    
    private void setImageLoader(){
        // Whichever of this adapter and the speakers adapter initializes the shared loader first
        // decides its default placeholder and disk cache. Here the placeholder is the sponsors
        // glyph.
        if (!ImageLoader.getInstance().isInited()) {
            
            File cacheDir = StorageUtils.getCacheDirectory(mContext);
            
            options = new DisplayImageOptions.Builder()
            .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.glyph_sponsors))
            .cacheOnDisk(true)
            .build();
            
            // Disk cache capped at 104,857,600 bytes (100 MiB) and 300 files.
            config = new ImageLoaderConfiguration.Builder(mContext)
            .diskCache(new UnlimitedDiscCache(cacheDir))
            .diskCacheSize(100 * 1024 * 1024)
            .diskCacheFileCount(300)
            .defaultDisplayImageOptions(options)
            .build();
            ImageLoader.getInstance().init(config);
        }
    }
    
    static class ViewHolder {
        public TextView sponsorName, sponsorWebsite;
        public ImageView sponsorImage;
        public MaterialRippleLayout rippleContainer;
    }
    
    static class HeaderViewHolder {
        public View sponsorSectionBackground;
        public TextView sponsorHeader;
    }
}
