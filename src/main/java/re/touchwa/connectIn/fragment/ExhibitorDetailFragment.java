/*
 * Shows one exhibitor, looked up by the id argument: name, stand, phone, email, description and a
 * square photo. onCreate loads the Exhibitor and calls the base class's setImageLoader;
 * onCreateView binds the views only when the lookup found a record. The phone row places a call
 * and the email row opens an email chooser. Empty phone, email or description fields hide their
 * rows, and the scroll view is linked to the header through the base class.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.ExhibitorDetailActivity;
import re.touchwa.connectIn.activity.ExhibitorsActivity;
import re.touchwa.connectIn.datasource.ExhibitorsDataSource;
import re.touchwa.connectIn.model.Exhibitor;
import re.touchwa.connectIn.util.Utils;

public class ExhibitorDetailFragment extends TWRFragment {

    /**
     * Argument key; the caller stores the exhibitor's id string under it.
     */
    public static final String ID = "id";

    //================ Riferimenti
    Context mContext;

    //================ Session
    Exhibitor exhibitor;

    //================ Utils
    Utils utils;

    //================ Componenti grafiche
    ScrollView exhibitorScrollView;
    LinearLayout exhibitorHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();

        utils = Utils.getInstance(mContext);

        // getArguments must be non-null here; without an ID entry, exhibitor stays null and the
        // view is left unbound.
        if (getArguments().containsKey(ID)) {
            onPrepareData(getArguments().getString(ID));
        }

        // Runs in onCreate, before onCreateView, so what it prepares in the base class is in place
        // when bindView loads the photo.
        this.setImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibitor_detail, container, false);

        if(exhibitor != null) {
            bindView(rootView);
        }

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onPrepareData(String id)
    {
        ExhibitorsDataSource exhibitorsDataSource = new ExhibitorsDataSource(mContext);
        exhibitorsDataSource.open();
        exhibitor = exhibitorsDataSource.getExhibitorById(id);
        exhibitorsDataSource.close();
    }

    private void bindView(View view) {
        // Any host other than ExhibitorsActivity is cast to ExhibitorDetailActivity, so the
        // fragment must live in one of these two.
        if (!(getActivity() instanceof ExhibitorsActivity)) {
            ((ExhibitorDetailActivity) getActivity()).setActionBarTitle(exhibitor.getName());
        }

        exhibitorHeader = (LinearLayout) view.findViewById(R.id.exhibitorHeader);
        exhibitorScrollView = (ScrollView) view.findViewById(R.id.exhibitorScrollView);

        //Contenitori
        MaterialRippleLayout exhibitorPhoneContainer = (MaterialRippleLayout) view.findViewById(R.id.exhibitorPhoneContainer);
        MaterialRippleLayout exhibitorEmailContainer = (MaterialRippleLayout) view.findViewById(R.id.exhibitorEmailContainer);

        //View
        final ImageView exhibitorImage = (ImageView) view.findViewById(R.id.exhibitorImage);
        TextView exhibitorName = (TextView) view.findViewById(R.id.exhibitorName);
        TextView exhibitorStand = (TextView) view.findViewById(R.id.exhibitorStand);
        TextView exhibitorPhone = (TextView) view.findViewById(R.id.exhibitorPhone);
        TextView exhibitorDescription = (TextView) view.findViewById(R.id.exhibitorDescription);
        TextView exhibitorEmail = (TextView) view.findViewById(R.id.exhibitorEmail);

        exhibitorName.setText(exhibitor.getName());
        exhibitorStand.setText(exhibitor.getStand());
        exhibitorPhone.setText(exhibitor.getPhone());
        exhibitorEmail.setText(exhibitor.getEmail());
        exhibitorDescription.setText(exhibitor.getDescription());

        String URLImage = exhibitor.getPhotosquare();
        // An empty URL shows no photo; the getter must not return null.
        if (!URLImage.isEmpty()) {
            // Checks the image loader's disk cache first; when the cached file exists it is shown
            // from its path with no download.
            File source = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if (source.exists()) {
                exhibitorImage.setImageURI(Uri.parse(source.getAbsolutePath()));
            } else {
                // Otherwise the image is fetched at a 120 by 120 target size, and the bitmap is
                // set only when loading completes.
                ImageLoader.getInstance().loadImage(URLImage, new ImageSize(120, 120), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        exhibitorImage.setImageBitmap(loadedImage);
                    }
                });
            }
        }

        // Empty phone, email or description hides its row; all three getters must return non-null
        // strings.
        if(exhibitor.getPhone().equals(""))
        {
            exhibitorPhoneContainer.setVisibility(View.GONE);
        }

        if (exhibitor.getEmail().equals(""))
        {
            exhibitorEmailContainer.setVisibility(View.GONE);
        }

        if (exhibitor.getDescription().equals("")) {
            exhibitorDescription.setVisibility(View.GONE);
        }

        // Inherited helper that links the scroll view with the header.
        setScrollViewListener(exhibitorScrollView, exhibitorHeader);

        exhibitorPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Spaces are stripped and the rest is percent-encoded: "+12 345" becomes
                // tel:%2B12345.
                intent.setData(Uri.parse("tel:" + Uri.encode(exhibitor.getPhone().replace(" ", ""))));
                // ACTION_CALL places the call directly instead of only opening the dialer with the
                // number.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        exhibitorEmailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                intentEmail.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients, here just the exhibitor's address;
                // subject and body are fixed texts.
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {exhibitor.getEmail()});
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                intentEmail.putExtra(Intent.EXTRA_TEXT,"Body of Email");

                // The chooser lets the user pick which app sends the message.
                startActivity(Intent.createChooser(intentEmail, "Email:"));
            }
        });
    }
}
