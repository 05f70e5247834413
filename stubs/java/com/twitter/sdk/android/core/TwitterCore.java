// Stand-in for com.twitter.sdk.android.core.TwitterCore (Twitter Kit): guest sign-in always
// succeeds, and no session is kept.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private static TwitterCore instance;

    public TwitterCore(TwitterAuthConfig config) {
        instance = this;
    }

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<AppSession> getAppSessionManager() {
        return new SessionManager<AppSession>() {
            @Override
            public AppSession getActiveSession() {
                return null;
            }
        };
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return new SessionManager<TwitterSession>() {
            @Override
            public TwitterSession getActiveSession() {
                return null;
            }
        };
    }

    public void logInGuest(Callback<AppSession> callback) {
        // Calls success at once, on the caller's thread and before logInGuest returns; Twitter Kit
        // signs the guest in asynchronously.
        callback.success(new Result<>(new AppSession()));
    }

    public TwitterApiClient getApiClient(Session session) {
        return new TwitterApiClient(getContext());
    }
}
