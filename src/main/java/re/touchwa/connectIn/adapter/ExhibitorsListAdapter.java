/*
 * Shows exhibitors as rows with name, stand and a square photo, and can narrow them with a text
 * filter. The constructor keeps the given list as both the shown list and the original, then
 * starts the shared ImageLoader singleton if it is not yet initialised. getView rebinds reused
 * rows through a ViewHolder and takes the photo from the loader's disk cache when the file is
 * there, otherwise it starts a load. The Filter from setFilter searches original and replaces
 * exhibitors, after which getCount and getItem work on the filtered list.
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
import re.touchwa.connectIn.model.Exhibitor;

public class ExhibitorsListAdapter extends BaseAdapter {
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    Context mContext;
    /**
     * The list currently displayed; replaced by each filter result.
     */
    List<Exhibitor> exhibitors = new ArrayList<>();

    /**
     * Starts as the same list object as exhibitors; the filter searches it every time, so
     * filtering twice does not narrow an already filtered list.
     */
    List<Exhibitor> original = new ArrayList<>();

    public ExhibitorsListAdapter(Context context, List<Exhibitor> _exhibitors) {
        mContext = context;
        this.exhibitors = _exhibitors;
        this.original = _exhibitors;
        setImageLoader();
    }

    @Override
    public int getCount() {
        return exhibitors.size();
    }

    @Override
    public Exhibitor getItem(int position) {

        return exhibitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Exhibitor item = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_exhibitor_item, parent, false);
            holder = new ViewHolder();
            holder.exhibitorImage = (ImageView) convertView.findViewById(R.id.exhibitorImage);
            holder.exhibitorName = (TextView) convertView.findViewById(R.id.exhibitorName);
            holder.exhibitorStand = (TextView) convertView.findViewById(R.id.exhibitorStand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.exhibitorName.setText(item.getName());
        holder.exhibitorStand.setText(item.getStand());

        String URLImage = item.getPhotosquare();
        // The row remembers the URL it shows, so a load that ends after the row was reused is dropped.
        holder.exhibitorImage.setTag(URLImage);

        // An empty photo URL leaves the image view empty.
        holder.exhibitorImage.setImageDrawable(null);
        if (!URLImage.isEmpty()) {
            // A cached file means the photo was downloaded before, so it is set straight from disk
            // without going through the loader.
            File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if (file.exists()) {
                holder.exhibitorImage.setImageURI(Uri.parse(file.getAbsolutePath()));
            } else {
                // Requests a 50x50 image, and the bitmap is set on this holder when it arrives, if
                // the row still shows this URL.
                ImageLoader.getInstance().loadImage(URLImage, new ImageSize(50, 50), this.options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageUri.equals(holder.exhibitorImage.getTag()))
                            holder.exhibitorImage.setImageBitmap(loadedImage);
                    }
                });
            }
        }

        // Odd rows get the first background selector and even rows the second; position 3, for
        // example, uses list_first_background_selector.
        if (position % 2 != 0) {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_first_background_selector));
        } else {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.list_second_background_selector));
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView exhibitorImage;
        public TextView exhibitorName;
        public TextView exhibitorStand;
    }

    /**
     * Configures and starts the process-wide ImageLoader only if it has not been initialised;
     * options and config are assigned only in that case.
     */
    private void setImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {

            File cacheDir = StorageUtils.getCacheDirectory(mContext);

            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.exhibitor_rect)) // resource or drawable
                    .cacheOnDisk(true)
                    .build();

            // Stores downloads under the app's cache directory and makes the options above the
            // defaults for display calls.
            this.config = new ImageLoaderConfiguration.Builder(mContext)
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                    .diskCacheFileCount(300)
                    .defaultDisplayImageOptions(this.options)
                    .build();
            ImageLoader.getInstance().init(this.config);
        }

    }

    /**
     * Returns a new Filter on each call; Filter runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    public Filter setFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<Exhibitor> results = new ArrayList<>();
                // If original is null, the current list becomes the search source.
                if (original == null) {
                    original = exhibitors;
                }
                // A null constraint restores the full list. A non-null one keeps the exhibitors
                // whose lowercased name or stand contains the lowercased constraint text.
                if (constraint != null) {
                    if (original != null && original.size() > 0) {
                        for (Exhibitor s : original) {
                            // For example, constraint "ab" keeps an exhibitor named "Lab Works",
                            // since "lab works" contains "ab", and constraint "B1" keeps one whose
                            // stand is "b12".
                            if (s.getName().toLowerCase().contains(constraint.toString().toLowerCase()) || s.getStand().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                results.add(s);
                            }
                        }
                    }
                    oReturn.values = results;
                } else {
                    oReturn.values = original;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // After the swap and notify, the view redraws from the filtered list and positions
                // given to getItem refer to that list.
                exhibitors = (ArrayList<Exhibitor>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
