package re.touchwa.connectIn;

import android.app.Activity;

import org.junit.Test;

import re.touchwa.connectIn.stubserver.EventServer;

/**
 * The README's start command: starts the stand-in server, launches the app in its Robolectric host
 * and prints the first screen that the launcher leads to. Its name keeps it out of the test run.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        EventServer.start();
        Activity screen = followStart();
        System.out.println("Activity: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        System.out.println("Texts: " + visibleTexts(screen));
        EventServer.stop();
    }
}
