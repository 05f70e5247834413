// Stand-in for com.twitter.sdk.android.core.TwitterAuthConfig (Twitter Kit): the stand-in server
// needs no keys.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
