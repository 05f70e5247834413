/*
 * Starts the beacon scanning service whenever any broadcast reaches this receiver. A start that
 * arrives while the service is running is handled by the service's own restart logic.
 */
package re.touchwa.connectIn.everyware.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import re.touchwa.connectIn.everyware.service.TWRBeaconService;

public class RestartServiceReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        context.startService(new Intent(context.getApplicationContext(), TWRBeaconService.class));
    }
}
