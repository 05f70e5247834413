package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.joanzapata.pdfview.PDFView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.pojo.EventUpListObject;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DirectoryJobsTest extends AppTestCase {

    private EventServer server;

    @Before
    public void startServerAndLoadEvent() throws Exception {
        server = EventServer.start();
        assertNotNull(callBlocking(() -> TWREventRequest.getInstance(context).getEvent()));
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    @Test
    public void sponsorsAreGroupedByLevelAndATapOpensTheWebsite() {
        Activity screen = open(new Intent(context, SponsorsActivity.class));
        String[] names = {"Gamma Digital", "Beta Medical", "Farmaceutica Alfa"};
        String[] headers = {"Partner tecnico", "Sponsor", "Main sponsor"};
        int[] colours = {R.color.color_sponsor_4, R.color.color_sponsor_3, R.color.color_sponsor_1};
        int[] imageSizes = {96, 72, 48};
        List<View> rows = views(screen.getWindow().getDecorView(), R.id.rippleContainer);
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            View row = (View) rows.get(i).getParent();
            TextView name = (TextView) row.findViewById(R.id.sponsorName);
            assertEquals(names[i], name.getText().toString());
            assertEquals(context.getResources().getColor(colours[i]), name.getCurrentTextColor());
            assertEquals(imageSizes[i], row.findViewById(R.id.sponsorImage).getLayoutParams().width);
            assertEquals(headers[i], ((TextView) row.findViewById(R.id.sponsorHeader)).getText().toString());
        }

        tap(rows.get(1));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/beta", browser.getDataString());
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void aSponsorChosenInTheHubPaneOpensItsWebsiteThere() {
        EventUpActivity hub = (EventUpActivity) open(new Intent(context, EventUpActivity.class));
        EventUpListObject row = new EventUpListObject();
        row.setSectionTitle(context.getString(R.string.SPONSORS_title));
        hub.onItemSelected(row);
        idle();

        View pane = hub.findViewById(R.id.detail_container);
        tap(views(pane, R.id.rippleContainer).get(0));
        idle();
        WebView page = (WebView) ((ViewGroup) pane).getChildAt(0);
        assertEquals("http://www.example.com/gamma", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anExhibitorShowsItsDetailsAndCanBeCalledOrMailed() throws Exception {
        Activity list = open(new Intent(context, ExhibitorsActivity.class));
        assertInOrder(visibleTexts(list), "Editrice Scientifica", "B4", "MedTech Italia", "A1");

        ListView rows = (ListView) list.findViewById(android.R.id.list);
        shadowOf(rows).performItemClick(1);
        Activity detail = startNext(list);
        assertTrue(detail instanceof ExhibitorDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("MedTech Italia", "A1",
                "Dispositivi per il telemonitoraggio cardiaco.", "+39 02 0000041", "stand@medtech.example.org")));

        tap(detail.findViewById(R.id.exhibitorPhoneContainer));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%2B39020000041", call.getDataString());

        tap(detail.findViewById(R.id.exhibitorEmailContainer));
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("stand@medtech.example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void venuesAreFoundByCategoryAndShowTheirDetails() throws Exception {
        Activity categories = open(new Intent(context, VenuesCategoriesListActivity.class));
        assertInOrder(visibleTexts(categories), "Hotel", "Ristoranti");
        List<View> names = views(categories.getWindow().getDecorView(), R.id.categoryName);
        assertEquals(context.getResources().getColor(R.color.color_restaurant), ((TextView) names.get(1)).getCurrentTextColor());

        shadowOf((ListView) categories.findViewById(android.R.id.list)).performItemClick(0);
        Activity venues = startNext(categories);
        assertTrue(venues instanceof VenuesActivity);
        List<String> texts = visibleTexts(venues);
        assertInOrder(texts, "Albergo Centrale", "Hotel Lingotto");
        assertTrue(!texts.contains("Trattoria del Borgo"));

        shadowOf((ListView) venues.findViewById(android.R.id.list)).performItemClick(1);
        Activity detail = startNext(venues);
        assertTrue(detail instanceof VenueDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Hotel Lingotto", "Via Nizza 262, Torino",
                "+39 011 0000001", "info@hotel-lingotto.example.org")));
        ImageView photo = (ImageView) detail.findViewById(R.id.venueImage);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPosterShowsItsDetailsAndOpensItsDownloadedDocument() throws Exception {
        Activity list = open(new Intent(context, PostersActivity.class));
        List<String> shown = visibleTexts(list);
        assertInOrder(shown, "Poster n. P01", "Poster n. P02");
        assertTrue(shown.containsAll(Arrays.asList("Telemonitoraggio domiciliare nello scompenso cardiaco", "Torino",
                "Un anno di fibrillazione atriale in ambulatorio", "Milano")));

        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        Activity detail = startNext(list);
        assertTrue(detail instanceof PosterDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Telemonitoraggio domiciliare nello scompenso cardiaco",
                "Poster n. P01", "Torino", "Mario Rossi \nLuca Verdi \n", "Mario Rossi\nLuca Verdi")));

        TextView button = (TextView) ((MaterialRippleLayout) detail.findViewById(R.id.openDocument)).getChildAt(0);
        assertEquals(context.getString(R.string.POSTERS_download), button.getText().toString());
        button.performClick();
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("PDF") != null);
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progressShown |= dialog instanceof ProgressDialog && !dialog.isShowing();
        }
        assertTrue(progressShown);
        Dialog viewer = ShadowDialog.getLatestDialog();
        PDFView pdf = (PDFView) viewer.findViewById(R.id.pdfView);
        assertTrue(pdf.getContentDescription().toString().endsWith("poster_51.pdf, page 1"));
        assertEquals(context.getString(R.string.POSTERS_open), button.getText().toString());
    }

    @Test
    public void aCategoryWhoseVenuesAreGoneIsNotListed() throws Exception {
        server.delete("venues", "33");
        server.delete("venues", "34");
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Activity categories = open(new Intent(context, VenuesCategoriesListActivity.class));
        assertEquals(1, ((ListView) categories.findViewById(android.R.id.list)).getCount());
        assertTrue(!visibleTexts(categories).contains("Ristoranti"));
    }

    @Test
    public void aCancelledDownloadLeavesNoDocumentBehind() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/files/slow.pdf", exchange -> {
            exchange.sendResponseHeaders(200, 8192);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        slow.start();
        JSONObject poster = server.get("posters", "52");
        server.put("posters", poster.put("document", "http://localhost:" + slow.getAddress().getPort() + "/files/slow.pdf"));
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Intent intent = new Intent(context, PosterDetailActivity.class).putExtra("id", "52");

        Activity detail = open(intent);
        tap(detail.findViewById(R.id.openDocument));
        File partial = new File(detail.getCacheDir(), "slow.pdf");
        waitFor(() -> partial.length() > 0);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        release.countDown();
        waitFor(() -> !partial.exists());
        slow.stop(0);

        TextView button = (TextView) ((MaterialRippleLayout) open(intent).findViewById(R.id.openDocument)).getChildAt(0);
        assertEquals(context.getString(R.string.POSTERS_download), button.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void exhibitorsPostersAndVenuesShowTheChosenOneInThePane() {
        Activity exhibitors = open(new Intent(context, ExhibitorsActivity.class));
        shadowOf((ListView) exhibitors.findViewById(android.R.id.list)).performItemClick(1);
        idle();
        assertTrue(visibleTexts(exhibitors).containsAll(Arrays.asList("MedTech Italia", "+39 02 0000041")));

        Activity posters = open(new Intent(context, PostersActivity.class));
        shadowOf((ListView) posters.findViewById(android.R.id.list)).performItemClick(1);
        idle();
        assertTrue(visibleTexts(posters).contains("Un anno di fibrillazione atriale in ambulatorio"));
        assertEquals(View.GONE, posters.findViewById(R.id.openDocument).getVisibility());

        Activity venues = open(new Intent(context, VenuesActivity.class).putExtra("CATEGORY", "restaurant"));
        shadowOf((ListView) venues.findViewById(android.R.id.list)).performItemClick(0);
        idle();
        assertTrue(visibleTexts(venues).containsAll(Arrays.asList("Ristorante Da Gino", "Via Nizza 300, Torino")));
    }

    private Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** MaterialRippleLayout hands clicks to its one child, where the user's tap lands. */
    private static void tap(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static void assertInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " in order in " + texts, next >= 0);
            at += next + 1;
        }
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
