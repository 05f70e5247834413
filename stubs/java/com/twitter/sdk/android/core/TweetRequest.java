// Part of the Twitter Kit stand-in, with no counterpart in the real SDK: asks the stand-in server
// for tweets off the main thread and calls back on the main thread.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TweetRequest {

    /**
     * GET {eventServer}/api/v1/tweets/{route}{value, URL-encoded}; the server is the app's string
     * resource eventServer, or http://localhost:8089 without one.
     */
    public static void get(final Context context, final String route, final String value, final Callback<Search> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                int id = context == null ? 0 : context.getResources().getIdentifier("eventServer", "string", context.getPackageName());
                String server = id == 0 ? "http://localhost:8089" : context.getString(id);
                String body;
                try (InputStream in = new URL(server + "/api/v1/tweets/" + route + URLEncoder.encode(value, "UTF-8")).openStream()) {
                    body = new String(in.readAllBytes(), "UTF-8");
                }
                JSONArray array = new JSONObject(body).getJSONArray("tweets");
                List<Tweet> tweets = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tweet = array.getJSONObject(i);
                    JSONObject user = tweet.getJSONObject("user");
                    tweets.add(new Tweet(tweet.getLong("id"), tweet.getString("text"), tweet.optLong("created_at"),
                            new User(user.getString("name"), user.getString("screen_name"))));
                }
                Search search = new Search(tweets);
                handler.post(() -> callback.success(new Result<>(search)));
            } catch (Exception e) {
                handler.post(() -> callback.failure(new TwitterException(e.getMessage(), e)));
            }
        }).start();
    }
}
