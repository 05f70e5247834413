/*
 * Sends a login request for an attendee, waits for the reply, and returns a small JSON object with
 * "message" and "error" keys. getInstance builds a singleton on first use and keeps the Context
 * and SessionManager in static fields. doLogin builds the URL through Router from string resources
 * and posts the attendee fields through the shared TWRRequestQueue. It then blocks the calling
 * thread for up to 30 seconds. If the reply is accepted, the returned attendee is stored in the
 * session; if it is rejected, the session is cleared.
 */
package re.touchwa.connectIn.request;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Attendee;
import re.touchwa.connectIn.util.Router;
import re.touchwa.connectIn.util.SessionManager;
import re.touchwa.connectIn.util.Utils;

public class TWRLoginRequest {

    /**
     * The constructor runs only once, so mContext keeps the Context from the first getInstance
     * call; contexts passed later are ignored.
     */
    private static TWRLoginRequest mInstance = null;
    private static Context mContext = null;
    private static SessionManager mSessionManager = null;

    private TWRLoginRequest(Context context) {
        mContext = context;
    }

    public static TWRLoginRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRLoginRequest(context);
        }
        if (mSessionManager == null) {
            mSessionManager = SessionManager.getInstance(context);
        }
        return mInstance;
    }

    /**
     * attendee must hold at least four values, in the order name, surname, company, email; fewer
     * throws ArrayIndexOutOfBoundsException. associated_attendee_id may be null.
     */
    public JSONObject doLogin(final String associated_attendee_id, final String ... attendee) {
        final String name = attendee[0];
        final String surname = attendee[1];
        final String company = attendee[2];
        final String user_email = attendee[3];
        // Defaults to error true with a generic failure message. It is returned unchanged when the
        // wait is interrupted, fails or times out.
        JSONObject result = new JSONObject();
        try {
            result.put("message","Errore durante il processo di login.");
            result.put("error",true);
        } catch(Exception e) {
            e.printStackTrace();
        }
        Router router = Router.getInstance(mContext);
        // The five resource values fill the "doLogin" path template in this order.
        String url = router.getPathForKey("doLogin",
                new String[]{mContext.getResources().getString(R.string.eventServer),
                mContext.getResources().getString(R.string.eventType),
                mContext.getResources().getString(R.string.eventVersion),
                mContext.getResources().getString(R.string.eventId),
                mContext.getResources().getString(R.string.withLang)});
        JSONObject params = new JSONObject();
        try {
            JSONObject attendee_p = new JSONObject();
            attendee_p.put("name",name);
            attendee_p.put("surname",surname);
            attendee_p.put("company", company);
            // The email value is sent under the "password" key.
            attendee_p.put("password",user_email);
            attendee_p.put("user_uuid",Utils.getUserUUID(mContext));
            if(associated_attendee_id != null)
                attendee_p.put("linked_in", associated_attendee_id);
            params.put("user",attendee_p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newPOSTRequest("LOGIN", url,future,params);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request,"LOGIN");
        try {
            JSONObject response = future.get(30, TimeUnit.SECONDS); // this will block
            try {
                boolean error = false;
                // An error is flagged only when "meta" is present and its code is 400 or missing.
                // For example, meta {"code":200} counts as success, meta {} defaults to 400 and
                // counts as error, and a reply with no meta counts as success.
                JSONObject meta = response.optJSONObject("meta");
                if(meta != null) {
                    int code = meta.optInt("code", 400);
                    if(code == 400) {
                        error = true;
                    }
                }
                String message = response.optString("message");
                if(!error) {
                    JSONObject pAttendee = response.optJSONObject("attendee");
                    // A successful reply with no "attendee" object leaves the existing session
                    // untouched.
                    if(pAttendee != null) {
                        mSessionManager.createLoginSession(Attendee.fromJSON(pAttendee));
                    }
                } else {
                    mSessionManager.clearLoginSession();
                }
                // Replaces the default message with the server's, which is empty if the reply has
                // none.
                result.put("message", message);
                result.put("error",error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException | TimeoutException e) {
        }
        return result;
    }

}
