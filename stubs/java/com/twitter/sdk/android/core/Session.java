// Stand-in for com.twitter.sdk.android.core.Session (Twitter Kit).
package com.twitter.sdk.android.core;

public class Session {
}
