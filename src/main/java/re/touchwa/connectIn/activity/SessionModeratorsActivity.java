/*
 * Lists a session's moderators, passing the activity's intent extras unchanged to
 * SessionModeratorsListFragment. A picked moderator is shown with SpeakerDetailFragment in the
 * side pane on two-pane layouts, or with SpeakerDetailActivity otherwise. The screen reuses the
 * session speakers layout and keeps the sessions entry highlighted in the drawer.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SessionModeratorsListFragment;
import re.touchwa.connectIn.fragment.SpeakerDetailFragment;

public class SessionModeratorsActivity extends TWRMainActivity implements SessionModeratorsListFragment.Callbacks {

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_speakers);

		// Setup default actionbar
		setDefaultActionBar();

		// Moderators title
		setActionBarTitle(getResources().getString(R.string.MODERATORS));

		setBackActionBar();

		setActiveActivity(SessionsActivity.class);

		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			SessionModeratorsListFragment fragment = new SessionModeratorsListFragment();

			// Whatever extras started this activity reach the list fragment as its arguments.
			fragment.setArguments(getIntent().getExtras());
			transaction.replace(R.id.list_container, fragment);
			transaction.commit();
		}
	}

	@Override public void onItemSelected(String speakerId) {

		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("id", speakerId);
			SpeakerDetailFragment fragment = new SpeakerDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		} else {
			// In single-pane mode, launch the detail activity
			// for the selected item ID.
			Bundle arguments = new Bundle();
			arguments.putString("id", speakerId);
			// Only the single-pane path passes SessionsActivity as ACTIVE_CLASS to the detail
			// activity; the fragment gets just the id.
			arguments.putSerializable("ACTIVE_CLASS", SessionsActivity.class);
			Intent intent = new Intent(this, SpeakerDetailActivity.class);
			intent.putExtras(arguments);
			startActivity(intent);
		}

	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				// Returns true without calling super, unlike the other items, which are left to
				// the default handling.
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
