/*
 * Reads all sponsors from SponsorDataSource once in onCreate. In onCreateView it inflates one row
 * per sponsor into a container, filling in the name, the label and the square photo. The continue
 * button forwards to the host's onContinue. onAttach replaces the no-op callback with the activity
 * and onDetach puts it back. setImageLoader from TWRFragment runs in onCreate, so the shared
 * ImageLoader is initialised before any row requests a photo.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.datasource.SponsorDataSource;
import re.touchwa.connectIn.model.Sponsor;

/**
 * Shows the event's sponsors at start-up; continue goes to the host through Callbacks.
 */
public class SponsorAlertFragment extends TWRFragment {

    //================ Riferimento
    Context mContext;

    /**
     * Replaced wholesale by getAllSponsors in onCreate; the empty list only covers the time before
     * that.
     */
    List<Sponsor> sponsors = new ArrayList<>();

    //================ Callbacks
    private Callbacks mCallbacks = sCallbacks;

    /**
     * Host activities must implement this; onAttach throws otherwise.
     */
    public interface Callbacks {
        public void onContinue();
    }

    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onContinue() {

        }
    };

    public SponsorAlertFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        SponsorDataSource db = new SponsorDataSource(mContext);
        db.open();
        sponsors = db.getAllSponsors();
        db.close();

        // This must have run before onCreateView, which calls
        // ImageLoader.getInstance().displayImage for each photo.
        setImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_alert, container, false);
        LinearLayout sponsorAlertList = (LinearLayout) view.findViewById(R.id.sponsorAlertList);

        for (Sponsor sponsor : sponsors) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params; the row is added explicitly below.
            View item = inflater.inflate(R.layout.list_sponsor_alert_item, sponsorAlertList, false);
            ((TextView) item.findViewById(R.id.sponsorAlertName)).setText(sponsor.getName());
            ((TextView) item.findViewById(R.id.sponsorAlertLabel)).setText(sponsor.getLabel());
            // A null or empty photo URL skips the load, leaving the image view as the layout
            // defines it.
            if (sponsor.getPhotosquare() != null && !sponsor.getPhotosquare().isEmpty()) {
                ImageLoader.getInstance().displayImage(sponsor.getPhotosquare(), (ImageView) item.findViewById(R.id.sponsorAlertImage));
            }
            sponsorAlertList.addView(item);
        }

        view.findViewById(R.id.sponsorAlertContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallbacks is read at click time, so a click after detach reaches the no-op.
                mCallbacks.onContinue();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = sCallbacks;
    }
}
