package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.request.TWREventRequest;
import re.touchwa.connectIn.util.GCMPreferences;

/**
 * Launcher. Registers for push messages, downloads or updates the event and then opens the
 * sponsor alert.
 */
public class SplashActivity extends TWRMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The request singletons keep the first context they get: the application's outlives this
        // screen.
        new onDownloadData(getApplicationContext()).execute();
    }

    /**
     * Both steps block on the network, so they run off the main thread. A failure of either is
     * only logged: the screens read whatever the db holds.
     */
    private class onDownloadData extends AsyncTask<Void, Void, Void> {

        Context mContext;

        private onDownloadData(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The token is stored where Utils.getGCMToken reads it.
                String token = InstanceID.getInstance(mContext).getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(GCMPreferences.USER_GCM_TOKEN, token).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TWREventRequest.getInstance(mContext).getEvent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startActivity(new Intent(SplashActivity.this, SponsorAlertActivity.class));
            finish();
            super.onPostExecute(result);
        }
    }
}
