// Stand-in for com.twitter.sdk.android.tweetui.UserTimeline (Twitter Kit): the timeline of one
// screen name, read from the stand-in server.
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TweetRequest;
import com.twitter.sdk.android.core.models.Search;

public class UserTimeline {

    private final String screenName;

    UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    void load(Context context, Callback<Search> callback) {
        // Each load asks the server again; a null screen name makes URL encoding throw, and that
        // arrives as callback.failure.
        TweetRequest.get(context, "user_timeline?screen_name=", screenName, callback);
    }

    public static class Builder {

        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
