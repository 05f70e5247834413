/*
 * Keeps a shared instance, made from the first context it receives, that builds coloured
 * snackbars. Static helpers read or create values kept in the default shared preferences,
 * capitalise text and format dates; they use the context passed in, not the stored one.
 */
package re.touchwa.connectIn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.nispok.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Singleton for snackbars, plus static helpers for ids, tokens and dates.
 */
public class Utils {
    /**
     * Preference key under which the generated id is saved and looked up.
     */
    private static final String USER_UUID = "userUUID";
    private static Utils mInstance = null;
    private static Context mContext;

    private Utils(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is stored; later calls get the same instance whatever they
     * pass.
     */
    public static Utils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Utils(context);
        }
        return mInstance;
    }

    /**
     * A null or empty message shows fallback instead; success picks the first fixed colour, and
     * failure picks the second.
     */
    public Snackbar createSnackbar(Context context, String message, String fallback, boolean success) {
        return Snackbar.with(context)
                .text(message == null || message.isEmpty() ? fallback : message)
                .color(success ? Color.rgb(76, 175, 80) : Color.rgb(211, 47, 47));
    }

    // Created on first use and kept in the default preferences, so every call gives the same id.
    public static String getUserUUID(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = preferences.getString(USER_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before it is returned and a
            // second call reads the same value back.
            preferences.edit().putString(USER_UUID, uuid).commit();
        }
        return uuid;
    }

    public static String getGCMToken(Context context) {
        // Returns null until a token has been stored under this key; nothing here creates one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GCMPreferences.USER_GCM_TOKEN, null);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String capitalize(String string) {
        // Null and "" are returned unchanged, so callers get no exception for either.
        if (string == null || string.isEmpty()) {
            return string;
        }
        // Only the first character is upper-cased, with the default locale, and the rest is left
        // as is; for example, "torino" becomes "Torino" and "aBC" becomes "ABC".
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    public static Date fromTimestampToDate(long millis) {
        return new Date(millis);
    }

    public static String fromDateToString(Date date, String pattern) {
        // Uses Italian month and day names and formats in UTC, so the device zone has no effect;
        // for example, 0 millis with the pattern "HH:mm" gives "00:00" on every device. A new
        // formatter is made per call.
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ITALIAN);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }
}
