/*
 * Signs a user in, either by sending the fields typed into LoginFragment or by reading the
 * LinkedIn profile once a LinkedIn login completes. A SocialNetworkManager lives as a tagged,
 * view-less fragment so it survives recreation. onSocialNetworkManagerInitialized runs either
 * directly, when that fragment is restored, or as its callback. It registers this activity for
 * login results, and a successful LinkedIn login leads to a profile request whose fields feed the
 * same SendLogin task. SendLogin posts the five values in the background and opens NewsActivity on
 * success, finishing this screen.
 */
package re.touchwa.connectIn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.LoginFragment;
import re.touchwa.connectIn.request.TWRLoginRequest;

public class LoginActivity extends TWRMainActivity implements LoginFragment.Callbacks, OnLoginCompleteListener, SocialNetworkManager.OnInitializationCompleteListener {

	/**
	 * Fragment tag used to find the manager again after recreation, so only one instance is added.
	 */
	public static final String SOCIAL_NETWORK_TAG = "SOCIAL_NETWORK_TAG";

	protected SocialNetworkManager mSocialNetworkManager;
	protected boolean mSocialNetworkManagerInitialized = false;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Setup default actionbar
		setDefaultActionBar();

		// Login title
		setActionBarTitle(getString(R.string.LOGIN_title));

		if (savedInstanceState == null) {
			LoginFragment fragment = new LoginFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
		}

		// Restored after a configuration change if it was added before; otherwise it is built and
		// added below.
		mSocialNetworkManager = (SocialNetworkManager) getSupportFragmentManager().findFragmentByTag(SOCIAL_NETWORK_TAG);

		if (mSocialNetworkManager == null) {
			mSocialNetworkManager = SocialNetworkManager.Builder.from(this)
					.linkedIn(getResources().getString(R.string.linkedIn_consumerKey), getResources().getString(R.string.linkedIn_consumerSecret), getResources().getString(R.string.linkedIn_permissions))
					.facebook()
					.build();

			getSupportFragmentManager().beginTransaction().add(mSocialNetworkManager, SOCIAL_NETWORK_TAG).commit();
			// The listener is set after the add transaction is committed, and initialization is
			// reported later through this callback.
			mSocialNetworkManager.setOnInitializationCompleteListener(this);
		} else {
			//if manager is restored from memory we don't need subscribe for callback about initialization
			mSocialNetworkManagerInitialized = true;
		}

		// True only on the restored path, where no initialization callback will arrive.
		if (mSocialNetworkManagerInitialized) {
			onSocialNetworkManagerInitialized();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onContinue(String linked_in, String name, String surname, String company, String password) {
		// The argument order (LinkedIn id, name, surname, company, password) must match the params
		// indexes read in SendLogin.doInBackground.
		new SendLogin().execute(linked_in, name, surname, company, password);

	}

	@Override
	public void loginWithLinkedIn() {
		onLinkedInAction();
	}

	private void updateUI() {

		showProgress();

		try {
			// 2 is the LinkedIn social network id
			boolean checkLinkedInIsConnected = mSocialNetworkManager.getSocialNetwork(2).isConnected();
			if (checkLinkedInIsConnected) {
				mSocialNetworkManager.getLinkedInSocialNetwork().requestCurrentPerson(new RequestSocialPersonCompleteListener());
			}
		}

		catch (Exception ignored) {

		}
	}

	@Override public void onError(int networkId, String requestID, String errorMessage, Object data) {
		hideProgress();
	}

	@Override public void onLoginSuccess(int networkId) {
		onSocialNetworkManagerInitialized();
		hideProgress();
	}

	/**
	 * Each call makes a new dialog and overwrites the field, so only the latest one can be
	 * dismissed by hideProgress.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage(getString(R.string.sendData));
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	private void hideProgress() {
		// Does nothing when no dialog is showing, so every callback can call it unconditionally.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	@Override
	public void onSocialNetworkManagerInitialized() {
		boolean isLogined = mSocialNetworkManager.getLinkedInSocialNetwork().isConnected();

		if (isLogined) {
			updateUI();
		}

		//when your activity instantiated you need to set OnLoginCompleteListener
		for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
			socialNetwork.setOnLoginCompleteListener(this);
		}

		hideProgress();
	}

	protected boolean checkIsLoginned(int idNetwork) {
		SocialNetwork currentNetwork = mSocialNetworkManager.getSocialNetwork(idNetwork);
		return currentNetwork.isConnected();
	}

	public void onRequestCancel() {
		for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
			socialNetwork.cancelAll();
		}
	}


	private class RequestSocialPersonCompleteListener implements OnRequestSocialPersonCompleteListener {

		@Override
		public void onRequestSocialPersonSuccess(int socialNetworkId, SocialPerson socialPerson) {

			hideProgress();
			if (checkIsLoginned(2)) {

				// The first space-separated token becomes the name and the rest the surname: "Ada
				// Lovelace King" gives "Ada" and "Lovelace King". A single-word name like "Ada"
				// has no "Ada " to remove, so the surname is "Ada" too.
				String[] names = socialPerson.name.split(" ");
				new SendLogin().execute(socialPerson.id, names[0], socialPerson.name.replace(names[0] + " ", ""), socialPerson.company, "connectin");
			}
		}

		@Override
		public void onError(int socialNetworkId, String requestId, String errorMessage, Object data) {
			hideProgress();
			// On a failed profile request every pending social network request is cancelled.
			onRequestCancel();
		}
	}



	protected void onLinkedInAction() {
		try {

			boolean checkLinkedInIsConnected = mSocialNetworkManager.getLinkedInSocialNetwork().isConnected();

			// When already connected, logging out first forces a new login prompt instead of
			// reusing the session.
			if (checkLinkedInIsConnected) {
				mSocialNetworkManager.getLinkedInSocialNetwork().logout();
				mSocialNetworkManager.getLinkedInSocialNetwork().requestLogin();
			}

			else {
				mSocialNetworkManager.getLinkedInSocialNetwork().requestLogin();
			}

		}
		catch (Exception ignored) {
		}
	}

	private class SendLogin extends AsyncTask<String, Void, Void> {

		/**
		 * This dialog shadows the activity's progressDialog field, so showProgress and
		 * hideProgress never touch it.
		 */
		ProgressDialog progressDialog;
		JSONObject output = null;

		@Override protected void onPreExecute() {

			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage(getString(R.string.sendData));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}

		@Override protected Void doInBackground(String... params) {

			try {
				// mainContext comes from the base activity, and params follow the order set in
				// onContinue and the profile listener.
				output = TWRLoginRequest.getInstance(mainContext).doLogin(params[0], params[1], params[2], params[3], params[4]);

			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override protected void onPostExecute(Void result) {

			progressDialog.dismiss();

			// output stays null when the request threw or returned nothing; then only a generic
			// toast appears.
			if (output == null) {
				Toast.makeText(mainContext, "Errore durante il processo di login.", Toast.LENGTH_SHORT).show();
			}

			else {
				// A missing "error" key counts as success.
				boolean error = output.optBoolean("error", false);

				if (!error) {
					final Intent intent = new Intent(LoginActivity.this, NewsActivity.class);
					startActivity(intent);
					// finish() removes the login screen, so Back from NewsActivity does not return
					// here.
					finish();
				}

				else {
					Toast.makeText(mainContext, output.optString("message", "Error!"), Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(result);
		}
	}
}
