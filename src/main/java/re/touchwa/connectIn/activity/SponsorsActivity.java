/*
 * Hosts the sponsor list and, when a sponsor is picked, hands that sponsor's website to whichever
 * app handles ACTION_VIEW for the parsed URI. EventUpActivity is set as the active class, and the
 * back button is enabled on the action bar.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SponsorsListFragment;
import re.touchwa.connectIn.model.Sponsor;

/*
 * An activity that contain the list of Sponsors.
 */
public class SponsorsActivity extends TWRMainActivity implements SponsorsListFragment.Callbacks {

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.SPONSORS_title));
        setBackActionBar();
        setActiveActivity(EventUpActivity.class);
        // The list fragment is added only when there is no saved state, because the fragment
        // manager restores it after recreation.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SponsorsListFragment fragment = new SponsorsListFragment();
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }
    }


    @Override
    public void onSponsorSelected(Sponsor sponsor) {
        // Only a non-empty website starts a view intent. An empty string does nothing, so the tap
        // is silently ignored.
        if(!sponsor.getWebsite().equalsIgnoreCase("")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sponsor.getWebsite()));
            startActivity(intent);
        }
    }
}
