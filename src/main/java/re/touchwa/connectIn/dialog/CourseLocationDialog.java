/*
 * Displays a course location image in a borderless, undimmed window that fills the screen, with a
 * zoomable image view under a toolbar whose back arrow closes it. The image URL and the toolbar
 * title come only from the fragment arguments, not from the stored course. Two-pane layouts get
 * the large photo and others the small one. A copy already in the image loader's disk cache is
 * shown straight from its file; otherwise the loader fetches it. setImageLoader sets up the shared
 * loader configuration only when the loader has not been initialised.
 */
package re.touchwa.connectIn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.customclasses.TouchImageView;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.util.Utils;

/**
 * Full-screen dialog that shows the course location photo, which the user can zoom. Call
 * setParentCourse before showing it: onCreateDialog reads the photo and the room name from the
 * arguments it sets.
 */
public class CourseLocationDialog extends DialogFragment {

	private Context mContext;
	Dialog dialog;

	protected ImageLoaderConfiguration config;
	protected DisplayImageOptions options;

	private Activity parentActivity;
	private Course parentCourse;

	private Utils utils;



	/**
	 * Stores the context and obtains a Utils for it through getInstance.
	 */
	public void setParentContext(Context c){
		mContext=c;
		utils = Utils.getInstance(mContext);
	}

	public void setParentActivity(Activity activity){
		parentActivity = activity;
	}

    public void setParentCourse(Course course){
        this.parentCourse = course;
        // Kept in the arguments as well, which the system hands back when it recreates the dialog.
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateDialog, or the lookups there return
        // null.
        args.putString("PHOTO_BIG", course.getPhotobig());
        args.putString("PHOTO_SMALL", course.getPhotosmall());
        args.putString("LOCATION_NAME", course.getLocationname());
        setArguments(args);
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Built on getActivity(), so it works after the system recreates the fragment, unlike a
		// field that must be set by hand.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_course_location);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();

		// With no dimming and a transparent window background, only the layout's own views draw
		// over the screen behind.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.MODAL_ANIMATION_FROM_RIGHT);

		
		// Starts from the window's current attributes so only size and margins change;
		// MATCH_PARENT on both axes with zero margins makes the dialog cover the whole screen.
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0.0f;
		params.verticalMargin = 0.0f;
		window.setAttributes(params);
		
		
		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.twrToolbar);
        final TouchImageView locationImage = (TouchImageView) dialog.findViewById(R.id.locationImage);


		String URLImage;
		// The twoPane boolean resource selects the large photo on two-pane layouts and the small
		// one elsewhere.
		if(getResources().getBoolean(R.bool.twoPane)){
			URLImage = getArguments().getString("PHOTO_BIG");
		}else{
			URLImage = getArguments().getString("PHOTO_SMALL");
		}

        // An empty URL leaves the image view blank; arguments must already be set, since a missing
        // bundle or key would fail here.
        if(!URLImage.isEmpty()) {
            // The disk cache maps the URL to the file where the loader stores it; if that file
            // exists it is loaded by path with no network request.
            File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if (file.exists()) {
                locationImage.setImageURI(Uri.parse(file.getAbsolutePath()));
            } else {
                ImageLoader.getInstance().displayImage(URLImage, locationImage);
            }
        }

        // Pinch zoom is bounded from 0.75x, slightly smaller than the fitted size, up to 5x.
        locationImage.setMaxZoom(5);
        locationImage.setMinZoom(0.75f);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setTitle(getArguments().getString("LOCATION_NAME"));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        assert toolbar.getNavigationIcon() != null;
        // Tints the back arrow with the white colour resource using multiply blending.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



		return dialog;
	}

	/**
	 * Sets up the global loader once: disk cache in the app cache directory, capped at 100 * 1024
	 * * 1024 = 104,857,600 bytes and 300 files, with disk caching and a loading placeholder as
	 * default display options; the isInited check stops a second call from re-initialising.
	 */
	private void setImageLoader(){
		if(!ImageLoader.getInstance().isInited()) {
			File cacheDir = StorageUtils.getCacheDirectory(getActivity().getBaseContext());
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_image)
					.cacheOnDisk(true)
					.build();
			config = new ImageLoaderConfiguration.Builder(getActivity().getBaseContext())
					.diskCache(new UnlimitedDiscCache(cacheDir))
					.diskCacheSize(100 * 1024 * 1024)
					.diskCacheFileCount(300)
					.defaultDisplayImageOptions(options)
					.build();
			ImageLoader.getInstance().init(config);
		}
	}
}
