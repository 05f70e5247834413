/*
 * Sets up the detail layout and a back-arrow action bar titled for exhibitors, then hands the
 * launching intent's extras to a new ExhibitorDetailFragment.
 */
package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.ExhibitorDetailFragment;

/**
 * Single-pane screen for one exhibitor. The intent extras ("id") become the fragment's arguments.
 */
public class ExhibitorDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.EXHIBITORS_title));
		setBackActionBar();

		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// together with the arguments set here.
		if (savedInstanceState == null) {
			ExhibitorDetailFragment fragment = new ExhibitorDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
