// Stand-in for com.twitter.sdk.android.tweetui.TweetTimelineListAdapter (Twitter Kit): loads the
// timeline once and shows it like TweetViewAdapter.
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;

public class TweetTimelineListAdapter extends TweetViewAdapter<Tweet> {

    public TweetTimelineListAdapter(Context context, UserTimeline timeline) {
        super(context, new ArrayList<Tweet>());
        timeline.load(context, new Callback<Search>() {
            @Override
            public void success(Result<Search> result) {
                tweets.addAll(result.data.tweets);
                notifyDataSetChanged();
            }

            @Override
            public void failure(TwitterException exception) {
                // A failed load is only printed and leaves the list empty.
                exception.printStackTrace();
            }
        });
    }
}
