/*
 * Base activity for the app's screens: it takes shared helpers, locks orientation, sets up the
 * toolbar and drives a four-button bottom bar. onCreate gets the Utils and SessionManager
 * singletons and chooses landscape or portrait from the twoPane resource flag. Subclasses call
 * setContentView, then setDefaultActionBar, and only then setActionBarTitle or setBackActionBar,
 * since both use the installed toolbar. onActiveBottomBar wires the bar; it runs from onStart and
 * again whenever setActiveActivity records the current screen.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.util.SessionManager;
import re.touchwa.connectIn.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TWRMainActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    /**
     * Read from resources in onCreate; subclasses use it to choose between a detail pane beside
     * the list and a separate detail screen.
     */
    protected boolean twoPane;
    protected Context mainContext;
    protected SessionManager mSessionManager;
    protected Utils utils;
    Button buttonNews, buttonSessions, buttonEventup, buttonSpeakers;
    /**
     * Screen class whose bottom-bar button is shown activated; while it is null, no button
     * matches.
     */
    protected Class activeActivity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainContext = this;
        utils = Utils.getInstance(this);

        mSessionManager = SessionManager.getInstance(this);

        twoPane = getResources().getBoolean(R.bool.twoPane);
        if (twoPane) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * If the layout has no appToolbar view, toolbar stays null and no action bar is installed,
     * while setBackActionBar and setActionBarTitle rely on one being there.
     */
    protected void setDefaultActionBar() {
        toolbar = (Toolbar) findViewById(R.id.appToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void setBackActionBar() {
        Drawable back = getResources().getDrawable(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationIcon(back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after the subclass's onCreate, so the layout is in place and the buttons can be
        // found.
        onActiveBottomBar();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public Class getActiveActivity() {
        return activeActivity;
    }

    /**
     * Refreshes the bar at once, so it must be called after setContentView for the buttons to
     * exist.
     */
    public void setActiveActivity(Class activeActivity) {
        this.activeActivity = activeActivity;

        onActiveBottomBar();
    }

    protected void onActiveBottomBar() {
        buttonNews = (Button) findViewById(R.id.buttonNews);
        buttonSessions = (Button) findViewById(R.id.buttonSessions);
        buttonEventup = (Button) findViewById(R.id.buttonEventup);
        buttonSpeakers = (Button) findViewById(R.id.buttonSpeakers);

        // The activated state is applied only when all four buttons exist, so layouts without a
        // bottom bar are left alone.
        setBottomBarActive((buttonNews != null && buttonSessions != null && buttonEventup != null && buttonSpeakers != null));

        if (buttonNews != null) {
            onSetListeners();
        }
    }

    /**
     * Activates at most one button, the one whose screen class equals the active class; the others
     * keep whatever state they had.
     */
    private void setBottomBarActive(boolean canActive) {
        if (canActive) {
            if (getActiveActivity() == NewsActivity.class) {
                buttonNews.setActivated(true);
            }
            if (getActiveActivity() == SessionsActivity.class) {
                buttonSessions.setActivated(true);
            }
            if (getActiveActivity() == EventUpActivity.class) {
                buttonEventup.setActivated(true);
            }
            if (getActiveActivity() == SpeakersActivity.class) {
                buttonSpeakers.setActivated(true);
            }
        }
    }

    /**
     * Each button starts its screen with FLAG_ACTIVITY_CLEAR_TOP, which reuses an instance already
     * in the back stack and drops the activities above it, then finishes the current activity.
     */
    private void onSetListeners() {
        buttonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainContext, NewsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainContext.startActivity(intent);
                finish();
            }

        });

        buttonSessions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainContext, SessionsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainContext.startActivity(intent);
                finish();
            }

        });

        buttonEventup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainContext, EventUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainContext.startActivity(intent);
                finish();
            }

        });

        buttonSpeakers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainContext, SpeakersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainContext.startActivity(intent);
                finish();
            }

        });
    }

    /**
     * Builds but does not show a top-anchored list dialog with the dialog_plus_header layout as
     * its header; a click on the dialogClose view dismisses it, other clicks do nothing, and item
     * clicks go to the given listener.
     */
    protected DialogPlus createListDialogPlus(BaseAdapter adapter, OnItemClickListener itemClickListener) {
        return DialogPlus.newDialog(mainContext).setHeader(R.layout.dialog_plus_header).setGravity(Gravity.TOP).setContentHolder(new ListHolder()).setAdapter(adapter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                int id = view.getId();
                switch (id)
                {
                    case R.id.dialogClose:
                        dialogPlus.dismiss();
                        break;
                }
            }
        }).setOnItemClickListener(itemClickListener).create();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every subclass gets its base context wrapped by CalligraphyContextWrapper before any
        // view is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
