/*
 * Shows one session from the local database, chosen by the id in the fragment arguments. The user
 * can mark it as a favourite, open its speakers, presidents and moderators, view its location,
 * share it, and fetch its PDF. onCreate loads the course and moderator count, then builds a
 * DownloadTask whose constructor also sets cacheDir; onCreateView then binds the views, and that
 * binding needs both. The PDF button either opens a file already in cacheDir or runs the
 * DownloadTask. The task streams the file there, reports progress to the shared progress dialog
 * and, on success, rebinds the button to open the file.
 */
package re.touchwa.connectIn.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SessionDetailActivity;
import re.touchwa.connectIn.activity.SessionModeratorsActivity;
import re.touchwa.connectIn.activity.SessionPresidentsActivity;
import re.touchwa.connectIn.activity.SessionSpeakersActivity;
import re.touchwa.connectIn.activity.SessionsActivity;
import re.touchwa.connectIn.activity.SpeakerSessionsActivity;
import re.touchwa.connectIn.adapter.SocialAdapter;
import re.touchwa.connectIn.datasource.CoursesDataSource;
import re.touchwa.connectIn.datasource.EventsDataSource;
import re.touchwa.connectIn.dialog.CourseLocationDialog;
import re.touchwa.connectIn.dialog.PDFViewerDialog;
import re.touchwa.connectIn.model.Course;
import re.touchwa.connectIn.model.Event;
import re.touchwa.connectIn.util.Utils;

public class SessionDetailFragment extends TWRFragment {
    public static final String ID = "id";
    /**
     * Folder where PDFs are saved and looked up. It is assigned only in the DownloadTask
     * constructor, so it is null until the first task is built in onCreate.
     */
    private File cacheDir;

    Context mContext;
    Course session;
    Utils utils;

    DownloadTask downloadTask;
    ProgressDialog mProgressDialog;

    LinearLayout sessionHeader;
    ScrollView sessionScrollView;

    MaterialRippleLayout pdfButton;
    LayoutInflater layoutInflater;

    /**
     * Filled by onPrepareData; zero hides the moderators row in setRelationView.
     */
    int moderators_count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This context is used for the data sources, toasts and dialogs, so none of them depend on
        // the activity instance of the moment.
        mContext = getActivity().getBaseContext();
        utils = Utils.getInstance(mContext);

        // getArguments() must be non-null here. Without the ID key, session stays null and
        // onCreateView returns the layout without binding it.
        if (getArguments().containsKey(ID)) {
            onPrepareData(getArguments().getString(ID));
        }

        setImageLoader();

        // With a retained instance, onCreate is not re-run on a configuration change, so session
        // and downloadTask survive it. The progress dialog is made in onCreateView, for the
        // activity of the moment.
        setRetainInstance(true);
        setHasOptionsMenu(true);


        // Building the task here also sets cacheDir, which bindView reads to check for a PDF
        // already saved. So this must run before the first onCreateView.
        downloadTask = new DownloadTask(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field; this method does not read it again.
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_session_detail, container, false);

        // A new dialog is made for each view, so it belongs to the current activity. DownloadTask
        // reads this field in every callback, so it always reaches the newest dialog.
        mProgressDialog = new ProgressDialog(getActivity());
        // A bar, so the download percentage set in onProgressUpdate shows.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Binding is skipped when onPrepareData found no session or was never called.
        if (session != null ) bindView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Reached when the screen goes for good, not on a rotation. A download still running is
        // cancelled, so its result never reaches a detached fragment, and its partial file is
        // dropped.
        downloadTask.cancel(true);
        // The dialog is null only if no view was ever created.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Opens the database, reads the course and its moderator count for the same id, and closes it
     * again before returning.
     */
    private void onPrepareData(String id) {
        CoursesDataSource dataSource = new CoursesDataSource(mContext);
        dataSource.open();

        session = dataSource.getCourseById(id);
        moderators_count = dataSource.getModeratorsCount(id);

        dataSource.close();


    }


