/*
 * Builds a full-screen, undimmed dialog on the parent activity that loads the speaker's LinkedIn
 * address in a WebView, under a toolbar showing the speaker's full name and a back arrow that
 * dismisses it.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Speaker;
import re.touchwa.connectIn.util.Utils;

/**
 * Full-screen dialog that opens the speaker's LinkedIn profile page. Call setParentActivity and
 * setParentSpeaker before showing it, because onCreateDialog uses both.
 */
public class LinkedInProfileDialog extends DialogFragment {

	private Context mContext;
	/**
	 * Kept in a field so the toolbar's click listener can dismiss it.
	 */
	Dialog dialog;

	private Activity parentActivity;
	private Speaker parentSpeaker;

	private Utils utils;

	public void setParentContext(Context c){
		mContext=c;
		utils = Utils.getInstance(mContext);
	}

	public void setParentActivity(Activity activity){
		parentActivity = activity;
	}

	public void setParentSpeaker(Speaker speaker){
		this.parentSpeaker = speaker;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The window is tied to the activity given through setParentActivity, not to
		// getActivity().
		dialog = new Dialog(parentActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_linkedin_profile);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		// No dimming behind and a transparent window background, so only the layout's own views
		// show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.MODAL_ANIMATION_FROM_RIGHT);

		// Starts from the window's current attributes so only size and margins change, then
		// stretches the window over the whole screen.
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0.0f;
		params.verticalMargin = 0.0f;
		window.setAttributes(params);

		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.twrToolbar);
		WebView linkedinWebView = (WebView) dialog.findViewById(R.id.linkedinWebView);

		// The profile opens inside the dialog instead of handing its links to a browser.
		linkedinWebView.setWebViewClient(new WebViewClient());
		linkedinWebView.loadUrl(parentSpeaker.getLinkedin());

		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setTitle(parentSpeaker.getName() + " " + parentSpeaker.getSurname());
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		// Tints the back arrow white with MULTIPLY to match the title text.
		toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing goes through the dialog itself, as the back key also does since
				// setCancelable(true).
				dialog.dismiss();
			}
		});

		return dialog;
	}
}
