package re.touchwa.connectIn.util;

/**
 * These strings define a preference key for all application variables.
 *
 */

public class GCMPreferences {

    // Key of the GCM token stored in preferences.
    public static final String USER_GCM_TOKEN = "userGCMToken";

    // Identify if the registration has been completed
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    // Identify if the token has been sent to the server
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
