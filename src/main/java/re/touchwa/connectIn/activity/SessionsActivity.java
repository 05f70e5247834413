/*
 * Shows the sessions pager and lets the action-bar menu filter it by favorites and by category.
 * Both filters first change their state and then call updateData, which asks the pager in
 * list_container to prepare its data again. The favorites flag lives in this activity and is read
 * through isShowFavorites, while category choices are written to the database. A selected session
 * opens SessionDetailFragment in the detail pane when twoPane is set, or else
 * SessionDetailActivity.
 */
package re.touchwa.connectIn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nispok.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.adapter.CategoryListAdapter;
import re.touchwa.connectIn.fragment.SessionDetailFragment;
import re.touchwa.connectIn.fragment.SessionsListFragment;
import re.touchwa.connectIn.fragment.SessionsPagerFragment;
import re.touchwa.connectIn.model.Category;
import re.touchwa.connectIn.util.GetDataFromDatabase;
import re.touchwa.connectIn.util.Utils;

/**
 * @Class SessionsActivity
 * @brief Activity that contain the list of sessions.
 */
public class SessionsActivity extends TWRMainActivity implements SessionsListFragment.Callbacks{

    Context mContext;
    Utils utils;

    DialogPlus dialogPlus;
    /**
     * Starts false every time the activity is created, and only the favorites menu item flips it.
     */
    private boolean showFavorites = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions);
        mContext = this;
        utils = Utils.getInstance(mContext);
        setDefaultActionBar();
        setActionBarTitle(getResources().getString(R.string.SESSIONS_title));
        setActiveActivity(SessionsActivity.class);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SessionsPagerFragment fragment = new SessionsPagerFragment();
            ft.replace(R.id.list_container, fragment);
            ft.commit();
        }

    }

    /**
     * findFragmentById returns null until the transaction committed in onCreate has run, so the
     * refresh is skipped in that window.
     */
    private void updateData(){
        SessionsPagerFragment fragment = (SessionsPagerFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if(fragment!=null){
            fragment.onPrepareData(true);
        }
    }

    /**
     * Pressing the category item while the dialog is open closes it. Otherwise a new dialog is
     * built from a fresh database read of the categories.
     */
    private void onCategoryPressed(){
        if(dialogPlus!=null && dialogPlus.isShowing()){
            dialogPlus.dismiss();
        }else{
            final GetDataFromDatabase database = GetDataFromDatabase.getInstance(mContext);
            ArrayList<Category> categories = database.getCategoryList();
            final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(mContext, categories);
            dialogPlus = createListDialogPlus(categoryListAdapter, new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialogPlus, Object item, View view, int position) {
                    Category category = (Category) item;
                    // Flips the stored flag: a selected value of "s" or "S" becomes "N", and any
                    // other value becomes "S". For example, "N" becomes "S" and "S" becomes "N".
                    database.setCategorySelection(category, category.getSelected().equalsIgnoreCase("s") ? "N" : "S");
                    categoryListAdapter.notifyDataSetChanged();
                    // The pager reloads on each tap, so the session list follows the category
                    // choice while the dialog stays open.
                    updateData();
                }
            });
            dialogPlus.show();
        }
    }

    @Override
    public void onItemSelected(String id) {
        if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putString("id", id);
            // Unlike in the speaker screens, the two-pane arguments here also carry the active
            // class.
            arguments.putSerializable("ACTIVE_CLASS", SessionsActivity.class);
            SessionDetailFragment fragment = new SessionDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();

        } else {
            Bundle arg = new Bundle();
            arg.putString("id", id);
            arg.putSerializable("ACTIVE_CLASS", SessionsActivity.class);
            Intent intent = new Intent(this, SessionDetailActivity.class);
            intent.putExtras(arg);
            startActivity(intent);
        }

    }

    /**
     * Asks the database on every call, so it reflects favorites changed on other screens.
     */
    public int countFavorites(){
        GetDataFromDatabase database = GetDataFromDatabase.getInstance(mContext);
        return database.countFavorites();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sessions_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.favoritesSessions:
                // The empty check guards only turning favorites on, and turning them off is always
                // allowed. With the flag false and 0 favorites, the snackbar shows and the method
                // returns without changing the flag or the icon. With 3 favorites, the flag
                // becomes true, the icon switches to on and the list reloads.
                if(!showFavorites && countFavorites()==0){
                    Snackbar snackbar = utils.createSnackbar(mContext, getResources().getString(R.string.SESSION_no_favorites), getResources().getString(R.string.SESSION_no_favorites), false);
                    snackbar.show(this);
                    return true;
                }
                showFavorites = !showFavorites;
                menuItem.setIcon(showFavorites ? getResources().getDrawable(R.drawable.nav_icon_favorites_on) : getResources().getDrawable(R.drawable.nav_icon_favorites_off));
                updateData();
                break;
            case R.id.categorySessions:
                onCategoryPressed();
                break;
        }
        // Both handled items still reach the superclass through break; only the empty-favorites
        // case returns early.
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean isShowFavorites(){
        return showFavorites;
    }
}
