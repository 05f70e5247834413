package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.NewsDetailFragment;
import re.touchwa.connectIn.fragment.NewsListFragment;

/**
 * News list. The selected id goes under "id" to the detail fragment or the detail activity.
 */
public class NewsActivity extends TWRMainActivity implements NewsListFragment.Callbacks {

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		// Setup default actionbar
		setDefaultActionBar();

		// News title
		setActionBarTitle(getResources().getString(R.string.NEWS_title));

		// Setup left drawer menu
		setActiveActivity(NewsActivity.class);

		// Only on a fresh start. After recreation the restored list fragment is kept, and
		// replacing here would discard its state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			NewsListFragment fragment = new NewsListFragment();

			transaction.replace(R.id.list_container, fragment);
			transaction.commit();
		}
	}

	@Override
	public void onItemSelected(String id) {

		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("id", id);
			NewsDetailFragment fragment = new NewsDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		} else {
			// In single-pane mode, launch the detail activity
			// for the selected item ID.
			Bundle arguments = new Bundle();
			arguments.putString("id", id);
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtras(arguments);
			startActivity(intent);
		}
	}
}
