/*
 * Fetches a poll's details and submits a vote for one of its replies, writing the returned poll
 * and reply data into a local PollsDataSource. A singleton holds the first Context and the data
 * source in static fields. Each public method calls openDb first and closeDb last. Each one builds
 * the same "eventPollEndpoint" URL through Router and blocks up to 30 seconds on the shared
 * request queue. The public error and errorMessage fields record the outcome of the latest call.
 */
package re.touchwa.connectIn.request;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.PollsDataSource;
import re.touchwa.connectIn.model.Poll;
import re.touchwa.connectIn.model.Reply;
import re.touchwa.connectIn.util.Router;
import re.touchwa.connectIn.util.SessionManager;
import re.touchwa.connectIn.util.Utils;

public class TWRPollRequest {

    /**
     * The data source is created together with the instance, so both are tied to the Context from
     * the first getInstance call.
     */
    private static TWRPollRequest mInstance = null;
    private static Context mContext = null;
    private static PollsDataSource dataSource = null;

    /**
     * These are reset at the start of each request. Callers should read them right after the call
     * returns, because the singleton shares them across all callers.
     */
    public boolean error = false;
    public String errorMessage = "";

    private TWRPollRequest(Context context) {
        mContext = context;
    }

    public static TWRPollRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRPollRequest(context);
            dataSource = new PollsDataSource(context);
        }
        return mInstance;
    }

    /**
     * Stores the server's current view of poll pID. It returns nothing; callers check the error
     * fields afterwards.
     */
    public void getPollDetails(final String pID) {
        openDb();
        error = false;
        errorMessage = "";
        Router router = Router.getInstance(mContext);
        // The seven values fill the path template in order; the poll id is in sixth position.
        String url = router.getPathForKey("eventPollEndpoint",
                new String[]{mContext.getResources().getString(R.string.eventServer),
                mContext.getResources().getString(R.string.eventType),
                mContext.getResources().getString(R.string.eventVersion),
                mContext.getResources().getString(R.string.getPollDetails),
                mContext.getResources().getString(R.string.eventId),
                pID,
                mContext.getResources().getString(R.string.withLang)});
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newGETRequest("Poll",url,future);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request,"Poll");
        try {
            JSONObject response = future.get(30, TimeUnit.SECONDS); // this will block
            try {
                // A "meta" object marks an error reply and skips all database writes. error
                // becomes true only when the code is 400 or missing, so a meta with another code
                // leaves error false and still writes nothing.
                JSONObject meta = response.optJSONObject("meta");
                if(meta != null) {
                    int code = meta.optInt("code", 400);
                    error = (code == 400);
                    errorMessage = response.optString("message");
                } else {
                    String poll_id = response.getString("id");
                    String poll_title = response.getString("title");
                    String poll_content = response.getString("question");
                    String poll_start = String.valueOf(response.getLong("start"));
                    String poll_end = String.valueOf(response.getLong("end"));
                    String poll_total_votes = String.valueOf(response.getInt("total_votes"));
                    // replies id
                    String poll_replies_id = "";
                    // Reply ids are joined with "@" and the trailing separator is removed. For
                    // example, ["7","9"] gives "7@9@" and then "7@9", while an empty array stays
                    // "".
                    JSONArray replies_id = response.getJSONArray("replies_id");
                    for (int i=0; i < replies_id.length(); i++) {
                        poll_replies_id += (replies_id.getString(i) + "@");
                    }
                    if (poll_replies_id.length() > 0) {
                        poll_replies_id = poll_replies_id.substring(0, poll_replies_id.length() - 1);
                    }
                    // replies
                    JSONArray jReplies = response.getJSONArray("replies");
                    // Replies are written before the poll. If a later field is missing, earlier
                    // replies stay updated but the poll row does not.
                    for(int i=0; i < jReplies.length(); i++) {
                        JSONObject jReply = jReplies.getJSONObject(i);
                        String reply_id = jReply.getString("id");
                        String reply_content = jReply.getString("content");
                        String reply_votes = String.valueOf(jReply.getInt("votes"));
                        String reply_statistic = String.valueOf(jReply.getDouble("statistic"));
                        dataSource.updateReply(reply_id, reply_content, reply_votes, reply_statistic);
                    }
                    // update poll
                    dataSource.updatePoll(poll_id, poll_title, poll_content, poll_start, poll_end, poll_total_votes, poll_replies_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException ignored) {
        } catch (ExecutionException | TimeoutException ignored) {
        }
        closeDb();
    }

    /**
     * Votes for reply on poll by posting to the same endpoint used for details. It returns an
     * object whose "status" tells whether the server accepted the vote.
     */
    public JSONObject sendPollReply(final Poll poll, final Reply reply) {
        openDb();
        error = false;
        errorMessage = "";
        // Defaults to status false with the generic survey error text. This is what is returned
        // when the request is interrupted, fails or times out.
        JSONObject result = new JSONObject();
        try {
            result.put("message",mContext.getResources().getString(R.string.SURVEYS_error_generic));
            result.put("status",false);
        } catch(Exception e) {
            e.printStackTrace();
        }
        Router router = Router.getInstance(mContext);
        String url = router.getPathForKey("eventPollEndpoint",
                new String[]{mContext.getResources().getString(R.string.eventServer),
                mContext.getResources().getString(R.string.eventType),
                mContext.getResources().getString(R.string.eventVersion),
                mContext.getResources().getString(R.string.getPollDetails),
                mContext.getResources().getString(R.string.eventId),
                poll.getId(),
                mContext.getResources().getString(R.string.withLang)});
        // The vote is identified by the device's user UUID and the chosen reply id.
        JSONObject params = new JSONObject();
        try {
            params.put("user_uuid", Utils.getUserUUID(mContext));
            params.put("reply_id", reply.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newPOSTRequest("Poll", url,future,params);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request,"Poll");
        try {
            JSONObject response = future.get(30, TimeUnit.SECONDS); // this will block
            try {
                JSONObject meta = response.optJSONObject("meta");
                // An error reply copies the server message into both errorMessage and the result,
                // and leaves the local data unchanged.
                if(meta != null) {
                    int code = meta.optInt("code", 400);
                    error = (code == 400);
                    errorMessage = response.optString("message");
                    result.put("message",errorMessage);
                    result.put("status",false);
                } else {
                    // status is set to true before the poll fields are parsed. If parsing then
                    // throws, the caller still sees success while the local data is only partly
                    // updated.
                    result.put("message",response.optString("message", ""));
                    result.put("status",true);
                    String poll_id = response.getString("id");
                    String poll_title = response.getString("title");
                    String poll_content = response.getString("question");
                    String poll_start = String.valueOf(response.getLong("start"));
                    String poll_end = String.valueOf(response.getLong("end"));
                    String poll_total_votes = String.valueOf(response.getInt("total_votes"));
                    // replies id
                    String poll_replies_id = "";
                    JSONArray replies_id = response.getJSONArray("replies_id");
                    for (int i=0; i < replies_id.length(); i++) {
                        poll_replies_id += (replies_id.getString(i) + "@");
                    }
                    if (poll_replies_id.length() > 0) {
                        poll_replies_id = poll_replies_id.substring(0, poll_replies_id.length() - 1);
                    }
                    // replies
                    JSONArray jReplies = response.getJSONArray("replies");
                    for(int i=0; i < jReplies.length(); i++) {
                        JSONObject jReply = jReplies.getJSONObject(i);
                        String reply_id = jReply.getString("id");
                        String reply_content = jReply.getString("content");
                        String reply_votes = String.valueOf(jReply.getInt("votes"));
                        String reply_statistic = String.valueOf(jReply.getDouble("statistic"));
                        dataSource.updateReply(reply_id, reply_content, reply_votes, reply_statistic);
                    }
                    // update poll
                    dataSource.updatePoll(poll_id, poll_title, poll_content, poll_start, poll_end, poll_total_votes, poll_replies_id);
                    // The poll is marked as voted only after its data has been updated, so a parse
                    // failure earlier leaves it unmarked.
                    dataSource.setVoted(poll_id, "Y");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException ignored) {
        } catch (ExecutionException | TimeoutException ignored) {
        }
        closeDb();
        return result;
    }

    /**
     * openDb and closeDb wrap the data source so each request opens it on entry and closes it
     * after the response is handled.
     */
    private void openDb() {
        dataSource.open();
    }

    private void closeDb() {
        dataSource.close();
    }
}
