/*
 * Shows the landing screen for the one event named by the app's eventId resource: a map with a pin
 * at the event, the event's location text, and a list of section rows that open other screens.
 * onCreate loads the Event and tries to read the last GPS fix, asking for location permission when
 * neither location permission is held. onCreateView wires a map fragment whose onMapReady later
 * calls bindMap, and binds the list only when the event was found. Row taps, and the automatic
 * first selection in two-pane layouts, reach the host activity through Callbacks. Tapping the
 * location row or the marker's info window hands navigation to Maps through sendToGoogleMaps.
 */
package re.touchwa.connectIn.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.CreditsDetailActivity;
import re.touchwa.connectIn.activity.ExhibitorsActivity;
import re.touchwa.connectIn.activity.PostersActivity;
import re.touchwa.connectIn.activity.SponsorsActivity;
import re.touchwa.connectIn.activity.SurveysActivity;
import re.touchwa.connectIn.activity.VenuesCategoriesListActivity;
import re.touchwa.connectIn.adapter.EventUpListAdapter;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.dialog.TwitterFeedDialog;
import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.pojo.EventUpListObject;
import re.touchwa.connectIn.util.Globals;

/**
 * Acts as its own list click listener and map-ready callback, so both are routed back into this
 * instance.
 */
public class EventUpListFragment extends Fragment implements AdapterView.OnItemClickListener, OnMapReadyCallback {

    Context mContext;
    /**
     * Stays null when the data source returns no event for the eventId resource, in which case
     * onCreateView leaves the list unbound.
     */
    Event event;
    EventUpListAdapter adapter;
    Globals globals;

    //Mappa
    private GoogleMap eventUpMap;
    /**
     * Marker position used until bindMap replaces it with the event's coordinates; if reading them
     * throws, this earlier value is kept and the marker still goes here.
     */
    private LatLng LOCATION = new LatLng(40.8539342, 14.2466023);

    //Posizione
    LocationManager locationManager;
    /**
     * Last GPS fix of the user; stays null when the GPS provider is off, permission is missing or
     * refused, or no cached fix exists, and sendToGoogleMaps then falls back to a geo: URI.
     */
    Location location;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * passed to super.
     */
    public static final int PERMISSIONS_REQUEST_READ = 10001;

    //Tablet
    boolean twoPane = false;

