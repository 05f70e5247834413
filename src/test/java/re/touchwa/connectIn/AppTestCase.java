package re.touchwa.connectIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import re.touchwa.connectIn.activity.SplashActivity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app's singletons keep the first Context they get, and Robolectric gives
 * each test a new application, so they (and the objects they keep) are emptied before each test.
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
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * AsyncTasks run one after another in the whole test run: a task that a test started or
     * cancelled ends within that test (its answer lands on this test's main looper), so that it
     * holds up no task of the next test.
     */
    @After
    public void finishAsyncTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /**
     * Runs a blocking request call on a worker thread while the main looper, on which Volley
     * delivers, keeps running; returns what the call returns.
     */
    protected <T> T callBlocking(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = worker.submit(call);
            while (!result.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return result.get();
        } finally {
            worker.shutdown();
        }
    }

    /** Keeps the main looper going (Volley, Ion and AsyncTask results land there) until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Binds a row of the list to the item at from, whose photo at url is then no longer on disk, and
     * at once to the item at to, as a quick scroll reuses a row; the photo that arrives afterwards
     * must leave the row's image as the item at to set it.
     */
    protected static void assertReusedRowIgnoresEarlierPhoto(ListView list, int imageId, int from, int to, String url) throws InterruptedException {
        ImageLoader loader = ImageLoader.getInstance();
        NonViewAware load = new NonViewAware(url, new ImageSize(50, 50), ViewScaleType.CROP);
        View row = list.getAdapter().getView(from, null, list);
        ImageView image = (ImageView) row.findViewById(imageId);
        BooleanSupplier loaded = () -> loader.getLoadingUriForView(load) == null && loader.getLoadingUriForView(image) == null;
        waitFor(() -> loaded.getAsBoolean() && loader.getDiskCache().get(url).exists());
        loader.getDiskCache().remove(url);
        list.getAdapter().getView(to, list.getAdapter().getView(from, row, list), list);
        Drawable shown = image.getDrawable();
        waitFor(loaded);
        assertSame(shown, image.getDrawable());
    }

    /** Runs the launcher as the system does and starts the screen it opens (the start job). */
    protected Activity followStart() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return startNext(splash);
    }

    /** Waits, keeping the main looper going, for the activity to start another, and starts that. */
    protected Activity startNext(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
