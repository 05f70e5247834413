package re.touchwa.connectIn.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import re.touchwa.connectIn.R;

/**
 * Base of the app's detail fragments: the shared image loader setup and the parallax header.
 */
public class TWRFragment extends Fragment {

    // establish if is twoPane (tablet device); subclasses fill it
    protected boolean twoPane;

    protected ImageLoaderConfiguration config;
    protected DisplayImageOptions options;

    /**
     * Initialises the process-wide ImageLoader once, like the adapters do. Call it in onCreate.
     */
    protected void setImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            File cacheDir = StorageUtils.getCacheDirectory(getActivity().getBaseContext());

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_image)
                    .showImageForEmptyUri(R.drawable.loading_image)
                    .showImageOnFail(R.drawable.loading_image)
                    .cacheOnDisk(true)
                    .build();

            config = new ImageLoaderConfiguration.Builder(getActivity().getBaseContext())
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                    .diskCacheFileCount(300)
                    .defaultDisplayImageOptions(options)
                    .build();

            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Parallax: while the scroll view scrolls, its header moves at half the speed, so the content
     * below slides over it.
     */
    protected void setScrollViewListener(final ScrollView scrollView, final View header) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                header.setTranslationY(scrollView.getScrollY() / 2f);
            }
        });
    }
}
