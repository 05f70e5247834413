/*
 * Hosts the top-level speaker list fragment, which gets no arguments, and opens a selected speaker
 * either in the detail pane when twoPane is set or in SpeakerDetailActivity. SpeakersActivity is
 * the active class here and is also handed to the detail activity. Unlike the session speaker
 * screen, there is no back button setup and no options-menu handling.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SpeakerDetailFragment;
import re.touchwa.connectIn.fragment.SpeakersListFragment;

/**
 * @Class SpeakersActivity
 * @brief Activity that contain the speaker list fragment.
 */
public class SpeakersActivity extends TWRMainActivity implements SpeakersListFragment.Callbacks{

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.SPEAKERS_title));
        setActiveActivity(SpeakersActivity.class);
        // Only a fresh start adds the fragment, since after recreation the restored one is already
        // in list_container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SpeakersListFragment fragment = new SpeakersListFragment();
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }

    }

    @Override
    public void onItemSelected(String id) {
        // The detail fragment replaces any earlier one, so the pane always shows the last
        // selection.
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
            // The detail activity learns that SpeakersActivity is the active section, matching the
            // value set in onCreate.
            arg.putSerializable("ACTIVE_CLASS", SpeakersActivity.class);
            Intent intent = new Intent(this, SpeakerDetailActivity.class);
            intent.putExtras(arg);
            startActivity(intent);
        }

    }


}
