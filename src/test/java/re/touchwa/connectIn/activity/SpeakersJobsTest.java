/*
 * Checks the speakers list, speaker search and the speaker profile with its sessions, Twitter and
 * LinkedIn rows against a stub event server. Setup only starts the server: each test downloads the
 * event itself, either through downloadEvent or through openSpeaker, which does so first. That
 * lets a test change the server's data before the download. Rows are clicked through their
 * ripple's child or through performItemClick, and dialog fragments are found by tag after the main
 * looper has run.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.model.Speaker;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.eventSQLiteHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeakersJobsTest extends AppTestCase {

    private EventServer server;

    @Before
    public void startServer() {
        server = EventServer.start();
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    private void downloadEvent() throws Exception {
        // A null result from the download fails here rather than later, as an empty screen.
        assertNotNull(callBlocking(() -> TWREventRequest.getInstance(context).getEvent()));
    }

    private Activity openSpeaker(String id) throws Exception {
        // The download comes first, so any server.put made before this call is what the profile
        // shows.
        downloadEvent();
        Intent intent = new Intent(context, SpeakerDetailActivity.class)
                .putExtra("id", id).putExtra("ACTIVE_CLASS", SpeakersActivity.class);
        return Robolectric.buildActivity(SpeakerDetailActivity.class, intent).setup().get();
    }

    /** Taps a profile row: the ripple hands its click listener to its one child. */
    private static void tapRow(Activity activity, int rippleId) {
        ((ViewGroup) activity.findViewById(rippleId)).getChildAt(0).performClick();
    }


    private static Dialog shownDialog(Activity activity, String tag) {
        // show() on a DialogFragment commits a fragment transaction that runs later, so without
        // idling the tag lookup can find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the framework fragment manager, matching android.app.DialogFragment.
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tapSpeaker(Activity activity, String speaker) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Only attached children are scanned, so the speaker must have a laid-out row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsIn(list.getChildAt(i)).contains(speaker)) {
                // performItemClick calls the item listener directly, with no posted work to wait
                // for.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(speaker + " not listed");
    }

    /**
     * Unlike the find helper in the sessions test, this one keeps hidden and empty texts.
     */
    private static List<String> textsIn(View row) {
        List<String> texts = new ArrayList<>();
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) texts.addAll(textsIn(((ViewGroup) row).getChildAt(i)));
        } else if (row instanceof TextView) {
            texts.add(((TextView) row).getText().toString());
        }
        return texts;
    }

    @Test
    public void speakersListEverySpeakerAndATapOpensTheProfile() throws Exception {
        downloadEvent();
        Activity speakers = Robolectric.buildActivity(SpeakersActivity.class).setup().get();
        ListView list = (ListView) speakers.findViewById(android.R.id.list);
        // The adapter holds all six speakers of the event.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Verdi", ((Speaker) list.getItemAtPosition(5)).getSurname());
        assertTrue(visibleTexts(speakers).containsAll(Arrays.asList("Giulia Bianchi", "Dott.ssa", "Francesca Esposito", "Ing.")));
        ImageView noPhoto = (ImageView) list.getChildAt(1).findViewById(R.id.speakerImage);
        // Row 1's speaker has no photo, so its image comes from the placeholder resource.
        assertEquals(R.drawable.avatar_placeholder, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());

        tapSpeaker(speakers, "Francesca Esposito");
        Activity detail = startNext(speakers);
        assertTrue(detail instanceof SpeakerDetailActivity);
        assertTrue(visibleTexts(detail).contains("Ingegnera biomedica, lavora su telemedicina e dati clinici."));
    }

    @Test
    public void aReusedRowKeepsThePlaceholderWhenTheEarlierSpeakersPhotoArrives() throws Exception {
        downloadEvent();
        ListView list = (ListView) Robolectric.buildActivity(SpeakersActivity.class).setup().get().findViewById(android.R.id.list);
        // The helper gets the list, the image view id, positions 0 and 1, and the photo of the
        // speaker at position 0.
        assertReusedRowIgnoresEarlierPhoto(list, R.id.speakerImage, 0, 1, ((Speaker) list.getItemAtPosition(0)).getPhotosquare());
    }

    @Test
    public void searchByNameFindsOnlyThisEventsSpeakers() throws Exception {
        downloadEvent();
        ContentValues other = new ContentValues();
        other.put("ID", "90");
        other.put("FKEventID", "altro-evento");
        other.put("name", "Mario");
        other.put("surname", "Bruno");
        eventSQLiteHelper helper = new eventSQLiteHelper(context);
        helper.getWritableDatabase().insert("Speaker", null, other);
        // The row is written straight into the Speaker table under another event id, and the
        // helper is closed before the data source opens its own connection.
        helper.close();
        SpeakersDataSource speakers = new SpeakersDataSource(context);
        speakers.open();
        Cursor found = speakers.getCursorListViewSpeakersWithQuery("Mario");
        // The query name matches two stored speakers, but only one of them belongs to the
        // downloaded event.
        assertEquals(1, found.getCount());
        found.moveToFirst();
        // Column 2 holds the surname of that single match.
        assertEquals("Rossi", found.getString(2));
        found.close();
        speakers.close();
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void twoPaneShowsTheTappedSpeakerInThePane() throws Exception {
        downloadEvent();
        Activity speakers = Robolectric.buildActivity(SpeakersActivity.class).setup().get();
        tapSpeaker(speakers, "Francesca Esposito");
        shadowOf(Looper.getMainLooper()).idle();
        // In the two-pane layout the tap starts no activity; the profile shows in the same screen.
        assertNull(shadowOf(speakers).getNextStartedActivity());
        assertTrue(visibleTexts(speakers).contains("Ingegnera biomedica, lavora su telemedicina e dati clinici."));
    }

    @Test
    public void profileShowsTheSpeakerAndContactWritesAnEmail() throws Exception {
        Activity detail = openSpeaker("1");
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Mario Rossi", "Prof.",
                "Professore ordinario di Cardiologia all'Università di Torino.")));
        ImageView photo = (ImageView) detail.findViewById(R.id.speakerImage);
        // The profile photo loads off the main thread, so the test waits for the bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        RoboMenu menu = new RoboMenu(detail);
        // The options menu is inflated into a RoboMenu so that its items can be inspected.
        detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.speakerContact));
        shadowOf(detail).clickMenuItem(R.id.speakerContact);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The chooser wraps an ACTION_SEND intent addressed to the speaker's stored email.
        assertArrayEquals(new String[]{"mario.rossi@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void profileOffersOnlyTheRowsAndMenuItsDataFills() throws Exception {
        // Speaker 6 is given a linkedin value before the download.
        server.put("speakers", server.get("speakers", "6").put("linkedin", "it.linkedin.com/in/chiara-colombo"));
        Activity detail = openSpeaker("6");
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull(menu.findItem(R.id.speakerContact));
        // findViewById returns null, so these rows are absent from the hierarchy rather than
        // hidden.
        assertNull(detail.findViewById(R.id.twitterContainer));
        assertNull(detail.findViewById(R.id.linkedinContainer));
        // The count row shows how many sessions the speaker has.
        assertEquals("2", ((TextView) detail.findViewById(R.id.speakerSessionsCount)).getText().toString());

        // A speaker no longer in the event: the profile opens empty, with no contact item.
        server.delete("speakers", "6");
        // With speaker 6 deleted on the server, the download leaves no record for it.
        Activity gone = openSpeaker("6");
        menu = new RoboMenu(gone);
        gone.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull(menu.findItem(R.id.speakerContact));
    }

    @Test
    public void sessionsRowShowsOneTabPerDayAndOpensASession() throws Exception {
        Activity detail = openSpeaker("1");
        tapRow(detail, R.id.rippleContainer);
        Activity sessions = startNext(detail);
        assertTrue(sessions instanceof SpeakerSessionsActivity);
        TabLayout tabs = (TabLayout) sessions.findViewById(R.id.pagerIndicator);
        // One tab for each day on which the speaker has sessions.
        assertEquals(2, tabs.getTabCount());

        ViewPager pager = (ViewPager) sessions.findViewById(R.id.pager);
        ListView secondDay = (ListView) pager.getChildAt(1).findViewById(R.id.sessionsListView);
        assertEquals(2, secondDay.getAdapter().getCount());
        ListView firstDay = (ListView) pager.getChildAt(0).findViewById(R.id.sessionsListView);
        assertEquals(1, firstDay.getAdapter().getCount());
        // Clicking the first-day row opens that session's detail screen.
        firstDay.performItemClick(firstDay.getChildAt(0), 0, 0);
        assertTrue(visibleTexts(startNext(sessions)).contains("Scompenso cardiaco: novità terapeutiche"));
    }

    @Test
    public void aSessionMovedToAnotherDayShowsOnItsPageWhenTheScreenIsRecreated() throws Exception {
        Activity detail = openSpeaker("1");
        tapRow(detail, R.id.rippleContainer);
        // The sessions screen is built from the intent the profile row started, so it keeps that
        // intent for the recreate below.
        ActivityController<SpeakerSessionsActivity> sessions = Robolectric.buildActivity(SpeakerSessionsActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // Course 101's date is changed on the server, and the event is downloaded again.
        server.put("courses", server.get("courses", "101").put("course_date", 1792195200));
        downloadEvent();
        // Recreating the screen must show the session again from the newly downloaded data.
        sessions.recreate();
        assertTrue(visibleTexts(sessions.get()).contains("Scompenso cardiaco: novità terapeutiche"));
    }

    @Test
    public void twitterRowListsTheSpeakersTimeline() throws Exception {
        Activity detail = openSpeaker("1");
        tapRow(detail, R.id.twitterContainer);
        ListView tweets = (ListView) shownDialog(detail, "TWITTER").findViewById(R.id.twitterList);
        // The timeline loads off the main thread. The extra idle afterwards lets the list lay out
        // its rows before their texts are read.
        waitFor(() -> tweets.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Each row shows name and handle on the first line and the tweet on the second.
        assertTrue(textsIn(tweets).contains("Mario Rossi @mario_rossi\nUltimi ritocchi alle slide per domani"));
    }

    @Test
    public void twitterRowWithAHashtagListsTheMatchingTweets() throws Exception {
        // A twitter value starting with # makes the row list the tweets matching that hashtag
        // instead of a timeline.
        server.put("speakers", server.get("speakers", "2").put("twitter", "#connectIn2026"));
        Activity detail = openSpeaker("2");
        tapRow(detail, R.id.twitterContainer);
        ListView tweets = (ListView) shownDialog(detail, "TWITTER").findViewById(R.id.twitterList);
        waitFor(() -> tweets.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsIn(tweets).contains("connectIn @connectIn\nChiusura in bellezza di #connectIn2026, grazie a tutti!"));
    }

    @Test
    public void linkedInRowShowsTheProfile() throws Exception {
        Activity detail = openSpeaker("3");
        tapRow(detail, R.id.linkedinContainer);
        Dialog dialog = shownDialog(detail, "LINKEDIN");
        // The dialog's toolbar title is the speaker's full name.
        assertEquals("Luca Verdi", ((Toolbar) dialog.findViewById(R.id.twrToolbar)).getTitle());
        WebView web = (WebView) dialog.findViewById(R.id.linkedinWebView);
        // The WebView's last loaded address is the profile address stored for the speaker.
        assertEquals("http://www.linkedin.com/in/luca-verdi", shadowOf(web).getLastLoadedUrl());
    }
}
