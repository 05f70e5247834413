/*
 * Shows one poll from the local PollsDataSource, chosen by the "id" argument: its question, a
 * coloured bar per reply with its percentage, and a row of numbered buttons that cast a vote.
 * onCreate loads the poll, its replies and the colour list into fields before onCreateView binds
 * them, and onViewCreated then sizes the bars once the layout has a width. Tapping a number starts
 * an OnVote task that sends the chosen reply off the main thread, then reloads the poll, rebinds
 * mView and sizes the bars again. onPause and onStop cancel any vote still in flight.
 * inflateReplies and inflateNumber index the same colour list by position, so a reply's bar and
 * its number button share a colour.
 */
package re.touchwa.connectIn.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.EventUpActivity;
import re.touchwa.connectIn.activity.SurveyDetailActivity;
import re.touchwa.connectIn.datasource.PollsDataSource;
import re.touchwa.connectIn.model.Poll;
import re.touchwa.connectIn.model.Reply;
import re.touchwa.connectIn.request.TWRPollRequest;
import re.touchwa.connectIn.util.Utils;

public class SurveyDetailFragment extends TWRFragment {

    /**
     * Bundle key under which the caller passes the poll id.
     */
    public static final String ID = "id";
    LayoutInflater layoutInflater;
    List<Reply> surveyReplies = new ArrayList<>();
    Context mContext;
    ProgressDialog progressDialog;
    TWRPollRequest twrPollRequest;
    Poll survey;
    Utils utils;
    /**
     * Root view kept so OnVote can rebind and resize the bars after a vote.
     */
    View mView;
    boolean twoPane = false;
    /**
     * The latest vote task, or null when none has been started or it was cancelled.
     */
    OnVote onVote;
    /**
     * Filled only in onCreate and only when the id argument is present; otherwise survey stays
     * null and nothing reads the colours.
     */
    private List<Integer> colors = new ArrayList<>();

    @Override
    public void onPause() {
        cancelAsyncTask();
        super.onPause();
    }

    @Override
    public void onStop() {
        cancelAsyncTask();
        super.onStop();
    }

