package re.touchwa.connectIn.activity;

import android.os.Bundle;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.WebViewFragment;

/**
 * Single-pane web page. The extras "URL", "TITLE" and "ACTIVE_CLASS" become the fragment's
 * arguments; "ACTIVE_CLASS" also names the bottom-bar section to highlight.
 */
public class WebViewActivity extends TWRMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		setDefaultActionBar();
		setBackActionBar();
		setActiveActivity((Class) getIntent().getSerializableExtra("ACTIVE_CLASS"));

		if (savedInstanceState == null) {
			WebViewFragment fragment = new WebViewFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}
}
