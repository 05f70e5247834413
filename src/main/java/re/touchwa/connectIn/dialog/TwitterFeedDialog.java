/*
 * Shows a list of tweets for a tag in a borderless window that fills the screen, under a toolbar
 * whose back arrow closes it. A tag starting with "@" is treated as a screen name, and the SDK's
 * timeline adapter loads that user's tweets by itself. Any other tag becomes a search query whose
 * results getTweets places in a local list behind a TweetViewAdapter. A search needs a session: if
 * one is missing, a guest login runs first and its success callback starts the search; otherwise
 * the active app session is used. setParentActivity, setParentTag and setTitle must be called
 * before the dialog is shown.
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
import android.widget.ListView;
import android.widget.Toast;

import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.GuestCallback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.TweetViewAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.ApplicationController;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.util.Utils;

public class TwitterFeedDialog extends DialogFragment {
	
	private Context mContext;
	Dialog dialog;
	/**
	 * Backing list of the search adapter; getTweets replaces its contents in place, so the adapter
	 * keeps pointing at the same list object.
	 */
	List<Tweet> listOfTweets = new ArrayList<>();
	TweetViewAdapter mAdapter;
	/**
	 * Session that getTweets uses to build its API client; it is assigned before every call to
	 * getTweets.
	 */
	AppSession mTwitterSession;

	private Activity parentActivity;
	private String parentTag;
	String title;

	private Utils utils;
	
	

	public void setParentContext(Context c){		
		mContext=c;
		utils = Utils.getInstance(mContext);
	}
	
	public void setParentActivity(Activity activity){
		parentActivity = activity;
	}

	public void setParentTag(String tag){
		parentTag = tag;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		// Uses the activity given to setParentActivity, so it must be set before the dialog is
		// created.
		dialog = new Dialog(parentActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_twitter_feed);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.MODAL_ANIMATION_FROM_RIGHT);


		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0.0f;
		params.verticalMargin = 0.0f;
		window.setAttributes(params);

		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.twrToolbar);
		ListView twitterList = (ListView) dialog.findViewById(R.id.twitterList);

		// For "@name" the leading "@" is stripped, so "@foo" asks for the timeline of screen name
		// "foo"; this adapter loads its own pages, so no session handling is done here.
		if(parentTag.startsWith("@")){
			UserTimeline userTimeline = new UserTimeline.Builder()
					.screenName(parentTag.substring(1))
					.build();

			final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(parentActivity, userTimeline);
			twitterList.setAdapter(adapter);
		}else {
			// A new list and adapter are created before the search starts, so the search callback
			// refreshes the adapter attached to this list view.
			listOfTweets = new ArrayList<>();
			mAdapter = new TweetViewAdapter<Tweet>(getActivity(), listOfTweets);
			twitterList.setAdapter(mAdapter);

			TwitterCore twitterCore = ((ApplicationController) getActivity().getApplication()).getTwitter().core;
			// A guest login runs when either the app session or the user session is missing, so an
			// active app session alone still leads to a guest login.
			if (twitterCore.getAppSessionManager().getActiveSession() == null || twitterCore.getSessionManager().getActiveSession() == null) {
				twitterCore.logInGuest(new GuestCallback<>(new Callback<AppSession>() {
					@Override
					public void success(Result<AppSession> appSessionResult) {
						// The search starts only after login succeeds, so mTwitterSession is set
						// before getTweets reads it.
						mTwitterSession = appSessionResult.data;
						getTweets();
					}

					@Override
					public void failure(TwitterException e) {
						e.printStackTrace();
						// On login failure the list stays empty and a short error toast is shown.
						Toast.makeText(getActivity(), "Impossibile trovare i Tweet. Riprovare.", Toast.LENGTH_SHORT).show();
					}
				}));
			} else {
				mTwitterSession = twitterCore.getAppSessionManager().getActiveSession();
				getTweets();
			}
		}

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setTitle(title);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		assert toolbar.getNavigationIcon() != null;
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
	 * Searches for parentTag as given, including a leading "#", and asks for up to 50 results; the
	 * response arrives asynchronously through the callback.
	 */
	private void getTweets() {
		TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(mTwitterSession);
		twitterApiClient.getSearchService().tweets(
				parentTag,
				null,
				null,
				null,
				null,
				50,
				null,
				null,
				null,
				true,
				new GuestCallback<Search>(new Callback<Search>() {
					@Override
					public void success(Result<Search> searchResult) {
						// Clearing before adding replaces any earlier results instead of appending
						// to them; notifyDataSetChanged then redraws the list.
						listOfTweets.clear();
						listOfTweets.addAll(searchResult.data.tweets);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void failure(TwitterException e) {
						// A failed search is only logged; the list keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}));
	}
}
