// Stand-in for com.twitter.sdk.android.Twitter (Twitter Kit, not served by any registry).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    public final TwitterCore core;

    public Twitter(TwitterAuthConfig config) {
        core = new TwitterCore(config);
    }
}
