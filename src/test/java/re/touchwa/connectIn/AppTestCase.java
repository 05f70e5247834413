package re.touchwa.connectIn;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the tests: the app's singletons keep the first Context they get, and Robolectric gives
 * each test a new application, so they are emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final String[] SINGLETONS = {
            "util.Router", "util.SessionManager", "util.Utils", "util.GetDataFromDatabase",
            "request.TWRRequestQueue", "request.TWREventRequest", "request.TWRNewsRequest",
            "request.TWRPollRequest", "request.TWRLoginRequest"};

    protected Context context;

    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("re.touchwa.connectIn." + name);
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        context = RuntimeEnvironment.getApplication();
    }
}
