package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.PosterDetailFragment;
import re.touchwa.connectIn.fragment.PostersListFragment;

/**
 * Posters list opened from EventUpActivity. It shows a back arrow from the start, and the drawer
 * highlights EventUpActivity rather than this screen.
 */
public class PostersActivity extends TWRMainActivity implements PostersListFragment.Callbacks {

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posters);

		// Setup default actionbar
		setDefaultActionBar();

		// Posters title
		setActionBarTitle(getResources().getString(R.string.EVENTUP_posters));

		// Set once, not tied to the back stack, since this activity has no back stack listener.
		setBackActionBar();

		setActiveActivity(EventUpActivity.class);

		// Only on a fresh start, so the restored list fragment is not duplicated.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			PostersListFragment fragment = new PostersListFragment();

			transaction.replace(R.id.list_container, fragment);
			transaction.commit();
		}
	}

	@Override
	public void onItemSelected(String posterId) {

		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("id", posterId);
			PosterDetailFragment fragment = new PosterDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		} else {
			// In single-pane mode, launch the detail activity
			// for the selected item ID.
			Bundle arguments = new Bundle();
			arguments.putString("id", posterId);
			Intent intent = new Intent(this, PosterDetailActivity.class);
			intent.putExtras(arguments);
			startActivity(intent);
		}
	}

}
