/*
 * Shows one speaker's detail screen. onCreate loads the speaker and their course count through the
 * ID argument. onCreateView then fills the name, title, bio and photo, and appends optional
 * sessions, Twitter and LinkedIn rows to a shared container. Each of those rows sends taps to the
 * single onClick, which tells them apart by the id of the tapped view's parent ripple layout and
 * opens the sessions activity or a dialog. The speaker loaded in onCreate is shared by all later
 * steps; without an ID argument it stays null and the view is left unbound.
 */
package re.touchwa.connectIn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SpeakerDetailActivity;
import re.touchwa.connectIn.activity.SpeakerSessionsActivity;
import re.touchwa.connectIn.datasource.SpeakersDataSource;
import re.touchwa.connectIn.dialog.LinkedInProfileDialog;
import re.touchwa.connectIn.dialog.TwitterFeedDialog;
import re.touchwa.connectIn.model.Speaker;
import re.touchwa.connectIn.util.Utils;

public class SpeakerDetailFragment extends TWRFragment implements View.OnClickListener{

    // arguments
    public static final String ID = "id";

    /**
     * Courses for the speaker. The sessions row is added only when this is above zero, and the row
     * shows this number.
     */
    int courseCount = 0;

    /**
     * Loaded once in onCreate. It stays null when the arguments lack ID, and then both bindView
     * and the contact menu are skipped.
     */
    Speaker speaker;
    Context mContext;
    /**
     * Captured in onCreateView and reused by the inflate helpers to build the optional rows.
     */
    LayoutInflater layoutInflater;
    // UI Elements
    LinearLayout speakerHeader;
    ScrollView speakerScrollView;
    Utils utils;
    // constructor
    public SpeakerDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity().getBaseContext();
        utils = Utils.getInstance(mContext);

        // Data has to be loaded here, before onCreateView, because bindView reads speaker and
        // courseCount. The fragment must be created with an arguments bundle, since getArguments()
        // is dereferenced directly.
        if (getArguments().containsKey(ID)) {
            onPrepareData(getArguments().getString(ID));
        }
        setImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        // With no speaker, the inflated layout is returned with its default content.
        if(speaker != null)bindView(view);
        // Without this, onCreateOptionsMenu is not called for this fragment and the contact item
        // never appears.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both reads happen between open and close on one data source instance, and the source is
     * closed before binding starts.
     */
    private void onPrepareData(String id) {
        SpeakersDataSource dataSource = new SpeakersDataSource(mContext);
        dataSource.open();

        speaker = dataSource.getSpeakerById(id);
        courseCount = dataSource.getCoursesCountBySpeakerId(id);

        dataSource.close();

    }

