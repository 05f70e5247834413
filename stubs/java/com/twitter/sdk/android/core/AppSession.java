// Stand-in for com.twitter.sdk.android.core.AppSession (Twitter Kit guest session).
package com.twitter.sdk.android.core;

public class AppSession extends Session {
}
