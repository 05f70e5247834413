/*
 * Shows an event's credits screen as a three-row list: the event picture, the credits HTML, and
 * contact buttons. On creation it reads the event whose id is stored in a string resource from the
 * local events database. It also configures the shared image loader the first time. The list is
 * bound only if that event was found. The adapter picks each row's content from the item's type
 * code and rebuilds the row container's children on every getView call.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.CreditsDetailActivity;
import re.touchwa.connectIn.activity.EventUpActivity;
import re.touchwa.connectIn.activity.WebViewActivity;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.util.Utils;

public class CreditsDetailFragment extends TWRFragment {

	/**
	 * The activity's base context, taken in onCreate and used for the database, the adapter and
	 * inflation.
	 */
	Context mContext;
    Event event;
    Utils utils;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The context must be set before onPrepareData and setImageLoader run, since both use it.
        mContext = getActivity().getBaseContext();
        utils = Utils.getInstance(mContext);
        // Loading the event in onCreate means it is ready by onCreateView; if it is null, the
        // layout is shown without a list adapter.
        onPrepareData();
        setImageLoader();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragment_credits_detail, container, false);

        if (event != null) {
            bindView(view);
        }

	    return view;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void bindView(View view) {

        // The host must be one of these two activities; any other host makes the cast throw
        // ClassCastException.
        if (getActivity() instanceof EventUpActivity) {
            ((EventUpActivity) getActivity()).setActionBarTitle(getString(R.string.EVENT_INFO));
        } else {
            ((CreditsDetailActivity)getActivity()).setActionBarTitle(getString(R.string.EVENT_INFO));
        }

        List<CreditsItem> pojo = new ArrayList<CreditsItem>();

        // Type codes: 0 is an image URL, 1 is credits HTML, 2 is the contact buttons. On two-pane
        // layouts the large photo is used, otherwise the small one.
        pojo.add(new CreditsItem(0, getResources().getBoolean(R.bool.twoPane) ? event.getPhotobig() : event.getPhotosmall()));
        pojo.add(new CreditsItem(1, event.getCredits()));
        pojo.add(new CreditsItem(2, getResources().getString(R.string.event_email)));

        final ListView creditsListView = (ListView) view.findViewById(R.id.creditsListView);
        final CreditsAdapter adapter = new CreditsAdapter(mContext, pojo);

        creditsListView.setAdapter(adapter);
    }

    private void onPrepareData() {
        EventsDataSource dataSource = new EventsDataSource(mContext);
        // The data source is opened and closed around a single query.
        dataSource.open();
        event = dataSource.getEvent(mContext.getResources().getString(R.string.eventId));
        dataSource.close();
    }

    public class CreditsAdapter extends BaseAdapter {

        Context mContext;
        List<CreditsItem> items;

        public CreditsAdapter(Context mContext, List<CreditsItem> items) {
            this.mContext = mContext;
            this.items = items;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public CreditsItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            CreditsItem item = getItem(position);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The holder caches only the container; the row's content views are created anew on
            // every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_credits_item, parent, false);
                holder = new ViewHolder();
                holder.relativeContainer = (RelativeLayout) convertView.findViewById(R.id.relativeContainer);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item.type == 0) {
                ImageView creditsImage = new ImageView(mContext);
                // The height is 200 dp converted to pixels; at a density of 2.0 that is 400 px.
                // The placeholder stays visible while the image loads, or if it cannot be shown.
                creditsImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics())));
                creditsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                creditsImage.setImageResource(R.drawable.event_placeholder);

                final String URLImage = item.value;

                // An empty URL skips loading and leaves the placeholder in place.
                if (!URLImage.isEmpty()) {
                    final ImageLoader imageLoader = ImageLoader.getInstance();
                    // The listener does nothing, so display options come from the defaults set in
                    // setImageLoader.
                    imageLoader.displayImage(URLImage, creditsImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                // Clearing first ensures a recycled row does not keep the previous row's content
                // alongside the new one.
                holder.relativeContainer.removeAllViews();
                holder.relativeContainer.addView(creditsImage);

            } else if (item.type == 1) {
                final WebView webView = new WebView(mContext);
                webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The HTML is loaded with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, item.value, "text/html", "UTF-8", null);
                // Once the WebView has a nonzero measured height, that height is fixed as its
                // minimum, the listener removes itself and the draw on that pass is cancelled.
                // Draws before that go ahead, so a WebView that stays 0 high (empty credits) does
                // not cancel and reschedule every draw of the window.
                webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        int height = webView.getMeasuredHeight();
                        if (height != 0){
                            webView.getViewTreeObserver().removeOnPreDrawListener(this);
                            webView.setMinimumHeight(height);
                            return false;
                        }
                        return true;
                    }
                });

                holder.relativeContainer.removeAllViews();
                holder.relativeContainer.addView(webView);

            } else if (item.type == 2) {
                // The container is passed only for layout parameters and the view is not attached
                // here; it is added below, after the container has been cleared.
                final View v = inflater.inflate(R.layout.inflate_credits_email_button, holder.relativeContainer, false);
                final MaterialRippleLayout sendEmail = (MaterialRippleLayout) v.findViewById(R.id.sendEmail);
                final MaterialRippleLayout openWebsite = (MaterialRippleLayout) v.findViewById(R.id.openWebsite);

                sendEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // EXTRA_EMAIL takes an array of addresses. The chooser asks the user to
                        // pick a mail app on every tap.
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.event_email)});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Body of Email");

                        startActivity(Intent.createChooser(sendIntent, "Email:"));
                    }
                });

                openWebsite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // WebViewActivity reads its URL, title and the activity class from these
                        // extras. The event name is safe to read here because rows are bound only
                        // when the event exists.
                        final Bundle bundle = new Bundle();
                        bundle.putString("URL", getResources().getString(R.string.event_website));
                        bundle.putString("TITLE", event.getName());
                        bundle.putSerializable("ACTIVE_CLASS", EventUpActivity.class);
                        final Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });

                holder.relativeContainer.removeAllViews();
                holder.relativeContainer.addView(v);
            }

            return convertView;
        }

        class ViewHolder {
            public RelativeLayout relativeContainer;
        }
    }

    /**
     * ImageLoader is a process-wide singleton, so only the first fragment to get here configures
     * it and later ones reuse that setup. The options and config fields are inherited from
     * TWRFragment.
     */
    @Override
    protected void setImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            // Cached images go to the app's cache directory, within the 100 MB and 300-file limits
            // set below.
            File cacheDir = StorageUtils.getCacheDirectory(getActivity().getBaseContext());

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.event_placeholder)
                    .showImageForEmptyUri(R.drawable.event_placeholder)
                    .showImageOnFail(R.drawable.event_placeholder)
                    .cacheOnDisk(true)
                    .build ();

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
     * One list row: a type code, 0 to 2, and its string value, which is an image URL, HTML, or an
     * email address.
     */
    public class CreditsItem {

        public int type = 0;
        public String value = "";

        public CreditsItem(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }
}
