/*
 * Lists surveys and, in single-pane mode, downloads the chosen poll's details through
 * TWRPollRequest before opening SurveyDetailActivity. The download runs in an AsyncTask that shows
 * a non-cancelable progress dialog at the bottom of the screen. When it finishes, the task reads
 * the error flag and message left on twrPollRequest and either shows a snackbar or starts the
 * prepared intent. The running task is kept in downloadData so that onPause and onStop can cancel
 * it and dismiss the dialog.
 */
package re.touchwa.connectIn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.WindowManager;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.fragment.SurveysListFragment;
import re.touchwa.connectIn.request.TWRPollRequest;
import re.touchwa.connectIn.util.Utils;

/*
 * An activity that contain the list of Surveys.
 */
public class SurveysActivity extends TWRMainActivity implements SurveysListFragment.Callbacks {

    Context mContext;
    Utils utils;

    TWRPollRequest twrPollRequest;
    ProgressDialog progressDialog;
    Activity mActivity;
    /**
     * Refers to the download started by the last selection, and is null when none has been started
     * or after cancelAsyncTask has run.
     */
    onDownloadData downloadData;

    @Override
    protected void onPause() {
        // onPause and onStop both cancel, and the first call clears downloadData so the second
        // finds nothing left to do.
        cancelAsyncTask();
        super.onPause();
    }

    @Override
    protected void onStop() {
        cancelAsyncTask();
        super.onStop();
    }

    private void cancelAsyncTask(){
        if(downloadData!=null){
            // A cancelled AsyncTask skips onPostExecute, so the detail activity is not started
            // after the user leaves, and its dialog is dismissed here instead. Clearing the
            // reference makes a second call harmless.
            downloadData.cancel(true);
            downloadData = null;
            // execute runs onPreExecute on this thread before it returns, so a non-null
            // downloadData always means progressDialog has already been assigned.
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveys);
        mActivity = this;
        mContext = this;
        utils = Utils.getInstance(this);
        twrPollRequest = TWRPollRequest.getInstance(mContext);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.SURVEYS_title));
        setBackActionBar();
        setActiveActivity(EventUpActivity.class);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SurveysListFragment fragment = new SurveysListFragment();
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onSurveySelected(String id) {
        // In two-pane mode a selection starts no download and opens nothing from here.
        if (!twoPane) {
            Bundle arg = new Bundle();
            arg.putString("id", id);
            Intent intent = new Intent(this, SurveyDetailActivity.class);
            intent.putExtras(arg);
            // The intent is built now but started only from onPostExecute, and only when the
            // request reports no error.
            downloadData = new onDownloadData(mContext, intent, id);
            downloadData.execute();
        }
    }

    private class onDownloadData extends AsyncTask<Void, Void, Void> {
        Context mContext;
        String id;
        Intent intent;

        private onDownloadData(Context mContext, Intent intent, String id) {
            this.mContext = mContext;
            this.intent = intent;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            // A new dialog is made for each download and stored on the activity, so
            // cancelAsyncTask can dismiss it.
            progressDialog = new ProgressDialog(SurveysActivity.this);
            progressDialog.setMessage(getString(R.string.downloadEventData));
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            // With bottom gravity, y is measured from the bottom edge, so the dialog sits 150
            // pixels above it.
            params.y = 150;
            progressDialog.show();
            // The window attributes are applied again after show, so the offset takes effect on
            // the visible dialog.
            progressDialog.getWindow().setAttributes(params);
            // Back cannot dismiss the dialog, so only onPostExecute or cancelAsyncTask close it.
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are printed and swallowed, so onPostExecute still runs and decides
                // from twrPollRequest.error alone.
                twrPollRequest.getPollDetails(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            // On error the detail activity is not started, and the snackbar uses the request's
            // error message for both of its text arguments.
            if (twrPollRequest.error) {
                Snackbar snackbar = utils.createSnackbar(mContext, twrPollRequest.errorMessage, twrPollRequest.errorMessage, false);
                snackbar.type(SnackbarType.MULTI_LINE);
                snackbar.show(mActivity);
            } else {
                startActivity(intent);
            }
            super.onPostExecute(aVoid);
        }
    }
}
