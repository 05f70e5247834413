/*
 * Drives the session programme and session detail screens through Robolectric against a stub event
 * server. Before every test the event is downloaded into the database. Helpers walk the view tree
 * for shown views and their texts, build taps and two-finger pinches from raw MotionEvents, and
 * advance the main looper so that layout, animations and results posted by worker threads land
 * before the assertions. Each test builds its own activity, and tests that recreate or tear down a
 * screen keep its controller. Dialogs are read from ShadowDialog's latest dialog, so a test sees
 * whatever dialog the last press opened.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.SessionsListAdapter;
import re.touchwa.connectIn.customclasses.TouchImageView;
import re.touchwa.connectIn.fragment.SessionDetailFragment;
import re.touchwa.connectIn.model.Category;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.GetDataFromDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionsJobsTest extends AppTestCase {

    /**
     * Expected titles of sessions 101 and 103, matched against both list rows and detail texts.
     */
    private static final String S101 = "Scompenso cardiaco: novità terapeutiche";
    private static final String S103 = "Ictus acuto: dalla diagnosi alla riabilitazione";
    private EventServer server;

    @Before
    public void startServer() throws Exception {
        // The server must be up before the download on the next line, which requests the event
        // from it.
        server = EventServer.start();
        // callBlocking waits for the request, so the event is in the database before any test
        // builds an activity.
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    /** Runs the main looper, layout passes and animations included. */
    private static void idle() {
        // Advancing the looper clock a full second also runs messages posted with delays up to
        // that long, which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown views of a type under root, in layout order. */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown also checks every ancestor, so nothing under a hidden group is ever returned,
        // even though the recursion still visits it.
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        // The instanceof test in the condition makes a leaf view run zero iterations. Children are
        // visited depth first in child order, so results come out in pre-order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static List<ListView> lists(Activity activity) {
        // A ListView creates its child rows only during layout, so the looper runs first.
        idle();
        // Searching from the decor view also covers views added to the activity window outside its
        // content view.
        return find(activity.getWindow().getDecorView(), ListView.class);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(view, TextView.class)) {
            // Empty labels are skipped, so they never shift the positions in the expected text
            // lists.
            if (text.getText().length() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** A finger tap near the left end of the list's child at index (a DialogPlus header is child 0). */
    private static void tapRow(ListView list, int index) {
        // The index counts attached children, not adapter positions. y is the vertical centre of
        // that child, in the list's own coordinates.
        long now = SystemClock.uptimeMillis();
        float y = list.getChildAt(index).getTop() + list.getChildAt(index).getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // DOWN and UP come 50 ms apart at the same point, well under the long-press timeout, so
        // the list treats them as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // ListView posts the item click rather than running it inside onTouchEvent, so the looper
        // must run before the result exists.
        idle();
    }

    /** Taps a MaterialRippleLayout, whose one child takes the listener. */
    private static void press(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
    }

    private static SessionsActivity sessions() {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(SessionsActivity.class).setup().get();
    }

    private SessionDetailActivity detail(String id) {
        return detailScreen(id).get();
    }

    private ActivityController<SessionDetailActivity> detailScreen(String id) {
        Intent intent = new Intent(context, SessionDetailActivity.class).putExtra("id", id)
                .putExtra("ACTIVE_CLASS", SessionsActivity.class);
        return Robolectric.buildActivity(SessionDetailActivity.class, intent).setup();
    }

    /** Waits, keeping the main looper going, for what worker threads bring. */
    private static void waitIdling(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a one-second looper advance and a 20 ms sleep. For example, if the
        // condition turns true on the third round, the wait ends after about 60 ms of real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // If the rounds run out, the test fails here rather than on a later null.
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> List<T> inDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog yet, this returns an empty list, so waitIdling predicates can poll before
        // the press has opened anything.
        return dialog == null ? new ArrayList<>() : find(dialog.getWindow().getDecorView(), type);
    }

    @Test
    public void programmeByDayListsEachDaysSessionsInTimeOrder() throws Exception {
        SessionsActivity activity = sessions();
        TabLayout tabs = activity.findViewById(R.id.pagerIndicator);
        // One tab per day that has sessions.
        assertEquals(2, tabs.getTabCount());
        assertEquals("15 ottobre", tabs.getTabAt(0).getText());
        assertEquals("16 ottobre", tabs.getTabAt(1).getText());

        ListView day1 = lists(activity).get(0);
        // Each day-one session contributes its title, time range and room, with the part-of-day
        // labels interleaved in time order.
        assertEquals(Arrays.asList("Mattina", S101, "9:00 AM - 10:30 AM", "Sala Plenaria",
                "Intelligenza artificiale in neurologia", "11:00 AM - 12:30 PM", "Sala Puccini",
                "Pomeriggio", S103, "2:30 PM - 4:00 PM", "Sala Verdi"), texts(day1));
        Category cardiology = GetDataFromDatabase.getInstance(context).getCategoryList().get(0);
        assertEquals("Cardiologia", cardiology.getName());
        TextView title = day1.getChildAt(0).findViewById(R.id.sessionTitle);
        // The stored category colour is a decimal string, and the title text colour must equal its
        // parsed int.
        assertEquals(Integer.parseInt(cardiology.getColor()), title.getCurrentTextColor());

        SessionsListAdapter day2 = (SessionsListAdapter) lists(activity).get(1).getAdapter();
        // Day two is checked through the adapter's items rather than the rendered rows.
        assertEquals(Arrays.asList("104", "105", "106"), Arrays.asList(day2.getItem(0).getCourseID(), day2.getItem(1).getCourseID(), day2.getItem(2).getCourseID()));
    }

    @Test
    public void categoryFilterHidesAndShowsItsSessions() throws Exception {
        SessionsActivity activity = sessions();
        shadowOf(activity).clickMenuItem(R.id.categorySessions);
        idle();
        ListView dialog = (ListView) activity.dialogPlus.getHolderView();
        // Child 0 is the header holding the close label, so the category rows start at child 1.
        assertEquals(Arrays.asList("Chiudi", "Cardiologia", "Neurologia", "Sanità digitale"), texts(dialog));
        tapRow(dialog, 0); // the header's empty part: the header's own tap, not a row's

        // Child 2 is the second category, which is index 1 in the stored category list.
        tapRow(dialog, 2);
        assertFalse(dialog.getChildAt(2).<CheckBox>findViewById(R.id.categoryCheck).isChecked());
        // The selection is persisted as "N" or "S" in the database, not only on the checkbox.
        assertEquals("N", GetDataFromDatabase.getInstance(context).getCategoryList().get(1).getSelected());
        List<String> day1 = texts(lists(activity).get(0));
        assertTrue(day1.contains(S101));
        // Unticking that category drops S103 from day one while S101 stays listed.
        assertFalse(day1.contains(S103));

        tapRow(dialog, 2);
        assertTrue(dialog.getChildAt(2).<CheckBox>findViewById(R.id.categoryCheck).isChecked());
        assertEquals("S", GetDataFromDatabase.getInstance(context).getCategoryList().get(1).getSelected());
        assertTrue(texts(lists(activity).get(0)).contains(S103));
        activity.dialogPlus.findViewById(R.id.dialogClose).performClick();
        idle();
        // The close button dismisses the DialogPlus.
        assertFalse(activity.dialogPlus.isShowing());
    }

    @Test
    public void favouritesAreMarkedUnmarkedAndFiltered() throws Exception {
        SessionsActivity activity = sessions();
        shadowOf(activity).clickMenuItem(R.id.favoritesSessions);
        idle();
        // With no favourites yet, the filter shows the empty-favourites message instead of lists.
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.SESSION_no_favorites)));

        // The label is the ripple's one child, which holds both the click listener and the toggled
        // text.
        TextView label = (TextView) ((ViewGroup) detail("101").findViewById(R.id.addToFavorites)).getChildAt(0);
        assertEquals("Aggiungi ai preferiti", label.getText().toString());
        label.performClick();
        assertEquals("Rimuovi dai preferiti", label.getText().toString());
        label.performClick();
        assertEquals("Aggiungi ai preferiti", label.getText().toString());
        // The third click leaves session 101 marked, because an odd number of toggles ends on
        // added.
        label.performClick();

        shadowOf(activity).clickMenuItem(R.id.favoritesSessions);
        idle();
        TabLayout tabs = activity.findViewById(R.id.pagerIndicator);
        // With the filter applied, only the day that holds a favourite keeps a tab.
        assertEquals(1, tabs.getTabCount());
        ListView list = lists(activity).get(0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains(S101));
        assertTrue(list.getChildAt(0).findViewById(R.id.iconFavorite).isShown());
        shadowOf(activity).clickMenuItem(R.id.favoritesSessions);
        idle();
        // The next menu click brings back both day tabs.
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void tappingASessionOpensItsDetailAndBackReturns() throws Exception {
        SessionsActivity activity = sessions();
        // Child 0 of day one is the row of session 101.
        tapRow(lists(activity).get(0), 0);
        Activity detail = startNext(activity);
        assertTrue(detail instanceof SessionDetailActivity);
        List<String> shown = visibleTexts(detail);
        for (String text : new String[]{S101, "15 ott 2026 - 09:00 - 10:30", "Cardiologia", "Sala Plenaria", "2",
                "Le nuove terapie dello scompenso cardiaco e il loro uso nella pratica."}) {
            assertTrue(text, shown.contains(text));
        }
        // The first shown ImageButton in the toolbar is clicked, and that click must finish the
        // detail screen.
        find(detail.findViewById(R.id.appToolbar), ImageButton.class).get(0).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void onATabletTheSessionOpensInThePane() throws Exception {
        SessionsActivity activity = sessions();
        tapRow(lists(activity).get(0), 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.detail_container) instanceof SessionDetailFragment);
        assertTrue(texts(activity.findViewById(R.id.detail_container)).contains("Le nuove terapie dello scompenso cardiaco e il loro uso nella pratica."));
        // In the pane layout the action bar title follows the selected session.
        assertEquals(S101, activity.getSupportActionBar().getTitle());
    }

    @Test
    public void roomPhotoOpensZoomableBetweenItsBounds() throws Exception {
        press(detail("101"), R.id.locationContainer);
        // The room photo itself, not the loading placeholder that it replaces (and resets the zoom).
        waitIdling(() -> !inDialog(TouchImageView.class).isEmpty() && inDialog(TouchImageView.class).get(0).getDrawable() instanceof BitmapDrawable);
        TouchImageView photo = inDialog(TouchImageView.class).get(0);
        // The photo dialog also shows the room name.
        assertTrue(texts(photo.getRootView()).contains("Sala Plenaria"));
        float[] fit = new float[9], zoomed = new float[9];
        // Index 0 of the matrix values is the horizontal scale. Comparing zoomed with fit gives
        // the zoom factor independently of the initial fit scale.
        photo.getImageMatrix().getValues(fit);
        pinch(photo, 100, 1000);
        photo.getImageMatrix().getValues(zoomed);
        // A tenfold spread would give 10, but the view stops at 5.
        assertEquals(5f, zoomed[0] / fit[0], 0.01f);
        pinch(photo, 2000, 200);
        photo.getImageMatrix().getValues(zoomed);
        // A tenfold pinch from 5 would give 0.5, but the view stops at 0.75.
        assertEquals(0.75f, zoomed[0] / fit[0], 0.01f);
    }

    @Test
    public void afterARotationTheRoomPhotoIsShownAgainAndTheDownloadOnTheNewScreen() throws Exception {
        ActivityController<SessionDetailActivity> screen = detailScreen("101");
        press(screen.get(), R.id.locationContainer);
        idle();
        // recreate destroys the detail screen and builds a new instance; screen.get() now returns
        // the new one.
        screen.recreate();
        idle();
        // The room photo dialog is shown again on the recreated screen.
        assertTrue(texts(inDialog(TouchImageView.class).get(0).getRootView()).contains("Sala Plenaria"));
        press(screen.get(), R.id.pdfButton);
        // The download's dialog wraps the new activity, not the destroyed one.
        assertSame(screen.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        waitIdling(() -> !inDialog(PDFView.class).isEmpty());
    }

    /** Two fingers about the view's centre, moved from one distance apart to another. */
    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 shifted into the action bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(view, t, MotionEvent.ACTION_DOWN, 1, from);
        fingers(view, t, MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
        // Ten moves, 20 ms apart, step the span linearly. For example, from 100 to 1000, step 5
        // gives 100 + 900 × 5 / 10 = 550.
        for (int step = 1; step <= 10; step++) fingers(view, t + step * 20, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10);
        // The second finger lifts at t + 220, after the last move at t + 200, with the final span.
        fingers(view, t + 220, MotionEvent.ACTION_POINTER_UP | second, 2, to);
    }

    private static void fingers(View view, long t, int action, int count, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            (ids[i] = new MotionEvent.PointerProperties()).id = i;
            (at[i] = new MotionEvent.PointerCoords()).x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
        }
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void sessionPdfIsDownloadedWithProgressAndOpened() throws Exception {
        press(detail("101"), R.id.pdfButton);
        // The press opens the progress dialog synchronously, so it is the latest dialog right
        // away.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(context.getString(R.string.DOWNLOADING_DATA), shadowOf(progress).getMessage());
        waitIdling(() -> !inDialog(PDFView.class).isEmpty());
        PDFView pdf = inDialog(PDFView.class).get(0);
        assertFalse(progress.isShowing());
        // The progress reaches 100 before the dialog is dismissed.
        assertEquals(100, progress.getProgress());
        assertTrue(pdf.getContentDescription().toString().endsWith("session_101.pdf, page 1"));
        assertTrue(texts(pdf.getRootView()).contains("session_101.pdf"));
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());

        // The next time the stored file opens at once.
        ShadowDialog.reset();
        press(detail("101"), R.id.pdfButton);
        waitIdling(() -> !inDialog(PDFView.class).isEmpty());
    }

    @Test
    public void pdfTheServerLacksGivesTheDownloadErrorAndBareSessionHidesItsRows() throws Exception {
        // Course 102's stored record is rewritten with a pdf_url the server answers with 404, and
        // the event is then fetched again so that the database picks it up.
        server.put("courses", server.get("courses", "102").put("pdf_url", "http://localhost:8089/files/none.doc"));
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        SessionDetailActivity detail = detail("102");
        // Session 102 has no president or moderators, so both rows are GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.presidentContainer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.moderatorsContainer).getVisibility());
        press(detail, R.id.pdfButton);
        waitIdling(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the HTTP status line of the failed request.
        assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfDownloadCancelledOrLeftMidwayLeavesNoFileBehind() throws Exception {
        // The server sends 4 of the 8 kB, then the rest once a permit is given.
        Semaphore rest = new Semaphore(0);
        // Port 0 lets the system pick a free port, which is read back on the next line but one.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/slow.pdf", exchange -> {
            // The declared length of 8192 keeps the client reading after the first half.
            exchange.sendResponseHeaders(200, 8192);
            exchange.getResponseBody().write(new byte[4096]);
            // The flush makes the first 4096 bytes reach the app, so the partial file grows before
            // any permit is given.
            exchange.getResponseBody().flush();
            try {
                // The timeout bounds the handler if no permit ever comes. Each release below lets
                // exactly one request finish.
                rest.tryAcquire(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        slow.start();
        server.put("courses", server.get("courses", "101").put("pdf_url", "http://localhost:" + slow.getAddress().getPort() + "/slow.pdf"));
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        // With no external storage mounted, the app keeps its PDFs in its cache dir.
        File partial = new File(context.getCacheDir(), "slow.pdf");

        press(detail("101"), R.id.pdfButton);
        // The download has started writing when the cached file is non-empty.
        waitIdling(() -> partial.length() > 0);
        // Cancelling the progress dialog mid-transfer must stop the download and delete the
        // partial file.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Letting the server finish its handler still must not bring the file back.
        rest.release();
        waitIdling(() -> !partial.exists());

        ActivityController<SessionDetailActivity> left = detailScreen("101");
        press(left.get(), R.id.pdfButton);
        waitIdling(() -> partial.length() > 0);
        // This time the screen is torn down mid-transfer instead of being cancelled.
        left.pause().stop().destroy();
        rest.release();
        waitIdling(() -> !partial.exists());
        // A zero delay stops the server at once.
        slow.stop(0);
    }

    private Uri share(SessionDetailActivity detail, int row) {
        shadowOf(detail).clickMenuItem(R.id.shareItem);
        ListView social = lists(detail).get(0);
        // The header row holds both the title and the close label, so Facebook is child 1 and
        // Twitter is child 2.
        assertEquals(Arrays.asList("Condividi", "Chiudi", "Facebook", "Twitter"), texts(social));
        tapRow(social, row);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose data is the share address.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    }

    @Test
    public void shareStartsFacebookAndTwitterWithNameAndHashtag() throws Exception {
        SessionDetailActivity detail = detail("101");
        String text = "Partecipo a \"" + S101 + "\" #connectIn2026";
        // Facebook takes the text in its t parameter.
        Uri facebook = share(detail, 1);
        assertEquals("www.facebook.com", facebook.getHost());
        assertEquals(text, facebook.getQueryParameter("t"));
        Uri twitter = share(detail, 2);
        assertEquals("www.twitter.com", twitter.getHost());
        assertEquals(text, twitter.getQueryParameter("text"));
        // The hashtag parameter carries the tag without its leading #.
        assertEquals("connectIn2026", twitter.getQueryParameter("hashtags"));
    }

    /** Opens a people list from the session's detail and returns its list. */
    private ListView people(SessionDetailActivity detail, int container, Class<?> type) throws Exception {
        press(detail, container);
        Activity list = startNext(detail);
        // The container must open the expected list screen type.
        assertEquals(type, list.getClass());
        return lists(list).get(0);
    }

    @Test
    public void speakersModeratorsAndPresidentOpenTheirPeople() throws Exception {
        SessionDetailActivity detail = detail("101");
        ListView speakers = people(detail, R.id.speakersContainer, SessionSpeakersActivity.class);
        // Each person contributes a name followed by a title.
        assertEquals(Arrays.asList("Giulia Bianchi", "Dott.ssa", "Mario Rossi", "Prof."), texts(speakers));
        tapRow(speakers, 1);
        // The list's context is the people activity, which is what starts the profile.
        Activity speaker = startNext((Activity) speakers.getContext());
        assertTrue(speaker instanceof SpeakerDetailActivity);
        assertTrue(visibleTexts(speaker).contains("Professore ordinario di Cardiologia all'Università di Torino."));

        ListView moderators = people(detail, R.id.moderatorsContainer, SessionModeratorsActivity.class);
        // The moderators and presidents rows each open their own screen with its own list.
        assertEquals(Arrays.asList("Chiara Colombo", "Dott.ssa"), texts(moderators));
        ListView presidents = people(detail, R.id.presidentContainer, SessionPresidentsActivity.class);
        assertEquals(Arrays.asList("Alberto Romano", "Prof."), texts(presidents));
    }
}
