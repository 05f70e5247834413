// Stand-in for com.twitter.sdk.android.core.TwitterSession (Twitter Kit user session).
package com.twitter.sdk.android.core;

public class TwitterSession extends Session {
}
