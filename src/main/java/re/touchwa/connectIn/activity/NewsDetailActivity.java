/*
 * Sets up the detail layout, a back-arrow action bar titled for news and the active news section,
 * places a NewsDetailFragment built from the intent's extras, and makes the home arrow act as
 * back.
 */
package re.touchwa.connectIn.activity;

import android.os.Bundle;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.NewsDetailFragment;

/**
 * Single-pane screen for one news item. The intent extras ("id") become the fragment's arguments.
 */
public class NewsDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.NEWS_title));
		setBackActionBar();
		setActiveActivity(NewsActivity.class);

		// Skipped on recreation, when the fragment manager restores the fragment and its
		// arguments.
		if (savedInstanceState == null) {
			NewsDetailFragment fragment = new NewsDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts as back and closes this screen; any other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
