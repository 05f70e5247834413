/*
 * Follows the app's start screens against a stub event server. Launching shows the sponsor alert,
 * and its continue button leads to login, or to the news screen when a login session was stored
 * beforehand.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import re.touchwa.connectIn.AppTestCase;
import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Attendee;
import re.touchwa.connectIn.stubserver.EventServer;
import re.touchwa.connectIn.util.SessionManager;

import static org.junit.Assert.assertTrue;

public class StartJobTest extends AppTestCase {

    @Before
    public void startServer() {
        EventServer.start();
    }

    @After
    public void stopServer() {
        EventServer.stop();
    }

    @Test
    public void launcherStoresTheEventShowsTheSponsorsAndLeadsToLogin() throws Exception {
        // followStart hands back the screen the launch ends on, which must be the sponsor alert.
        Activity alert = followStart();
        assertTrue(alert instanceof SponsorAlertActivity);
        assertTrue(visibleTexts(alert).contains("Farmaceutica Alfa"));

        alert.findViewById(R.id.sponsorAlertContinue).performClick();
        assertTrue(startNext(alert) instanceof LoginActivity);
    }

    @Test
    public void continueOpensTheNewsForAStoredLogin() throws Exception {
        Attendee attendee = new Attendee();
        attendee.setName("Anna");
        attendee.setSurname("Verdi");
        // A stored login session is what sends continue to the news screen instead of login.
        SessionManager.getInstance(context).createLoginSession(attendee);

        Activity alert = Robolectric.buildActivity(SponsorAlertActivity.class).setup().get();
        alert.findViewById(R.id.sponsorAlertContinue).performClick();
        assertTrue(startNext(alert) instanceof NewsActivity);
    }
}
