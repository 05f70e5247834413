/*
 * Shows news items as rows with a title, a localized time-ago text for the publication date and a
 * photo picked for the layout. Rows are reused through a ViewHolder; each rebind first resets the
 * image to a placeholder and cancels any pending loader display on it before binding the new item.
 * The photo comes from the ImageLoader disk cache when already downloaded; otherwise displayImage
 * fetches it into the view. The constructor starts the shared ImageLoader with this class's
 * options only when it is not yet initialised.
 */
package re.touchwa.connectIn.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.timeago.TimeAgo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.News;
import re.touchwa.connectIn.util.TimeAgoLocalization;

public class NewsListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Kept by reference; getCount and getItem read it directly.
     */
    List<News> newsList = new ArrayList<>();
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    public NewsListAdapter(Context context, List<News> newsList) {
        mContext = context;
        this.newsList = newsList;
        this.setImageLoader();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public News getItem(int position) {

        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final News item = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_news_item, parent, false);
            holder = new ViewHolder();
            holder.newsImage = (ImageView) convertView.findViewById(R.id.newsImage);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.newsDate = (TextView) convertView.findViewById(R.id.newsDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder goes in first, so a reused row does not keep the previous item's picture
        // while the new one loads or when the URL is empty.
        holder.newsImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_placeholder));
        // A load still running for the previous item must not land on the reused row.
        ImageLoader.getInstance().cancelDisplayTask(holder.newsImage);
        holder.newsTitle.setText(item.getTitle());

        TimeAgo timeAgo = new TimeAgo();
        // The publication field holds seconds since the epoch as text; multiplying by 1000 gives
        // milliseconds, so "90" becomes 90000 ms. Text that is not a number makes parseLong throw.
        Date datePubbl = new Date((Long.parseLong(item.getData_pubblicazione()))*1000L);
        holder.newsDate.setText(TimeAgoLocalization.localizeTimeAgo(mContext,timeAgo.timeAgo(datePubbl.getTime())));
        String URLImage;

        // Two-pane devices use the big photo and single-pane ones the small photo.
        if(mContext.getResources().getBoolean(R.bool.twoPane))
        {
            URLImage = item.getPhotobig();
        } else {
            URLImage = item.getPhotosmall();
        }

        if(!URLImage.isEmpty()) {
            File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if(file.exists()) {
                holder.newsImage.setImageURI(Uri.parse(file.getAbsolutePath()));
            } else {
                // displayImage ties the load to the view, which is what lets cancelDisplayTask
                // above stop it when the row is reused.
                ImageLoader.getInstance().displayImage(URLImage,holder.newsImage);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView newsImage;
        public TextView newsTitle;
        public TextView newsDate;
    }

    private void setImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {

            File cacheDir = StorageUtils.getCacheDirectory(mContext);

            // The same loading_image drawable stands for loading, an empty URI and a failed load.
            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_image)
                    .showImageForEmptyUri(R.drawable.loading_image)
                    .showImageOnFail(R.drawable.loading_image)
                    .cacheOnDisk(true)
                    .build();

            this.config = new ImageLoaderConfiguration.Builder(mContext)
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                    .diskCacheFileCount(300)
                    .defaultDisplayImageOptions(this.options)
                    .build();
            ImageLoader.getInstance().init(this.config);
        }

    }
}
