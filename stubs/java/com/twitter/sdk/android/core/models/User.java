// Stand-in for com.twitter.sdk.android.core.models.User (Twitter Kit).
package com.twitter.sdk.android.core.models;

/**
 * Only two of the real fields.
 */
public class User {

    public final String name;
    public final String screenName;

    public User(String name, String screenName) {
        this.name = name;
        this.screenName = screenName;
    }
}
