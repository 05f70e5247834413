/*
 * Tests the request singletons against the EventServer stub and checks what they leave in the
 * local data sources. Each test gets a freshly started server, which is stopped afterwards.
 * Between two downloads the tests change the server's records with put, get and delete, to show
 * how updates, deletions and local-only state such as favourites come through. Requests run
 * through callBlocking, and results are read back by opening a data source, querying it and
 * closing it again. One test gathers Robolectric CloseGuard reports to find resources a data
 * source leaves unclosed.
 */
package re.touchwa.connectIn.request;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.datasource.NewsDataSource;
import re.touchwa.connectIn.datasource.PollsDataSource;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.datasource.SponsorDataSource;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.model.Poll;
import re.touchwa.connectIn.model.Reply;
import re.touchwa.connectIn.model.Sponsor;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.Constants;
import re.touchwa.connectIn.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ServerJobsTest extends AppTestCase {

    /**
     * Stub server for the current test. Its get, put and delete change the records a later
     * download sees.
     */
    private EventServer server;

    @Before
    public void startServer() {
        server = EventServer.start();
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    /**
     * Runs getEvent through callBlocking and asserts a non-null result. Tests call it twice to
     * make the second run act as an update.
     */
    private void downloadEvent() throws Exception {
        assertNotNull(callBlocking(() -> TWREventRequest.getInstance(context).getEvent()));
    }

    @Test
    public void fullEventFillsAnEmptyDatabase() throws Exception {
        downloadEvent();
        CoursesDataSource courses = new CoursesDataSource(context);
        courses.open();
        Course course = courses.getCourseById("101");
        assertEquals("Scompenso cardiaco: novità terapeutiche", course.getName());
        assertEquals("Cardiologia", course.getCatname());
        assertEquals("Sala Plenaria", course.getLocationname());
        assertNotNull(courses.getCourseById("106"));
        courses.close();

        SpeakersDataSource speakers = new SpeakersDataSource(context);
        speakers.open();
        // Six speakers come from the stub's event data. The first entry getAllSpeakers returns
        // must have the surname Bianchi.
        assertEquals(6, speakers.getAllSpeakers().size());
        assertEquals("Bianchi", speakers.getAllSpeakers().get(0).getSurname());
        // The cursor holds only the speakers linked to course 101, which is two rows here. It is
        // closed before the data source closes.
        Cursor cursor = speakers.getCursorListViewSpeaker("101");
        assertEquals(2, cursor.getCount());
        cursor.close();
        speakers.close();

        SponsorDataSource sponsors = new SponsorDataSource(context);
        sponsors.open();
        List<Sponsor> list = sponsors.getAllSponsors();
        assertEquals(3, list.size());
        assertEquals(4, sponsors.getSponsorById("63").getLevel());
        sponsors.close();

        PollsDataSource polls = new PollsDataSource(context);
        polls.open();
        assertEquals(2, polls.getAllPolls().size());
        // A poll keeps its reply ids joined with '@'. getRepliesById accepts that whole joined
        // string, and the fourth entry it returns is checked.
        assertEquals("701@702@703@704", polls.getPollById("71").getReplies_id());
        assertEquals("Insufficiente", polls.getRepliesById("701@702@703@704").get(3).getContent());
        polls.close();
    }

    @Test
    public void syncedCoursesReadBackWithTheirDatesAcrossNewYear() throws Exception {
        // Two epoch-second values 86400 seconds (one day) apart. Courses 101 to 103 get the first
        // value and courses 104 to 106 the second.
        long dec31 = 1798675200L, jan1 = 1798761600L;
        // Each change reads the server's record, sets course_date on it and puts it back, so only
        // that field differs.
        for (String id : new String[]{"101", "102", "103"}) server.put("courses", server.get("courses", id).put("course_date", dec31));
        for (String id : new String[]{"104", "105", "106"}) server.put("courses", server.get("courses", id).put("course_date", jan1));
        downloadEvent();
        CoursesDataSource courses = new CoursesDataSource(context);
        courses.open();
        Course course = null;
        for (Course c : courses.getAllCourses()) if (c.getCourseID().equals("101")) course = c;
        assertEquals("Le nuove terapie dello scompenso cardiaco e il loro uso nella pratica.", course.getDescription());
        // course_date reads back as the same epoch seconds, in string form.
        assertEquals(String.valueOf(dec31), course.getCourse_date());
        assertEquals("21", course.getLocation());
        assertEquals("http://localhost:8089/files/session_101.pdf", course.getPdfUrl());
        // A value from the stub's fixture; this test leaves it unchanged.
        assertEquals("1792054800", course.getTimeStart());
        assertEquals("1,2", course.getSpeakers());
        assertEquals("5", course.getPresident());
        // With courses on two consecutive days, the course date before the later day is the
        // earlier day and the one after the earlier day is the later day. After the later day no
        // course date exists, so the lookup gives null.
        assertEquals(new Date(dec31 * 1000), courses.getPreviousCourseDate(new Date(jan1 * 1000), false));
        assertEquals(new Date(jan1 * 1000), courses.getNextCourseDate(new Date(dec31 * 1000), false));
        assertNull(courses.getNextCourseDate(new Date(jan1 * 1000), false));
        courses.close();
    }

    /** Every cursor a data source opens while the event, the news and a vote are stored is closed again. */
    @Test
    public void storingTheEventNewsAndAVoteLeavesNoCursorOpen() throws Exception {
        downloadEvent();
        // The second download runs with two edited records on the server plus one record of each
        // kind in others put back unchanged.
        server.put("courses", server.get("courses", "101").put("name", "Scompenso cardiaco 2026"));
        server.put("speakers", server.get("speakers", "1").put("title", "Prof. Dott."));
        String[][] others = {{"categories", "11"}, {"locations", "21"}, {"venues", "31"}, {"exhibitors", "41"},
                {"posters", "51"}, {"sponsors", "61"}, {"polls", "71"}};
        for (String[] item : others) server.put(item[0], server.get(item[0], item[1]));
        downloadEvent();
        callBlocking(() -> {
            TWRNewsRequest.getInstance(context).getNews();
            return null;
        });
        Poll poll = new Poll();
        poll.setId("71");
        Reply reply = new Reply();
        reply.setId("701");
        callBlocking(() -> TWRPollRequest.getInstance(context).sendPollReply(poll, reply));
        Set<String> open = new TreeSet<>();
        // Collects each CloseGuard report whose stack passes through a datasource class, as
        // "Class.method". Example: re.touchwa.connectIn.datasource.CoursesDataSource.open becomes
        // "CoursesDataSource.open". The TreeSet sorts the names and drops duplicates.
        for (Throwable error : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : error.getStackTrace()) {
                if (frame.getClassName().contains(".datasource.")) {
                    open.add(frame.getClassName().replaceAll(".*\\.", "") + "." + frame.getMethodName());
                }
            }
        }
        // Comparing against "[]" makes a failure print the offending methods, not just a count.
        assertEquals("[]", open.toString());
    }

    @Test
    public void updateBringsChangesAndKeepsFavourites() throws Exception {
        downloadEvent();
        CoursesDataSource courses = new CoursesDataSource(context);
        courses.open();
        // A local-only flag set before the update. The check after the second download shows the
        // update keeps it.
        courses.setFavoriteById("102", true);
        courses.close();

        server.put("courses", server.get("courses", "101").put("name", "Scompenso cardiaco 2026"));
        // A new speaker, 7, is linked to course 105 together with speaker 2. The cursor check
        // below expects both rows.
        server.put("speakers", new JSONObject().put("id", "7").put("name", "Sara").put("surname", "Neri")
                .put("title", "Dott.ssa").put("bio", "").put("contacts", "").put("linkedin", "").put("twitter", ""));
        server.put("courses", server.get("courses", "105").put("speakers", new JSONArray().put("2").put("7")));
        // Records deleted on the server must also vanish locally: course 106 and sponsor 62. That
        // leaves two of the three sponsors.
        server.delete("courses", "106");
        server.delete("sponsors", "62");
        downloadEvent();

        courses.open();
        assertEquals("Scompenso cardiaco 2026", courses.getCourseById("101").getName());
        assertNull(courses.getCourseById("106"));
        assertEquals("S", courses.getCourseById("102").getFavorites());
        courses.close();
        SpeakersDataSource speakers = new SpeakersDataSource(context);
        speakers.open();
        assertEquals("Neri", speakers.getSpeakerById("7").getSurname());
        Cursor cursor = speakers.getCursorListViewSpeaker("105");
        assertEquals(2, cursor.getCount());
        cursor.close();
        speakers.close();
        SponsorDataSource sponsors = new SponsorDataSource(context);
        sponsors.open();
        assertNull(sponsors.getSponsorById("62"));
        assertEquals(2, sponsors.getAllSponsors().size());
        sponsors.close();
        EventsDataSource events = new EventsDataSource(context);
        events.open();
        // The event row is looked up by the eventId resource. Its scientific text must come from
        // the downloaded event.
        assertTrue(events.getEvent(context.getString(R.string.eventId)).getScientific().startsWith("Comitato scientifico"));
        events.close();
    }

    @Test
    public void newsReplaceTheStoredNews() throws Exception {
        NewsDataSource news = new NewsDataSource(context);
        news.open();
        // A local news item the server does not have. After getNews it is gone, so the download
        // replaces stored news rather than adding to it.
        news.insertNew("9", "vecchia", "1700000000", "false", "Notizia vecchia", "", "", "");
        news.close();

        callBlocking(() -> {
            TWRNewsRequest.getInstance(context).getNews();
            return null;
        });

        news.open();
        assertNull(news.getNewsById("9"));
        assertEquals("Navetta gratuita dalla stazione", news.getNewsById("83").getTitle());
        assertEquals("81", news.getFeatured().getNewsID());
        assertEquals(2, news.getAllNews().size());
        news.close();
    }

    @Test
    public void loginIsAcceptedThenRefused() throws Exception {
        // The event code "connectin" is accepted. The session then holds the attendee's data, as
        // the assertions after it show.
        JSONObject ok = callBlocking(() -> TWRLoginRequest.getInstance(context).doLogin(null, "Anna", "Verdi", "ACME", "connectin"));
        assertFalse(ok.getBoolean("error"));
        assertEquals("Benvenuto, Anna!", ok.getString("message"));
        SessionManager session = SessionManager.getInstance(context);
        assertTrue(session.isLoggedIn());
        assertEquals("Verdi", session.getLoginSession().getSurname());
        // The event code is not kept in the preferences in plain text.
        assertFalse(context.getSharedPreferences(Constants.ATTENDEE, Context.MODE_PRIVATE).getAll().containsValue("connectin"));

        // A wrong event code is refused. The earlier session no longer counts as logged in.
        JSONObject refused = callBlocking(() -> TWRLoginRequest.getInstance(context).doLogin(null, "Anna", "Verdi", "ACME", "sbagliato"));
        assertTrue(refused.getBoolean("error"));
        assertEquals("Codice evento non valido.", refused.getString("message"));
        assertFalse(SessionManager.getInstance(context).isLoggedIn());
    }

    @Test
    public void pollDetailsThenOneVoteOnly() throws Exception {
        TWRPollRequest request = TWRPollRequest.getInstance(context);
        callBlocking(() -> {
            // Stores poll 72 with its vote totals and leaves the request's error flag false.
            request.getPollDetails("72");
            return null;
        });
        assertFalse(request.error);
        PollsDataSource polls = new PollsDataSource(context);
        polls.open();
        Poll closed = polls.getPollById("72");
        assertEquals(4, closed.getTotal_votes());
        // The first reply of poll 72 holds 50 percent of its four votes.
        assertEquals(50f, polls.getRepliesById(closed.getReplies_id()).get(0).getStatistic(), 0.01f);
        polls.close();

        Poll poll = new Poll();
        poll.setId("71");
        Reply first = new Reply();
        first.setId("701");
        // The first vote is accepted. Poll 71 then has one vote in total, so reply 701 holds 100
        // percent.
        JSONObject vote = callBlocking(() -> request.sendPollReply(poll, first));
        assertTrue(vote.getBoolean("status"));
        assertEquals("Grazie per aver votato!", vote.getString("message"));
        polls.open();
        assertEquals(1, polls.getPollById("71").getTotal_votes());
        assertEquals(100f, polls.getRepliesById("701").get(0).getStatistic(), 0.01f);
        Cursor cursor = polls.getCursorListViewPoll();
        String voted = null;
        while (cursor.moveToNext()) if (cursor.getString(0).equals("71")) voted = cursor.getString(5);
        cursor.close();
        assertEquals("Y", voted);
        polls.close();

        Reply second = new Reply();
        second.setId("702");
        // A second reply to the same poll is refused, and the request's error flag is left true.
        JSONObject again = callBlocking(() -> request.sendPollReply(poll, second));
        assertFalse(again.getBoolean("status"));
        assertEquals("Hai già votato questo sondaggio.", again.getString("message"));
        assertTrue(request.error);
    }
}
