package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SurveyDetailFragment;

/**
 * Single-pane screen for one poll, started once its details are downloaded. The intent extras ("id")
 * become the fragment's arguments.
 */
public class SurveyDetailActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setActionBarTitle(getResources().getString(R.string.SURVEYS_title));
		setBackActionBar();
		setActiveActivity(EventUpActivity.class);

		if (savedInstanceState == null) {
			SurveyDetailFragment fragment = new SurveyDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