    private void bindView(View view) {
        // The host must be one of these three activities; any host not matched by the first two
        // checks is cast to SessionDetailActivity.
        if (getActivity() instanceof SessionsActivity ) {
            ((SessionsActivity)getActivity()).setActionBarTitle(session.getName());
        } else if (getActivity() instanceof SpeakerSessionsActivity) {
            ((SpeakerSessionsActivity) getActivity()).setActionBarTitle(session.getName());
        }else {
            ((SessionDetailActivity) getActivity()).setActionBarTitle(session.getName());
        }



        sessionHeader = (LinearLayout)view.findViewById(R.id.sessionHeader);
        sessionScrollView = (ScrollView)view.findViewById(R.id.sessionScrollView);

        TextView sessionName = (TextView)view.findViewById(R.id.sessionName);
        TextView sessionTime = (TextView)view.findViewById(R.id.sessionTime);
        TextView sessionCategory = (TextView)view.findViewById(R.id.sessionCategory);
        TextView sessionLocation = (TextView)view.findViewById(R.id.sessionLocation);
        TextView sessionSpeakersCount = (TextView)view.findViewById(R.id.sessionSpeakersCount);
        TextView sessionDescription = (TextView)view.findViewById(R.id.sessionDescription);

        MaterialRippleLayout locationContainer = (MaterialRippleLayout)view.findViewById(R.id.locationContainer);
        MaterialRippleLayout presidentContainer = (MaterialRippleLayout)view.findViewById(R.id.presidentContainer);
        MaterialRippleLayout moderatorsContainer = (MaterialRippleLayout)view.findViewById(R.id.moderatorsContainer);
        MaterialRippleLayout speakersContainer = (MaterialRippleLayout)view.findViewById(R.id.speakersContainer);
        MaterialRippleLayout addToFavorites = (MaterialRippleLayout)view.findViewById(R.id.addToFavorites);
        pdfButton = (MaterialRippleLayout)view.findViewById(R.id.pdfButton);

        // date
        String courseDate, timeStart, timeEnd;

        // Italian medium date and short time, both in UTC, so the stored values are shown as they
        // are and not shifted to the device zone.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ITALIAN);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ITALIAN);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Stored values are seconds since the epoch, held as strings; times 1000 gives
        // milliseconds. For example, a start of "32400" becomes 32400000 ms and formats as 09:00
        // in UTC. A non-numeric value makes Long.parseLong throw.
        Date date = new Date(Long.parseLong(session.getCourse_date())*1000);
        Date dateTimeStart = new Date(Long.parseLong(session.getTimeStart())*1000);
        Date dateTimeEnd = new Date(Long.parseLong(session.getTimeEnd())*1000);

        courseDate = dateFormat.format(date);
        timeStart = timeFormat.format(dateTimeStart);
        timeEnd = timeFormat.format(dateTimeEnd);

        sessionName.setText(session.getName());
        // Date, start time and end time, joined by " - " in that order.
        sessionTime.setText(String.format("%1$s - %2$s - %3$s", courseDate, timeStart, timeEnd));
        sessionCategory.setText(session.getCatname());
        sessionLocation.setText(session.getLocationname());

        if (session.getDescription().isEmpty()) {
            sessionDescription.setVisibility(View.GONE);
        } else {
            sessionDescription.setText(session.getDescription());
        }

        // A flag of "S", in any case, means the session is a favourite, so the label offers the
        // opposite action.
        if (session.getFavorites().equalsIgnoreCase("S")) {
            ((TextView) addToFavorites.getChildAt(0)).setText(getResources().getString(R.string.SESSION_remove_from_favorite));
        } else {
            ((TextView) addToFavorites.getChildAt(0)).setText(getResources().getString(R.string.SESSION_add_to_favorite));
        }

        // The empty check is needed because "".split(",") returns one empty element, which would
        // show a count of 1. A list of "4,7,9" gives 3.
        String[] speakers = {};
        if (!session.getSpeakers().isEmpty()) {
            speakers = session.getSpeakers().split(",");
        }

        if (speakers.length <= 0) {
            speakersContainer.setVisibility(View.GONE);
        } else {
            sessionSpeakersCount.setText(String.valueOf(speakers.length));
        }

        // With no photo, the third child is made INVISIBLE, which keeps its space in the layout,
        // unlike GONE. The row itself stays and its click does nothing.
        if (session.getLocationname() == null) {
            locationContainer.setVisibility(View.GONE);
        } else {
            if (session.getPhotosmall().isEmpty()) {
                ((RelativeLayout) locationContainer.getChildAt(0)).getChildAt(2).setVisibility(View.INVISIBLE);
            }
        }

        setScrollViewListener(sessionScrollView, sessionHeader);

        setRelationView(presidentContainer, moderatorsContainer);


        // The location dialog opens only when the course has a small photo, matching the hidden
        // child above.
        locationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getPhotosmall().isEmpty()) {
                    CourseLocationDialog dialog = new CourseLocationDialog();
                    dialog.setParentContext(mContext);
                    dialog.setParentActivity(getActivity());
                    dialog.setParentCourse(session);
                    dialog.show(getActivity().getFragmentManager(), "Location");
                }
            }
        });

        speakersContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("SESSION_ID", session.getCourseID());
                Intent intent = new Intent(getActivity(), SessionSpeakersActivity.class);
                intent.putExtras(args);
                getActivity().startActivity(intent);

            }
        });

        addToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag in memory and the label first, then writes to the database.
                // favorite is false only when the session was a favourite before this click.
                boolean favorite = true;
                TextView textView = (TextView) v;

                if (session.getFavorites().equalsIgnoreCase("S")) {
                    favorite = false;
                    session.setFavorites("N");
                    textView.setText(getResources().getString(R.string.SESSION_add_to_favorite));
                } else {
                    textView.setText(getResources().getString(R.string.SESSION_remove_from_favorite));
                    session.setFavorites("S");
                }

                CoursesDataSource db = new CoursesDataSource(mContext);
                db.open();
                db.setFavoriteById(session.getCourseID(), favorite);
                db.close();
            }
        });

        // An empty URL hides the button; nothing else in this branch runs.
        if (session.getPdfUrl().equalsIgnoreCase("")){
            pdfButton.setVisibility(View.GONE);
        }else{

            final String pdf_url=session.getPdfUrl();
            // The file name is the last path segment: ".../files/program.pdf" gives "program.pdf".
            // doInBackground uses the same rule, so the name checked here matches the name it
            // saves. split drops trailing empty strings, so a URL ending in "/" yields the segment
            // before it.
            String[] url_split = pdf_url.split("/");
            final String file_name =  url_split[url_split.length-1];
            final File pdfFile = new File(cacheDir + "/" + file_name);

            // Any file of that name in cacheDir counts as downloaded. The check runs once per
            // bind; after a download, onPostExecute rebinds the button.
            if (pdfFile.exists()){
                // Click pdf_button to open

                pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        PDFViewerDialog dialog = new PDFViewerDialog();
                        dialog.setParentContext(mContext);
                        dialog.setParentActivity(getActivity());
                        dialog.setParentCourse(session);
                        dialog.setTitle(file_name);
                        dialog.setPdfFile(pdfFile);


                        dialog.show(getActivity().getFragmentManager(), "PDF");

                    }
                });

            }else{
                // Click pdf_button to download

                pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // an AsyncTask can run only once, so a new one is needed for every attempt
                        if (downloadTask.getStatus() != AsyncTask.Status.PENDING) {
                            downloadTask = new DownloadTask(getActivity());
                        }
                        // The cancel listener is set after the task starts. Cancelling the dialog
                        // cancels whichever task downloadTask refers to at that moment.
                        downloadTask.execute(pdf_url);
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                });

            }
        }

    }


    /**
     * Shows or hides the president and moderators rows, and wires each shown row to open its list
     * activity with SESSION_ID in the extras.
     */
    private void setRelationView(MaterialRippleLayout presidentContainer, MaterialRippleLayout moderatorsContainer) {
        // An empty president string hides the row, so it gets no click listener.
        if (session.getPresident().equals("")) {
            presidentContainer.setVisibility(View.GONE);
        } else {
            presidentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("SESSION_ID", session.getCourseID());
                    Intent intent = new Intent(getActivity(), SessionPresidentsActivity.class);
                    intent.putExtras(args);
                    getActivity().startActivity(intent);
                }
            });
        }

        // The count comes from onPrepareData. Zero hides the row; otherwise the number is shown
        // inside it.
        if (moderators_count==0) {
            moderatorsContainer.setVisibility(View.GONE);
        } else {
            TextView sessionModeratorsCount = (TextView)moderatorsContainer.findViewById(R.id.sessionModeratorsCount);
            sessionModeratorsCount.setText(String.valueOf(moderators_count));

            moderatorsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("SESSION_ID", session.getCourseID());
                    Intent intent = new Intent(getActivity(), SessionModeratorsActivity.class);
                    intent.putExtras(args);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only shareItem is handled here. super is always called and its result returned, so other
        // items reach the default handling.
        switch (id){
            case R.id.shareItem:
                onShare();
                break;
            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onShare () {

        SocialAdapter socialAdapter = new SocialAdapter(mContext);

        EventsDataSource db = new EventsDataSource(mContext);
        db.open();
        // The event row is looked up by the id held in a string resource. Its Twitter hashtag goes
        // into the share text.
        Event event = db.getEvent(getResources().getString(R.string.eventId));
        db.close();

        // The format string receives the session name first and the hashtag second.
        String share_title = String.format(getResources().getString(R.string.SHARE_session), session.getName(), event.getTwitter_hash());


        DialogPlus dialogPlus = createSocialDialogPlus(socialAdapter, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                TextView socialName = (TextView)view.findViewById(R.id.socialName);
                // Rows are told apart by their visible text, ignoring case. Any other label only
                // dismisses the dialog.
                String tag = (String)socialName.getText();

                if (tag.equalsIgnoreCase("Facebook")) {

                    // The site address comes from a resource; the title is passed through
                    // Uri.encode so spaces and symbols do not break the query string.
                    String url = "https://www.facebook.com/sharer/sharer.php?m2w&s=100&u=" + getResources().getString(R.string.event_website);

                    url+="&t="+Uri.encode(share_title);

                    Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.SESSION_share)));

                } else if (tag.equalsIgnoreCase("Twitter")) {
                    // The hashtag is put in the hashtags parameter with every "#" removed:
                    // "#Conf2" becomes "Conf2". The text is encoded the same way as for Facebook.
                    String url = "http://www.twitter.com/intent/tweet?url="+getString(R.string.event_website)+"&text="+Uri.encode(share_title)+"&hashtags="+Uri.encode(event.getTwitter_hash().replace("#", ""));
                    Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.SESSION_share)));

                }

                // Dismissed after every item click, whether or not a share was started.
                dialog.dismiss();
            }
        });

        dialogPlus.show();
    }

    /**
     * Builds a bottom sheet listing the adapter's rows under a header. A click on the view with id
     * dialogClose dismisses it; row clicks go to the caller's listener.
     */
    protected DialogPlus createSocialDialogPlus(BaseAdapter adapter, OnItemClickListener itemClickListener) {
        return DialogPlus.newDialog(getActivity())
                .setHeader(R.layout.dialog_social_plus_header)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        if (view.getId() == R.id.dialogClose) {
                            dialogPlus.dismiss();
                        }
                    }
                })
                .setOnItemClickListener(itemClickListener)
                .create();
    }



    // declared inside the fragment so that the UI can easily be updated from here
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * context is the activity given at construction and is used for toasts. pdfFileName is set
         * in doInBackground and read in onPostExecute.
         */
        private Context context;
        private String pdfFileName;

        public DownloadTask(Context context) {
            this.context = context;

            // Uses a folder on external storage when it is mounted, else the app's cache
            // directory. Every new task reassigns the shared cacheDir, so the folder can change
            // between attempts if the storage state changes.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(Environment.getExternalStorageDirectory()
                        ,"ICTHIC");
            } else {
                cacheDir = context.getCacheDir();
            }

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog shows before any bytes
            // arrive.
            mProgressDialog.setMessage(getResources().getString(R.string.DOWNLOADING_DATA));
            mProgressDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            // Progress is shown as a percentage out of 100. This runs only for published values,
            // which needs a known content length.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result means the download finished; any other value is the error text shown
            // in the toast.
            mProgressDialog.dismiss();

            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                // The path is rebuilt from the name found in doInBackground and is used only if
                // the file is there.
                final File pdfFile = new File(cacheDir + "/" + this.pdfFileName);
                if (pdfFile.exists()){
                    // setup Button so that clicking it opens the file.

                    pdfButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v){
                            PDFViewerDialog dialog = new PDFViewerDialog();
                            dialog.setParentContext(mContext);
                            dialog.setParentActivity(getActivity());
                            dialog.setParentCourse(session);
                            dialog.setTitle(pdfFileName);
                            dialog.setPdfFile(pdfFile);


                            dialog.show(getActivity().getFragmentManager(), "PDF");

                        }
                    });


                    // open PDF file

                    PDFViewerDialog dialog = new PDFViewerDialog();
                    dialog.setParentContext(mContext);
                    dialog.setParentActivity(getActivity());
                    dialog.setParentCourse(session);
                    dialog.setTitle(pdfFileName);
                    dialog.setPdfFile(pdfFile);
                    dialog.show(getActivity().getFragmentManager(), "PDF");
                }

            }
        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                // Only the first URL passed to execute is used.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                String[] url_split = sUrl[0].split("/");
                this.pdfFileName = url_split[url_split.length-1];


                // download the file
                input = connection.getInputStream();
                // Writes into cacheDir under the name from the URL, replacing any file of that
                // name.
                output = new FileOutputStream(cacheDir + "/" + this.pdfFileName);


                // Reads in chunks of up to 4096 bytes; count is the number actually filled in each
                // pass.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button; the partial file is dropped, else the next
                    // bind would take it for a finished download
                    if (isCancelled()) {
                        input.close();
                        new File(cacheDir, this.pdfFileName).delete();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL, no network or a write error, becomes the message
                // shown in the toast. A file cut off midway is dropped.
                if (this.pdfFileName != null)
                    new File(cacheDir, this.pdfFileName).delete();
                return e.toString();
            } finally {
                // Both streams are closed on every path, and any error from closing is ignored.
                // The connection is then released.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                {connection.disconnect();}
            }
            // Reached after the whole body is written; null tells onPostExecute the download
            // succeeded.
            return null;
        }

    }
}
