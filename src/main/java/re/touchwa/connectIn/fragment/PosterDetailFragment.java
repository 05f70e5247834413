/*
 * Shows one poster read from the local database by the "id" argument, with its speakers, authors,
 * city and an optional document. bindView resolves speaker ids to names through a second data
 * source and hides the speaker or author blocks when they are empty. The document button either
 * opens a cached PDF in a dialog or starts DownloadTask, which streams the URL into the cache dir
 * under a name built from the poster id and the URL's last segment. Both ends must build that name
 * the same way. The fragment and the task share cacheDir, the progress dialog and the button, and
 * the task rewires the button to open the file once a download succeeds.
 */
package re.touchwa.connectIn.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.PosterDetailActivity;
import re.touchwa.connectIn.datasource.PostersDataSource;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.dialog.PDFViewerDialog;
import re.touchwa.connectIn.model.Poster;
import re.touchwa.connectIn.util.Utils;

public class PosterDetailFragment extends TWRFragment {

    public static final String ID = "id";

    /**
     * One dialog is made per fragment and reused by every download attempt; the task shows,
     * updates and dismisses it.
     */
    ProgressDialog mProgressDialog;
    /**
     * Replaced by a fresh task when a download is started after an earlier one has run.
     */
    DownloadTask downloadTask;
    MaterialRippleLayout openDocument;
    /**
     * Set both in onPrepareData and in the DownloadTask constructor, which runs later in onCreate;
     * without an "id" argument only the constructor sets it.
     */
    private File cacheDir;

    Context mContext;
    /**
     * Stays null without a matching row, and bindView is then skipped.
     */
    Poster poster;
    Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
        this.utils = Utils.getInstance(mContext);

        // check that we have an id argument
        if (getArguments().containsKey(ID)) {
            // Loads the poster before the first task is built, so the task constructor runs after
            // the cache dir has been resolved here.
            onPrepareData(getArguments().getString(ID));
        }

