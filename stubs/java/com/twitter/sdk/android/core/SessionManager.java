// Stand-in for com.twitter.sdk.android.core.SessionManager (Twitter Kit).
package com.twitter.sdk.android.core;

public interface SessionManager<T extends Session> {

    T getActiveSession();
}
