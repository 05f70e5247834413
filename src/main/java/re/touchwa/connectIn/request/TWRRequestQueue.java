/*
 * Builds one Volley RequestQueue lazily from the application context and lets every caller add
 * tagged requests to it through a shared instance.
 */
package re.touchwa.connectIn.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Singleton holding the one Volley queue every request class adds to.
 */
public class TWRRequestQueue {
    private static TWRRequestQueue mInstance = null;
    private static Context mContext;
    private RequestQueue mRequestQueue;

    private TWRRequestQueue(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static TWRRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRRequestQueue(context);
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the first add, from the application context of the stored context rather
            // than the context itself.
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is set before queueing, so the queue can later cancel all requests sharing it.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
