/*
 * Robolectric tests for the event hub and the poll screens, run against a local stub server that
 * is started before each test and stopped after it. Each test first downloads the event with a
 * blocking request, so the screens have a stored event to show; poll details and votes are fetched
 * from the server again. Helpers build the hub and consume its opening permission request, read
 * list rows, toolbar titles and reply bars, and read private fields of map objects by reflection.
 * Tests click views, follow the activities those clicks start with startNext, and wait on
 * downloads with waitFor. Tablet tests use a wide landscape qualifier, so detail screens open in a
 * pane of the hub.
 */
package re.touchwa.connectIn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.pojo.EventUpListObject;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.stubserver.EventServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventUpJobsTest extends AppTestCase {

    /**
     * Action of the intent an Activity records when it asks for runtime permissions; the hub's
     * request on opening shows up as a started intent with this action.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Expected venue link: the event coordinates, then a q parameter that repeats them with the
     * URL-encoded event title (%2C is the comma, %20 the space).
     */
    private static final String GEO = "geo:45.0312,7.6653?q=45.0312%2C7.6653(connectIn%202026)";

    /**
     * The server must be up before the request, and callBlocking waits for the download, so the
     * event is stored before any activity in the test opens.
     */
    @Before
    public void startServerAndStoreTheEvent() throws Exception {
        EventServer.start();
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
    }

    /**
     * Stopping after every test means the next test's start begins the server again.
     */
    @After
    public void stopServer() {
        EventServer.stop();
    }

    /**
     * setup runs the lifecycle up to resume, and idling the main looper runs the work the hub
     * posts while opening. Reading the permission intent takes it off the queue, so the next
     * getNextStartedActivity in a test returns the hub's own navigation.
     */
    private EventUpActivity hub() {
        EventUpActivity hub = Robolectric.buildActivity(EventUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The location permission request the hub makes on opening.
        assertEquals(PERMISSION_REQUEST, shadowOf(hub).getNextStartedActivity().getAction());
        return hub;
    }

    private static ListView rows(Activity hub) {
        return (ListView) hub.findViewById(R.id.eventUpListView);
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.appToolbar)).getTitle().toString();
    }

    /**
     * getDeclaredField looks only at the exact runtime class, so a field declared in a superclass
     * gives NoSuchFieldException; setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }


    /**
     * Checks the header, the seven section rows in order, the single map pin, and that both the
     * location row and the pin's info window open the same geo link.
     */
    @Test
    public void hubShowsTheEventAndLeadsToIt() throws Exception {
        EventUpActivity hub = hub();
        assertEquals("connectIn 2026", title(hub));
        assertEquals("Centro Congressi Lingotto, Via Nizza 280, Torino", ((TextView) hub.findViewById(R.id.eventUpLocation)).getText().toString());
        ListView rows = rows(hub);
        List<String> sections = List.of("Informazioni", "Vota", "Sponsor", "Hotel e ristoranti", "Poster", "Espositori", "Twitter");
        // The count is checked first so the loop below never indexes past the list.
        assertEquals(sections.size(), rows.getCount());
        for (int i = 0; i < sections.size(); i++) {
            assertEquals(sections.get(i), ((EventUpListObject) rows.getItemAtPosition(i)).getSectionTitle());
        }

        // The map is a child fragment of the fragment in list_container, so it is looked up
        // through that fragment's child manager.
        SupportMapFragment map = (SupportMapFragment) hub.getSupportFragmentManager().findFragmentById(R.id.list_container)
                .getChildFragmentManager().findFragmentById(R.id.eventUpMap);
        GoogleMap googleMap = map.getMap();
        // Markers are read from the map's private markers list and the position from each marker's
        // private options.
        List<?> pins = (List<?>) field(googleMap, "markers");
        assertEquals(1, pins.size());
        Marker pin = (Marker) pins.get(0);
        LatLng position = (LatLng) field(field(pin, "options"), "position");
        // A tolerance of 1e-4 matches the four decimals used in GEO.
        assertEquals(45.0312, position.latitude, 1e-4);
        assertEquals(7.6653, position.longitude, 1e-4);

        // No location permission was granted here, so the tap opens the plain geo link and not a
        // route.
        hub.findViewById(R.id.locationContainer).performClick();
        assertEquals(GEO, shadowOf(hub).getNextStartedActivity().getDataString());
        ((GoogleMap.OnInfoWindowClickListener) field(googleMap, "onInfoWindowClickListener")).onInfoWindowClick(pin);
        // The info-window listener, taken from the map's private field and called with the pin,
        // must lead to the same link as the row.
        assertEquals(GEO, shadowOf(hub).getNextStartedActivity().getDataString());
    }

    /**
     * With a GPS fix and a granted permission, the location row opens a route from the fix to the
     * venue.
     */
    @Test
    public void grantedLocationReachesTheFragmentAndRoutesFromThere() throws Exception {
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The provider is enabled and the fix simulated before the hub opens, so a last known
        // position exists once permission is granted.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.07);
        fix.setLongitude(7.68);
        shadowOf(manager).simulateLocation(fix);
        EventUpActivity hub = hub();
        // The recorded request supplies the request code and permissions that are replayed to the
        // callback below.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();

        // Permissions are granted on the shadow application so the hub's own checks pass; the 0
        // results are PERMISSION_GRANTED for both.
        shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        hub.findViewById(R.id.locationContainer).performClick();
        // saddr is the simulated fix 45.07,7.68 and daddr is the event position 45.0312,7.6653.
        assertEquals("http://maps.google.com/maps?saddr=45.07,7.68&daddr=45.0312,7.6653",
                shadowOf(hub).getNextStartedActivity().getDataString());
    }

    /**
     * Row 0 opens the credits screen with photo and texts, then its mail and website buttons.
     */
    @Test
    public void eventInfoShowsTheTextsAndPhotoAndMailsAndOpensTheWebsite() throws Exception {
        EventUpActivity hub = hub();
        shadowOf(rows(hub)).performItemClick(0);
        Activity info = startNext(hub);
        assertTrue(info instanceof CreditsDetailActivity);
        assertEquals("Informazioni", title(info));
        ListView credits = (ListView) info.findViewById(R.id.creditsListView);
        // Credits row 0 holds the photo and row 1 the texts, each as the first child of its
        // relativeContainer.
        ImageView photo = (ImageView) ((ViewGroup) credits.getChildAt(0).findViewById(R.id.relativeContainer)).getChildAt(0);
        WebView texts = (WebView) ((ViewGroup) credits.getChildAt(1).findViewById(R.id.relativeContainer)).getChildAt(0);
        // The event's photo, a 16 px image from the server, replaces the placeholder colour.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The 16 px width shows the downloaded bitmap is in place, not a scaled placeholder.
        assertEquals(16, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertTrue(shadowOf(texts).getLastLoadDataWithBaseURL().data.contains("App realizzata per l'Associazione connectIn."));

        ((ViewGroup) info.findViewById(R.id.sendEmail)).getChildAt(0).performClick();
        // The started intent is a chooser; the mail itself is the intent wrapped in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@connectin.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ((ViewGroup) info.findViewById(R.id.openWebsite)).getChildAt(0).performClick();
        Activity web = startNext(info);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("connectIn 2026", title(web));
        // The site is loaded into the WebView that is the first child of detail_container.
        assertEquals("https://www.connectin.example", shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.detail_container)).getChildAt(0)).getLastLoadedUrl());
    }

    /**
     * Row 6 is Twitter; it opens a dialog fragment tagged TWITTER that lists tweets.
     */
    @Test
    public void twitterRowShowsTheTweetsOfTheHashtag() throws Exception {
        EventUpActivity hub = hub();
        shadowOf(rows(hub)).performItemClick(6);
        // Runs the transaction committed by the click now, so the fragment is attached and can be
        // found by its tag.
        hub.getFragmentManager().executePendingTransactions();
        DialogFragment feed = (DialogFragment) hub.getFragmentManager().findFragmentByTag("TWITTER");
        ListView tweets = (ListView) feed.getDialog().findViewById(R.id.twitterList);
        // Tweets arrive asynchronously; three is the number the stub server returns for the
        // hashtag.
        waitFor(() -> tweets.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter build a fresh row, read here as a TextView.
            assertTrue(((TextView) tweets.getAdapter().getView(i, null, tweets)).getText().toString().contains("#connectIn2026"));
        }
    }

    /**
     * Row 1 is "Vota"; returns the polls screen it starts.
     */
    private Activity polls(EventUpActivity hub) throws Exception {
        shadowOf(rows(hub)).performItemClick(1);
        return startNext(hub);
    }

    /**
     * Returns null for a hidden label so tests can assert that it is not shown; position counts
     * the list's children, not its adapter items.
     */
    private static String row(ListView list, int position, int id) {
        TextView text = (TextView) list.getChildAt(position).findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** Each reply as shown ("n - text share%"), then its bar's width in percent of the row. */
    private static String bars(Activity detail) {
        // Each bar's width is rounded to a percent of the container: a bar half as wide as the
        // container gives 50.
        ViewGroup replies = (ViewGroup) detail.findViewById(R.id.repliesContainer);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < replies.getChildCount(); i++) {
            View bar = replies.getChildAt(i);
            shown.append(((TextView) bar.findViewById(R.id.replyContent)).getText()).append(' ')
                    .append(((TextView) bar.findViewById(R.id.replyStatistic)).getText()).append(' ')
                    .append(Math.round(bar.findViewById(R.id.replyBackground).getWidth() * 100.0 / replies.getWidth())).append(';');
        }
        return shown.toString();
    }

    /**
     * Takes the last visible text on screen as the snackbar message; with no visible text, get(-1)
     * throws.
     */
    private static String snackbar(Activity activity) {
        List<String> texts = visibleTexts(activity);
        return texts.get(texts.size() - 1);
    }

    /**
     * Open polls come first, each row shows its state, title and closing date.
     */
    @Test
    public void pollsListOpenBeforeClosedWithClosingDate() throws Exception {
        Activity polls = polls(hub());
        assertTrue(polls instanceof SurveysActivity);
        ListView list = (ListView) polls.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Medium date and short time in Italian, in UTC, build the closing date each row is
        // expected to show.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ITALIAN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Gives a handle on the stub server to read the stored poll data.
        EventServer server = EventServer.start();
        // end is in Unix seconds, so it is multiplied by 1000 for Date.
        assertEquals(List.of("Aperti", "Gradimento", format.format(new Date(server.get("polls", "71").getLong("end") * 1000))),
                List.of(row(list, 0, R.id.surveyActive), row(list, 0, R.id.surveyTitle), row(list, 0, R.id.surveyCloseDate)));
        assertEquals(List.of("Chiusi", "Temi 2027", format.format(new Date(server.get("polls", "72").getLong("end") * 1000))),
                List.of(row(list, 1, R.id.surveyActive), row(list, 1, R.id.surveyTitle), row(list, 1, R.id.surveyCloseDate)));
        // The open poll has not been voted on, so its voted label is hidden.
        assertNull(row(list, 0, R.id.surveyVoted));
    }

    /**
     * Row 1 is the closed poll; its shares come from the poll download.
     */
    @Test
    public void pollDetailIsDownloadedAndShowsEachShare() throws Exception {
        Activity polls = polls(hub());
        shadowOf((ListView) polls.findViewById(android.R.id.list)).performItemClick(1);
        Activity detail = startNext(polls);
        // The stored event holds no votes: the shares come from the download.
        assertTrue(detail instanceof SurveyDetailActivity);
        assertEquals("Temi 2027", title(detail));
        assertEquals("Quale tema vorresti approfondire il prossimo anno?", ((TextView) detail.findViewById(R.id.surveyContent)).getText().toString());
        // Shares of 50, 25 and 25 percent give bars of 50, 25 and 25 percent of the row.
        assertEquals("1 - Intelligenza artificiale 50.0% 50;2 - Telemedicina 25.0% 25;3 - Prevenzione 25.0% 25;", bars(detail));
    }

    /**
     * Built directly, without the hub, so no permission intent is queued.
     */
    @Test
    public void voteCountsOnceAndOnlyOnAnOpenPoll() throws Exception {
        ActivityController<SurveysActivity> polls = Robolectric.buildActivity(SurveysActivity.class).setup();
        ListView list = (ListView) polls.get().findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        Activity detail = startNext(polls.get());
        ViewGroup numbers = (ViewGroup) detail.findViewById(R.id.numberContainer);
        // The first number button votes for reply 1.
        numbers.getChildAt(0).performClick();
        // Reply 1 at 100% means this vote is the only one counted.
        waitFor(() -> bars(detail).startsWith("1 - Ottima 100.0% 100;"));
        assertEquals("Grazie per aver votato!", snackbar(detail));
        // A second vote on the same poll is refused and the bars stay as they were.
        numbers.getChildAt(1).performClick();
        waitFor(() -> snackbar(detail).equals("Hai già votato questo sondaggio."));
        assertEquals("1 - Ottima 100.0% 100;2 - Buona 0.0% 0;3 - Sufficiente 0.0% 0;4 - Insufficiente 0.0% 0;", bars(detail));
        // Pausing and resuming makes the list show the new voted label; the looper is idled so
        // that update runs.
        polls.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hai votato", row(list, 0, R.id.surveyVoted));

        // Row 1 is the closed poll; a vote there is refused and its shares do not change.
        shadowOf(list).performItemClick(1);
        Activity closed = startNext(polls.get());
        ((ViewGroup) closed.findViewById(R.id.numberContainer)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Il sondaggio è chiuso.", snackbar(closed));
        assertEquals("1 - Intelligenza artificiale 50.0% 50;2 - Telemedicina 25.0% 25;3 - Prevenzione 25.0% 25;", bars(closed));
    }

    /**
     * Pausing a screen while a request runs must dismiss the progress dialog it shows.
     */
    @Test
    public void leavingAPollScreenWhileTheServerIsAskedTakesItsDialogAway() throws Exception {
        ActivityController<SurveysActivity> polls = Robolectric.buildActivity(SurveysActivity.class).setup();
        // Tapping the open poll shows a loading dialog while its detail is fetched.
        shadowOf((ListView) polls.get().findViewById(android.R.id.list)).performItemClick(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        polls.pause();
        assertFalse(loading.isShowing());

        // Poll "71" is the open poll, so the tap below sends a vote and shows a dialog.
        ActivityController<SurveyDetailActivity> poll = Robolectric.buildActivity(SurveyDetailActivity.class,
                new Intent(context, SurveyDetailActivity.class).putExtra("id", "71")).setup();
        ((ViewGroup) poll.get().findViewById(R.id.numberContainer)).getChildAt(0).performClick();
        Dialog voting = ShadowDialog.getLatestDialog();
        assertTrue(voting.isShowing());
        poll.pause();
        assertFalse(voting.isShowing());
    }

    /**
     * Six replies on the server must give six bars and six number buttons.
     */
    @Test
    public void aPollWithSixRepliesShowsThemAll() throws Exception {
        EventServer server = EventServer.start();
        JSONArray replies = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            // Reply ids run from "791" to "796".
            replies.put(new JSONObject().put("id", "79" + i).put("content", "Risposta " + i));
        }
        // The poll is replaced on the server, and the event downloaded again so the stored poll
        // has all six replies.
        server.put("polls", server.get("polls", "71").put("replies", replies));
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Activity poll = Robolectric.buildActivity(SurveyDetailActivity.class,
                new Intent(context, SurveyDetailActivity.class).putExtra("id", "71")).setup().get();
        assertTrue(bars(poll).contains("6 - Risposta 6 0.0% 0;"));
        assertEquals(6, ((ViewGroup) poll.findViewById(R.id.numberContainer)).getChildCount());
    }

    /**
     * The sw800dp landscape layout has a detail pane, so rows open there instead of starting
     * activities.
     */
    @Test
    @Config(qualifiers = "sw800dp-land")
    public void onATabletInfoPollsAndPollDetailOpenInThePane() throws Exception {
        EventUpActivity hub = hub();
        View pane = hub.findViewById(R.id.detail_container);
        // On opening, the pane shows the credits list.
        assertNotNull(pane.findViewById(R.id.creditsListView));
        shadowOf(rows(hub)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of the polls list in the pane is the closed poll "Temi 2027".
        shadowOf((ListView) pane.findViewById(android.R.id.list)).performItemClick(1);
        waitFor(() -> pane.findViewById(R.id.surveyContent) != null);
        assertEquals("Temi 2027", ((Toolbar) pane.findViewById(R.id.twrToolbar)).getTitle().toString());
        // bars reads the whole hub, which includes the pane.
        assertEquals("1 - Intelligenza artificiale 50.0% 50;2 - Telemedicina 25.0% 25;3 - Prevenzione 25.0% 25;", bars(hub));
    }

    /**
     * Checks that a poll detail that arrives while the hub is stopped is shown after the hub
     * returns.
     */
    @Test
    @Config(qualifiers = "sw800dp-land")
    public void onATabletAPollChosenJustBeforeLeavingIsInThePaneOnReturn() throws Exception {
        // Built without hub(), so the permission intent is left on the queue; the test never reads
        // started intents.
        ActivityController<EventUpActivity> hub = Robolectric.buildActivity(EventUpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(rows(hub.get())).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        View pane = hub.get().findViewById(R.id.detail_container);
        shadowOf((ListView) pane.findViewById(android.R.id.list)).performItemClick(1);
        // Stopping right after the click lets the detail download finish while the hub is not
        // started.
        hub.pause().stop();
        waitFor(() -> pane.findViewById(R.id.surveyContent) != null);
        hub.start().resume();
        assertEquals("Temi 2027", ((Toolbar) pane.findViewById(R.id.twrToolbar)).getTitle().toString());
    }
}
