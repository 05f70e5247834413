package re.touchwa.connectIn.activity;

import android.os.Bundle;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SessionDetailFragment;

/**
 * Single-pane screen for one session. The intent extras ("id") become the fragment's arguments;
 * "ACTIVE_CLASS" names the bottom-bar section to highlight.
 */
public class SessionDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.SESSIONS_title));
		setBackActionBar();
		Class active = (Class) getIntent().getSerializableExtra("ACTIVE_CLASS");
		setActiveActivity(active != null ? active : SessionsActivity.class);

		if (savedInstanceState == null) {
			SessionDetailFragment fragment = new SessionDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home is consumed here; the fragment's share item passes on to it.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
