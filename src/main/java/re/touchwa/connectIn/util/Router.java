package re.touchwa.connectIn.util;

import android.content.Context;

/**
 * Singleton class for all kind of routing purposes.
 *
 */

public class Router {
    private static Router mInstance = null;
    private static Context mContext;

    private Router(Context context) {
        mContext = context;
    }

    /**
     * Get the instance of the Router class
     *
     * @param context
     * @return
     */
    public static Router getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Router(context);
        }
        return mInstance;
    }

    /**
     * Get the Api Path from the strings resource
     *
     * @param string
     * @param attrs
     * @return
     */
    public String getPathForKey(String string, String[] attrs) {
        String path = string;

        int resId = mContext.getResources().getIdentifier(
                string, "string", mContext.getPackageName());

        if (resId != 0) {
            if (attrs == null) {
                path = mContext.getString(resId);
            } else {
                path = formattedString(mContext.getString(resId), attrs);
            }
        }
        return path;
    }

    /**
     * Port a string in a formatted string
     *
     * @param string
     * @param attrs
     * @return
     */
    private String formattedString(String string, String[] attrs) {
        return String.format(string, (Object[]) attrs);
    }
}
