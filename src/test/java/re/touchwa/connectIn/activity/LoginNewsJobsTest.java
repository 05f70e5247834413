/*
 * Robolectric tests for the login form, the loginWithLinkedin button, the news list and detail,
 * and the bottom bar, run against a stub server started before each test and stopped after it.
 * Helpers fill the form, tap through a ripple wrapper to its child, build news JSON whose publish
 * time is relative to now, and send a pull-down gesture to the list. Tests wait on downloads with
 * waitFor and check the session kept by SessionManager, the started intents and the toasts shown.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.NewsDataSource;
import re.touchwa.connectIn.model.Attendee;
import re.touchwa.connectIn.model.News;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.request.TWRNewsRequest;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNewsJobsTest extends AppTestCase {

    /**
     * Kept so tests can add and delete press releases on the server.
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


    /** A tap on a MaterialRippleLayout reaches its one child. */
    private static void tap(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
    }

    /**
     * Returns the password field so a test can send an editor action to it or read its error.
     */
    private static EditText fill(Activity activity, String name, String surname, String company, String password) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.surname)).setText(surname);
        ((EditText) activity.findViewById(R.id.company)).setText(company);
        EditText field = activity.findViewById(R.id.password);
        field.setText(password);
        return field;
    }

    /**
     * An explicit intent for the class; setup runs the lifecycle up to resume.
     */
    private Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
    }

    /**
     * data_pubblicazione is in Unix seconds, now minus secondsAgo: 3 * 3600 gives a news three
     * hours old, shown as "3 ore fa". Images point at the stub server's files, one small and one
     * large.
     */
    private static JSONObject news(String id, String title, long secondsAgo) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("description", "Testo " + id)
                .put("data_pubblicazione", System.currentTimeMillis() / 1000 - secondsAgo).put("featured", false)
                .put("image", new JSONObject().put("iphone", "http://localhost:8089/files/news_" + id + ".png")
                        .put("ipad", "http://localhost:8089/files/news_" + id + "_big.png"));
    }

    /**
     * A correct form sent from the keyboard logs in, stores the attendee and moves on to the news.
     */
    @Test
    public void formLoginWithTheKeyboardSendOpensTheNews() throws Exception {
        Activity login = start(LoginActivity.class);
        EditText password = fill(login, "Anna", "Verdi", "ACME", "connectin");
        // The send action on the password field submits the form without the login button.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertTrue(startNext(login) instanceof NewsActivity);
        // The login screen finishes, so back does not return to it.
        assertTrue(login.isFinishing());
        Attendee attendee = SessionManager.getInstance(context).getLoginSession();
        assertEquals("Anna", attendee.getName());
        assertEquals("ACME", attendee.getCompany());
    }

    /**
     * Empty or wrong fields are marked on the form; a password the form accepts but the server
     * refuses gives a toast.
     */
    @Test
    public void formShowsFieldErrorsAndTheServerRefusal() throws Exception {
        Activity login = start(LoginActivity.class);
        EditText password = fill(login, "", "Verdi", "ACME", "");
        tap(login, R.id.loginButton);
        assertEquals("Campo obbligatorio.", ((EditText) login.findViewById(R.id.name)).getError().toString());
        // An empty password gets the same message as a wrong one.
        assertEquals("Password errata.", password.getError().toString());

        fill(login, "Anna", "Verdi", "ACME", "sbagliata");
        tap(login, R.id.loginButton);
        assertEquals("Password errata.", password.getError().toString());
        // No dialog means the wrong password was stopped on the form and no request was sent.
        assertNull(ShadowDialog.getLatestDialog());

        // The form ignores case, the server does not: it refuses and the screen stays.
        fill(login, "Anna", "Verdi", "ACME", "ConnectIn");
        tap(login, R.id.loginButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Codice evento non valido.", ShadowToast.getTextOfLatestToast());
        // The screen stays open and no session is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance(context).isLoggedIn());
    }

    /**
     * The loginWithLinkedin button signs in on the server and stores the returned attendee.
     */
    @Test
    public void linkedInLoginSignsInOnTheServerAndOpensTheNews() throws Exception {
        Activity login = start(LoginActivity.class);
        tap(login, R.id.loginWithLinkedin);

        assertTrue(startNext(login) instanceof NewsActivity);
        Attendee attendee = SessionManager.getInstance(context).getLoginSession();
        assertEquals("Mario", attendee.getName());
        assertEquals("Rossi", attendee.getSurname());
        assertEquals("standin-linkedin-1", attendee.getLinked_in());
    }

    /**
     * Server news appear newest first with relative dates, and a pull gesture fetches news added
     * later.
     */
    @Test
    public void newsListShowsServerNewsNewestFirstAndPullRefreshes() throws Exception {
        server.put("press_releases", news("84", "Cena sociale", 3 * 3600));
        Activity activity = start(NewsActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        // Three stored news plus the one added above.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Cena sociale", ((TextView) first.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("3 ore fa", ((TextView) first.findViewById(R.id.newsDate)).getText().toString());
        View last = list.getAdapter().getView(3, null, list);
        assertEquals("Aperte le iscrizioni a connectIn 2026", ((TextView) last.findViewById(R.id.newsTitle)).getText().toString());

        // Sixty seconds ago is shown as "circa un minuto fa".
        server.put("press_releases", news("85", "Premiazione poster", 60));
        pullDown(list);
        // The refresh adds the fifth news and puts it first.
        waitFor(() -> list.getAdapter().getCount() == 5);
        View fresh = list.getAdapter().getView(0, null, list);
        assertEquals("Premiazione poster", ((TextView) fresh.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("circa un minuto fa", ((TextView) fresh.findViewById(R.id.newsDate)).getText().toString());
    }

    @Test
    public void aReusedRowKeepsThePlaceholderWhenTheEarlierNewsPhotoArrives() throws Exception {
        // News 84 is the newest and has an empty image object, so row 0 has no photo.
        server.put("press_releases", news("84", "Cena sociale", 60).put("image", new JSONObject()));
        ListView list = start(NewsActivity.class).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // A row reused for position 0 must keep its placeholder when the photo of the news at
        // position 1 arrives.
        assertReusedRowIgnoresEarlierPhoto(list, R.id.newsImage, 1, 0, ((News) list.getItemAtPosition(1)).getPhotosmall());
    }

    /** A pull gesture on the list's SwipeRefreshLayout. */
    private static void pullDown(ListView list) throws Exception {
        // Walks up the parents to the SwipeRefreshLayout that wraps the list.
        View layout = list;
        while (!(layout instanceof SwipeRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        // All events share the down time t; each event time is t plus an offset in milliseconds.
        long t = System.currentTimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirty moves from y 20 to 600 in 20 px steps make a pull long enough to trigger a
        // refresh.
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The layout asks for new data when its spinner view hears that its move has ended; the
        // host draws nothing, so that view is told here.
        View spinner = null;
        // The spinner is taken as the first ImageView child of the layout.
        for (int i = 0; !(spinner instanceof ImageView); i++) {
            spinner = ((ViewGroup) layout).getChildAt(i);
        }
        // onAnimationEnd is protected on View, so it is called by reflection; the call still
        // reaches the spinner's own override.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    /**
     * On a phone, a tap starts the detail activity, which shows the text, a relative date and the
     * photo.
     */
    @Test
    public void tappingANewsOpensItsDetail() throws Exception {
        Activity activity = start(NewsActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);

        // The intent is not run by Robolectric, so the detail is built from it below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        assertTrue(visibleTexts(detail).contains("Programma scientifico online"));
        assertTrue(visibleTexts(detail).contains("Il programma completo delle due giornate è disponibile nell'app."));
        assertTrue(((TextView) detail.findViewById(R.id.newsDate)).getText().toString().endsWith(" fa"));
        ImageView image = detail.findViewById(R.id.newsImage);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * On a tablet, the detail opens in the pane and no activity is started.
     */
    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tappingANewsShowsItInThePaneOnATablet() throws Exception {
        Activity activity = start(NewsActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 2 is the oldest of the three stored news.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        View pane = activity.findViewById(R.id.detail_container);
        assertEquals("Aperte le iscrizioni a connectIn 2026", ((TextView) pane.findViewById(R.id.newsTitle)).getText().toString());
    }

    /**
     * With no server answer, login shows the default error and stays on the form.
     */
    @Test
    public void loginWithoutAnAnswerShowsTheDefaultErrorAndStays() throws Exception {
        Activity login = start(LoginActivity.class);
        // Stopped after the screen opens, so only the login request gets no answer.
        EventServer.stop();
        fill(login, "Anna", "Verdi", "ACME", "connectin");
        tap(login, R.id.loginButton);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Errore durante il processo di login.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * A download with an empty list must not remove the news already stored.
     */
    @Test
    public void anEmptyNewsListKeepsTheStoredNews() throws Exception {
        Callable<Void> download = () -> {
            TWRNewsRequest.getInstance(context).getNews();
            return null;
        };
        // The first download stores the three news; all three are then deleted on the server.
        callBlocking(download);
        for (String id : new String[]{"81", "82", "83"}) {
            server.delete("press_releases", id);
        }
        callBlocking(download);

        NewsDataSource news = new NewsDataSource(context);
        news.open();
        Cursor cursor = news.getCursorListViewNews(null);
        // All three news remain stored after the empty download.
        assertEquals(3, cursor.getCount());
        cursor.close();
        news.close();
    }

    /**
     * Each section marks only its own button; a tap on another button starts that section and
     * finishes the current one.
     */
    @Test
    public void bottomBarSwitchesSectionAndMarksTheCurrentOne() throws Exception {
        // Stores the event before EventUpActivity, one of the sections opened below, starts.
        callBlocking(() -> TWREventRequest.getInstance(context).getEvent());
        Class<?>[] sections = {NewsActivity.class, SessionsActivity.class, EventUpActivity.class, SpeakersActivity.class};
        int[] buttons = {R.id.buttonNews, R.id.buttonSessions, R.id.buttonEventup, R.id.buttonSpeakers};
        for (int i = 0; i < sections.length; i++) {
            Activity activity = start(sections[i].asSubclass(Activity.class));
            for (int b = 0; b < buttons.length; b++) {
                assertEquals(sections[i].getSimpleName() + " button " + b, b == i, activity.findViewById(buttons[b]).isActivated());
            }
            // The next section, wrapping around: for i = 3, other is 0.
            int other = (i + 1) % sections.length;
            activity.findViewById(buttons[other]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(sections[other].getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
