package re.touchwa.connectIn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SessionDetailFragment;
import re.touchwa.connectIn.fragment.SpeakerSessionsListFragment;
import re.touchwa.connectIn.fragment.SpeakerSessionsPagerFragment;

/**
 * One speaker's sessions, one tab per day. The intent extras ("SPEAKER_ID") become the pager
 * fragment's arguments.
 */
public class SpeakerSessionsActivity extends TWRMainActivity implements SpeakerSessionsListFragment.Callbacks {

	/**
	 * Read by the pager and list fragments; this screen shows all of the speaker's sessions.
	 */
	private boolean showFavorites = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sessions);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.SESSIONS_title));
		setBackActionBar();
		// Reached from a speaker's profile, so the speakers section stays active.
		setActiveActivity(SpeakersActivity.class);

		if (savedInstanceState == null) {
			SpeakerSessionsPagerFragment fragment = new SpeakerSessionsPagerFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.list_container, fragment).commit();
		}
	}

	@Override
	public void onItemSelected(String id) {
		Bundle arguments = new Bundle();
		arguments.putString("id", id);
		if (twoPane) {
			SessionDetailFragment fragment = new SessionDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		} else {
			arguments.putSerializable("ACTIVE_CLASS", SpeakersActivity.class);
			Intent intent = new Intent(this, SessionDetailActivity.class);
			intent.putExtras(arguments);
			startActivity(intent);
		}
	}

	public boolean isShowFavorites() {
		return showFavorites;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
