// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry): keeps the
// Context for the kits and starts nothing else.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    static Context context;

    public static Fabric with(Context context, Kit... kits) {
        Fabric.context = context;
        return new Fabric();
    }
}
