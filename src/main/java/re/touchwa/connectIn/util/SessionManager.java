package re.touchwa.connectIn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import re.touchwa.connectIn.model.Attendee;

/**
 * Class used to maintain the session and define request methods
 *
 */

public class SessionManager {

    private static SessionManager mInstance = null;
    private static Context mContext;
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    private static boolean connected = false;
    private static boolean isLogged = false;

    private SessionManager(Context context) {
        mContext = context;
    }

    public static SessionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SessionManager(context);
        }
        mPreferences = mContext.getSharedPreferences(Constants.ATTENDEE, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        return mInstance;
    }

    /**
     * Create login session
     */
    public void createLoginSession(int id, String name, String surname, String email, String phone_number, String password, String digitsId, String company, String linked_in) {
        // Storing login value as TRUE
        mEditor.putBoolean(Constants.LOGGED_IN, true);

        // Storing id in preferences
        mEditor.putInt(Constants.ATTENDEE_ID, id);

        // Storing name in preferences
        mEditor.putString(Constants.ATTENDEE_NAME, name);

        // Storing surname in preferences
        mEditor.putString(Constants.ATTENDEE_SURNAME, surname);

        // Storing email in preferences
        mEditor.putString(Constants.ATTENDEE_EMAIL, email);

        // Storing phone in preferences
        mEditor.putString(Constants.ATTENDEE_PHONE, phone_number);

        // The password is not kept in preferences in plain text: any stored copy is removed
        mEditor.remove(Constants.ATTENDEE_PASSWORD);

        // Storing digits id in preferences
        mEditor.putString(Constants.ATTENDEE_DIGITS_ID, digitsId);

        // Storing company name in preferences
        mEditor.putString(Constants.ATTENDEE_COMPANY, company);

        // Storing linked in json in preferences
        mEditor.putString(Constants.ATTENDEE_LINKED_IN, linked_in);

        // commit changes
        mEditor.commit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(Attendee attendee) {
        // Storing login value as TRUE
        mEditor.putBoolean(Constants.LOGGED_IN, true);
        mEditor.putBoolean(Constants.REGISTERED_ON_SERVER, true);

        // Storing id in preferences
        mEditor.putInt(Constants.ATTENDEE_ID, attendee.getId());

        // Storing name in preferences
        mEditor.putString(Constants.ATTENDEE_NAME, attendee.getName());

        // Storing surname in preferences
        mEditor.putString(Constants.ATTENDEE_SURNAME, attendee.getSurname());

        // Storing email in preferences
        mEditor.putString(Constants.ATTENDEE_EMAIL, attendee.getEmail());

        // Storing phone in preferences
        mEditor.putString(Constants.ATTENDEE_PHONE, attendee.getPhone_number());

        // The password is not kept in preferences in plain text: any stored copy is removed
        mEditor.remove(Constants.ATTENDEE_PASSWORD);

        // Storing digits id in preferences
        mEditor.putString(Constants.ATTENDEE_DIGITS_ID, attendee.getDigits_id());

        // Storing company name in preferences
        mEditor.putString(Constants.ATTENDEE_COMPANY, attendee.getCompany());

        // Storing linked in json in preferences
        mEditor.putString(Constants.ATTENDEE_LINKED_IN, attendee.getLinked_in());

        // commit changes
        mEditor.commit();
    }

    /**
     * Get stored session data
     */

    public Attendee getLoginSession() {
        boolean is_logged = mPreferences.getBoolean(Constants.LOGGED_IN, false);
        if (is_logged) {
            return Attendee.fromPrefs(mPreferences);
        } else {
            return null;
        }
    }

    /**
     * Get the stored user id
     */

    public int getUserId() {
        Attendee attendee = getLoginSession();
        // 0, the id of an empty session, while no user is logged in
        return attendee != null ? attendee.getId() : 0;
    }

    /**
     * Clear session details
     */
    public void clearLoginSession() {
        // Clearing all data from Shared Preferences
        if (mEditor != null) {
            mEditor.clear();
            mEditor.commit();
        }
    }

    /**
     * Quick check for is_logged_in
     **/
    public boolean isLoggedIn() {
        return mPreferences.getBoolean(Constants.LOGGED_IN, false);
    }

    /**
     * Quick check for is_registered_on_server
     **/
    public boolean isRegisteredOnServer() {
        return mPreferences.getBoolean(Constants.REGISTERED_ON_SERVER, false);
    }

    /**
     * Set is_registered_on_server
     **/
    public void setRegisteredOnServer(boolean val) {
        mEditor.putBoolean(Constants.REGISTERED_ON_SERVER, val);
        mEditor.commit();
    }

    /**
     * Add the headers to add in every request
     *
     * @param params
     * @return
     */
    public static HashMap<String, String> addHeaders(HashMap<String, String> params) {
        params.put("Authorization", "Token token=\"" + Constants.TOKEN + "\"");
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }

    /**
     * Function to set an object request using the GET method
     *
     * @param tag
     * @param url
     * @param future
     * @return
     */
    public static JsonObjectRequest newGETRequest(String tag, String url, RequestFuture<JSONObject> future) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return addHeaders(params);
            }
        };
        request.setShouldCache(false);
        return request;
    }

    /**
     * Function to set an object request using the POST method
     *
     * @param tag
     * @param url
     * @param future
     * @param jsonRequest
     * @return
     */
    public static JsonObjectRequest newPOSTRequest(String tag, String url, RequestFuture<JSONObject> future, JSONObject jsonRequest) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return addHeaders(params);
            }
        };
        request.setShouldCache(false);
        return request;
    }

    /**
     * Function to get the network status
     *
     * @return
     */
    public static boolean isConnected() {
        return connected;
    }

    /**
     * Function to set the network status
     *
     * @param connection
     */
    public static void setConnected(boolean connection) {
        SessionManager.connected = connection;
    }


    /**
     * Function to get isLogged status
     */
    public static boolean isIsLogged() {
        return isLogged;
    }

    /**
     * Function to set isLogged status
     */
    public static void setIsLogged(boolean isLogged) {
        SessionManager.isLogged = isLogged;
    }
}
