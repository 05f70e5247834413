/*
 * Sets up the detail layout and a back-arrow action bar titled for posters, marks the EventUp
 * section active and places a PosterDetailFragment built from the intent's extras.
 */
package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.PosterDetailFragment;

/**
 * Single-pane screen for one poster. The intent extras ("id") become the fragment's arguments.
 */
public class PosterDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.EVENTUP_posters));
		setBackActionBar();
		setActiveActivity(EventUpActivity.class);

		// Skipped on recreation, when the fragment manager already restores the fragment and its
		// arguments.
		if (savedInstanceState == null) {
			PosterDetailFragment fragment = new PosterDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
