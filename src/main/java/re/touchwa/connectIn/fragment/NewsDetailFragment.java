/*
 * Shows one news item looked up in the local database by the "id" argument. onCreate loads the
 * News once. onCreateView inflates the detail layout and fills it through bindView only when a row
 * was found. bindView sets the action bar title, the title and content, a localized relative
 * publish time and a header image. The image comes from the image loader's disk cache file when
 * one exists, and is otherwise fetched by the loader.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.kevinsawicki.timeago.TimeAgo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.NewsActivity;
import re.touchwa.connectIn.activity.NewsDetailActivity;
import re.touchwa.connectIn.datasource.NewsDataSource;
import re.touchwa.connectIn.model.News;
import re.touchwa.connectIn.util.TimeAgoLocalization;
import re.touchwa.connectIn.util.Utils;

public class NewsDetailFragment extends TWRFragment {

    public static final String ID = "id";

    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    ScrollView newsScrollView;
    RelativeLayout newsHeader;
    /**
     * Stays null when there is no "id" argument or no matching row; onCreateView then returns the
     * layout unfilled.
     */
    News news;
    Context mContext;
    Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base context is kept for the data source, the resources and the time localization
        // used later in bindView.
        mContext = getActivity().getBaseContext();
        this.utils = Utils.getInstance(mContext);

        // check that we have an id argument
        if (getArguments().containsKey(ID)) {
            onPrepareData(getArguments().getString(ID));
        }

        // Runs whether or not an id was given, after the data load and before any view is bound.
        setImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        if (news != null) {
            bindView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Load specific news from db
     * @param newsId id of the news
     */
    private void onPrepareData(String newsId) {
        // The source is opened for this single lookup and closed straight after, so no database
        // handle outlives onCreate.
        NewsDataSource dbs = new NewsDataSource(mContext);
        dbs.open();
        news = dbs.getNewsById(newsId);
        dbs.close();
    }

    private void bindView(View view) {
        // Any host other than NewsActivity is cast to NewsDetailActivity to show the news title; a
        // NewsActivity host keeps its own title.
        if (!(getActivity() instanceof NewsActivity))
            ((NewsDetailActivity) getActivity()).setActionBarTitle(news.getTitle());

        newsHeader = (RelativeLayout) view.findViewById(R.id.newsHeader);
        newsScrollView = (ScrollView) view.findViewById(R.id.newsScrollView);
        ImageView newsImage = (ImageView) view.findViewById(R.id.newsImage);
        TextView newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        TextView newsDate = (TextView) view.findViewById(R.id.newsDate);
        TextView newsContent = (TextView) view.findViewById(R.id.newsContent);

        newsTitle.setText(news.getTitle());
        newsContent.setText(news.getContent());
        TimeAgo timeAgo = new TimeAgo();
        // The stored publication time is whole seconds as text; times 1000 gives the milliseconds
        // TimeAgo takes, e.g. "90" becomes 90000. A non-numeric value makes parseLong throw.
        long pubDate = Long.parseLong(news.getData_pubblicazione()) * 1000;
        newsDate.setText(TimeAgoLocalization.localizeTimeAgo(mContext, timeAgo.timeAgo(pubDate)));

        String URLImage;
        // The large photo is used on two-pane layouts and the small one otherwise.
        if (mContext.getResources().getBoolean(R.bool.twoPane))
            URLImage = news.getPhotobig();
        else
            URLImage = news.getPhotosmall();

        // With an empty URL nothing is loaded and the image view keeps whatever the layout gives
        // it.
        if (!URLImage.isEmpty()) {
            File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if (file.exists()) {
                newsImage.setImageURI(Uri.parse(file.getAbsolutePath()));
            }else {
                ImageLoader.getInstance().displayImage(URLImage, newsImage);
            }
        }
        // Called last, once both header and scroll view fields hold this view's widgets.
        setScrollViewListener(newsScrollView, newsHeader);
    }


}
