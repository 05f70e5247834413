/*
 * Sets up the detail layout and a back-arrow action bar titled with the event-info string, marks
 * the EventUp section active, then places the credits fragment.
 */
package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.CreditsDetailFragment;

/**
 * Single-pane screen for the event info and credits. The fragment reads no arguments.
 */
public class CreditsDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.EVENT_INFO));
		setBackActionBar();
		setActiveActivity(EventUpActivity.class);

		// A restored activity gets its fragment back from the fragment manager, so adding one here
		// again would stack a second copy.
		if (savedInstanceState == null) {
			CreditsDetailFragment fragment = new CreditsDetailFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
