/*
 * Translates English relative-time phrases into the app's language by replacing substrings. Each
 * English fragment in TIME_AGO is paired by index with an entry of the TIME_AGO_STRINGS string
 * array resource. Both must list the phrases in the same order, and the resource needs at least as
 * many entries as TIME_AGO.
 */
package re.touchwa.connectIn.util;

import android.content.Context;

import re.touchwa.connectIn.R;

/**
 * localize TimeAgo plugin
 *
 */

public class TimeAgoLocalization {

    private static String AGO = "ago";
    private static String DAY = "a day";
    private static String DAYS = "days";
    private static String HOUR = "about an hour";
    private static String HOURS = "hours";
    private static String MINUTE = "about a minute";
    private static String MINUTES = "minutes";
    private static String MONTH = "about a month";
    private static String MONTHS = "months";
    private static String SECONDS = "less than a minute";
    private static String SUFFIX_FROM_NOW = "from now";
    private static String YEAR = "about a year";
    private static String YEARS = "years";

    /**
     * Replacement follows this order. For "5 minutes ago", index 0 turns "ago" into
     * localizedStrings[0] first, then index 6 turns "minutes" into localizedStrings[6]. A
     * translation that contains a later English fragment would be replaced again.
     */
    static String[] TIME_AGO = new String[]{
            AGO,
            DAY,
            DAYS,
            HOUR,
            HOURS,
            MINUTE,
            MINUTES,
            MONTH,
            MONTHS,
            SECONDS,
            SUFFIX_FROM_NOW,
            YEAR,
            YEARS,
    };

    /**
     * Get the translation of TimeAgo plugin
     *
     * @return
     */
    public static String localizeTimeAgo(Context context, String agotime) {
        String result = agotime;

        // The array is loaded from the Context's resources on every call, so it follows the locale
        // active at that moment.
        String[] localizedStrings = context.getResources().getStringArray(R.array.TIME_AGO_STRINGS);

        for (int i = 0; i < TIME_AGO.length; i++) {
            // The contains test only skips needless work, since replace alone already changes
            // every occurrence of the fragment.
            if (result.contains(TIME_AGO[i])) {
                result = result.replace(TIME_AGO[i], localizedStrings[i]);
            }
        }

        return result;
    }
}
