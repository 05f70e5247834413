// Stand-in for com.twitter.sdk.android.core.services.SearchService (Twitter Kit): only the query
// reaches the stand-in server, the other filters are ignored.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.services.params.Geocode;

public interface SearchService {

    void tweets(String q, Geocode geocode, String lang, String locale, String resultType, Integer count, String until, Long sinceId, Long maxId, Boolean includeEntities, Callback<Search> cb);
}
