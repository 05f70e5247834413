// Stand-in for com.twitter.sdk.android.core.models.Search (Twitter Kit).
package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Lacks the real model's searchMetadata.
 */
public class Search {

    public final List<Tweet> tweets;

    public Search(List<Tweet> tweets) {
        this.tweets = tweets;
    }
}
