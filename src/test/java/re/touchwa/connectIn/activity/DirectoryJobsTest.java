/*
 * Robolectric tests drive the event hub's directory sections (sponsors, exhibitors, venues and
 * posters) against EventServer, checking lists, detail screens, outgoing intents and wide-screen
 * panes. Before each test the server starts and the event is loaded with a blocking request. A
 * test that changes the server's data reloads the event before opening any screen. Screens are
 * reached as a user reaches them: the news screen's bottom bar opens the hub, and a section row is
 * tapped by its title. Poster documents come from a local HTTP server that sends half a file and
 * then waits on a latch, so tests can watch progress and then cancel, cut or destroy a download in
 * mid-transfer.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Exhibitor;
import re.touchwa.connectIn.model.Venue;
import re.touchwa.connectIn.pojo.EventUpListObject;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DirectoryJobsTest extends AppTestCase {

    /**
     * Handle to the running event server; tests edit its data through put, get and delete and must
     * then reload the event for the app to see the change.
     */
    private EventServer server;

    @Before
    public void startServerAndLoadEvent() throws Exception {
        server = EventServer.start();
        // A null event fails the setup, so no test runs against an empty event.
        assertNotNull(callBlocking(() -> TWREventRequest.getInstance(context).getEvent()));
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void sponsorsAreGroupedByLevelAndATapOpensTheWebsite() throws Exception {
        // Adds a sponsor with id 64 at level 2, built from sponsor 61's entry with its id, name,
        // level and label replaced, so the list shows four sponsors.
        server.put("sponsors", server.get("sponsors", "61").put("id", "64").put("name", "Delta Salute").put("level", 2).put("label", "Sostenitore"));
        // Reloads the event so the added sponsor is in what the screen reads.
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Activity screen = startNext(tapInHub(R.string.SPONSORS_title));
        assertTrue(screen instanceof SponsorsActivity);
        // Row i is expected to carry colour 4 - i, so rows run from level 4 down to level 1; the
        // added level-2 sponsor therefore comes third. The image width shrinks with the level,
        // from 96 to 72 to 48, and the two lowest levels share 48.
        String[] names = {"Gamma Digital", "Beta Medical", "Delta Salute", "Farmaceutica Alfa"};
        String[] headers = {"Partner tecnico", "Sponsor", "Sostenitore", "Main sponsor"};
        int[] colours = {R.color.color_sponsor_4, R.color.color_sponsor_3, R.color.color_sponsor_2, R.color.color_sponsor_1};
        int[] imageSizes = {96, 72, 48, 48};
        // Each sponsor row holds exactly one ripple container, and its parent is the row with the
        // name, image and header, so four containers mean four rows.
        List<View> rows = views(screen.getWindow().getDecorView(), R.id.rippleContainer);
        assertEquals(4, rows.size());
        for (int i = 0; i < 4; i++) {
            View row = (View) rows.get(i).getParent();
            TextView name = (TextView) row.findViewById(R.id.sponsorName);
            assertEquals(names[i], name.getText().toString());
            assertEquals(context.getResources().getColor(colours[i]), name.getCurrentTextColor());
            assertEquals(imageSizes[i], row.findViewById(R.id.sponsorImage).getLayoutParams().width);
            assertEquals(headers[i], ((TextView) row.findViewById(R.id.sponsorHeader)).getText().toString());
        }

        // Tapping the second row opens that sponsor's website as a view intent rather than inside
        // the app.
        tap(rows.get(1));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/beta", browser.getDataString());
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void aSponsorChosenInTheHubPaneOpensItsWebsiteThere() throws Exception {
        // With this wide landscape configuration the hub shows the section in its own detail pane
        // instead of starting a new screen.
        Activity hub = tapInHub(R.string.SPONSORS_title);

        View pane = hub.findViewById(R.id.detail_container);
        tap(views(pane, R.id.rippleContainer).get(0));
        // The pane's content is replaced on the looper, so it is idled before the WebView is read
        // as the pane's first child.
        idle();
        WebView page = (WebView) ((ViewGroup) pane).getChildAt(0);
        assertEquals("http://www.example.com/gamma", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anExhibitorShowsItsDetailsAndCanBeCalledOrMailed() throws Exception {
        Activity list = startNext(tapInHub(R.string.EXHIBITORS_title));
        assertTrue(list instanceof ExhibitorsActivity);
        // Each exhibitor's name is followed by its stand code, and the pairs appear in list order.
        assertInOrder(visibleTexts(list), "Editrice Scientifica", "B4", "MedTech Italia", "A1");

        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // The second row opens the detail screen for that exhibitor.
        shadowOf(rows).performItemClick(1);
        Activity detail = startNext(list);
        assertTrue(detail instanceof ExhibitorDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("MedTech Italia", "A1",
                "Dispositivi per il telemonitoraggio cardiaco.", "+39 02 0000041", "stand@medtech.example.org")));

        tap(detail.findViewById(R.id.exhibitorPhoneContainer));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number keeps its digits with spaces removed and the plus sign
        // percent-encoded: "+39 02 0000041" becomes "%2B39020000041".
        assertEquals("tel:%2B39020000041", call.getDataString());

        tap(detail.findViewById(R.id.exhibitorEmailContainer));
        // The mail intent arrives wrapped in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("stand@medtech.example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aReusedRowShowsNoPhotoOfTheExhibitorOrVenueItShowedBefore() throws Exception {
        ListView exhibitors = (ListView) startNext(tapInHub(R.string.EXHIBITORS_title)).findViewById(android.R.id.list);
        // The exhibitor list is checked first; the same check then runs on the venues of the first
        // category.
        assertReusedRowIgnoresEarlierPhoto(exhibitors, R.id.exhibitorImage, 1, 0, ((Exhibitor) exhibitors.getItemAtPosition(1)).getPhotosquare());

        Activity categories = startNext(tapInHub(R.string.VENUES_title));
        // Opens the first category's venue list.
        shadowOf((ListView) categories.findViewById(android.R.id.list)).performItemClick(0);
        ListView venues = (ListView) startNext(categories).findViewById(android.R.id.list);
        assertReusedRowIgnoresEarlierPhoto(venues, R.id.listVenueImage, 1, 0, ((Venue) venues.getItemAtPosition(1)).getPhotosquare());
    }

    @Test
    public void venuesAreFoundByCategoryAndShowTheirDetails() throws Exception {
        Activity categories = startNext(tapInHub(R.string.VENUES_title));
        assertTrue(categories instanceof VenuesCategoriesListActivity);
        assertInOrder(visibleTexts(categories), "Hotel", "Ristoranti");
        List<View> names = views(categories.getWindow().getDecorView(), R.id.categoryName);
        // The second category's name is drawn in the restaurant colour.
        assertEquals(context.getResources().getColor(R.color.color_restaurant), ((TextView) names.get(1)).getCurrentTextColor());

        shadowOf((ListView) categories.findViewById(android.R.id.list)).performItemClick(0);
        Activity venues = startNext(categories);
        assertTrue(venues instanceof VenuesActivity);
        List<String> texts = visibleTexts(venues);
        assertInOrder(texts, "Albergo Centrale", "Hotel Lingotto");
        // Only the chosen category's venues are listed, so a venue of the other category must be
        // absent.
        assertTrue(!texts.contains("Trattoria del Borgo"));

        shadowOf((ListView) venues.findViewById(android.R.id.list)).performItemClick(1);
        Activity detail = startNext(venues);
        assertTrue(detail instanceof VenueDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Hotel Lingotto", "Via Nizza 262, Torino",
                "+39 011 0000001", "info@hotel-lingotto.example.org")));
        ImageView photo = (ImageView) detail.findViewById(R.id.venueImage);
        // The photo loads asynchronously, so the test waits until the image holds a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPosterShowsItsDetailsAndOpensItsDownloadedDocument() throws Exception {
        // Held until the half-way progress has been checked.
        CountDownLatch release = new CountDownLatch(1);
        // Poster 51's document now points at a local server that pauses after 4 kB.
        HttpServer documents = halfServed("51", "/files/poster_51.pdf", release);
        Activity list = startNext(tapInHub(R.string.EVENTUP_posters));
        assertTrue(list instanceof PostersActivity);
        List<String> shown = visibleTexts(list);
        assertInOrder(shown, "Poster n. P01", "Poster n. P02");
        assertTrue(shown.containsAll(Arrays.asList("Telemonitoraggio domiciliare nello scompenso cardiaco", "Torino",
                "Un anno di fibrillazione atriale in ambulatorio", "Milano")));

        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        Activity detail = startNext(list);
        assertTrue(detail instanceof PosterDetailActivity);
        // The authors appear in two formats: one name per line, each followed by a space, and a
        // plain newline-joined list.
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Telemonitoraggio domiciliare nello scompenso cardiaco",
                "Poster n. P01", "Torino", "Mario Rossi \nLuca Verdi \n", "Mario Rossi\nLuca Verdi")));

        TextView button = (TextView) ((MaterialRippleLayout) detail.findViewById(R.id.openDocument)).getChildAt(0);
        assertEquals(context.getString(R.string.POSTERS_download), button.getText().toString());
        button.performClick();
        // Kilobytes received out of the file's 8 kB, on a bar.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The server has sent 4096 of 8192 bytes, so the bar reads 4 of 8; waiting for exactly 4
        // makes sure the second half has not yet been sent.
        waitFor(() -> progress.getProgress() == 4);
        assertEquals(8, progress.getMax());
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(progress).getProgressStyle());
        // Releasing the latch lets the server send the second half so the download completes.
        release.countDown();
        // Once the file is saved, the viewer is added as a fragment tagged PDF.
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("PDF") != null);
        documents.stop(0);
        assertTrue(!progress.isShowing());
        Dialog viewer = ShadowDialog.getLatestDialog();
        PDFView pdf = (PDFView) viewer.findViewById(R.id.pdfView);
        // The viewer's description names the open file and page, and ends with the served file's
        // name.
        assertTrue(pdf.getContentDescription().toString().endsWith("poster_51.pdf, page 1"));
        // After the download, the same button offers to open the document rather than download it.
        assertEquals(context.getString(R.string.POSTERS_open), button.getText().toString());
    }

    @Test
    public void aCategoryWhoseVenuesAreGoneIsNotListed() throws Exception {
        // Both removed venues belong to the restaurant category, which is left empty.
        server.delete("venues", "33");
        server.delete("venues", "34");
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Activity categories = startNext(tapInHub(R.string.VENUES_title));
        // After the reload only one category remains, because an empty category is dropped from
        // the list.
        assertEquals(1, ((ListView) categories.findViewById(android.R.id.list)).getCount());
        assertTrue(!visibleTexts(categories).contains("Ristoranti"));
    }

    @Test
    public void aCancelledDownloadLeavesNoDocumentBehind() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = halfServed("52", "/files/slow.pdf", release);
        Activity posters = startNext(tapInHub(R.string.EVENTUP_posters));
        ListView list = (ListView) posters.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(1);
        Activity detail = startNext(posters);
        tap(detail.findViewById(R.id.openDocument));
        // The cached file name is the poster id, an underscore and the served file name; for
        // example, 52 and slow.pdf give 52_slow.pdf.
        File partial = new File(detail.getCacheDir(), "52_slow.pdf");
        // Waits for the first half to reach disk, so the cancel happens mid-transfer.
        waitFor(() -> partial.length() > 0);
        // Cancelling the progress dialog is how the user stops the download.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // The rest is released only after the cancel, so the download task ends with the file
        // removed rather than finished.
        release.countDown();
        waitFor(() -> !partial.exists());
        slow.stop(0);

        // Reopening the poster shows the download label again, since no document was kept.
        shadowOf(list).performItemClick(1);
        TextView button = (TextView) ((MaterialRippleLayout) startNext(posters).findViewById(R.id.openDocument)).getChildAt(0);
        assertEquals(context.getString(R.string.POSTERS_download), button.getText().toString());
    }

    @Test
    public void aDocumentCutOffOrLeftMidwayLeavesNothingBehind() throws Exception {
        CountDownLatch drop = new CountDownLatch(1);
        // With cut set, the server drops the connection after the first half instead of sending
        // the rest.
        HttpServer cut = halfServed("51", "/files/cut.pdf", drop, true);
        Activity posters = startNext(tapInHub(R.string.EVENTUP_posters));
        ListView list = (ListView) posters.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        Activity detail = startNext(posters);
        tap(detail.findViewById(R.id.openDocument));
        File partial = new File(detail.getCacheDir(), "51_cut.pdf");
        waitFor(() -> partial.length() > 0);
        drop.countDown();
        // The failure is reported with a toast, so the test waits for one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        cut.stop(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error: "));
        // A failed download must not leave the button offering to open a broken file.
        shadowOf(list).performItemClick(0);
        TextView button = (TextView) ((MaterialRippleLayout) startNext(posters).findViewById(R.id.openDocument)).getChildAt(0);
        assertEquals(context.getString(R.string.POSTERS_download), button.getText().toString());

        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = halfServed("52", "/files/left.pdf", release);
        // A separate detail screen for poster 52 is built directly, so it can be destroyed while
        // its download runs.
        ActivityController<PosterDetailActivity> left = Robolectric.buildActivity(PosterDetailActivity.class,
                new Intent(context, PosterDetailActivity.class).putExtra("id", "52")).setup();
        tap(left.get().findViewById(R.id.openDocument));
        // The same app cache directory, so any activity's getCacheDir points at the file.
        File leftBehind = new File(detail.getCacheDir(), "52_left.pdf");
        waitFor(() -> leftBehind.length() > 0);
        // Destroying the screen mid-download must still remove the partial file once the transfer
        // ends.
        left.pause().stop().destroy();
        release.countDown();
        waitFor(() -> !leftBehind.exists());
        slow.stop(0);
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void exhibitorsPostersAndVenuesShowTheChosenOneInThePane() throws Exception {
        Activity exhibitors = startNext(tapInHub(R.string.EXHIBITORS_title));
        shadowOf((ListView) exhibitors.findViewById(android.R.id.list)).performItemClick(1);
        // In the wide layout the chosen exhibitor's details fill the pane of the same screen;
        // idling lets the pane update.
        idle();
        assertTrue(visibleTexts(exhibitors).containsAll(Arrays.asList("MedTech Italia", "+39 02 0000041")));

        Activity posters = startNext(tapInHub(R.string.EVENTUP_posters));
        shadowOf((ListView) posters.findViewById(android.R.id.list)).performItemClick(1);
        idle();
        assertTrue(visibleTexts(posters).contains("Un anno di fibrillazione atriale in ambulatorio"));
        // This poster's document button is hidden with GONE rather than shown or disabled.
        assertEquals(View.GONE, posters.findViewById(R.id.openDocument).getVisibility());

        Activity hub = tapInHub(R.string.VENUES_title);
        // In the wide layout the hub's pane holds the category list, so the second category is
        // chosen there and then starts the venue list.
        shadowOf((ListView) hub.findViewById(R.id.detail_container).findViewById(android.R.id.list)).performItemClick(1);
        Activity venues = startNext(hub);
        shadowOf((ListView) venues.findViewById(android.R.id.list)).performItemClick(0);
        idle();
        assertTrue(visibleTexts(venues).containsAll(Arrays.asList("Ristorante Da Gino", "Via Nizza 300, Torino")));
    }

    /**
     * Opens the event hub with the bottom bar, as a user does, and taps the section row with the
     * given title; returns the hub.
     */
    private Activity tapInHub(int title) throws Exception {
        // The news screen is opened directly, since its bottom bar is the way into the hub.
        Activity news = open(new Intent(context, NewsActivity.class));
        news.findViewById(R.id.buttonEventup).performClick();
        Activity hub = startNext(news);
        idle();
        // The location permission request the hub makes on opening.
        shadowOf(hub).getNextStartedActivity();
        ListView rows = (ListView) hub.findViewById(R.id.eventUpListView);
        // Rows are matched by section title, so the test does not depend on row order; every row
        // whose title matches is clicked.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((EventUpListObject) rows.getItemAtPosition(i)).getSectionTitle().equals(context.getString(title))) {
                shadowOf(rows).performItemClick(i);
            }
        }
        // Lets the tapped section start its screen or fill the pane before the hub is returned.
        idle();
        return hub;
    }

    /**
     * Points the poster's document at a server that sends 4 of its 8 kB, then the rest once
     * released, and reloads the event.
     */
    private HttpServer halfServed(String posterId, String path, CountDownLatch release) throws Exception {
        return halfServed(posterId, path, release, false);
    }

    /** As above; when cut, the connection drops once released instead (no length is announced). */
    private HttpServer halfServed(String posterId, String path, CountDownLatch release, boolean cut) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the document URL is
        // built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext(path, exchange -> {
            // A length of 0 makes the server send the body in chunks, so a cut ends the body with
            // no declared size to check against.
            exchange.sendResponseHeaders(200, cut ? 0 : 8192);
            exchange.getResponseBody().write(new byte[4096]);
            // The flush sends the first half now, so the client shows progress while the handler
            // waits.
            exchange.getResponseBody().flush();
            try {
                // Waits at most 10 seconds, so a test that never releases does not keep the
                // handler thread blocked.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            if (cut) {
                // Throwing ends the handler without sending the rest, so the client's read fails
                // partway.
                throw new IOException("connection dropped");
            }
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        slow.start();
        // The new URL takes effect only after the reload that follows.
        server.put("posters", server.get("posters", posterId).put("document", "http://localhost:" + slow.getAddress().getPort() + path));
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        return slow;
    }

    private Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The class comes from the intent's component, so the intent must name an explicit
            // activity.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets the work queued during setup run before the screen is used.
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


    /**
     * Each expected text must appear after the previous match, with other texts allowed in
     * between; for example, [a, b, a] with expected a, a matches at 0 and then at 2.
     */
    private static void assertInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            // Searching only past the last match makes the index an offset, so at moves by next +
            // 1: from -1 to 0 for a match at the start, then from 0 to 2 for an offset of 1.
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " in order in " + texts, next >= 0);
            at += next + 1;
        }
    }

    /**
     * Collects every view with the id, depth first and hidden ones included, unlike visibleTexts;
     * the root itself is checked first.
     */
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
