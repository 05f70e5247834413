// Stand-in for com.twitter.sdk.android.core.TwitterException (Twitter Kit).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
