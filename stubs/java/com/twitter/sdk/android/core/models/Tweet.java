// Stand-in for com.twitter.sdk.android.core.models.Tweet (Twitter Kit).
package com.twitter.sdk.android.core.models;

public class Tweet {

    public final long id;
    public final String text;
    /**
     * Seconds since the epoch, as the stand-in server sends them.
     */
    public final long createdAt;
    public final User user;

    public Tweet(long id, String text, long createdAt, User user) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.user = user;
    }
}
