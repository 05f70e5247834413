/*
 * Loads one venue by the ID argument in onCreate and, in onCreateView, fills the detail layout
 * with its name, address, phone, email and photo. Without a venue the layout is returned unfilled.
 * Each contact row is hidden when its value is empty; otherwise it opens the dialer, an email
 * chooser or a map app. The header gets TWRFragment's parallax listener, and setImageLoader
 * prepares the shared ImageLoader before the photo is requested.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.VenueDetailActivity;
import re.touchwa.connectIn.activity.VenuesActivity;
import re.touchwa.connectIn.datasource.VenuesDataSource;
import re.touchwa.connectIn.model.Venue;

/**
 * Detail page for one venue, looked up by the ID argument. It runs inside VenuesActivity or in
 * VenueDetailActivity; only the latter also passes the venue's "CATEGORY".
 */
public class VenueDetailFragment extends TWRFragment {

    /**
     * Argument key whose value is the venue ID to look up.
     */
    public static final String ID = "id";

    Context mContext;
    Venue venue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();

        // Arguments must be set, but the ID key is optional. Without it venue stays null and
        // onCreateView skips bindView.
        if (getArguments().containsKey(ID)) {
            VenuesDataSource venuesDataSource = new VenuesDataSource(mContext);
            venuesDataSource.open();
            venue = venuesDataSource.getVenueById(getArguments().getString(ID));
            venuesDataSource.close();
        }

        setImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_venue_detail, container, false);

        if (venue != null) {
            bindView(rootView);
        }

        return rootView;
    }

    /**
     * Called only with venue non-null and the fragment attached, since it reads the activity, the
     * arguments and the resources.
     */
    private void bindView(View view) {
        // Any host other than VenuesActivity is VenueDetailActivity, which takes the venue's name
        // as its title.
        if (!(getActivity() instanceof VenuesActivity)) {
            ((VenueDetailActivity) getActivity()).setActionBarTitle(venue.getName());
        }

        LinearLayout venueHeader = (LinearLayout) view.findViewById(R.id.venueHeader);
        ScrollView venueScrollView = (ScrollView) view.findViewById(R.id.venueScrollView);
        MaterialRippleLayout venuePhoneContainer = (MaterialRippleLayout) view.findViewById(R.id.venuePhoneContainer);
        MaterialRippleLayout venueEmailContainer = (MaterialRippleLayout) view.findViewById(R.id.venueEmailContainer);
        MaterialRippleLayout venueMapContainer = (MaterialRippleLayout) view.findViewById(R.id.venueMapContainer);
        ImageView venueImage = (ImageView) view.findViewById(R.id.venueImage);
        TextView venueName = (TextView) view.findViewById(R.id.venueName);
        TextView venueAddress = (TextView) view.findViewById(R.id.venueAddress);
        TextView venuePhone = (TextView) view.findViewById(R.id.venuePhone);
        TextView venueEmail = (TextView) view.findViewById(R.id.venueEmail);

        venueName.setText(venue.getName());
        venueAddress.setText(venue.getAddress());
        venuePhone.setText(venue.getPhone());
        venueEmail.setText(venue.getEmail());

        // The name takes its category's colour, as in the venue list, when the category is known.
        String category = getArguments().getString("CATEGORY");
        if (category != null) {
            // The colour is resolved by name at run time: a category c looks up the colour
            // resource color_c in the app's package, so such a resource must exist for every
            // category passed in.
            venueName.setTextColor(getResources().getColor(getResources().getIdentifier("color_" + category, "color", mContext.getPackageName())));
        }

        // Two-pane layouts get the big photo and single-pane layouts the small one. An empty URL
        // leaves the image view as the layout sets it.
        String URLImage = getResources().getBoolean(R.bool.twoPane) ? venue.getPhotobig() : venue.getPhotosmall();
        if (!URLImage.isEmpty()) {
            ImageLoader.getInstance().displayImage(URLImage, venueImage);
        }

        // An empty phone, email or position hides its row.
        if (venue.getPhone().isEmpty()) {
            venuePhoneContainer.setVisibility(View.GONE);
        }
        if (venue.getEmail().isEmpty()) {
            venueEmailContainer.setVisibility(View.GONE);
        }
        // The geo URI needs both coordinates, so either one being empty hides the map row.
        if (venue.getLatitude().isEmpty() || venue.getLongitude().isEmpty()) {
            venueMapContainer.setVisibility(View.GONE);
        }

        // The header moves at half the scroll offset; for example, when scrolled 200 px it is
        // shifted 100 px down.
        setScrollViewListener(venueScrollView, venueHeader);

        // Spaces are stripped and the rest URI-encoded, so "+1 555 0100" becomes tel:%2B15550100.
        venuePhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer opens with the number filled in, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(venue.getPhone().replace(" ", "")))));
            }
        });

        venueEmailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain and EXTRA_EMAIL pre-fills the recipient, and the
                // chooser lets the user pick the mail app.
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                intentEmail.setType("text/plain");
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {venue.getEmail()});
                startActivity(Intent.createChooser(intentEmail, "Email:"));
            }
        });

        venueMapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 45.5,9.5 and "Hotel" give geo:45.5,9.5?q=45.5%2C9.5(Hotel).
                String latLong = venue.getLatitude() + "," + venue.getLongitude();
                // The coordinates appear twice: raw after geo:, and encoded inside q together with
                // the venue name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLong + "?q=" + Uri.encode(latLong + "(" + venue.getName() + ")"))));
            }
        });
    }
}
