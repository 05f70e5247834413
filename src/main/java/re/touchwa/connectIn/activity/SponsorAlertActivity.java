/*
 * Shows SponsorAlertFragment and, when the fragment reports continue, moves on to NewsActivity for
 * a logged-in user or to LoginActivity otherwise, finishing itself in both cases. During creation
 * it may start SendLogin, which sends the stored attendee's details as a login request in the
 * background. SendLogin turns the JSON reply into the session manager's registered-on-server flag,
 * and that same flag decides whether the next creation sends the request again.
 */
package re.touchwa.connectIn.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SponsorAlertFragment;
import re.touchwa.connectIn.model.Attendee;
import re.touchwa.connectIn.request.TWRLoginRequest;

/*
 * An activity that shows the sponsor alert. A logged-in attendee that is
 * not yet registered on the server is registered in the background.
 */
public class SponsorAlertActivity extends TWRMainActivity implements SponsorAlertFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_alert);
        // The alert fragment is added only on first creation, because a recreated activity gets
        // its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            SponsorAlertFragment fragment = new SponsorAlertFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
        // Once a login succeeds the registered flag is true, so later creations skip the request.
        // The five values are passed in an order that doInBackground reads by index 0 to 4.
        if(mSessionManager.isLoggedIn() && !mSessionManager.isRegisteredOnServer()){
            Attendee attendee = mSessionManager.getLoginSession();
            new SendLogin().execute(attendee.getLinked_in(), attendee.getName(), attendee.getSurname(), attendee.getCompany(), attendee.getPassword());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Unlike the other screens, home still falls through to the superclass after
        // onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContinue() {
        Intent intent = new Intent(this, NewsActivity.class);
        if(!mSessionManager.isLoggedIn()){
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the alert from the back stack, so going back from the next screen does
        // not return here.
        finish();
    }

    private class SendLogin extends AsyncTask<String, Void, Void> {

        /**
         * Stays null when doLogin throws, and onPostExecute treats that the same as a failed
         * login.
         */
        JSONObject output = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... strings) {
            try {
                TWRLoginRequest twrLoginRequest = TWRLoginRequest.getInstance(mainContext);
                output = twrLoginRequest.doLogin(strings[0], strings[1], strings[2], strings[3], strings[4]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Null output sets the flag to false, and an "error" value of true also sets false. A
            // missing or false "error" counts as success, so {} and {"error":false} both set the
            // flag to true.
            if(output==null){
                mSessionManager.setRegisteredOnServer(false);
            }else{
                boolean isErrorPresent = output.optBoolean("error", false);
                if(!isErrorPresent){
                    mSessionManager.setRegisteredOnServer(true);
                }else{
                    mSessionManager.setRegisteredOnServer(false);
                }
            }
            super.onPostExecute(aVoid);
        }
    }
}
