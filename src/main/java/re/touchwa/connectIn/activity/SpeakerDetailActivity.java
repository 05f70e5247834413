package re.touchwa.connectIn.activity;

import android.os.Bundle;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SpeakerDetailFragment;

/**
 * Single-pane screen for one speaker. The intent extras ("id") become the fragment's arguments;
 * "ACTIVE_CLASS" names the bottom-bar section to highlight.
 */
public class SpeakerDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.SPEAKERS_title));
		setBackActionBar();
		Class active = (Class) getIntent().getSerializableExtra("ACTIVE_CLASS");
		setActiveActivity(active != null ? active : SpeakersActivity.class);

		if (savedInstanceState == null) {
			SpeakerDetailFragment fragment = new SpeakerDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home is consumed here; the fragment's contact item passes on to it.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
