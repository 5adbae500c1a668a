/*
 * Drives MainActivity's start-up jobs against the SnackServer that Phone starts: the app version
 * check, the database version check, the first-run download and the home banners. Each test sets
 * the files the server answers with through put, starts the main screen with Phone.main, and polls
 * with Phone.waitFor until the footer's update time or a dialog reaches the expected state. It
 * then checks the SQLite tables, Paper storage and started intents. freshInstall runs before and
 * after every test, so server files, the Paper book and MainActivity's static flags are reset on
 * both sides. newProcess also runs mid-test, so a second Phone.main behaves like a later app
 * start. Request counts are always taken as differences of hits, because one server serves every
 * test.
 */
package com.lanralio.dhsnack;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up jobs of MainActivity against the snack server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ServerJobsTest {
    /**
     * These are the four files a test may replace. freshInstall resets each of them with a null
     * body, which makes the server serve its own copy from stubs/server-data again; the footer
     * retry in failedRequestsGoOn… shows this by storing all 15 rows after put(null).
     */
    private static final String[] FILES = {"dbVersion.json", "snackDB.json", "update.json", "promotion.json"};

    /** A fresh install, before each test and again after it, so no state is left to other tests. */
    @Before
    @After
    public void freshInstall() throws Exception {
        for (String file : FILES) Phone.server().put(file, (String) null);
        // Clears everything the Paper book holds, so nothing an earlier test stored there is seen
        // by the next one.
        Paper.book().destroy();
        newProcess();
    }

    /** A later start of the app: MainActivity's static flags and the image path cache are new. */
    private static void newProcess() throws Exception {
        // The image path cache is static, so without this it would keep the value an earlier
        // activity instance set.
        PaperUtil.mImagePath = null;
        // Both flags are statics that MainActivity sets during start-up. Clearing them by
        // reflection makes the next Phone.main run the start-up checks again, as a new process
        // would. Phone.holdStartupChecks does the opposite: it sets checkFlag true to keep them
        // out.
        for (String name : new String[]{"checkFlag", "checkUpdateDB"}) Phone.mainStatic(name).setBoolean(null, false);
    }

    /**
     * The footer label is built from R.string.update_time and the stored database date, so tests
     * compare it with getString(R.string.update_time, date) rather than with a literal.
     */
    private static String footer(MainActivity main) {
        return ((TextView) main.findViewById(R.id.activity_main_menu_footer_update_time)).getText().toString();
    }

    /**
     * The footer showing the given date is the sign that the download was stored. waitFor keeps
     * running the main looper until then, and fails with an AssertionError after thirty seconds.
     */
    private static MainActivity startAndDownload(String date) throws Exception {
        final MainActivity main = Phone.main();
        final String expected = main.getString(R.string.update_time, date);
        Phone.waitFor(() -> footer(main).equals(expected));
        return main;
    }

    /**
     * On a fresh install the download starts without asking. No AlertDialog may appear, exactly
     * one snackDB.json request is made, and all 15 rows are stored the way Phone.servedSnacks
     * builds them: resource "2024" and not local.
     */
    @Test
    public void firstRunDownloadsTheDatabaseWithoutAsking() throws Exception {
        // The count is read first because the server keeps counting across tests; only the
        // difference is asserted.
        int before = Phone.server().hits("snackDB.json");
        MainActivity main = startAndDownload("2024/03/01");
        // ProgressDialogs may have shown; only an AlertDialog would mean the user was asked a
        // question.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AlertDialog);
        assertEquals(before + 1, Phone.server().hits("snackDB.json"));
        List<SnackDetail> rows = new SnackTableUser(main).getAll();
        assertEquals(15, rows.size());
        for (SnackDetail row : rows) {
            assertEquals("2024", row.getResource());
            assertFalse(row.isLocal());
        }
        assertFalse(PaperUtil.isFirstIn());

        // a row with an empty NOT NULL column is not stored, and insert says so
        SnackDetail broken = rows.get(0);
        // Nulling the English ingredients breaks one NOT NULL column. Each of the three tables
        // must then return null from insert and store nothing, so the count stays 15.
        broken.setIngradientsEn(null);
        assertNull(new SnackTableUser(main).insert(broken));
        assertNull(new FavoriteTable(main).insert(broken));
        assertNull(new ReportTable(main).insert(broken));
        assertEquals(15, new SnackTableUser(main).getCount());
    }

    /** Waits for a shown question dialog with this title and returns it. */
    private static AlertDialog question(final String title) throws Exception {
        // Matches on the title because several AlertDialogs show in turn. The latest one must be
        // showing and carry this text in its alertTitle view.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A newer server database is first declined, then accepted from the footer. Accepting takes
     * two questions: the update offer and the download warning. The second download must keep a
     * user-added row and a favourite's remark while renewing the served rows.
     */
    @Test
    public void newerDatabaseAsksTwiceThenKeepsOwnEntriesAndFavouriteRemarks() throws Exception {
        int downloads = Phone.server().hits("snackDB.json");
        MainActivity first = startAndDownload("2024/03/01");
        SnackTableUser table = new SnackTableUser(first);
        SnackDetail own = table.get("F001");
        // The own entry is a copy of F001 under a new id and marked local. It is therefore an
        // extra row (16 after the update), not a change to F001.
        own.setId("1700000000000");
        own.setName_en("My Crackers");
        own.setLocal(true);
        table.insert(own);
        SnackDetail favourite = table.get("F002");
        favourite.setRemark("for the kids");
        // The favourite copy of F002 carries the remark that the update must keep.
        new FavoriteTable(first).insert(favourite);

        String db = Phone.served("snackDB.json");
        // The served database is edited as text: version 5.0 becomes 6.0, the date code changes,
        // and F002's English name changes, so a renewed row can be told from the old one.
        Phone.server().put("snackDB.json", db.replace("\"database_version\": 5.0", "\"database_version\": 6.0").replace("20240301", "20250115")
                .replace("Chocolate Cream Biscuits", "Dark Chocolate Biscuits"));
        // dbVersion.json must agree with the edited database, so the start-up check sees a newer
        // version.
        Phone.server().put("dbVersion.json", "{\"database_version\": 6.0, \"database_datecode\": 20250115}");
        // Clears the static flags so the second Phone.main repeats the start-up checks.
        newProcess();
        final MainActivity main = Phone.main();
        final AlertDialog later = question(main.getString(R.string.update_database, "20250115"));
        // Declining leaves the database alone; the download count stays at one, the first run's.
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitFor(() -> !later.isShowing());
        assertEquals(1, Phone.server().hits("snackDB.json") - downloads);
        // A footer tap asks the same question again, and accepting it raises a second dialog, the
        // download warning, which must also be accepted.
        main.findViewById(R.id.activity_main_menu_footer).performClick();
        question(main.getString(R.string.update_database, "20250115")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        question(main.getString(R.string.warning_downloadDb)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String date = main.getString(R.string.update_time, "2025/01/15");
        Phone.waitFor(() -> footer(main).equals(date));
        assertEquals(2, Phone.server().hits("snackDB.json") - downloads);

        List<SnackDetail> rows = table.getAll();
        // 15 served rows plus the own entry.
        assertEquals(16, rows.size());
        assertTrue(table.get("1700000000000").isLocal());
        assertEquals("My Crackers", table.get("1700000000000").getName_en());
        SnackDetail renewed = table.get("F002");
        assertEquals("Dark Chocolate Biscuits", renewed.getName_en());
        assertEquals("2025", renewed.getResource());
        // The favourite row takes the renewed name but keeps its remark.
        SnackDetail kept = new FavoriteTable(main).get("F002");
        assertEquals("for the kids", kept.getRemark());
        assertEquals("Dark Chocolate Biscuits", kept.getName_en());

        // With the database now current, a footer tap only shows the up-to-date toast.
        main.findViewById(R.id.activity_main_menu_footer).performClick();
        final String upToDate = main.getString(R.string.warning_updateDb_completed);
        Phone.waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * update.json names the app version to move to. A version of another major number forces the
     * update: there is no negative button, and the screen finishes after opening the store link. A
     * version of another minor number only offers the update, and declining it lets start-up go on
     * to the database.
     */
    @Test
    public void otherMajorVersionForcesTheUpdateOtherMinorVersionOffersIt() throws Exception {
        Phone.server().put("update.json", "{\"update_version_android\": \"3.0\", \"playstore_url\": \"market://details?id=cheu.snacks\"}");
        int checks = Phone.server().hits("dbVersion.json");
        MainActivity forced = Phone.main();
        AlertDialog dialog = question(forced.getString(R.string.update_app, "3.0"));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // While the app question is up, the database version has not been asked; the
        // dbVersion.json count is unchanged.
        assertEquals(checks, Phone.server().hits("dbVersion.json"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(forced::isFinishing);
        // opened drains the started intents and returns the last ACTION_VIEW, which here is the
        // link from update.json.
        assertEquals("market://details?id=cheu.snacks", opened(forced).getDataString());
        // the closing screen's database check shows nothing of its reply, nor downloads
        final int asked = checks;
        // The finishing screen still asks for the database version, so the test waits for that
        // request. It then gives the reply a second and the looper one pass before checking that
        // no download progress dialog showed and that the first-run state is unchanged.
        Phone.waitFor(() -> Phone.server().hits("dbVersion.json") > asked);
        Thread.sleep(1000);
        Phone.idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog);
        assertTrue(PaperUtil.isFirstIn());

        // The forced dialog cleared the check flag, so the next main screen checks again.
        Phone.server().put("update.json", "{\"update_version_android\": \"2.7\", \"playstore_url\": \"market://details?id=cheu.snacks\"}");
        // A newer database as well, so once the optional update is declined the download runs and
        // the footer shows the new date.
        Phone.server().put("dbVersion.json", "{\"database_version\": 6.0, \"database_datecode\": 20250115}");
        checks = Phone.server().hits("dbVersion.json");
        MainActivity main = Phone.main();
        dialog = question(main.getString(R.string.update_app, "2.7"));
        // Again, no database check is made while the app question shows.
        assertEquals(checks, Phone.server().hits("dbVersion.json"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final String date = main.getString(R.string.update_time, "2025/01/15");
        Phone.waitFor(() -> footer(main).equals(date));
        // Declining opens no link and keeps the screen open.
        assertNull(opened(main));
        assertFalse(main.isFinishing());
    }

    /**
     * With the simplified-Chinese locale stored, the home banner loads the two banners of
     * promotion.json with their _sc images. Each banner opens its promo page with lang=sc under
     * the server's base URL.
     */
    @Test
    public void homeShowsTheBannersOfTheLanguageAndOpensTheirLinks() throws Exception {
        // A query new to this run, so no image cache can answer for the server.
        String promotion = Phone.served("promotion.json");
        // A query that differs on each run makes the image URLs new, so a cached image cannot
        // satisfy the load without a request. The hit counts are kept per path without the query,
        // which is why the plain paths still count these loads.
        Phone.server().put("promotion.json", promotion.replace("_sc.png", "_sc.png?run=" + System.nanoTime()));
        final int fruit = Phone.server().hits("images/banner_fruit_sc.png"), water = Phone.server().hits("images/banner_water_sc.png");
        PrefUtil.setStringPreference(RuntimeEnvironment.getApplication(), "locale", LanguageLocaleUtil.Language_CN);
        final MainActivity main = Phone.main();
        // The banner view's first child is the ViewPager. Both the adapter count and the laid-out
        // children must reach two before tapping, since getChildAt(i) is tapped below.
        final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Phone.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
        Phone.waitFor(() -> Phone.server().hits("images/banner_fruit_sc.png") > fruit && Phone.server().hits("images/banner_water_sc.png") > water);
        final String date = main.getString(R.string.update_time, "2024/03/01");
        // Waiting for the download also lets the other start-up jobs settle before the taps.
        Phone.waitFor(() -> footer(main).equals(date));
        String[] pages = {"fruit", "water"};
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            assertEquals(Phone.server().getBaseUrl() + "promo/" + pages[i] + ".html?lang=sc", opened(main).getDataString());
        }
    }

    /**
     * Broken JSON in update.json and snackDB.json must not stop start-up. The download is
     * requested once and its progress dialog closes, nothing is stored, the first-run state stays
     * and the footer date is empty. A later footer tap, with the served file restored, downloads
     * the 15 rows.
     */
    @Test
    public void failedRequestsGoOnAndLeaveTheFirstRunForTheFooterToRetry() throws Exception {
        Phone.server().put("update.json", "{");
        Phone.server().put("snackDB.json", "[");
        final int downloads = Phone.server().hits("snackDB.json");
        final MainActivity main = Phone.main();
        // Three conditions in one wait: exactly one new download request, a ProgressDialog having
        // been shown, and that dialog closed again.
        Phone.waitFor(() -> Phone.server().hits("snackDB.json") == downloads + 1
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PaperUtil.isFirstIn());
        assertEquals(0, new SnackTableUser(main).getCount());
        // update_time is formatted with an empty string because no date was stored.
        assertEquals(main.getString(R.string.update_time, ""), footer(main));

        Phone.server().put("snackDB.json", (String) null);
        main.findViewById(R.id.activity_main_menu_footer).performClick();
        final String date = main.getString(R.string.update_time, "2024/03/01");
        Phone.waitFor(() -> footer(main).equals(date));
        assertEquals(15, new SnackTableUser(main).getCount());
    }

    /** The last ACTION_VIEW intent the activity started, or null. */
    private static Intent opened(Activity activity) {
        Intent intent, view = null;
        // getNextStartedActivity consumes each intent, so this empties the queue for later calls.
        // Intents other than ACTION_VIEW, such as activities the screen starts for itself, are
        // skipped.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) view = intent;
        }
        return view;
    }
}
