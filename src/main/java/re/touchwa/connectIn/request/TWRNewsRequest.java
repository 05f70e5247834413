/*
 * Downloads the event's press releases and replaces the local news cache with them. A singleton
 * holds the first Context and a NewsDataSource in static fields. getNews opens the data source and
 * builds the URL through Router. It sends a GET through the shared queue and blocks up to 30
 * seconds for the reply. It then rewrites the stored rows and closes the data source.
 */
package re.touchwa.connectIn.request;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.NewsDataSource;
import re.touchwa.connectIn.util.Router;
import re.touchwa.connectIn.util.SessionManager;

public class TWRNewsRequest {

    /**
     * mContext and dataSource are set only on the first getInstance call, so later Context
     * arguments have no effect.
     */
    private static TWRNewsRequest mInstance = null;
    private static Context mContext = null;
    private static NewsDataSource dataSource = null;

    private TWRNewsRequest(Context context) {
        mContext = context;
    }

    public static TWRNewsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRNewsRequest(context);
        }
        if(dataSource == null) {
            dataSource = new NewsDataSource(context);
        }
        return mInstance;
    }

    public void getNews() {
        // The data source stays open for the whole request, including the blocking wait, and is
        // closed at the end.
        dataSource.open();
        Router router = Router.getInstance(mContext);
        String url = router.getPathForKey("getNews",
                new String[]{mContext.getResources().getString(R.string.eventServer),
                mContext.getResources().getString(R.string.eventType),
                mContext.getResources().getString(R.string.eventVersion),
                mContext.getResources().getString(R.string.getEventNews),
                mContext.getResources().getString(R.string.eventId)});
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.newGETRequest("News",url,future);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request,"News");
        try {
            JSONObject response = future.get(30, TimeUnit.SECONDS); // this will block
            try {
                JSONArray press_releases = response.getJSONArray("press_releases");
                // The old rows are deleted only when the server sends at least one item, so an
                // empty list keeps the cached news.
                if(press_releases.length()>0) {
                    dataSource.deleteAll();
                }
                for (int i=0; i < press_releases.length(); i++) {
                    JSONObject object = press_releases.getJSONObject(i);
                    // id, title, description, data_pubblicazione and featured are required. If one
                    // is missing, getString throws and the loop stops. The old rows are already
                    // deleted and earlier items are already inserted, so the cache ends up holding
                    // only the items before the failing one.
                    String newsID = object.getString("id");
                    String newsTitle = object.getString("title");
                    String newsDescription = object.getString("description");
                    // The publication value is read as a long and stored as its decimal string.
                    String newsdata_pubblicazione = String.valueOf(object.getLong("data_pubblicazione"));
                    String newsfeatured = object.getString("featured");
                    String newsphotoipad = "";
                    String newsphotoiphone = "";
                    String newsphotosquare= "";
                    // The image object and each of its three sizes are optional and read
                    // independently. Any that are missing are stored as empty strings.
                    try {
                        JSONObject jPhoto = object.getJSONObject("image");
                        try {
                            newsphotoipad = jPhoto.getString("ipad");
                        } catch (JSONException ignored) { }
                        try {
                            newsphotoiphone = jPhoto.getString("iphone");
                        } catch (JSONException ignored) { }
                        try {
                            newsphotosquare = jPhoto.getString("square");
                        } catch (JSONException ignored) { }
                    } catch (Exception ignored) { }
                    dataSource.insertNew(newsID, newsDescription, newsdata_pubblicazione, newsfeatured, newsTitle, newsphotoiphone, newsphotoipad, newsphotosquare);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException ignored) {
        } catch (ExecutionException | TimeoutException ignored) {
        }
        // Reached after success or any caught failure, so the data source opened above is always
        // closed.
        dataSource.close();
    }
}