        setImageLoader();
        mProgressDialog = new ProgressDialog(getActivity());
        // A bar, so the kilobytes set in onProgressUpdate show.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Created up front so onDestroy always has a task to cancel, even if the download button
        // was never pressed.
        downloadTask = new DownloadTask(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_detail, container, false);
        if (poster != null) {
            bindView(view);
        }
        // Set whether or not a poster was found.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A download still running when the screen goes is cancelled, so its result never reaches
        // a detached fragment, and its partial file is dropped.
        downloadTask.cancel(true);
        // Dismissed here as well, as a cancelled task does not reach onPostExecute, which is where
        // the dialog is otherwise closed.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Load specific poster from db
     * @param posterId id of the poster
     */
    private void onPrepareData(String posterId) {
        // The data source stays open only for this single lookup.
        PostersDataSource dbs = new PostersDataSource(mContext);
        dbs.open();
        poster = dbs.getPosterById(posterId);
        dbs.close();
        // The cache dir is resolved here for bindView's check of an earlier download.
        cacheDir = getActivity().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private void bindView(View view) {
        // Only a PosterDetailActivity host gets the poster title; other hosts keep their own
        // title.
        if (getActivity() instanceof PosterDetailActivity)
            ((PosterDetailActivity) getActivity()).setActionBarTitle(poster.getTitle());

        String speakers = "";
        String authors = "";

        // speakers are stored as a JSON-like list of quoted ids
        String formatted_speakers = poster.getSpeakers().replace("\"", "");
        // After the quotes are gone, dropping the brackets leaves a comma list, e.g. ["3","12"]
        // becomes 3,12 and splits into "3" and "12".
        formatted_speakers = formatted_speakers.replace("[", "");
        formatted_speakers = formatted_speakers.replace("]", "");
        String[] speakers_id_list = formatted_speakers.split(",");
        String speakerFullname;
        SpeakersDataSource dbs = new SpeakersDataSource(getActivity());
        dbs.open();
        for (String speaker_id : speakers_id_list) {
            speakerFullname = dbs.getSpeakerNameById(speaker_id);
            // Ids with no name are skipped; each found name ends with " \n", so the text view
            // shows one speaker per line.
            if (speakerFullname != null)
                speakers += speakerFullname + " \n";
        }
        dbs.close();

        // Commas become line breaks, e.g. "A,B" shows as A and B on two lines.
        if (!poster.getAuthors().equals(""))
            authors += poster.getAuthors().replace(",", "\n");

        TextView posterTitle = (TextView) view.findViewById(R.id.posterTitle);
        TextView posterNumber = (TextView) view.findViewById(R.id.posterNumber);
        TextView speakersLabel = (TextView) view.findViewById(R.id.speakersLabel);
        TextView posterSpeakers = (TextView) view.findViewById(R.id.posterSpeakers);
        TextView authorsLabel = (TextView) view.findViewById(R.id.authorsLabel);
        TextView posterAuthors = (TextView) view.findViewById(R.id.posterAuthors);
        TextView posterCity = (TextView) view.findViewById(R.id.posterCity);
        openDocument = (MaterialRippleLayout) view.findViewById(R.id.openDocument);

        posterTitle.setText(poster.getTitle());
        // The label and the poster number are joined with a space, e.g. label then "12".
        posterNumber.setText(String.format("%1$s %2$s", getString(R.string.POSTERS_poster_number), poster.getNumber()));
        posterSpeakers.setText(speakers);
        posterAuthors.setText(authors);
        // An empty city shows as "n.a" instead of a blank field.
        posterCity.setText(poster.getCity().isEmpty() ? "n.a" : poster.getCity());

        // An empty result means no id resolved to a name, so label and list both go.
        if (speakers.length() == 0) {
            speakersLabel.setVisibility(View.GONE);
            posterSpeakers.setVisibility(View.GONE);
        }
        else {
            speakersLabel.setVisibility(View.VISIBLE);
            posterSpeakers.setVisibility(View.VISIBLE);
        }
        if (authors.length() == 0) {
            authorsLabel.setVisibility(View.GONE);
            posterAuthors.setVisibility(View.GONE);
            // fix padding bottom margin
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) posterSpeakers.getLayoutParams();
            params.bottomMargin = 0;
            posterSpeakers.setLayoutParams(params);
        }
        else {
            authorsLabel.setVisibility(View.VISIBLE);
            posterAuthors.setVisibility(View.VISIBLE);
        }

        // An empty document URL hides the button; otherwise its label and click action depend on
        // whether the file is already cached.
        if (poster.getDocument().equals(""))
            openDocument.setVisibility(View.GONE);
        else {
            openDocument.setVisibility(View.VISIBLE);

            // The local file name is the poster id and the URL's last path segment, e.g. poster 7
            // with ".../docs/p12.pdf" gives "7_p12.pdf". It must match the name built in
            // doInBackground, so that a finished download is found on the next bind. The id keeps
            // posters whose URLs end alike apart.
            String[] url_split = poster.getDocument().split("/");
            String file_name = poster.getPosterID() + "_" + url_split[url_split.length-1];
            final File pdfFile = new File(cacheDir + "/" +  file_name);

            // A file of that name counts as a finished download, since partial files are deleted
            // on cancel or error.
            if (pdfFile.exists()) {
                ((TextView) openDocument.getChildAt(0)).setText(getString(R.string.POSTERS_open));
                openDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the parent context and activity, no course and the
                        // poster title before it is shown with the cached file.
                        PDFViewerDialog pdfViewerDialog = new PDFViewerDialog();
                        pdfViewerDialog.setParentContext(mContext);
                        pdfViewerDialog.setParentActivity(getActivity());
                        pdfViewerDialog.setParentCourse(null);
                        pdfViewerDialog.setTitle(poster.getTitle());
                        pdfViewerDialog.setPdfFile(pdfFile);
                        pdfViewerDialog.show(getActivity().getFragmentManager(), "PDF");
                    }
                });
            } else {
                ((TextView) openDocument.getChildAt(0)).setText(getString(R.string.POSTERS_download));
                openDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // an AsyncTask can run only once, so a retry needs a new task
                        if (downloadTask.getStatus() != AsyncTask.Status.PENDING)
                            downloadTask = new DownloadTask(getActivity());
                        // Executes with the document URL, which doInBackground reads as sUrl[0].
                        downloadTask.execute(poster.getDocument());

                        // Registered after each start so cancelling the dialog stops whichever
                        // task is current at that moment.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling with interruption makes the read loop see isCancelled
                                // and drop the partial file.
                                downloadTask.cancel(true);
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Async task that downloads the document into the cache dir
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The context is used only for the toasts in onPostExecute.
         */
        private Context context;
        /**
         * Length of the document in kilobytes, written in doInBackground and read as the dialog
         * maximum in onProgressUpdate.
         */
        private int fileSize = 0;
        /**
         * Null until doInBackground has built the name; the error path uses that to decide whether
         * there is a file to delete.
         */
        private String pdfFileName;

        public DownloadTask(Context context) {
            this.context = context;
            // Writes the outer fragment's cacheDir, so every new task resolves it again from the
            // context it was built with.
            cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up before any bytes
            // arrive.
            mProgressDialog.setMessage(getString(R.string.DOWNLOADING_DATA));
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            // Both maximum and progress are in kilobytes, e.g. a 2500000-byte file gives a maximum
            // of 2500 and 1200000 bytes read shows 1200.
            mProgressDialog.setMax(fileSize);
            mProgressDialog.setProgress(progress[0]);
            // Shows the two kilobyte counts as progress over maximum.
            mProgressDialog.setProgressNumberFormat("%1d kb / %2d kb");
        }

        @Override
        protected void onPostExecute(String result) {
            // A string result is an error message, and null means the file was written in full.
            mProgressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                // The same name doInBackground wrote to, so the exists check finds the finished
                // file.
                File pdfFile = new File(cacheDir, pdfFileName);
                if (pdfFile.exists()) {
                    ((TextView) openDocument.getChildAt(0)).setText(getString(R.string.POSTERS_open));
                    // The button is rewired to open the file, as bindView did for an already
                    // cached one, so later taps open instead of downloading again.
                    openDocument.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PDFViewerDialog pdfViewerDialog = new PDFViewerDialog();
                            pdfViewerDialog.setParentContext(mContext);
                            pdfViewerDialog.setParentActivity(getActivity());
                            pdfViewerDialog.setParentCourse(null);
                            pdfViewerDialog.setTitle(poster.getTitle());
                            pdfViewerDialog.setPdfFile(pdfFile);
                            pdfViewerDialog.show(getActivity().getFragmentManager(), "PDF");
                        }
                    });
                    // The viewer is also opened straight away after a successful download.
                    PDFViewerDialog pdfViewerDialog = new PDFViewerDialog();
                    pdfViewerDialog.setParentContext(mContext);
                    pdfViewerDialog.setParentActivity(getActivity());
                    pdfViewerDialog.setParentCourse(null);
                    pdfViewerDialog.setTitle(poster.getTitle());
                    pdfViewerDialog.setPdfFile(pdfFile);
                    pdfViewerDialog.show(getActivity().getFragmentManager(), "PDF");
                }
            }
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]); // file URL
                connection = (HttpURLConnection) url.openConnection();
                // Only one URL is used, the first argument.
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // An unknown length is -1; integer division then makes fileSize 0 and no progress
                // is published, so the dialog keeps its initial state.
                int fileLength = connection.getContentLength();
                fileSize = fileLength / 1000;

                String[] url_split = sUrl[0].split("/");
                // Built exactly as in bindView so the cached file is found on the next bind.
                String file_name = poster.getPosterID() + "_" + url_split[url_split.length-1];
                pdfFileName = file_name;

                // download the file
                input = connection.getInputStream();
                // The false flag replaces any file of the same name rather than appending to it.
                output = new FileOutputStream(cacheDir + "/" +  file_name, false);

                // The document is copied in chunks of at most 4096 bytes.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button; the partial file is dropped, else the next
                    // bind would take it for a finished download
                    if (isCancelled()) {
                        input.close();
                        new File(cacheDir, file_name).delete();
                        return null;
                    }
                    // total counts every byte read so far, for the kilobyte progress.
                    total += count;
                    // publishing the progress in kilobytes, the unit of the dialog's maximum
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total / 1000));
                    // Each chunk is written only after the cancel check, so a cancelled download
                    // stops before writing more.
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes the message shown in the error toast. A file cut off
                // midway is dropped.
                if (pdfFileName != null)
                    new File(cacheDir, pdfFileName).delete();
                return e.toString();
            } finally {
                try {
                    // Streams are closed on every path, including cancel and error; a close
                    // failure is ignored.
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                // The connection is released after its streams are closed.
                if (connection != null)
                    connection.disconnect();
            }
            // Success also returns null, which onPostExecute takes as no error.
            return null;
        }
    }
}
