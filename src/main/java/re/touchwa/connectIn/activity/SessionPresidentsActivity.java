/*
 * Hosts the session-presidents list fragment, which receives this activity's intent extras as its
 * arguments, and reacts to the fragment's selection callback. A selected id opens a speaker
 * detail, either as a SpeakerDetailFragment in the detail container of the same screen when
 * twoPane is set, or as a separate SpeakerDetailActivity. It reuses the session speakers layout
 * and keeps SessionsActivity as the active class throughout, and the home button runs the back
 * action.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SessionPresidentsListFragment;
import re.touchwa.connectIn.fragment.SpeakerDetailFragment;

/**
 * @Class SessionPresidentsActivity
 * @brief Acitivty containing the list of session presidents.
 */
public class SessionPresidentsActivity extends TWRMainActivity implements SessionPresidentsListFragment.Callbacks{

    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_speakers);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.PRESIDENT));
        setBackActionBar();
        setActiveActivity(SessionsActivity.class);
        // Only on first creation: after a recreation the fragment manager restores the list
        // fragment itself, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SessionPresidentsListFragment fragment = new SessionPresidentsListFragment();
            // The extras are forwarded unchanged, so whatever the caller put in the intent reaches
            // the list fragment.
            fragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onItemSelected(String id) {
        // In two-pane mode the new detail replaces whatever sits in detail_container, so only one
        // speaker detail is shown at a time.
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
            // The detail screen is told SessionsActivity, not this activity, is active, which
            // matches setActiveActivity in onCreate.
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
        // Home is consumed here and never reaches the superclass, and every other item falls
        // through to it.
        return handled ? true : super.onOptionsItemSelected(menuItem);
    }
}
