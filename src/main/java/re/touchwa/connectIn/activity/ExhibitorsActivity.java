/*
 * Lists exhibitors and, when one is picked, shows its detail in the side pane on two-pane layouts
 * or opens ExhibitorDetailActivity otherwise. Either way the exhibitor id is passed under the key
 * "id".
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.ExhibitorDetailFragment;
import re.touchwa.connectIn.fragment.ExhibitorsListFragment;

public class ExhibitorsActivity extends TWRMainActivity implements ExhibitorsListFragment.Callbacks {

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibitors);

		// Setup default actionbar
		setDefaultActionBar();

		// Exhibitors title
		setActionBarTitle(getResources().getString(R.string.EXHIBITORS_title));

		// Setup left drawer menu
		setActiveActivity(ExhibitorsActivity.class);

		// Only on a fresh start, so a recreated activity keeps its restored list fragment.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			ExhibitorsListFragment fragment = new ExhibitorsListFragment();

			transaction.replace(R.id.list_container, fragment);
			transaction.commit();

		}

	}

	@Override
	public void onItemSelected(String selectedExhibitorId) {
		// twoPane is inherited; the detail fragment and the detail activity receive the same
		// single "id" argument.
		if (twoPane) {
			Bundle arguments = new Bundle();
			arguments.putString("id", selectedExhibitorId);
			ExhibitorDetailFragment fragment = new ExhibitorDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		} else {
			Bundle arguments = new Bundle();
			arguments.putString("id", selectedExhibitorId);
			Intent intent = new Intent(this, ExhibitorDetailActivity.class);
			intent.putExtras(arguments);
			startActivity(intent);
		}
	}
}