    /**
     * Clearing onVote makes a second call a no-op. A cancelled vote skips onPostExecute, so its
     * dialog is dismissed here.
     */
    private void cancelAsyncTask() {
        if (onVote != null) {
            onVote.cancel(true);
            onVote = null;
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's base context is the one handed to the data source, Utils and the poll
        // request helper.
        mContext = getActivity().getBaseContext();
        utils = Utils.getInstance(mContext);
        twrPollRequest = TWRPollRequest.getInstance(mContext);
        // The twoPane resource decides whether bindView sets up the toolbar inside this fragment's
        // own layout.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        // Without an id, survey stays null and onCreateView returns the layout unbound.
        if (getArguments().containsKey(ID)) {
            onPrepareColors();
            onPrepareData(getArguments().getString(ID));
        }

        setImageLoader();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_survey_detail, container, false);
        mView = view;

        if (survey != null) {
            bindView(view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has added the reply rows, so there are children to size.
        setBarWidth(view);
    }

    /**
     * Opens a new data source on each call and closes it before returning, so onCreate and every
     * post-vote reload read fresh statistics; surveyReplies is replaced rather than merged.
     */
    private void onPrepareData(String id) {
        PollsDataSource dataSource = new PollsDataSource(mContext);
        dataSource.open();

        survey = dataSource.getPollById(id);
        // checkActive runs on every load, including the reload after a vote.
        survey.checkActive();

        surveyReplies = dataSource.getRepliesById(survey.getReplies_id());
        dataSource.close();
    }

    private void bindView(View view) {

        // Any host other than EventUpActivity is cast to SurveyDetailActivity, so another host
        // would throw ClassCastException here.
        if (!(getActivity() instanceof EventUpActivity)) {
            ((SurveyDetailActivity) getActivity()).setActionBarTitle(survey.getTitle());
        }

        LinearLayout repliesContainer = (LinearLayout) view.findViewById(R.id.repliesContainer);
        LinearLayout numberContainer = (LinearLayout) view.findViewById(R.id.numberContainer);
        TextView surveyContent = (TextView) view.findViewById(R.id.surveyContent);

        // In two-pane mode the fragment draws its own toolbar; the back arrow swaps this fragment
        // in detail_container for a new list fragment.
        if (twoPane) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.twrToolbar);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            assert toolbar.getNavigationIcon() != null;
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            toolbar.setTitle(survey.getTitle());
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveysListFragment fragment = new SurveysListFragment();
                    getFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
                }
            });
        }

        surveyContent.setText(survey.getQuestion());

        // Both containers are cleared before being refilled, so rebinding after a vote replaces
        // the rows instead of adding a second set.
        inflateReplies(repliesContainer);
        inflateNumber(numberContainer);

        mView = view;
    }

    private void inflateReplies(LinearLayout container) {
        container.removeAllViews();
        View v;
        LinearLayout replyBackground;
        TextView replyContent;
        TextView replyStatistic;
        // x is the 1-based label the user sees. Colours are indexed with x - 1, so reply i takes
        // colour i from onPrepareColors; from the sixth reply on they repeat from the first.
        int x = 1;
        for (Reply reply : surveyReplies) {
            v = layoutInflater.inflate(R.layout.inflate_reply_bar, container, false);

            replyBackground = (LinearLayout) v.findViewById(R.id.replyBackground);
            replyContent = (TextView) v.findViewById(R.id.replyContent);
            replyStatistic = (TextView) v.findViewById(R.id.replyStatistic);

            replyContent.setText(String.valueOf(x) + " - " + reply.getContent());
            // One decimal place in the default locale; a statistic of 33.333 shows as "33.3%".
            replyStatistic.setText(String.format("%.1f", reply.getStatistic()) + "%");
            v.setBackgroundColor(colors.get((x - 1) % colors.size()));
            // Alpha 40 of 255 makes the whole row a faint tint of the colour, while the inner
            // replyBackground bar gets the full colour.
            v.getBackground().setAlpha(40);

            replyBackground.setBackgroundColor(colors.get((x - 1) % colors.size()));
            container.addView(v);
            x++;
        }
    }

    /**
     * Builds one numbered button per reply, in the same order and colours as the bars.
     */
    private void inflateNumber(LinearLayout container) {
        container.removeAllViews();
        View v;
        TextView replyIndex;
        int x = 1;
        for (Reply reply : surveyReplies) {
            v = layoutInflater.inflate(R.layout.inflate_reply_number, container, false);
            replyIndex = (TextView) v.findViewById(R.id.replyIndex);
            replyIndex.setText(String.valueOf(x));
            v.setBackgroundColor(colors.get((x - 1) % colors.size()));
            // The tag carries the Reply so OnVoteClick knows which answer to send.
            v.setTag(reply);
            container.addView(v);
            v.setOnClickListener(new OnVoteClick());
            x++;
        }
    }

    // Sizes each reply bar to its percentage of the container width once layout is known
    private void setBarWidth(View view) {
        LinearLayout repliesContainer = (LinearLayout) view.findViewById(R.id.repliesContainer);
        for (int i=0; i<repliesContainer.getChildCount(); i++) {

            // Each row is expected to be the RelativeLayout root of inflate_reply_bar, whose bar
            // uses RelativeLayout params.
            LinearLayout replyBackground = (LinearLayout) ((RelativeLayout) repliesContainer.getChildAt(i)).findViewById(R.id.replyBackground);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replyBackground.getLayoutParams();

            // Copied into an effectively final local so the listener can capture it; i itself
            // changes.
            int pos = i;

            // The container width is zero until layout, so the width is set in a one-shot
            // global-layout listener that removes itself on its first call.
            repliesContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    repliesContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The statistic is a percentage: a 1000 px container and 25.0 give
                    // (int)(25000.0) / 100 = 250 px, with the integer division truncating.
                    params.width = ((int) ((repliesContainer.getWidth() * surveyReplies.get(pos).getStatistic())))/100;
                    replyBackground.setLayoutParams(params);
                }
            });
        }
    }

    private void onPrepareColors() {
        colors.add(getResources().getColor(R.color.color_survey_1));
        colors.add(getResources().getColor(R.color.color_survey_2));
        colors.add(getResources().getColor(R.color.color_survey_3));
        colors.add(getResources().getColor(R.color.color_survey_4));
        colors.add(getResources().getColor(R.color.color_survey_5));
    }

    /**
     * Sends one vote in the background; message and status are written by doInBackground and read
     * by onPostExecute, and stay null and false if the request throws.
     */
    private class OnVote extends AsyncTask<Void, Void, Void> {

        String message;
        Context mContext;
        Reply item;
        boolean status;

        private OnVote(Context context, Reply item) {
            mContext = context;
            this.item = item;
        }

        @Override
        protected void onPreExecute() {

            // For a closed poll it shows an error and cancels before the request starts; a
            // cancelled task does not run onPostExecute.
            if (!survey.isActive()) {
                Snackbar snackbar = utils.createSnackbar(mContext, getResources().getString(R.string.SURVEYS_error_closed),  getResources().getString(R.string.SURVEYS_error_closed), false);
                snackbar.show(getActivity());
                cancel(true);
            } else {
                boolean createDialog = false;
                // A dialog that is already showing is reused, so repeated taps do not stack
                // dialogs on the shared progressDialog field.
                if (progressDialog == null) {
                    createDialog = true;
                } else {
                    if (!progressDialog.isShowing()) {
                        createDialog = true;
                    }
                }

                if (createDialog) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.downloadEventData));

                    progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams p = progressDialog.getWindow().getAttributes();
                    // With bottom gravity, y lifts the dialog 150 pixels above the bottom edge;
                    // the attributes are applied after show().
                    p.y = 150;
                    progressDialog.show();
                    progressDialog.getWindow().setAttributes(p);

                    // Not cancelable, so only onPostExecute or cancelAsyncTask dismisses it.
                    progressDialog.setCancelable(false);
                }
            }



            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The network call runs on the worker thread; any exception is only printed,
                // leaving the default message and status.
                JSONObject response = twrPollRequest.sendPollReply(survey, item);
                try {
                    message = response.optString("message");
                    status = response.optBoolean("status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The result is shown and the view refreshed only while the dialog is still up; if it
            // was dismissed meanwhile, the response is dropped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

                // The server's message and status go to the snackbar together with the generic
                // error text.
                Snackbar snackbar = utils.createSnackbar(mContext, message, getResources().getString(R.string.SURVEYS_error_generic), status);
                snackbar.show(getActivity());

                // Nested finally blocks make each step run even if the one before fails: a failed
                // reload still rebinds the old data, and a failed rebind still resizes the bars.
                try {
                    onPrepareData(survey.getId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        bindView(mView);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    } finally {
                        // bindView inflates new bar views whose widths are unset, so they must be
                        // sized again.
                        setBarWidth(mView);
                    }
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    private class OnVoteClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Reply reply = (Reply) v.getTag();

            // Replaces the field without cancelling an earlier task; only the newest one is
            // cancelled on pause or stop.
            onVote = new OnVote(mContext, reply);
            onVote.execute();
        }
    }
}
