/*
 * Hosts the app's main screen: a navigation drawer whose rows swap fragments into one frame under
 * a toolbar title. onCreate applies the stored font scale, builds the drawer, shows the main page
 * and fetches promotion banners, which are stored and posted on the default EventBus. Once per
 * process, guarded by the static checkFlag, it checks the app version and then always goes on to
 * the database version check. That check may download the snack database and merge it into the
 * local tables, replacing earlier downloaded rows but keeping rows marked local and the remarks on
 * favorites. currentSize records the font scale last applied, so that resetSize can reverse it
 * before applying a new one.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanralio.dhsnack.Adapter.SlideMenuAdapter;
import com.lanralio.dhsnack.Model.AppVersion;
import com.lanralio.dhsnack.Model.Banner;
import com.lanralio.dhsnack.Model.DbVersion;
import com.lanralio.dhsnack.Model.SnackDatabase;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Network.NetworkUtils;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.SnackApplication;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.GAUtils;
import com.lanralio.dhsnack.Utils.LoadingUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Fragment.AnalysisFragment;
import com.lanralio.dhsnack.Views.Fragment.FavoriteFragment;
import com.lanralio.dhsnack.Views.Fragment.HelpCenterFragment;
import com.lanralio.dhsnack.Views.Fragment.MainFragment;
import com.lanralio.dhsnack.Views.Fragment.RelatedFragment;
import com.lanralio.dhsnack.Views.Fragment.ReportFragment;
import com.lanralio.dhsnack.Views.Fragment.SettingFragment;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";
    /**
     * Values passed to changePage. Any other value leaves mCurrentFragment unchanged and uses the
     * content argument as the title.
     */
    public static final int PAGE_MAIN = 0;
    public static final int PAGE_DATABASE = 1;
    public static final int PAGE_FAVORITE = 2;
    public static final int PAGE_HELP = 3;
    public static final int PAGE_SETTING = 4;
    public static final int PAGE_RELATED = 5;
    public static final int PAGE_ANALYSIS = 6;
    public static final int PAGE_REPORT = 8;
    /**
     * Static, so it lives across activity instances in one process. It is set when the version
     * check starts and cleared only in the forced-update branch, so a later MainActivity instance
     * checks again only after a forced update was shown.
     */
    private static boolean checkFlag;
    /**
     * Set by a tap on the drawer footer. When the database is already current, checkDbVersion then
     * shows one "completed" toast and clears it. A failed check leaves it set, so the toast
     * appears on a later successful check.
     */
    private static boolean checkUpdateDB;
    /**
     * Promotion list from the last successful getPromotion response; it stays null until one
     * arrives.
     */
    public List<Banner> banners;
    private Toolbar mToolbar;
    private TextView mTitle;
    private DrawerLayout mDrawerLayout;
    private ListView menuList;
    /**
     * The fragment last placed in main_framelayout. refreshSnackDbFragment and onBackPressed
     * inspect it to decide what to do.
     */
    private Fragment mCurrentFragment;
    private SlideMenuAdapter mAdapter;
    /**
     * Font scale last applied to the toolbar and drawer. resetToolBar and resetSlideMenu pass its
     * reciprocal before the new scale.
     */
    private float currentSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar_slide_menu);
        mTitle = mToolbar.findViewById(R.id.toolbar_slide_menu_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A missing FONT_SIZE_SCALE preference falls back to 1.0. The scale is applied to the
        // whole window here, and initialSlideMenu applies it again to the drawer view it inflates
        // itself.
        float fontSize = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), fontSize);
        currentSize = fontSize;
        initialSlideMenu(currentSize);
        // Null content skips the UPDATE_LANGUAGE check, and the title comes from the menu_home
        // string.
        changePage(PAGE_MAIN, null);
        getPromotion();
        if (!checkFlag) {
            checkAppVersion();
        }
    }

    private void getPromotion() {
        // On success the list is kept in the banners field and posted as an event for any
        // subscribers. On failure the error is only logged and banners keeps its previous value.
        NetworkUtils.getPromotion(new NetworkUtils.GetResponse<List<Banner>>() {
            @Override
            public void backResponse(List<Banner> banners) {
                MainActivity.this.banners = banners;
                EventBus.getDefault().post(new OnGetPromotionEvent(banners));
            }

            @Override
            public void onError(Throwable e) {
                Log.e("SnackApp", "获取promotion失败");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Returns the trimmed versionName, or an empty string when the package lookup throws.
     */
    private String getAppVersion() {
        PackageInfo pInfo;
        String version = "";

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version.trim();
    }

    private void checkAppVersion() {
        // Set before the request is sent, so an activity created while the request is still
        // pending does not start a second check.
        checkFlag = true;
        NetworkUtils.getAppVersion(new NetworkUtils.GetResponse<AppVersion>() {
            @Override
            public void backResponse(final AppVersion response) {
                final String currentVersion = getAppVersion();
                // Versions are compared only for string equality, not by order. For example,
                // "2.1.0" against "2.3.0" has the same major part "2", so the user gets an
                // optional update. Against "3.0.0" the update is forced. Equal strings go straight
                // to the database check.
                if (!currentVersion.equals(response.update_version_android.trim())) {
                    // Same major version: optional update; otherwise the update is forced
                    if (currentVersion.split("\\.")[0].equals(response.update_version_android.trim().split("\\.")[0])) {
                        // Both buttons continue to checkDbVersion, so the database check runs
                        // whether the user opens the store or postpones. The dialog cannot be
                        // cancelled, so one of the two buttons must be pressed.
                        notifyUpdate(getString(R.string.update_app, response.update_version_android), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(response.playstore_url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                checkDbVersion();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkDbVersion();
                            }
                        });
                    } else {
                        // Clearing the flag makes the next MainActivity in this process run the
                        // version check again.
                        checkFlag = false;
                        notifyForceUpdate(getString(R.string.update_app, response.update_version_android), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(response.playstore_url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                checkDbVersion();
                                finish();
                            }
                        });
                    }
                } else {
                    checkDbVersion();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed version request still leads on to the database check.
                checkDbVersion();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Handles three outcomes. On a first run the database downloads without asking. If the saved
     * datecode or version differs from the server's, or the local table is empty, two confirmation
     * dialogs come before the download. Otherwise, the only effect is an optional toast.
     */
    private void checkDbVersion() {
        NetworkUtils.getDbVersion(new NetworkUtils.GetResponse<DbVersion>() {
            @Override
            public void backResponse(final DbVersion response) {
                // After the forced update's button this activity is finishing and can show no
                // dialog.
                if (isFinishing()) {
                    return;
                }
                // Opened only to count the local rows. It is closed at the end of this callback,
                // which runs before any dialog is answered; updateDb opens its own tables later.
                SnackTableUser snackTableUser = new SnackTableUser(MainActivity.this);
                if (PaperUtil.isFirstIn()) {
                    updateDb(response);
                } else if (PaperUtil.getDbVersion().database_datecode != response.database_datecode || PaperUtil.getDbVersion().database_version != response.database_version || snackTableUser.getAll().size() < 1) {
                    // The negative listeners are null, so "later" just dismisses the dialog and
                    // nothing is downloaded.
                    notifyUpdate(getString(R.string.update_database, "" + response.database_datecode), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyUpdate(getString(R.string.warning_downloadDb), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GAUtils.setDownLoadDb();
                                    updateDb(response);
                                }
                            }, null);
                        }
                    }, null);
                } else {
                    if (checkUpdateDB) {
                        Toast.makeText(MainActivity.this, getString(R.string.warning_updateDb_completed), Toast.LENGTH_SHORT).show();
                        checkUpdateDB = false;
                    }
                }
                snackTableUser.close();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and no dialog or toast is shown.
                Log.d(TAG, "method:onError, message: ---onError--- : " + e);
            }

            @Override
            public void onCompleted() {
                Log.d(TAG, "method:onCompleted, message: ---onCompleted---");
            }
        });
    }

    /**
     * Shows the loading indicator, then downloads the full database. The indicator is hidden in
     * onError and onCompleted, not in backResponse.
     */
    private void updateDb(final DbVersion dbVersion) {
        Log.e(TAG, " -------------  dbVersion:" + dbVersion);
        LoadingUtil.showLoading(MainActivity.this);
        NetworkUtils.getSnakeDb(new NetworkUtils.GetResponse<SnackDatabase>() {
            @Override
            public void backResponse(final SnackDatabase response) {
                Log.e(TAG, " -------------  response:" + response);
                // The saved image path ends with a slash, so callers can append a file name
                // directly.
                PaperUtil.saveImagePath(response.basicURL + response.imgPath + "/");
                // This stored DbVersion is what checkDbVersion compares against on its next run.
                PaperUtil.saveDbVersion(dbVersion);
                PaperUtil.saveFirstInData();
                TextView text = findViewById(R.id.activity_main_menu_footer_update_time);
                // The drawer footer shows the new date immediately, in the same yyyy/MM/dd form
                // that initialSlideMenu uses.
                text.setText(getString(R.string.update_time, getDataString(dbVersion.database_datecode)));
                handleNewSnackDataBase(response);
                // Runs after the merge, so a visible database list is searched again over the new
                // rows.
                refreshSnackDbFragment();
                Toast.makeText(MainActivity.this, getString(R.string.warning_downloadDb_completed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                LoadingUtil.hideLoading();
            }

            @Override
            public void onCompleted() {
                LoadingUtil.hideLoading();
            }
        });
    }

    private void refreshSnackDbFragment() {
        // Only the database list shows table contents directly; other fragments are left as they
        // are.
        if (mCurrentFragment instanceof SnackDatabaseFragment) {
            SnackDatabaseFragment snackDatabaseFragment = ((SnackDatabaseFragment) mCurrentFragment);
            snackDatabaseFragment.resetSearch();
        }
    }

    /**
     * Merges a downloaded database into the local snack table and refreshes matching favorites.
     * Both lists are read before any change, so favoriteList is a snapshot taken before the merge.
     */
    private void handleNewSnackDataBase(SnackDatabase database) {
        SnackTableUser snackTableUser = new SnackTableUser(MainActivity.this);
        FavoriteTable favoriteTable = new FavoriteTable(MainActivity.this);
        List<SnackDetail> localList = snackTableUser.getAll();
        List<SnackDetail> favoriteList = favoriteTable.getAll();
        boolean isLocalEmpty = localList.size() == 0;
        boolean isFavoriteEmpty = favoriteList.size() == 0;
        // Drop previously downloaded entries, keeping the user's own ones
        if (!isLocalEmpty && database.details.size() > 0) {
            for (SnackDetail local : localList) {
                if (!local.isLocal()) {
                    snackTableUser.delete(local.getId());
                }
            }
        }
        // An empty download changes nothing, so the old data stays, since the delete above is also
        // skipped.
        if (database.details.size() > 0) {
            for (SnackDetail snackDetails : database.details) {
                try {
                    snackDetails.setNutition_weight(snackDetails.getNet_weight());
                    // Resource becomes the first four characters of the datecode, so 20180315
                    // gives "2018". A datecode shorter than four characters throws inside this try
                    // block, and the row is still inserted without that value.
                    snackDetails.setResource(String.valueOf(database.database_datecode).trim().substring(0, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marking the row as not local lets the next download delete it through the loop
                // above.
                snackDetails.setLocal(false);
                snackTableUser.insert(snackDetails);
                // Each downloaded row is checked against every favorite. A favorite with the same
                // id gets the new data but keeps its own remark.
                if (!isFavoriteEmpty) {
                    for (SnackDetail favorite : favoriteList) {
                        if (favorite.getId().equals(snackDetails.getId())) {
                            snackDetails.setRemark(favorite.getRemark());
                            favoriteTable.update(snackDetails);
                        }
                    }
                }
            }
        }
        // Both tables are closed only after every row has been inserted.
        snackTableUser.close();
        favoriteTable.close();
    }

    /**
     * Shows a non-cancellable dialog with only the positive button, so pressing it is the only way
     * out. The reflection reaches the dialog's private mAlert and mTitleView fields, and it runs
     * after show() so that the title view exists. If either field cannot be found, the exception
     * is printed and the title stays on one line.
     */
    public void notifyForceUpdate(String title, DialogInterface.OnClickListener clickUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeDialog);
        AlertDialog alertDialog = builder.setTitle(title).setPositiveButton(getString(R.string.update_now), clickUpdate).setCancelable(false).create();
        alertDialog.show();
        // Let the dialog title wrap over several lines
        Field mAlertField;
        try {
            mAlertField = alertDialog.getClass().getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlertController = mAlertField.get(alertDialog);
            Field mTitleField = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitleField.setAccessible(true);
            TextView titleTextView = (TextView) mTitleField.get(mAlertController);
            titleTextView.setSingleLine(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like notifyForceUpdate, with an added negative button. A null listener for a button
     * still dismisses the dialog when it is pressed.
     */
    public void notifyUpdate(String title, DialogInterface.OnClickListener clickUpdate, DialogInterface.OnClickListener clickNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppThemeDialog);
        AlertDialog alertDialog = builder.setTitle(title).setPositiveButton(getString(R.string.update_now), clickUpdate).setNegativeButton(getString(R.string.update_later), clickNegative).setCancelable(false).create();
        alertDialog.show();
        // Let the dialog title wrap over several lines
        Field mAlertField;
        try {
            mAlertField = alertDialog.getClass().getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlertController = mAlertField.get(alertDialog);
            Field mTitleField = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitleField.setAccessible(true);
            TextView titleTextView = (TextView) mTitleField.get(mAlertController);
            titleTextView.setSingleLine(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the drawer from scratch. It removes the NavigationView's children, inflates a fresh
     * layout, scales it and wires the menu and footer. Repeated calls, such as after a language or
     * font change, therefore replace the content instead of adding to it. Each call also installs
     * a new drawer toggle as the drawer listener.
     */
    private void initialSlideMenu(float fontSize) {
        this.mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.removeAllViews();
        View subNavigationView = View.inflate(this, R.layout.view_nevaigate, null);
        // A click listener makes the header clickable, so taps on it are consumed there.
        subNavigationView.findViewById(R.id.activity_main_menu_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        CommonMethod.setFontSizeByPreference(subNavigationView, fontSize);

        navigationView.addView(subNavigationView);

        int width = getResources().getDisplayMetrics().widthPixels;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        // The drawer takes 68% of the screen width, truncated. A 1080 px screen gives 734 px.
        params.width = (int) (width * 0.68f);
        navigationView.setLayoutParams(params);
        menuList = findViewById(R.id.activity_main_menu_list);
        // Nine entries, with icons and titles in the same order; a row's position is the tag read
        // in the click handler.
        int iconIds[] = new int[]{R.drawable.icon_menu_home, R.drawable.icon_menu_snack_analysis, R.drawable.icon_menu_snack_database, R.drawable.icon_menu_favorite, R.drawable.icon_menu_report, R.drawable.icon_menu_help, R.drawable.icon_menu_relate, R.drawable.icon_menu_share, R.drawable.icon_menu_setting};
        int titleIds[] = new int[]{R.string.menu_home, R.string.menu_snack_analysis, R.string.menu_snack_database, R.string.menu_favorite, R.string.menu_report, R.string.menu_help, R.string.menu_relate, R.string.menu_share, R.string.menu_setting};
        mAdapter = new SlideMenuAdapter(this, iconIds, titleIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are positions in iconIds and titleIds, not PAGE constants. Position 1 opens
                // PAGE_ANALYSIS (6) and position 4 opens PAGE_REPORT (8). The switch, iconIds and
                // titleIds must keep the same order, and the tag must be an Integer for this cast.
                int itemId = (Integer) ((ViewGroup) v).getChildAt(0).getTag();
                switch (itemId) {
                    case 0:
                        changePage(MainActivity.PAGE_MAIN, "");
                        break;
                    case 1:
                        changePage(MainActivity.PAGE_ANALYSIS, "");
                        break;
                    case 2:
                        changePage(MainActivity.PAGE_DATABASE, "");
                        break;
                    case 3:
                        changePage(MainActivity.PAGE_FAVORITE, "");
                        break;
                    case 4:
                        changePage(MainActivity.PAGE_REPORT, "");
                        break;
                    case 5:
                        changePage(MainActivity.PAGE_HELP, "");
                        break;
                    case 6:
                        changePage(MainActivity.PAGE_RELATED, "");
                        break;
                    // Sharing opens a chooser without calling changePage, so the drawer stays open
                    // and the current page is kept.
                    case 7:
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.putExtra("android.intent.extra.TEXT", getString(R.string.share_app));
                        shareIntent.setType("text/plain");
                        GAUtils.setAppShare();
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.Share)));
                        break;
                    case 8:
                        changePage(MainActivity.PAGE_SETTING, "");
                        break;
                }
            }
        });

        menuList.setAdapter(mAdapter);
        findViewById(R.id.activity_main_menu_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag first ensures that a database which is already current still
                // gives feedback through the toast.
                checkUpdateDB = true;
                checkDbVersion();
            }
        });
        TextView updateTime = findViewById(R.id.activity_main_menu_footer_update_time);
        // Shows the saved database date, or an empty date when the datecode does not parse.
        updateTime.setText(getString(R.string.update_time, getDataString(PaperUtil.getDbVersion().database_datecode)));
    }

    private void connectToOfficialWebsite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getResources().getString(R.string.gov_link)));
        startActivity(intent);
    }

    /**
     * Builds a new fragment on every call rather than reusing one, replaces the frame's content,
     * sets the toolbar title and closes the drawer. commitAllowingStateLoss lets this run even
     * after the activity's state has been saved.
     */
    public void changePage(int page, String content) {
        String title = content;
        switch (page) {
            case PAGE_MAIN:
                mCurrentFragment = new MainFragment();
                // Content equal to "UPDATE_LANGUAGE" rebuilds the drawer so that its strings are
                // loaded again. For the pages listed, content is otherwise ignored.
                if (content != null && content.equals("UPDATE_LANGUAGE")) {
                    initialSlideMenu(currentSize);
                }
                title = getString(R.string.menu_home);
                break;
            case PAGE_DATABASE:
                mCurrentFragment = new SnackDatabaseFragment();
                title = getString(R.string.menu_snack_database);
                break;
            case PAGE_FAVORITE:
                title = getString(R.string.menu_favorite);
                mCurrentFragment = new FavoriteFragment();
                break;
            case PAGE_HELP:
                mCurrentFragment = new HelpCenterFragment();
                title = getString(R.string.menu_help);
                break;
            case PAGE_SETTING:
                mCurrentFragment = new SettingFragment();
                title = getString(R.string.menu_setting);
                break;
            case PAGE_RELATED:
                mCurrentFragment = new RelatedFragment();
                title = getString(R.string.menu_relate);
                break;
            case PAGE_ANALYSIS:
                mCurrentFragment = new AnalysisFragment();
                title = getString(R.string.menu_snack_analysis);
                break;
            case PAGE_REPORT:
                mCurrentFragment = new ReportFragment();
                title = getString(R.string.menu_report);
                break;
        }
        FragmentTransaction mft = getSupportFragmentManager().beginTransaction();
        mft.replace(R.id.main_framelayout, mCurrentFragment);
        mft.commitAllowingStateLoss();
        mTitle.setText(title);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Fragments are compared by simple class name. Any page other than the main one
            // returns to it, and on the main page back exits the application.
            if (mCurrentFragment != null && !mCurrentFragment.getClass().getSimpleName().equals(MainFragment.class.getSimpleName())) {
                changePage(PAGE_MAIN, "");
            } else {
                SnackApplication.getInstance().exit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_snack_database menu is inflated with its action_popup item hidden.
        getMenuInflater().inflate(R.menu.menu_snack_database, menu);
        menu.findItem(R.id.action_popup).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the new scale, applies it to the toolbar and drawer, then records it. currentSize must
     * still hold the old scale while the two reset methods run.
     */
    public void resetSize() {
        float fontSize = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        resetToolBar(fontSize);
        resetSlideMenu(fontSize);
        currentSize = fontSize;
    }

    private void resetSlideMenu(float fontSize) {
        // Each call inflates a fresh drawer view, so the view built with the reciprocal is
        // replaced by the one built with fontSize.
        initialSlideMenu(1.0f / currentSize);
        initialSlideMenu(fontSize);
    }

    private void resetToolBar(float fontSize) {
        // The toolbar is not rebuilt, so the reciprocal of the old scale is passed first. With
        // currentSize 1.25, the first call passes 0.8.
        CommonMethod.setFontSizeByPreference(mToolbar, 1.0f / currentSize);
        CommonMethod.setFontSizeByPreference(mToolbar, fontSize);
    }

    /**
     * Redraws the menu rows and sets the drawer's header and footer labels again from string
     * resources. The footer date is also reread from the stored DbVersion.
     */
    public void refreshSlide() {
        mAdapter.notifyDataSetChanged();
        TextView text = findViewById(R.id.activity_main_menu_footer_update_time);
        text.setText(getString(R.string.update_time, getDataString(PaperUtil.getDbVersion().database_datecode)));
        TextView slideTitle_1 = findViewById(R.id.slide_title_1);
        slideTitle_1.setText(R.string.hk_gov);
        TextView slideTitle_2 = findViewById(R.id.slide_title_2);
        slideTitle_2.setText(R.string.dh);
        TextView slideMenuUpdate = findViewById(R.id.slide_menu_update);
        slideMenuUpdate.setText(R.string.menu_update);
    }

    /**
     * Reads the datecode as yyyyMMdd and returns it as yyyy/MM/dd, so 20180315 becomes
     * "2018/03/15". A code that cannot be parsed, or any other failure, returns an empty string.
     * SimpleDateFormat is lenient by default, so 20181301 rolls over to "2019/01/01".
     */
    private String getDataString(int database_datecode) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateCodeText = database_datecode + "";
        try {
            Date date = sdf.parse(dateCodeText);
            SimpleDateFormat newSdf = new SimpleDateFormat("yyyy/MM/dd");
            return newSdf.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            // any other failure also yields an empty date
        }
        return "";
    }

    /**
     * Event posted on the default EventBus by getPromotion. It carries the banner list exactly as
     * it was received.
     */
    public static class OnGetPromotionEvent {
        List<Banner> banners;

        OnGetPromotionEvent(List<Banner> banners) {
            this.banners = banners;
        }

        public List<Banner> getPromotion() {
            return banners;
        }
    }
}
