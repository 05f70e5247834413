/*
 * Hosts the speaker list for a session and passes this activity's intent extras to it as fragment
 * arguments. When the fragment reports a selected id, the speaker detail opens in the detail pane
 * if twoPane is set, or else in SpeakerDetailActivity. SessionsActivity stays the active class
 * both here and in the detail it opens, and the home button goes back.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SessionSpeakersListFragment;
import re.touchwa.connectIn.fragment.SpeakerDetailFragment;

/**
 * @Class SessionSpeakersActivity
 * @brief Activity that contain the speaker list fragment.
 */
public class SessionSpeakersActivity extends TWRMainActivity implements SessionSpeakersListFragment.Callbacks{

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_speakers);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.SPEAKERS_title));
        setBackActionBar();
        setActiveActivity(SessionsActivity.class);
        // The fragment is added only when there is no saved state, because on recreation the
        // fragment manager has already put the old one back.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SessionSpeakersListFragment fragment = new SessionSpeakersListFragment();
            // The list fragment gets the same extras this activity was started with, unchanged.
            fragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onItemSelected(String id) {
        // Two-pane arguments carry only the id, while the single-pane intent below also names the
        // active class.
        if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putString("id", id);
            SpeakerDetailFragment fragment = new SpeakerDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();

        } else {
            Bundle arg = new Bundle();
            arg.putString("id", id);
            // SessionsActivity is passed on so the detail screen keeps the sessions section as
            // active rather than this speakers screen.
            arg.putSerializable("ACTIVE_CLASS", SessionsActivity.class);
            Intent intent = new Intent(this, SpeakerDetailActivity.class);
            intent.putExtras(arg);
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()){
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        // Returning true for home stops the superclass from handling the same item a second time.
        return handled ? true : super.onOptionsItemSelected(menuItem);
    }
}
