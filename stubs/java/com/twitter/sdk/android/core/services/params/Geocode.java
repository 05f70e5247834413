// Stand-in for com.twitter.sdk.android.core.services.params.Geocode (Twitter Kit): the search
// stand-in takes no location.
package com.twitter.sdk.android.core.services.params;

public class Geocode {
}
