// Stand-in for com.twitter.sdk.android.core.TwitterApiClient (Twitter Kit): its search asks the
// stand-in server.
package com.twitter.sdk.android.core;

import android.content.Context;

import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.services.SearchService;
import com.twitter.sdk.android.core.services.params.Geocode;

public class TwitterApiClient {

    private final Context context;

    TwitterApiClient(Context context) {
        this.context = context;
    }

    public SearchService getSearchService() {
        return new SearchService() {
            @Override
            public void tweets(String q, Geocode geocode, String lang, String locale, String resultType, Integer count, String until, Long sinceId, Long maxId, Boolean includeEntities, Callback<Search> cb) {
                // Only q is sent; the real client also sends the other filters.
                TweetRequest.get(context, "search?q=", q, cb);
            }
        };
    }
}