    private void bindView(final View view) {
        // The action bar title is set only when the host is SpeakerDetailActivity. Any other host
        // keeps its own title.
        if (getActivity() instanceof SpeakerDetailActivity) {
            ((SpeakerDetailActivity) getActivity()).setActionBarTitle(speaker.getName() + " " + speaker.getSurname());
        }
        // Kept as fields so setScrollViewListener can link the scroll view to the header at the
        // end of binding.
        speakerHeader = (LinearLayout) view.findViewById(R.id.speakerHeader);
        speakerScrollView = (ScrollView) view.findViewById(R.id.speakerScrollView);

        final CircleImageView speakerImage = (CircleImageView) view.findViewById(R.id.speakerImage);
        TextView speakerName = (TextView) view.findViewById(R.id.speakerName);
        final TextView speakerTitle = (TextView) view.findViewById(R.id.speakerTitle);
        TextView speakerDescription = (TextView) view.findViewById(R.id.speakerDescription);

        speakerName.setText(speaker.getName() + " " + speaker.getSurname());
        speakerTitle.setText(speaker.getTitle());

        // An empty bio hides the description view instead of leaving a blank block.
        if(speaker.getBio().isEmpty())speakerDescription.setVisibility(View.GONE);
        else speakerDescription.setText(speaker.getBio());

        String URLImage = speaker.getPhotosquare();

        // An empty photo URL leaves the layout's default image in place.
        if(!URLImage.isEmpty()) {
            // A disk-cache hit is shown straight from the cached file. Otherwise the image is
            // requested at a 120x120 target size and set in the listener once loading completes.
            File file = ImageLoader.getInstance().getDiskCache().get(URLImage);
            if(file.exists()){
                speakerImage.setImageURI(Uri.parse(file.getAbsolutePath()));
            }else {
                ImageLoader.getInstance().loadImage(URLImage, new ImageSize(120, 120), options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                speakerImage.setImageBitmap(loadedImage);
                            }
                        });               }

        }

        // Rows are appended in the order sessions, Twitter, LinkedIn, so they stack in that order
        // in the container.
        if(courseCount > 0)inflateCourse(view);
        // The Twitter row needs a non-empty handle. The LinkedIn row needs a value starting with
        // "http", so a bare profile name gets no row.
        if(!speaker.getTwitter().equalsIgnoreCase(""))inflateTwitterView(view);
        if(speaker.getLinkedin().startsWith("http"))inflateLinkedinView(view);
        setScrollViewListener(speakerScrollView, speakerHeader);
    }
    private void inflateCourse(View view){
        LinearLayout speakerItemsContainer = (LinearLayout) view.findViewById(R.id.speakerItemsContainer);
        // Inflated with attachToRoot false so the container's layout params are applied, then
        // added to the container explicitly.
        View v = layoutInflater.inflate(R.layout.inflate_speaker_detail_sessions, speakerItemsContainer, false);

        MaterialRippleLayout rippleContainer = (MaterialRippleLayout) v.findViewById(R.id.rippleContainer);
        TextView speakerSessionsCount = (TextView) v.findViewById(R.id.speakerSessionsCount);

        speakerSessionsCount.setText(String.valueOf(courseCount));
        // onClick identifies this row through the tapped view's parent, which it expects to be
        // this ripple layout.
        rippleContainer.setOnClickListener(this);

        // The Twitter and LinkedIn helpers below repeat the same steps: inflate against the
        // container, wire the ripple layout to this fragment, and append.
        speakerItemsContainer.addView(v);
    }
    private void inflateTwitterView(View view) {
        LinearLayout speakerItemsContainer = (LinearLayout) view.findViewById(R.id.speakerItemsContainer);
        View v = layoutInflater.inflate(R.layout.inflate_speaker_detail_twitter, speakerItemsContainer, false);

        MaterialRippleLayout twitterContainer = (MaterialRippleLayout) v.findViewById(R.id.twitterContainer);
        TextView speakerTwitter = (TextView) v.findViewById(R.id.speakerTwitter);
        speakerTwitter.setText(speaker.getTwitter());
        twitterContainer.setOnClickListener(this);

        speakerItemsContainer.addView(v);
    }
    private void inflateLinkedinView(View view) {
        LinearLayout speakerItemsContainer = (LinearLayout) view.findViewById(R.id.speakerItemsContainer);
        View v = layoutInflater.inflate(R.layout.inflate_speaker_detail_linkedin, speakerItemsContainer, false);

        MaterialRippleLayout linkedinContainer = (MaterialRippleLayout) v.findViewById(R.id.linkedinContainer);
        linkedinContainer.setOnClickListener(this);

        speakerItemsContainer.addView(v);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The contact menu appears only when a speaker was found and has a non-empty contacts
        // value.
        if(speaker != null && !speaker.getContacts().equals("")) {
            inflater.inflate(R.menu.speaker_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.speakerContact:
                // Builds a plain-text send intent with the speaker's contacts value as the only
                // recipient, and shows a chooser so the user picks the app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { speaker.getContacts()});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Body of Email");
                startActivity(Intent.createChooser(sendIntent, "Email:"));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's parent is cast to MaterialRippleLayout. A click from a view with any
        // other parent would throw ClassCastException here.
        MaterialRippleLayout c = (MaterialRippleLayout) v.getParent();
        switch (c.getId()){
            case R.id.rippleContainer:
                Bundle args = new Bundle();
                // Uses the key SPEAKER_ID, the same key the sessions list and pager fragments read
                // from their arguments.
                args.putString("SPEAKER_ID", speaker.getSpeakerID());
                Intent intent = new Intent(getActivity(), SpeakerSessionsActivity.class);
                intent.putExtras(args);
                getActivity().startActivity(intent);
                break;

            case R.id.linkedinContainer:
                // linked in profile
                LinkedInProfileDialog inDialog = new LinkedInProfileDialog();
                // Each dialog gets its parent context and activity before show. The LinkedIn
                // dialog receives the whole speaker.
                inDialog.setParentContext(mContext);
                inDialog.setParentActivity(getActivity());
                inDialog.setParentSpeaker(speaker);

                inDialog.show(getActivity().getFragmentManager(), "LINKEDIN");
                break;

            case R.id.twitterContainer:
                // twitter feed
                TwitterFeedDialog dialog = new TwitterFeedDialog();
                dialog.setParentContext(mContext);
                dialog.setParentActivity(getActivity());

                // The Twitter handle serves both as the dialog title and as the tag passed to it.
                dialog.setTitle(speaker.getTwitter());
                dialog.setParentTag(speaker.getTwitter());

                dialog.show(getActivity().getFragmentManager(), "TWITTER");
                break;

            default:
                break;
        }
    }
}
