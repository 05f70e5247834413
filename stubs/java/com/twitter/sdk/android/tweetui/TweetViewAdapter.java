// Stand-in for com.twitter.sdk.android.tweetui.TweetViewAdapter (Twitter Kit): one plain text row
// per tweet with its author and text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public class TweetViewAdapter<T extends Tweet> extends BaseAdapter {

    protected final Context context;
    protected final List<T> tweets;

    public TweetViewAdapter(Context context, List<T> tweets) {
        this.context = context;
        this.tweets = tweets;
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public T getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, reused when convertView is one; Twitter Kit's adapter shows
        // compact tweet views instead.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        T tweet = tweets.get(position);
        view.setText(tweet.user.name + " @" + tweet.user.screenName + "\n" + tweet.text);
        return view;
    }
}
