/*
 * Lists the venues of one category and shows the chosen venue's details. The category arrives as
 * the CATEGORY intent extra; it sets the title, and the extras are passed to VenuesListFragment as
 * its arguments. On a selection, a two-pane layout swaps a VenueDetailFragment into the detail
 * container, while a single-pane one starts VenueDetailActivity.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.VenueDetailFragment;
import re.touchwa.connectIn.fragment.VenuesListFragment;

public class VenuesActivity extends TWRMainActivity implements VenuesListFragment.Callbacks {
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers);
        mContext = this;

        //Toolbar Setup
        setDefaultActionBar();

        setActionBarTitle(getResources().getString(R.string.VENUES_title));
        setBackActionBar();

        // Venues count as part of the EventUp tab, so that bottom-bar button is shown active.
        setActiveActivity(EventUpActivity.class);

        try {
            Bundle bundleObject = getIntent().getExtras();
            // The title is the string resource named VENUES_CATEGORY_ plus the category; missing
            // extras, or a name with no matching resource (getIdentifier gives 0 and getString
            // then throws), lead to onBackPressed.
            setActionBarTitle(mContext.getString(mContext.getResources().getIdentifier("VENUES_CATEGORY_" + bundleObject.getString("CATEGORY"), "string", mContext.getPackageName())));
        } catch (Exception e) {
            onBackPressed();
        }

        // Only on a fresh start; after recreation the fragment manager restores the list fragment
        // itself.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new VenuesListFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.list_container, fragment);
            transaction.commit();
        }
    }



    @Override
    public void onVenueSelected(String id) {
        if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putString("id", id);
            Fragment fragment = new VenueDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.detail_container, fragment).commit();


        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            // The category is forwarded so the detail screen gets it along with the venue id.
            bundle.putString("CATEGORY", this.getIntent().getExtras().getString("CATEGORY"));

            Intent intent = new Intent(this, VenueDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
