/*
 * Lists speakers with a round photo, name and title, and narrows them by a name search. The
 * constructor keeps one list as both the shown list (speakers) and the search source (original),
 * and sets up the shared ImageLoader once. getView binds a recycled row, shows a placeholder and
 * fills in the photo from the disk cache or through an async fetch. The Filter from setFilter
 * matches against original and publishes a new list into speakers, so clearing the search brings
 * back everyone.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Speaker;

public class SpeakersListAdapter extends BaseAdapter{
    
    /**
     * Shown rows; each published filter result replaces this list.
     */
    List<Speaker> speakers = new ArrayList<Speaker>();
    /**
     * Search source. It shares the constructor's list and filtering never replaces it.
     */
    List<Speaker> original = new ArrayList<Speaker>();
    Context mContext;
    private DisplayImageOptions options;
    private ImageLoaderConfiguration config;

    public SpeakersListAdapter(Context context, List<Speaker> list) {
        this.mContext = context;
        this.speakers = list;
        this.original = list;
        setImageLoader();
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Speaker getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are identified only by position.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final Speaker item = getItem(position);
        
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_speaker_item, parent, false);
            holder = new ViewHolder();
            holder.speakerImage = (CircleImageView) convertView.findViewById(R.id.speakerImage);
            holder.speakerName = (TextView) convertView.findViewById(R.id.speakerName);
            holder.speakerTitle = (TextView) convertView.findViewById(R.id.speakerTitle);
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Name and surname are joined by one space, e.g. N and S give "N S".
        holder.speakerName.setText(item.getName() + " " + item.getSurname());
        holder.speakerTitle.setText(item.getTitle());
        
        // The placeholder is set first so a recycled row never keeps the previous speaker's photo
        // while the new one loads. An empty URL leaves the placeholder in place.
        holder.speakerImage.setImageResource(R.drawable.avatar_placeholder);
        final ViewHolder imageHolder = holder;
        
        final String URLImage = item.getPhotosquare();
        // The row remembers the URL it shows, so a load that ends after the row was reused is dropped.
        imageHolder.speakerImage.setTag(URLImage);
        if(!URLImage.isEmpty())
        {
        	// On a disk-cache hit the image is shown straight from the file. Otherwise it is
        	// fetched at 50×50 and applied when loading completes, if the row still shows this URL.
        	File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
        	if(file.exists())
        	{
        		// A cache hit is shown straight from the cached file's path, without going through
        		// the loader.
        		imageHolder.speakerImage.setImageURI(Uri.parse(file.getAbsolutePath()));
        	}
        	else{
                ImageLoader.getInstance().loadImage(URLImage,new ImageSize(50, 50),options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
                        if (imageUri.equals(imageHolder.speakerImage.getTag()))
                            imageHolder.speakerImage.setImageBitmap(loadedImage);
                    }
                });
        	}
        }
        
        // Backgrounds alternate: odd positions get the first selector and even positions the
        // second.
        if(position%2 != 0){
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
        }
        else{
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));
        }
        
        return convertView;
    }
    
    private void setImageLoader(){
        // ImageLoader is a process-wide singleton, so only the first adapter to reach this
        // configures it. When the loader is already set up, options and config stay null in this
        // adapter.
        if (!ImageLoader.getInstance().isInited()) {
            
            File cacheDir = StorageUtils.getCacheDirectory(mContext);
            
            // Shows the avatar placeholder while loading and writes fetched images to disk, so
            // later rows hit the disk-cache check in getView.
            options = new DisplayImageOptions.Builder()
            .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.avatar_placeholder))
            .cacheOnDisk(true)
            .build();
            
            // The disk cache lives in the app cache directory and is capped at 100 × 1024 × 1024 =
            // 104,857,600 bytes and 300 files.
            config = new ImageLoaderConfiguration.Builder(mContext)
            .diskCache(new UnlimitedDiscCache(cacheDir))
            .diskCacheSize(100 * 1024 * 1024)
            .diskCacheFileCount(300)
            .defaultDisplayImageOptions(options)
            .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public Filter setFilter(){
        
        Filter filter = new Filter()
        {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,FilterResults results)
            {
                // Runs on the UI thread after performFiltering; the list view then redraws from
                // the new list.
                speakers =  (ArrayList<Speaker>) results.values;
                notifyDataSetChanged();
            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults oReturn = new FilterResults();
                ArrayList<Speaker> results = new ArrayList<Speaker>();
                if (original == null)
                    original = speakers;
                // A null constraint restores the full list. An empty one matches everyone, since
                // contains("") is true.
                if(constraint != null)
                {
                    if (original!= null && original.size() > 0)
                    {
                        for (Speaker s : original)
                        {
                            // Name, surname and the constraint are lowercased before the
                            // comparison.
                            if (s.getName().toLowerCase().contains(constraint.toString().toLowerCase()) || s.getSurname().toLowerCase().contains(constraint.toString().toLowerCase()))
                                results.add(s);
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
        public TextView speakerName,speakerTitle;
        public CircleImageView speakerImage;
    }
}
