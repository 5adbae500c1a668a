/*
 * Drives the main screen's favourite and report pages under Robolectric and checks both the
 * visible list and the database tables behind it. Each test first calls open, which saves the
 * served snacks into the snack table, copies the chosen ids into FavoriteTable or ReportTable,
 * starts MainActivity, switches to the page and expands every group. The row, heart and box
 * helpers then find rows by title among the list's attached child views, so they only work after
 * open. Assertions read list texts through listTexts and table contents through ids. After each
 * test, restore calls Phone.restoreStartupChecks to undo the hold that open placed.
 */
package com.lanralio.dhsnack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lanralio.dhsnack.Phone.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites page (drawer "favourite") and report page (drawer "report"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FavoriteReportTest {
    /**
     * Set by open. Every helper looks up views through it, so no helper may run before open.
     */
    private MainActivity main;

    @Test
    public void favouritesGroupedByTypeAndFilteredByTheCategoryPopup() throws Exception {
        // The expected texts show that each group header carries its child count, for example
        // Grains(2) for F001 and F002. Children follow their header only because open expanded
        // every group.
        open(MainActivity.PAGE_FAVORITE, "F001", "F002", "D001");
        assertEquals(main.getString(R.string.menu_favorite), text(R.id.toolbar_slide_menu_title));
        assertEquals(Arrays.asList("Grains(2)", "Wholegrain Oat Crackers", "Chocolate Cream Biscuits", "Milk(1)", "Low-fat Milk"), listTexts());

        // The floating button opens the category popup. On first opening, the all-check mark is
        // visible because no category filter is applied yet.
        main.findViewById(R.id.fragment_favorite_floating_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.popup_type_menu_all_check).getVisibility());
        popup.getContentView().findViewById(R.id.popup_type_menu_drink).performClick();
        // Runs posted main-looper work, so the popup's dismissal and the filtered reload are
        // visible to the assertions below.
        idle();
        assertFalse(popup.isShowing());
        // After a category is picked, the button shows the category's name and the list keeps only
        // that group.
        assertEquals("Drinks", text(R.id.fragment_favorite_floating_button));
        assertEquals(Arrays.asList("Milk(1)", "Low-fat Milk"), listTexts());
    }

    /**
     * While a heart is unmarked, the clear button counts the unmarks and the toolbar's cancel item
     * is shown. Cancel restores every heart and hides both.
     */
    @Test
    public void unmarkedHeartsAreCountedCancelRestoresThemAndClearAsksThenDeletes() throws Exception {
        open(MainActivity.PAGE_FAVORITE, "F001", "F002", "D001");
        heart("Wholegrain Oat Crackers").performClick();
        heart("Low-fat Milk").performClick();
        assertFalse(heart("Low-fat Milk").isSelected());
        assertEquals("Remove (2)", text(R.id.fragment_favorite_clear));
        assertTrue(cancelItem().isVisible());

        // Cancel is fired through the toolbar's menu, just as a tap on the action would fire it.
        toolbarMenu().performIdentifierAction(R.id.action_cancel, 0);
        idle();
        assertTrue(heart("Wholegrain Oat Crackers").isSelected() && heart("Low-fat Milk").isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_favorite_clear).getVisibility());
        assertFalse(cancelItem().isVisible());

        // The category popup's reload marks every heart again and forgets the unmark.
        heart("Wholegrain Oat Crackers").performClick();
        main.findViewById(R.id.fragment_favorite_floating_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_type_menu_all).performClick();
        idle();
        assertTrue(heart("Wholegrain Oat Crackers").isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_favorite_clear).getVisibility());
        assertFalse(cancelItem().isVisible());

        // Only Low-fat Milk (D001) stays unmarked here, because the popup reload forgot the oat
        // crackers unmark.
        heart("Low-fat Milk").performClick();
        assertEquals("Remove (1)", text(R.id.fragment_favorite_clear));
        main.findViewById(R.id.fragment_favorite_clear).performClick();
        // The clear button deletes only after the deleteFav dialog is confirmed.
        confirm(R.string.deleteFav);
        assertEquals(Arrays.asList("F001", "F002"), ids(new FavoriteTable(main).getAll()));
        // The emptied Milk group disappears entirely on the favourite page. The report page
        // instead keeps it as Milk(0).
        assertEquals(Arrays.asList("Grains(2)", "Wholegrain Oat Crackers", "Chocolate Cream Biscuits"), listTexts());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_favorite_clear).getVisibility());
    }

    @Test
    public void favouriteRowOpensResultWhereRemarkIsSavedAndAnUnmarkThereDropsTheRow() throws Exception {
        open(MainActivity.PAGE_FAVORITE, "F001", "F002", "D001");
        heart("Low-fat Milk").performClick();   // an unmark that the return to the list forgets
        // tapRow also checks the intent's extras. The same intent is kept so it can build the
        // result screen and later be handed back through receiveResult.
        Intent intent = tapRow("Wholegrain Oat Crackers", GlobalVariable.ANALYSIS_SOURCE_FAVORITE);
        SnackAnalysisResultActivity result = Robolectric.buildActivity(SnackAnalysisResultActivity.class, intent).setup().get();
        EditText remark = (EditText) result.findViewById(R.id.activity_snack_analysis_result_remark_editor);
        assertTrue(remark.isShown());
        remark.setText("Buy again");
        result.findViewById(R.id.activity_snack_analysis_result_remark_save).performClick();
        idle();
        // A successful save shows the update_remark toast and writes the remark into the
        // favourite's own row in FavoriteTable.
        assertEquals(main.getString(R.string.update_remark), ShadowToast.getTextOfLatestToast());
        assertEquals("Buy again", new FavoriteTable(main).get("F001").getRemark());

        // The heart in the result screen's bar removes the favourite; back on the list its row goes.
        Menu menu = ((Toolbar) result.findViewById(R.id.toolbar_normal)).getMenu();
        assertTrue(menu.findItem(R.id.action_info).isVisible());
        // From a favourite, the result screen's info action is the heart. After confirmation it
        // removes F001 from FavoriteTable.
        menu.performIdentifierAction(R.id.action_info, 0);
        confirm(R.string.deleteFav);
        result.findViewById(R.id.toolbar_normal_back).performClick();
        assertTrue(result.isFinishing());
        // The result is delivered as RESULT_CANCELED, yet the list still reloads and drops the
        // removed row.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(new FavoriteTable(main).get("F001"));
        assertEquals(Arrays.asList("Grains(1)", "Chocolate Cream Biscuits", "Milk(1)", "Low-fat Milk"), listTexts());
        // The reload also forgot the earlier Low-fat Milk unmark, so its heart is marked again.
        // The Remove count starts afresh from one with the next unmark.
        assertTrue(heart("Low-fat Milk").isSelected());
        heart("Chocolate Cream Biscuits").performClick();
        assertEquals("Remove (1)", text(R.id.fragment_favorite_clear));
    }

    @Test
    public void uncheckedReportRowsAreRemovedByClearAfterAsking() throws Exception {
        // On the report page the rows carry check boxes instead of hearts, and every box starts
        // checked.
        open(MainActivity.PAGE_REPORT, "F001", "F002", "D001");
        assertEquals(main.getString(R.string.menu_report), text(R.id.toolbar_slide_menu_title));
        assertEquals(Arrays.asList("Grains(2)", "Wholegrain Oat Crackers", "Chocolate Cream Biscuits", "Milk(1)", "Low-fat Milk"), listTexts());
        assertTrue(box("Chocolate Cream Biscuits").isChecked());
        box("Wholegrain Oat Crackers").performClick();
        box("Low-fat Milk").performClick();
        // Unchecked boxes are counted in the clear button. While any box is unchecked, the export
        // button is hidden.
        assertEquals("Remove (2)", text(R.id.fragment_report_clear));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_report_export).getVisibility());
        assertTrue(cancelItem().isVisible());

        main.findViewById(R.id.fragment_report_clear).performClick();
        confirm(R.string.deleteReportItem);
        // Confirming deleteReportItem removes F001 and D001 and keeps F002, the only row left
        // checked.
        assertEquals(Arrays.asList("F002"), ids(new ReportTable(main).getAll()));
        // The emptied Milk group stays in the list as Milk(0).
        assertEquals(Arrays.asList("Grains(1)", "Chocolate Cream Biscuits", "Milk(0)"), listTexts());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_report_export).getVisibility());
        assertFalse(cancelItem().isVisible());
    }

    @Test
    public void cancelEmptiesTheReportSelectionSoTheNextClearKeepsThoseRows() throws Exception {
        // Cancel empties the report selection, so the clear that follows removes only the row
        // unchecked after it.
        open(MainActivity.PAGE_REPORT, "F001", "F002");
        box("Wholegrain Oat Crackers").performClick();
        toolbarMenu().performIdentifierAction(R.id.action_cancel, 0);
        idle();
        assertTrue(box("Wholegrain Oat Crackers").isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_report_clear).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_report_export).getVisibility());

        box("Chocolate Cream Biscuits").performClick();
        assertEquals("Remove (1)", text(R.id.fragment_report_clear));
        main.findViewById(R.id.fragment_report_clear).performClick();
        confirm(R.string.deleteReportItem);
        // F001 survives because its earlier uncheck was cancelled. Only F002, unchecked
        // afterwards, is deleted.
        assertEquals(Arrays.asList("F001"), ids(new ReportTable(main).getAll()));
    }

    @Test
    public void reportRowOpensResultWithTheReportRemark() throws Exception {
        open(MainActivity.PAGE_REPORT, "F001");
        // A report row opens the same result screen, but with the report source code in its
        // extras.
        Intent intent = tapRow("Wholegrain Oat Crackers", GlobalVariable.ANALYSIS_SOURCE_REPORT);
        SnackAnalysisResultActivity result = Robolectric.buildActivity(SnackAnalysisResultActivity.class, intent).setup().get();
        // Opened from a report, the result screen hides the heart action.
        assertFalse(((Toolbar) result.findViewById(R.id.toolbar_normal)).getMenu().findItem(R.id.action_info).isVisible());
        EditText remark = (EditText) result.findViewById(R.id.activity_snack_analysis_result_remark_editor);
        remark.setText("For the class list");
        result.findViewById(R.id.activity_snack_analysis_result_remark_save).performClick();
        idle(); // ButterKnife's click debounce is released by a posted message
        // The remark goes to ReportTable. FavoriteTable stays empty for F001 because this test
        // never stored F001 there.
        assertEquals("For the class list", new ReportTable(main).get("F001").getRemark());
        assertNull(new FavoriteTable(main).get("F001"));
    }

    @Test
    public void exportWritesReportCsvAndSendsItThroughTheFileProvider() throws Exception {
        // Five snacks are stored, and F002 is removed before the export. So four data rows are
        // expected, in the order F001, F007, D001, D006.
        open(MainActivity.PAGE_REPORT, "F001", "F002", "F007", "D001", "D006");
        // A row just removed is not exported.
        box("Chocolate Cream Biscuits").performClick();
        main.findViewById(R.id.fragment_report_clear).performClick();
        confirm(R.string.deleteReportItem);
        // The export ignores a tap within a second of the clock's start (on a phone: of booting).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.fragment_report_export).performClick();

        // The export opens a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.report_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The message body names the export date with an ordinal day, such as "2nd" or "23rd",
        // followed by the month name and a four-digit year.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("Please find attached the snack report exported on \\d+(st|nd|rd|th) \\w+ \\d{4}\\."));
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cheu.snacks.provider/external_files/report.csv", uri.toString());
        // The provider maps external_files to getExternalFilesDir(null) (res/xml/provider_paths.xml).
        byte[] all = Files.readAllBytes(new File(main.getExternalFilesDir(null), "report.csv").toPath());
        // The file begins with the three-byte UTF-8 byte order mark, so the decoded text starts
        // after those bytes.
        assertArrayEquals(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, Arrays.copyOf(all, 3));
        // The -1 limit keeps empty strings. The expected array, ending in a blank line and then
        // the remark, therefore shows that no newline follows the remark.
        String[] lines = new String(all, 3, all.length - 3, "UTF-8").split("\n", -1);
        String source = "Source: Snack Database (2024)";
        String[] expected = {
                main.getString(R.string.report_csv_header),
                "Wholegrain Oat Crackers,Green: Healthier Choice,40.0 g,150 kcal,375,2.5,4.0,100,6.0,--,--,--,--,Not suitable,Not suitable," + source,
                "Unsalted Roasted Almonds,Green: Healthier Choice,30.0 g,180 kcal,600,50.0,4.0,1,--,Does not contain,--,--,--,Not suitable,Not suitable," + source,
                "Low-fat Milk,Green: Healthier Choice,236.0 ml,110.0 kcal,47,1.0,5.0,51,--,--,Does not contain,--,--,Suitable,Suitable," + source,
                "Lemon Tea,Red: Less Healthy Choice,250.0 ml,100.0 kcal,40,0.0,10.0,10,--,--,--,Contains,--,Not suitable,Not suitable," + source,
                "",
                main.getString(R.string.csvremark)};
        assertEquals(Arrays.asList(expected), Arrays.asList(lines));
        // The header and the four data rows each split into 16 fields, counting empty fields. None
        // of the values may contain a comma.
        for (int i = 0; i < 5; i++) assertEquals(16, lines[i].split(",", -1).length);
    }

    // --- helpers ---

    @After
    public void restore() throws Exception {
        // Runs after every test, including a failing one, so the start-up checks held by open are
        // always released.
        Phone.restoreStartupChecks();
    }

    /** Stores the stand-in's snacks as the first-run download does (the start-up checks stay
     *  out), copies the given ones into the page's table, starts the main screen, opens the page
     *  as the drawer does and expands every group as a user tapping them. */
    private void open(int page, String... ids) throws Exception {
        Phone.server();
        Phone.holdStartupChecks();
        SnackTableUser snacks = new SnackTableUser(RuntimeEnvironment.getApplication());
        for (SnackDetail d : Phone.servedSnacks()) snacks.insert(d);
        for (String id : ids) {
            // Each id must be among the served snacks, because snacks.get(id) supplies the row
            // that is copied into the page's table.
            if (page == MainActivity.PAGE_FAVORITE) new FavoriteTable(RuntimeEnvironment.getApplication()).insert(snacks.get(id));
            else new ReportTable(RuntimeEnvironment.getApplication()).insert(snacks.get(id));
        }
        main = Phone.main();
        // The page is opened the way the drawer does it, with an empty second argument.
        main.changePage(page, "");
        idle();
        ExpandableListView list = list();
        // Expanding a group shifts the flat positions of the groups after it, so each group's flat
        // position is recomputed inside the loop. The group count itself does not change.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            // Subtracting the first visible position turns the flat position into the index of an
            // attached child view. The group must be on screen, which the tall w411dp-h891dp
            // configuration allows.
            list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
            idle();
        }
    }

    /**
     * Taps the row's root view, then checks the started activity: the result screen class, the
     * source code, the snack's English name and a true SNACK_TITLE flag. Returns the intent for
     * the caller to reuse.
     */
    private Intent tapRow(String name, int source) {
        row(name).findViewById(R.id.item_database_subitem_root).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(SnackAnalysisResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(source, intent.getIntExtra("SNACK_ANALYSIS_SOURCE", -1));
        assertEquals(name, ((SnackDetail) intent.getSerializableExtra("SNACK_DETAIL")).getName_en());
        assertTrue(intent.getBooleanExtra("SNACK_TITLE", false));
        return intent;
    }

    /**
     * Takes the most recent alert dialog, checks that its message is the given string resource,
     * presses the positive button and runs posted work so the deletion and reload have finished.
     */
    private void confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private ExpandableListView list() {
        View list = main.findViewById(R.id.fragment_favorite_list);
        // The favourite list id is absent on the report page, so its list is found by falling back
        // to the report list id.
        return (ExpandableListView) (list != null ? list : main.findViewById(R.id.fragment_report_list));
    }

    private List<String> listTexts() {
        List<String> out = new ArrayList<>();
        // Lines starting with "Source:" are dropped, so expected lists contain only group headers
        // and snack names.
        for (String s : Phone.texts(list())) if (!s.startsWith("Source:")) out.add(s);
        return out;
    }

    /**
     * Searches only the attached child views. A name in a collapsed group, or scrolled off screen,
     * ends in an AssertionError.
     */
    private View row(String name) {
        ExpandableListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_database_subitem_title);
            if (title != null && title.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private View heart(String name) {
        // The heart is the row's status view. Its selected state means the snack is still marked
        // as a favourite.
        return row(name).findViewById(R.id.item_database_subitem_status);
    }

    private CheckBox box(String name) {
        return (CheckBox) row(name).findViewById(R.id.item_database_subitem_checkbox);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Menu toolbarMenu() {
        return ((Toolbar) main.findViewById(R.id.toolbar_slide_menu)).getMenu();
    }

    private MenuItem cancelItem() {
        return toolbarMenu().findItem(R.id.action_cancel);
    }

    /**
     * Keeps the order returned by getAll, which the list comparisons rely on.
     */
    private static List<String> ids(List<SnackDetail> details) {
        List<String> out = new ArrayList<>();
        for (SnackDetail d : details) out.add(d.getId());
        return out;
    }
}
