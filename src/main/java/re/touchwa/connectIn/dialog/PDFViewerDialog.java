/*
 * Shows a local PDF in a borderless window that fills the screen, with a swipeable page view under
 * a toolbar whose back arrow closes it. The activity, the file and the title are held only in
 * plain fields set by the caller. onCreateDialog builds the dialog on that activity and loads that
 * file, so setParentActivity and setPdfFile must run before the dialog is shown. The window setup
 * matches the other full-screen dialogs in this package.
 */
package re.touchwa.connectIn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.joanzapata.pdfview.PDFView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.util.Utils;

public class PDFViewerDialog extends DialogFragment {

	private Context mContext;
	Dialog dialog;

	protected ImageLoaderConfiguration config;
	protected DisplayImageOptions options;

	private Activity parentActivity;
    private Course parentCourse;
	File pdfFile;
	String title;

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
    }

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Must be called before the dialog is shown; onCreateDialog hands this file to the PDF view.
	 */
	public void setPdfFile(File pdfFile) {
		this.pdfFile = pdfFile;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Uses the activity given to setParentActivity, so it must be set first or the dialog
		// cannot be built.
		dialog = new Dialog(parentActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pdf_viewer);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();

		// No dimming and a transparent background, so only the layout's views cover the screen.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.MODAL_ANIMATION_FROM_RIGHT);


		// Keeps the other window attributes and overrides only size and margins, making the window
		// fill the screen.
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0.0f;
		params.verticalMargin = 0.0f;
		window.setAttributes(params);


		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.twrToolbar);
		final PDFView pdfView = (PDFView) dialog.findViewById(R.id.pdfView);

		// Opens the file at page 1 with swiping between pages enabled and no minimap.
		pdfView.fromFile(pdfFile)
				.defaultPage(1)
				.showMinimap(false)
				.enableSwipe(true)
				.load();

		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		// A null title leaves the toolbar without text.
		toolbar.setTitle(title);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		assert toolbar.getNavigationIcon() != null;
		toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		// The back arrow dismisses the dialog, matching the cancel behaviour set above.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		return dialog;
	}


}
