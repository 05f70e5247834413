/*
 * Checks several small app rules under AppTestCase: Italian wording of TimeAgo text, how Router
 * fills a route, how category selection changes the favourite count, SessionManager's stored
 * login, and Poll's active window.
 */
package re.touchwa.connectIn.util;

import com.github.kevinsawicki.timeago.TimeAgo;

import org.junit.Test;

import java.util.List;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.datasource.CategoriesDataSource;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.model.Attendee;
import re.touchwa.connectIn.model.Category;
import re.touchwa.connectIn.model.Poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CoreRulesTest extends AppTestCase {

    @Test
    public void timeAgoIsLocalised() {
        long now = System.currentTimeMillis();
        // Three hours gives "3 ore fa" and five seconds gives the under-a-minute phrase. Thirty
        // hours must come out as a single day.
        assertEquals("3 ore fa", TimeAgoLocalization.localizeTimeAgo(context, new TimeAgo().timeAgo(now - 3 * 3600 * 1000L)));
        assertEquals("meno di un minuto fa", TimeAgoLocalization.localizeTimeAgo(context, new TimeAgo().timeAgo(now - 5000L)));
        assertEquals("un giorno fa", TimeAgoLocalization.localizeTimeAgo(context, new TimeAgo().timeAgo(now - 30 * 3600 * 1000L)));
    }

    @Test
    public void routerFillsTheRouteAndKeepsUnknownKeys() {
        Router router = Router.getInstance(context);
        // The seven given parts fill the eventPollEndpoint route in order, and the last one
        // becomes the lang query value.
        assertEquals("http://localhost:8089/api/v1/polls/1/7?lang=it", router.getPathForKey("eventPollEndpoint",
                new String[]{"http://localhost:8089", "api", "v1", "polls", "1", "7", "it"}));
        // A key with no route comes back unchanged, and its arguments are ignored.
        assertEquals("noSuchRoute", router.getPathForKey("noSuchRoute", new String[]{"x"}));
    }

    @Test
    public void categoriesSelectionAndFavourites() {
        CategoriesDataSource categories = new CategoriesDataSource(context);
        categories.open();
        // Categories are inserted as c2 then c1, yet the list below starts with Keynote. The
        // checks therefore do not rely on insertion order.
        categories.insertCategory("c2", "Workshop", "-65536", "S");
        categories.insertCategory("c1", "Keynote", "-16776961", "S");
        categories.close();
        CoursesDataSource courses = new CoursesDataSource(context);
        courses.open();
        courses.insertCourse("s1", "", "1765929600", "", "Apertura", "N", "", "", "", "1765962000", "1765965600", "c1", "", "");
        // Each course belongs to one category (s1 to c1, s2 to c2), and both are then marked
        // favourite.
        courses.insertCourse("s2", "", "1765929600", "", "Laboratorio", "N", "", "", "", "1765969200", "1765972800", "c2", "", "");
        courses.setFavoriteById("s1", true);
        courses.setFavoriteById("s2", true);
        courses.close();

        GetDataFromDatabase data = GetDataFromDatabase.getInstance(context);
        List<Category> list = data.getCategoryList();
        assertEquals(2, list.size());
        assertEquals("Keynote", list.get(0).getName());
        assertEquals("S", list.get(0).getSelected());
        // While both categories are selected, both favourites count.
        assertEquals(2, data.countFavorites());

        // Deselecting the second category (Workshop, which holds s2) drops the count from 2 to 1.
        data.setCategorySelection(list.get(1), "N");
        assertEquals("N", data.getCategoryList().get(1).getSelected());
        assertEquals(1, data.countFavorites());
    }

    @Test
    public void loginSessionIsKeptAndCleared() {
        Attendee attendee = new Attendee();
        attendee.setId(4);
        attendee.setName("Anna");
        attendee.setSurname("Verdi");
        SessionManager.getInstance(context).createLoginSession(attendee);

        // A fresh getInstance must see the session that createLoginSession stored.
        SessionManager session = SessionManager.getInstance(context);
        assertTrue(session.isLoggedIn());
        assertTrue(session.isRegisteredOnServer());
        assertEquals("Verdi", session.getLoginSession().getSurname());

        session.clearLoginSession();
        assertFalse(SessionManager.getInstance(context).isLoggedIn());
        assertNull(SessionManager.getInstance(context).getLoginSession());
        // Once cleared, the user id reads 0 and the stored attendee reads null.
        assertEquals(0, SessionManager.getInstance(context).getUserId());
    }

    @Test
    public void pollIsActiveOnlyInsideItsWindow() {
        // Poll start and end are in seconds.
        long now = System.currentTimeMillis() / 1000;
        Poll poll = new Poll();
        poll.setStart(now - 60);
        poll.setEnd(now + 60);
        // isActive reflects the last checkActive call, so the check runs again after each change.
        // The cases are a window around now (active), a window that ended one second ago
        // (inactive) and a window starting in ten seconds (inactive).
        poll.checkActive();
        assertTrue(poll.isActive());
        poll.setEnd(now - 1);
        poll.checkActive();
        assertFalse(poll.isActive());
        poll.setStart(now + 10);
        poll.setEnd(now + 100);
        poll.checkActive();
        assertFalse(poll.isActive());
    }
}