    //Callbacks
    private Callbacks mCallbacks = sCallbacks;

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onItemSelected(EventUpListObject eventUpListObject);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(EventUpListObject eventObject) {
        }
    };

    public EventUpListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached by onCreate, so getActivity is non-null here; this context
        // serves resources, the data source and the location service.
        mContext = getActivity().getBaseContext();
        // Read from a bool resource, so its value follows the resource qualifiers of the current
        // configuration.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);
        globals = Globals.getInstance();

        //Carico l'evento
        onPrepareData();

        // Get the locationManager object to access Location Services:
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // With the GPS provider disabled neither a permission request nor a location read happens,
        // and location stays null.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Permission is asked only when neither fine nor coarse location is granted. Reading
            // the GPS fix needs fine location: with coarse alone it is refused and location stays
            // null.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Requested from the fragment, not the activity, so the answer arrives in this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_READ);
            } else {
                //Ottengo l'ultima posizione dell'utente in modo da configurare poi la navigazione
                try {
                    // Returns null when no fix is cached; a SecurityException is swallowed and
                    // likewise leaves location null.
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                catch(SecurityException ex)
                {

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_up_list, container, false);

        // Looks for a map fragment already present in the child fragment manager under the
        // eventUpMap id.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.eventUpMap);

        if (mapFragment != null) {
            // Schedules onMapReady, which sets the same map options again and places the marker.
            mapFragment.getMapAsync(this);

            // Options are also applied at once through the synchronous map; any exception here is
            // ignored, since onMapReady repeats the setup.
            eventUpMap = mapFragment.getMap();
            try {
                eventUpMap.setMyLocationEnabled(true);
                eventUpMap.setBuildingsEnabled(true);
            } catch (SecurityException ex) {

            } catch (Exception e) {

            }
        } else {
            // No map fragment was found, so a new one is created and added into the eventUpMap
            // container; its getMapAsync still calls back this fragment.
            SupportMapFragment mapFragmentHdp = new SupportMapFragment();
            mapFragmentHdp.getMapAsync(this);

            // The transaction uses the parent's fragment manager, not the child manager searched
            // above.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.eventUpMap, mapFragmentHdp);
            fragmentTransaction.commit();
        }

        if (event != null) {
            bindView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its Callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sCallbacks;
    }

    private void onPrepareData()
    {
        // The data source is opened just for this lookup and closed right after, so nothing stays
        // open across the fragment's life.
        EventsDataSource eventsDataSource = new EventsDataSource(mContext);
        eventsDataSource.open();
        event = eventsDataSource.getEvent(mContext.getResources().getString(R.string.eventId));
        eventsDataSource.close();
    }

    private void bindView(View view)
    {
        TextView eventUpLocation = (TextView)view.findViewById(R.id.eventUpLocation);
        ListView eventUpListView = (ListView)view.findViewById(R.id.eventUpListView);
        LinearLayout locationContainer = (LinearLayout)view.findViewById(R.id.locationContainer);

        // Needs event to be non-null, since the row count depends on its Twitter hashtag.
        final ArrayList<EventUpListObject> objects = createListObject();
        adapter = new EventUpListAdapter(mContext, objects);

        eventUpLocation.setText(event.getLocation());
        eventUpListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        eventUpListView.setOnItemClickListener(this);

        // The whole location row, not only its text, opens navigation to the event.
        locationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToGoogleMaps();
            }
        });

        // In two-pane layouts the first section is selected at once so the detail pane is not left
        // empty. The list always has at least six rows, so index 0 exists.
        if(twoPane)
        {
            mCallbacks.onItemSelected(objects.get(0));
        }
    }

    private void bindMap(GoogleMap googleMap) {
        try {
            // Both coordinates come from the loaded event; once this succeeds, LOCATION keeps the
            // event's position for later calls as well.
            LOCATION = new LatLng(event.getLatitude(), event.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so a marker is placed even when reading the coordinates failed.
                googleMap.addMarker(new MarkerOptions().position(LOCATION).title(event.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.mappin)));
                // Centres on the marker at zoom level 15 and animates to it rather than jumping.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(LOCATION, 15);
                googleMap.animateCamera(cameraUpdate);

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        sendToGoogleMaps();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the section rows in display order: info, vote, sponsors, venues, posters, exhibitors,
     * then Twitter. Row i takes case i below, so reordering the cases reorders the rows.
     */
    private ArrayList<EventUpListObject> createListObject()
    {
        ArrayList<EventUpListObject> objects = new ArrayList<>();
        int max = 0;

        // An empty hashtag gives six rows and any other value gives seven, the last being Twitter.
        // The hashtag must not be null here.
        if(event.getTwitter_hash().equals(""))
        {
            max = 6;
        }
        else
        {
            max = 7;
        }

        for(int i = 0; i < max; i++)
        {
            // A fresh row object per index, filled by the matching case; with six rows case 6 is
            // never reached.
            EventUpListObject obj = new EventUpListObject();

            switch (i)
            {
                case 0:
                    obj.setImageResource(R.drawable.icon_event_info);
                    obj.setSectionTitle(getResources().getString(R.string.EVENT_INFO));
                    obj.setSegue(CreditsDetailActivity.class);
                    break;

                case 1:
                    obj.setImageResource(R.drawable.icon_event_vote);
                    obj.setSectionTitle(getResources().getString(R.string.VOTE_title));
                    obj.setSegue(SurveysActivity.class);
                    break;

                case 2:
                    obj.setImageResource(R.drawable.icon_event_sponsors);
                    obj.setSectionTitle(getResources().getString(R.string.SPONSORS_title));
                    obj.setSegue(SponsorsActivity.class);
                    break;

                case 3:
                    obj.setImageResource(R.drawable.icon_event_venues);
                    obj.setSectionTitle(getResources().getString(R.string.VENUES_title));
                    obj.setSegue(VenuesCategoriesListActivity.class);
                    break;

                case 4:
                    obj.setImageResource(R.drawable.icon_event_posters);
                    obj.setSectionTitle(getResources().getString(R.string.EVENTUP_posters));
                    obj.setSegue(PostersActivity.class);
                    break;

                case 5:
                    obj.setImageResource(R.drawable.icon_event_exhibitors);
                    obj.setSectionTitle(getResources().getString(R.string.EXHIBITORS_title));
                    obj.setSegue(ExhibitorsActivity.class);
                    break;

                case 6:
                    obj.setImageResource(R.drawable.ic_twitter_event);
                    // Literal title, not taken from string resources like the other rows.
                    obj.setSectionTitle("Twitter");
                    // This row's target is a dialog class rather than an activity; the host's
                    // onItemSelected receives it like the others.
                    obj.setSegue(TwitterFeedDialog.class);
                    break;
            }

            objects.add(obj);
        }

        return objects;
    }

    private void sendToGoogleMaps() {
        //Caso in cui utente in possesso di posizione
        if( location != null) {
            // Route from the user's fix to the event: for a fix at 1.5, 2.5 the URL begins with
            // saddr=1.5,2.5, followed by daddr and the event's coordinates.
            String parseData = String.format("http://maps.google.com/maps?saddr=%1$s,%2$s&daddr=%3$s,%4$s", location.getLatitude(), location.getLongitude(), event.getLatitude(), event.getLongitude());
            Intent goto_maps = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(parseData));
            startActivity(goto_maps);
        }
        else {
            String title = event.getName();
            String latLong = String.valueOf(event.getLatitude()) + "," + String.valueOf(event.getLongitude());
            String geo = "geo:" + latLong;
            // Example: an event at 1.5, 2.5 named Expo gives geo:1.5,2.5?q=1.5%2C2.5(Expo),
            // because Uri.encode escapes the comma but leaves the parentheses intact.
            String label = latLong + "(" + title + ")";
            label = Uri.encode(label);
            geo += "?q=" + label;

            Uri geoLocation = Uri.parse(geo);
            Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
            // Addresses the Maps app's activity directly rather than letting the system pick a
            // handler for the geo: URI.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter holds the list built in bindView, so the position indexes it directly.
        EventUpListObject myItem = adapter.getItem(position);
        // Rows without a target are ignored; every row built by createListObject sets one.
        if(myItem.getSegue() != null) {
            mCallbacks.onItemSelected(myItem);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //setting uo some restrictions
        try {
            // Without location permission this throws; the exception is swallowed so the remaining
            // settings still apply.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {

        }
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Reserves 60dp at the bottom of the map, converted to pixels for the current density.
        googleMap.setPadding(0, 0, 0, pxFromDip(60));

        // The marker and camera are set up only after the UI settings above.
        bindMap(googleMap);
    }

    /**
     * Converts dp to pixels, truncated: 60 at density 1.5 gives 90.
     */
    private int pxFromDip(float dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode) {
            case PERMISSIONS_REQUEST_READ:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted: read the last known position.
                    try {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    catch(SecurityException ex)
                    {

                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
