// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served by any registry).
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /**
     * The Context handed to Fabric.with.
     */
    public Context getContext() {
        return Fabric.context;
    }
}
