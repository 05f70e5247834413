/*
 * Shows the event's home screen: a list of event sections, and either a detail pane beside it or a
 * separate screen for each one. onCreate reads the event from the local database to set the title
 * and places EventUpListFragment in the list container. The list and child fragments call back
 * into this activity through their Callbacks interfaces. Each callback either swaps the detail
 * container or starts another activity. A survey is handled differently: its poll is downloaded in
 * a background task first, and the survey fragment is only shown once the shared poll request
 * reports no error.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.dialog.TwitterFeedDialog;
import re.touchwa.connectIn.fragment.CreditsDetailFragment;
import re.touchwa.connectIn.fragment.EventUpListFragment;
import re.touchwa.connectIn.fragment.SponsorsListFragment;
import re.touchwa.connectIn.fragment.SurveyDetailFragment;
import re.touchwa.connectIn.fragment.SurveysListFragment;
import re.touchwa.connectIn.fragment.VenuesCategoriesListFragment;
import re.touchwa.connectIn.fragment.WebViewFragment;
import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.model.Sponsor;
import re.touchwa.connectIn.pojo.EventUpListObject;
import re.touchwa.connectIn.request.TWRPollRequest;
import re.touchwa.connectIn.util.Utils;

public class EventUpActivity extends TWRMainActivity implements EventUpListFragment.Callbacks,
		SponsorsListFragment.Callbacks, VenuesCategoriesListFragment.Callbacks, SurveysListFragment.Callbacks{

	/**
	 * mContext and mActivity both point at this activity; the snackbar, the Twitter dialog and the
	 * download task use them.
	 */
	Context		mContext;
	Event		event;
	Activity	mActivity;
	Utils		utils;

	// Downloads data for the selected poll
	TWRPollRequest twrPollRequest;
	/**
	 * Shared with onDownloadData, which creates it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog progressDialog;
	/**
	 * Keeps a reference to the last survey download started.
	 */
	onDownloadData downloadData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_up);
		mActivity = this;
		mContext = this;
		utils = Utils.getInstance(this);

		// After each download, onPostExecute reads this object's error and errorMessage fields to
		// decide the outcome.
		twrPollRequest = TWRPollRequest.getInstance(mContext);

		// Setup default actionbar
		setDefaultActionBar();

		// EventUp title
		setActionBarTitle(getResources().getString(R.string.EVENTUP_title));

		// Setup left drawer menu
		setActiveActivity(EventUpActivity.class);
		EventsDataSource db = new EventsDataSource(this);
		db.open();
		// The id comes from a string resource. The database is closed right after the single
		// lookup, and when no event matches, the EVENTUP title set above stays.
		event = db.getEvent(getResources().getString(R.string.eventId));
		db.close();
		if (event != null) {
			setActionBarTitle(event.getName());
		}

		// Registered before the first transaction, so the back arrow follows every later back
		// stack change.
		getSupportFragmentManager().addOnBackStackChangedListener(mBackStackListener);

		// Only on a fresh start; after recreation the fragment manager restores the list fragment
		// by itself.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			EventUpListFragment fragment = new EventUpListFragment();
			transaction.replace(R.id.list_container, fragment);
			transaction.commit();
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;

		}

		// The home case falls through, so super still runs and its result is returned.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Shows the back arrow while the back stack holds at least one entry and clears the navigation
	 * icon when it is empty.
	 */
	FragmentManager.OnBackStackChangedListener mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {

			FragmentManager manager = getSupportFragmentManager();

			if (manager.getBackStackEntryCount() > 0) {
				setBackActionBar();
			}
			else {
				toolbar.setNavigationIcon(null);
			}

		}
	};

	@Override
	public void onItemSelected(EventUpListObject item) {
			// Sections are recognised by their displayed title. This first match ignores case, the
			// others below compare exactly, and the checks are not chained, so every test runs for
			// each item.
			if (item.getSectionTitle().equalsIgnoreCase(getResources().getString(R.string.EVENT_INFO))) {
				// twoPane, inherited from the base activity, picks between replacing the detail
				// pane and opening a separate screen; the same choice repeats for the next three
				// sections.
				if (twoPane) {
					Fragment fragment = new CreditsDetailFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
				} else {
					Intent intent = new Intent(this, CreditsDetailActivity.class);
					startActivity(intent);
				}
			}

			if (item.getSectionTitle().equals(getResources().getString(R.string.SPONSORS_title))) {
				if (twoPane) {
					Fragment fragment = new SponsorsListFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
				} else {
					Intent intent = new Intent(this, SponsorsActivity.class);
					startActivity(intent);
				}
			}

			if (item.getSectionTitle().equals(getResources().getString(R.string.VOTE_title))) {
				if (twoPane) {
					Fragment fragment = new SurveysListFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
				} else {
					Intent intent = new Intent(this, SurveysActivity.class);
					startActivity(intent);
				}

			}

			if (item.getSectionTitle().equals(getResources().getString(R.string.VENUES_title))) {
				if (twoPane) {
					Fragment fragment = new VenuesCategoriesListFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
				} else {
					Intent intent = new Intent(this, VenuesCategoriesListActivity.class);
					startActivity(intent);
				}
			}

			if (item.getSectionTitle().equals(getResources().getString(R.string.EVENTUP_posters))) {

				Intent intent = new Intent(this, PostersActivity.class);
				startActivity(intent);
			}

			// Exhibitors, like posters, always open their own activity.
			if (item.getSectionTitle().equals(getResources().getString(R.string.EXHIBITORS_title))) {

				Intent intent = new Intent(this, ExhibitorsActivity.class);
				startActivity(intent);
			}

			// The Twitter entry is matched by its segue class rather than its title, and the
			// dialog goes through the framework fragment manager under the tag TWITTER.
			if (item.getSegue() == TwitterFeedDialog.class) {
				TwitterFeedDialog twitterFeedDialog = new TwitterFeedDialog();
				twitterFeedDialog.setParentContext(mContext);
				twitterFeedDialog.setParentActivity(this);
				// The event's hashtag is used both as the dialog title and as its parent tag.
				twitterFeedDialog.setTitle(event.getTwitter_hash());
				twitterFeedDialog.setParentTag(event.getTwitter_hash());
				twitterFeedDialog.show(getFragmentManager(), "TWITTER");
			}
	}

	/**
	 * Always shows the sponsor's website in the detail pane, with no twoPane check.
	 */
	@Override public void onSponsorSelected(Sponsor sponsor) {

		Bundle arguments = new Bundle();
		arguments.putString("URL", sponsor.getWebsite());
		arguments.putString("TITLE", sponsor.getName());
		arguments.putSerializable("ACTIVE_CLASS", EventUpActivity.class);
		Fragment fragment = new WebViewFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();


	}

	/**
	 * Always opens VenuesActivity, passing the category and this class as the active class.
	 */
	@Override public void onCategoryVenueSelected(String category) {

		Bundle arguments = new Bundle();
		arguments.putString("CATEGORY", category);
		arguments.putSerializable("ACTIVE_CLASS", EventUpActivity.class);
		Intent intent = new Intent(this, VenuesActivity.class);
		intent.putExtras(arguments);
		startActivity(intent);

	}

	/**
	 * The detail fragment is built with the survey id up front but is only shown by onDownloadData
	 * once the poll download succeeds.
	 */
	@Override public void onSurveySelected(String id) {

		Bundle arguments = new Bundle();
		arguments.putString("id", id);
		Fragment fragment = new SurveyDetailFragment();
		fragment.setArguments(arguments);

		downloadData = new onDownloadData(mContext, fragment, id);
		downloadData.execute();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Downloads one poll off the main thread while a non-cancelable dialog blocks input, then
	 * shows the prepared fragment or an error snackbar.
	 */
	private class onDownloadData extends AsyncTask<Void, Void, Void> {

		Context mContext;
		Fragment fragment;
		String id;

		private onDownloadData(Context current, Fragment fragment, String id) {
			this.mContext = current;
			this.fragment = fragment;
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(EventUpActivity.this);
			progressDialog.setMessage(getString(R.string.downloadEventData));
			// Pins the dialog to the bottom of the screen; the 150 pixel y offset is written into
			// the window attributes and applied again after show().
			progressDialog.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams wlp = progressDialog.getWindow().getAttributes();
			wlp.y = 150;
			progressDialog.show();
			progressDialog.getWindow().setAttributes(wlp);
			progressDialog.setCancelable(false);
			super.onPreExecute();
		}

		@Override protected Void doInBackground(Void... params) {

			try {
				// Failures are only printed here; success or failure reaches onPostExecute through
				// twrPollRequest.error rather than through the task result.
				twrPollRequest.getPollDetails(id);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override protected void onPostExecute(Void result) {

			// Dismissed first, so the dialog closes on both the error and the success path.
			progressDialog.dismiss();

			// On error the snackbar shows errorMessage and the detail pane is left as it was. The
			// download may end after the user has left the screen, its state already saved: the
			// poll is then put in the pane all the same.
			if (twrPollRequest.error) {
				Snackbar snackbar = utils.createSnackbar(mContext, twrPollRequest.errorMessage, twrPollRequest.errorMessage, false);
				snackbar.type(SnackbarType.MULTI_LINE);
				snackbar.show(mActivity);
			}
			else {
				getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commitAllowingStateLoss();
			}

			super.onPostExecute(result);
		}
	}

}
