// Stand-in for com.twitter.sdk.android.core.GuestCallback (Twitter Kit): hands every outcome to
// the wrapped callback.
package com.twitter.sdk.android.core;

public class GuestCallback<T> extends Callback<T> {

    private final Callback<T> callback;

    public GuestCallback(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void success(Result<T> result) {
        callback.success(result);
    }

    @Override
    public void failure(TwitterException exception) {
        callback.failure(exception);
    }
}
