/*
 * Holds the shared string keys and a few int codes the app uses. They cover Facebook and LinkedIn
 * profile fields, chat channel fields, the Shared Preferences keys for the stored attendee, login
 * flags and chat settings. The class is final and has only static constants, so callers read them
 * without creating an instance. Some constants hold the same string, so different names can reach
 * one entry in the same map, JSON object or preferences file.
 */
package re.touchwa.connectIn.util;

/**
 * Define all the constants
 *
 */

public final class Constants {
    //Facebook
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String EMAIL = "email";
    public static final String NAME = "name";
    public static final String SURNAME = "surname";
    public static final String GENDER = "gender";


    //LinkedIn
    public static final String LINKED_IN_ACCESS_TOKEN = "LINKED_IN";
    public static final String LINKED_IN_EXPIRES_ON = "EXPIRES_ON";
    public static final String LINKEDIN_ID = "linkedin_id";
    public static final String LINKEDIN_PROFILE_URL = "linkedin_profile_url";
    public static final String LINKEDIN_IMAGE_URL = "linkedin_image_url";

    public static final String TOKEN_ID = "token_id";
    public static final String PRESENT = "present";

    //Global Constants
    public static final String PLATFORM = "platform";
    public static final String ENCODED_MOBILE_APP_ID = "encoded_mobile_app_id";
    public static final String MOBILE_APP_ID = "mobile_app_id";
    public static final String CHANNEL_PARTICIPANTS = "participants";
    /**
     * Holds the same string as NAME, so where both are used on one object they read and write a
     * single field.
     */
    public static final String CHANNEL_NAME = "name";
    public static final String CHANNEL_OWNER = "channel_owner";
    /**
     * Holds the same string as USER_ID, so a channel id and a user id cannot be kept apart in one
     * object under these keys.
     */
    public static final String CHANNEL_ID = "id";
    public static final String LAST_SEEN = "last_seen";

    // API token sent in the Authorization header
    public static final String TOKEN = "YOUR_API_TOKEN";

    // Shared Preferences name
    public static final String ATTENDEE = "ATTENDEE";
    // All Shared Preferences Keys
    public static final String ATTENDEE_ID = "ID";
    /**
     * SessionManager.createLoginSession writes the ATTENDEE_* keys into the ATTENDEE preferences
     * file, and getLoginSession rebuilds the Attendee from them, so renaming a key leaves values
     * saved under the old name unread.
     */
    public static final String ATTENDEE_NAME = "NAME";
    public static final String ATTENDEE_SURNAME = "SURNAME";
    public static final String ATTENDEE_EMAIL = "EMAIL";
    public static final String ATTENDEE_PHONE = "PHONE_NUMBER";
    /**
     * SessionManager only removes this key when a session is created and never stores a value
     * under it.
     */
    public static final String ATTENDEE_PASSWORD = "PASSWORD";
    public static final String ATTENDEE_DIGITS_ID = "DIGITS_ID";
    public static final String ATTENDEE_COMPANY = "COMPANY";
    /**
     * Holds the same string as LINKED_IN_ACCESS_TOKEN and LINKED_IN, so inside the ATTENDEE
     * preferences all three name one entry.
     */
    public static final String ATTENDEE_LINKED_IN = "LINKED_IN";

    // General Shared Preferences Keys
    public static final String LOGGED_IN = "LOGGED_IN";
    /**
     * Set to true by the Attendee overload of createLoginSession, changed by
     * setRegisteredOnServer, and wiped with everything else by clearLoginSession.
     */
    public static final String REGISTERED_ON_SERVER = "REGISTERED_ON_SERVER";

    // Chat Shared Preferences Keys
    public static final String CHAT_CHANNEL_ID = "chat_channel_id";
    public static final String CHAT_CHANNEL_OWNER_ID = "chat_channel_owner_id";
    public static final String CHAT_USER_ID = "user_id";
    public static final String CHAT_TOKEN = "token";
    public static final String CHAT_ENDPOINT = "chat_endpoint";

    //CONSTANTS USED IN CHAT
    public static final String TWRCHATUSER = "TWRChatUser";
    public static final String TWRCHATCHANNEL = "TWRChatChannel";
    public static final String TWRCHATAPNS = "TWRChatAPNS";
    /**
     * Int codes for the message type: 0 marks a personal message and 1 any other.
     */
    public static final int TWRChatMessageTypePersonal = 0;
    public static final int TWRChatMessageTypeOther = 1;

    // Linked in json
    public static final String LINKED_IN = "LINKED_IN";

    // User type
    public static final String USER_TYPE = "user_type";

    // Application ID
    public static final String APP_ID = "app_id";

    // User ID
    public static final String USER_ID = "id";

    // Username
    public static final String USERNAME = "username";

}
