/*
 * Sets up the detail layout and a back-arrow action bar titled for venues, marks the EventUp
 * section active and places a VenueDetailFragment built from the intent's extras.
 */
package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.VenueDetailFragment;

/**
 * Single-pane screen for one venue. The intent extras ("id", "CATEGORY") become the fragment's
 * arguments.
 */
public class VenueDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.VENUES_title));
		setBackActionBar();
		setActiveActivity(EventUpActivity.class);

		// Skipped on recreation, when the fragment manager already restores the fragment and its
		// arguments.
		if (savedInstanceState == null) {
			VenueDetailFragment fragment = new VenueDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
