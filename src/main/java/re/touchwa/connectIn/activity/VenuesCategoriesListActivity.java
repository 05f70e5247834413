/*
 * Shows the venue categories and, when one is picked, opens VenuesActivity with the category in
 * the CATEGORY extra, keeping the EventUp bottom-bar button active. The category list fragment is
 * added only on a fresh start, since a recreated activity gets it back from the fragment manager.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.VenuesCategoriesListFragment;

public class VenuesCategoriesListActivity extends TWRMainActivity implements VenuesCategoriesListFragment.Callbacks {
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues_categories);

        //Toolbar Setup
        setDefaultActionBar();

        setActionBarTitle(getResources().getString(R.string.VENUES_title));
        setBackActionBar();

        setActiveActivity(EventUpActivity.class);


        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new VenuesCategoriesListFragment();
            transaction.replace(R.id.list_container, fragment);
            transaction.commit();
        }
    }

    /**
     * The category string is sent unchanged; VenuesActivity builds its title resource name from
     * it.
     */
    @Override
    public void onCategoryVenueSelected(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY", category);

        Intent intent = new Intent(this, VenuesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
