/*
 * Checks the snack database page by tapping its own views: the grouped list of 15 types, the
 * category popup, name search as a flat list, the favourite toggle, compare and report pick modes,
 * editing and deleting own entries, and the remarks dialog. open stores the 15 served snacks and
 * any own entries straight into SnackTableUser while the start-up checks are held, so no download
 * runs, then switches to PAGE_DATABASE. restore releases the held checks after each test. row
 * finds a snack through the ExpandableListView's adapter, opens its group and scrolls it into the
 * laid-out children. tap searches the topmost window first, so popups and dialogs are reached.
 * Each tap is followed by idle, so the main looper runs what it posted.
 */
package com.lanralio.dhsnack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisFirstActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;
import com.lanralio.dhsnack.Views.Activity.SnackCompareActivity;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;
import com.lanralio.dhsnack.Views.dialog.RemarksDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.lanralio.dhsnack.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The snack database page (MainActivity.PAGE_DATABASE), driven through its own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SnackDatabaseTest {
    /**
     * Two ids for own entries, apart from the served F… and D… ids.
     */
    private static final String OWN = "1700000000000", OWN2 = "1700000000001";
    private MainActivity main;
    private View page;
    private ExpandableListView list;

    /** An own entry: a copy of served snack n, as the analysis saves it. */
    private static SnackDetail own(String id, int n, String name) throws Exception {
        // servedSnacks parses the file again on each call, so changing this copy touches no other
        // list.
        SnackDetail d = Phone.servedSnacks().get(n);
        d.setId(id);
        d.setName_en(name);
        d.setName_sc(name);
        d.setName_tc(name);
        d.setLocal(true);
        d.setResource(id);
        return d;
    }

    /** Stores the snacks, starts the main screen and opens the database page as the drawer does. */
    private void open(String locale, SnackDetail... own) throws Exception {
        // Started first so the base URL property is set before any app code reads it.
        Phone.server();
        // The start-up checks (and their download) stay out; the rows are stored here instead.
        Phone.holdStartupChecks();
        // The application context is used because no activity exists yet. The table is closed
        // before the screen opens the database.
        SnackTableUser table = new SnackTableUser(RuntimeEnvironment.getApplication());
        for (SnackDetail d : Phone.servedSnacks()) table.insert(d);
        for (SnackDetail d : own) table.insert(d);
        table.close();
        // With null, nothing is stored and the page shows English, as the English labels asserted
        // below show.
        if (locale != null) PrefUtil.setStringPreference(RuntimeEnvironment.getApplication(), "locale", locale);
        main = Phone.main();
        // The page is switched directly. waitFor then runs the looper until the database fragment
        // is in place before its views are read.
        main.changePage(MainActivity.PAGE_DATABASE, "");
        Phone.waitFor(() -> Phone.page(main) instanceof SnackDatabaseFragment);
        page = Phone.page(main).getView();
        list = page.findViewById(R.id.fragment_snack_database_list_Expandable);
        while (shadowOf(main).getNextStartedActivity() != null) ;   // the home page's permission request
    }

    @After
    public void restore() throws Exception {
        Phone.restoreStartupChecks();
    }

    /** Taps the shown view with this id in the topmost window that has one (popup, dialog, screen). */
    private static void tap(int id) throws Exception {
        // Windows are listed in the order they were added, so walking backwards reaches popups and
        // dialogs before the screen beneath them. assertTrue on performClick fails when the view
        // has no click listener.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                assertTrue(v.performClick());
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shown to tap");
    }

    /**
     * Accepts the latest AlertDialog, the one the last tap raised.
     */
    private static void confirm() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the page's overflow popup, then taps the item inside it.
     */
    private void menu(int item) throws Exception {
        tap(R.id.action_popup);
        tap(item);
    }

    /**
     * The floating button opens the category popup, and the label picks all, food or drink.
     */
    private void category(int label) throws Exception {
        tap(R.id.fragment_snack_database_floating_button);
        tap(label);
    }

    /** The row of snack id in the grouped list: opens its group with a tap if closed, scrolls to it. */
    private View row(String id) throws Exception {
        // Searches the adapter, not the screen, so rows of closed or scrolled-off groups are
        // found. It returns null when the id is in no shown group, for example a food id while
        // only drinks are grouped.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (!((SnackDetail) a.getChild(g, c)).getId().equals(id)) continue;
                if (!list.isGroupExpanded(g)) {
                    // A closed group is opened by a tap on its header after scrolling it into
                    // view, so the list's own click handling runs.
                    int head = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                    list.setSelection(head);
                    idle();
                    // getChildAt takes an index among laid-out children, hence the subtraction of
                    // the first visible position.
                    list.performItemClick(list.getChildAt(head - list.getFirstVisiblePosition()), head, 0);
                    idle();
                }
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                list.setSelection(flat);
                idle();
                View row = list.getChildAt(flat - list.getFirstVisiblePosition());
                // The tag check makes sure this view shows that snack, since list views are
                // reused.
                assertEquals(id, ((SnackDetail) row.getTag()).getId());
                return row;
            }
        }
        return null;
    }

    private void tapIcon(String id) throws Exception {
        // What the status icon does depends on the mode: it toggles the favourite normally, and
        // edits or deletes after the matching popup item.
        row(id).findViewById(R.id.item_database_subitem_status).performClick();
        idle();
    }

    /** A tap on a row in a pick mode (compare, report). */
    private CheckBox pick(String id) throws Exception {
        // In a pick mode a row tap ticks or unticks the row; the checkbox is returned so the
        // result can be read.
        View row = row(id);
        row.performClick();
        idle();
        return row.findViewById(R.id.item_database_subitem_checkbox);
    }

    /** What the grouped list shows from its top. */
    private List<String> top() throws Exception {
        // Scrolls to the top first, because texts reads only laid-out children.
        list.setSelection(0);
        idle();
        return Phone.texts(list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView v) {
        // The resource the image was created from, so lights are compared as drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Two own entries are added: one copies a Grains snack and one copies an Other Drinks snack.
     */
    @Test
    public void groupedListIn15TypesWithPinnedHeaderOwnEntriesFirstAndALightEach() throws Exception {
        open(null, own(OWN, 2, "My Oat Bar"), own(OWN2, 14, "My Lemon Tea"));
        List<String> groups = new ArrayList<>();
        // Header views come from the adapter, so all 15 are read whether laid out or not.
        for (int g = 0; g < 15; g++) groups.add(text(list.getExpandableListAdapter().getGroupView(g, false, null, list), R.id.item_database_head_name));
        // Counts include own entries: Grains has 3 served plus My Oat Bar, and Other Drinks has 1
        // plus My Lemon Tea. Chestnuts and Vegetable Juice are empty.
        assertEquals(Arrays.asList("Grains(4)", "Vegetables(1)", "Fruits(1)", "Meat, Fish, Eggs and Beans(1)", "Nuts and Seeds(1)", "Chestnuts(0)",
                "Dairy Products(1)", "Other Food(1)", "Milk(1)", "Milk Drinks and Yogurt Drinks(1)", "Soya Milk(1)", "Herbal Tea(1)",
                "Fruit Juice(1)", "Vegetable Juice(0)", "Other Drinks(2)"), groups);
        // The first eight texts on screen are group headers, so every group starts closed.
        assertEquals(groups.subList(0, 8), Phone.texts(list).subList(0, 8));

        // Own entries first, in their own colour, then the served ones; the lights the served data gives.
        row("F001");
        // Own rows use color_sub_item_bg and served rows are white.
        assertEquals(main.getResources().getColor(R.color.color_sub_item_bg), ((ColorDrawable) row(OWN).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.color_white), ((ColorDrawable) row("F001").getBackground()).getColor());
        assertEquals(Arrays.asList("Grains(4)", "My Oat Bar", "Wholegrain Oat Crackers", "Chocolate Cream Biscuits", "High-Fibre Digestive Biscuits"),
                top().subList(0, 9).stream().filter(t -> !t.startsWith("Source") && !t.startsWith("Personal")).collect(Collectors.toList()));
        // Pairs of id and light: G is green, Y yellow, R red. Own entries take the light of the
        // data they copy: OWN copies snack 2, F003, hence Y, and OWN2 copies snack 14, D006, hence
        // R.
        String lights = "F001 G F002 R F003 Y F004 Y F005 G F006 R F007 G F008 Y F009 R D001 G D002 R D003 G D004 Y D005 Y D006 R " + OWN + " Y " + OWN2 + " R";
        String[] l = lights.split(" ");
        for (int i = 0; i < l.length; i += 2) {
            int light = l[i + 1].equals("G") ? R.drawable.icon_light_green : l[i + 1].equals("Y") ? R.drawable.icon_light_yellow : R.drawable.icon_light_red;
            assertEquals(l[i], light, drawable((ImageView) row(l[i]).findViewById(R.id.item_database_subitem_light)));
        }
        // The own entry comes first in Other Drinks too.
        assertEquals(OWN2, ((SnackDetail) list.getExpandableListAdapter().getChild(14, 0)).getId());

        // Scrolled into Grains, its header stays pinned on top: a tap there closes Grains and opens no snack.
        list.collapseGroup(14);
        row("F002");
        assertTrue(list.isGroupExpanded(0));
        long now = SystemClock.uptimeMillis();
        // Once the list is scrolled to F002, a touch at x 20, y 5 lands on the pinned Grains
        // header. It must close Grains and start no activity, and the header text stays first.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 5, 0));
        idle();
        assertFalse(list.isGroupExpanded(0));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Grains(4)", Phone.texts(list).get(0));
    }

    /**
     * Drink shows 7 groups and food 8. The popup checks the current choice, all brings back 15,
     * and the button label follows the choice.
     */
    @Test
    public void categoryPopupShowsAllFoodOrDrinkGroups() throws Exception {
        open(null);
        category(R.id.popup_type_menu_drink);
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Drinks", text(page, R.id.fragment_snack_database_floating_button));
        assertEquals("Milk(1)", Phone.texts(list).get(0));
        // row returns null for a food id while only drinks are grouped.
        assertNull(row("F001"));
        assertEquals("D001", ((SnackDetail) row("D001").getTag()).getId());

        category(R.id.popup_type_menu_food);
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        assertNull(row("D001"));
        tap(R.id.fragment_snack_database_floating_button);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window is the popup just opened.
        View popup = windows.get(windows.size() - 1);
        assertTrue(shown(popup, R.id.popup_type_menu_food_check));
        assertFalse(shown(popup, R.id.popup_type_menu_drink_check));
        tap(R.id.popup_type_menu_all);
        assertEquals(15, list.getExpandableListAdapter().getGroupCount());
        assertEquals("All", text(page, R.id.fragment_snack_database_floating_button));
    }

    /**
     * Search matches only the name in the shown language, Hong Kong Chinese here. It switches to
     * the RecyclerView and hides the grouped list and the floating button; cancel clears the text
     * and restores the 15 groups.
     */
    @Test
    public void searchMatchesTheNameInTheCurrentLanguageAsAFlatListAndCancelClearsIt() throws Exception {
        open(LanguageLocaleUtil.Language_HK);
        EditText search = page.findViewById(R.id.fragment_snack_database_search_edit);
        RecyclerView flat = page.findViewById(R.id.fragment_snack_database_list);
        search.setText("餅乾");
        idle();
        assertEquals(View.VISIBLE, flat.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(shown(page, R.id.fragment_snack_database_floating_button));
        assertEquals(Arrays.asList("全麥燕麥餅乾", "朱古力夾心餅乾"), titles(flat));
        search.setText("巧克力");          // the simplified name of F002: not the language in use
        idle();
        assertEquals(0, flat.getAdapter().getItemCount());
        // With no results, the remarks button is hidden too.
        assertFalse(shown(page, R.id.fragment_snack_database_remarks));

        tap(R.id.fragment_snack_database_search_cancel);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, flat.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(15, list.getExpandableListAdapter().getGroupCount());
    }

    private static List<String> titles(RecyclerView flat) {
        List<String> out = new ArrayList<>();
        // Reads the titles of laid-out holders only.
        for (int i = 0; i < flat.getChildCount(); i++) out.add(text(flat.getChildAt(i), R.id.item_database_subitem_title));
        return out;
    }

    /**
     * A plain tap opens SnackAnalysisResultActivity with that snack and source 0.
     */
    @Test
    public void tappingASnackOpensItsResult() throws Exception {
        open(null);
        row("F002").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SnackAnalysisResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("F002", ((SnackDetail) intent.getSerializableExtra("SNACK_DETAIL")).getId());
        assertEquals(0, intent.getIntExtra("SNACK_ANALYSIS_SOURCE", -1));
        SnackAnalysisResultActivity result = Robolectric.buildActivity(SnackAnalysisResultActivity.class, intent).setup().get();
        assertTrue(Phone.texts(result).contains("Chocolate Cream Biscuits"));
    }

    /**
     * The first tap adds the favourite and selects the icon. The second tap asks deleteFav: the
     * negative button keeps the favourite, and confirming removes it.
     */
    @Test
    public void favouriteToggleWritesFavoritesAndAsksBeforeRemoving() throws Exception {
        open(null);
        FavoriteTable favorites = new FavoriteTable(main);
        tapIcon("F003");
        assertNotNull(favorites.get("F003"));
        assertTrue(row("F003").findViewById(R.id.item_database_subitem_status).isSelected());

        tapIcon("F003");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.deleteFav), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(favorites.get("F003"));
        tapIcon("F003");
        confirm();
        assertNull(favorites.get("F003"));
        assertFalse(row("F003").findViewById(R.id.item_database_subitem_status).isSelected());
    }

    /**
     * Compare mode takes up to three picks; a fourth is refused with a toast. The label counts the
     * picks, and the button shows only from two. Picks survive a reload, and the compare screen
     * lists them side by side in pick order.
     */
    @Test
    public void compareTwoOrThreeOpensThemSideBySide() throws Exception {
        open(null);
        TextView compare = page.findViewById(R.id.fragment_snack_database_compare);
        tap(R.id.fragment_snack_database_compare_select);
        assertTrue(pick("F002").isChecked());
        assertFalse(compare.isShown());
        pick("D006");
        assertEquals("Compare (2)", compare.getText().toString());
        pick("F001");
        assertEquals("Compare (3)", compare.getText().toString());
        // pick returns the checkbox after its tap, so an unticked box means the tap was refused.
        assertFalse(pick("F009").isChecked());          // a fourth is refused
        assertEquals(main.getString(R.string.most_three), ShadowToast.getTextOfLatestToast());

        // After the list reloads (the category popup), unticking a pick still takes it out.
        category(R.id.popup_type_menu_all);
        assertTrue(((CheckBox) row("F001").findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        // Unticking F001 after the reload drops the count from 3 to 2, leaving F002 and D006.
        assertFalse(pick("F001").isChecked());
        assertEquals("Compare (2)", compare.getText().toString());
        tap(R.id.fragment_snack_database_compare);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SnackCompareActivity.class.getName(), intent.getComponent().getClassName());
        List<?> chosen = (List<?>) intent.getSerializableExtra("SNACK_COMPARE_LIST");
        assertEquals(2, chosen.size());

        SnackCompareActivity screen = Robolectric.buildActivity(SnackCompareActivity.class, intent).setup().get();
        // Pick order: F002 first, then D006, the lemon tea.
        assertEquals("Snack 1: Chocolate Cream Biscuits\nSnack 2: Lemon Tea", text(screen.getWindow().getDecorView(), R.id.activity_snack_compare_selection));
        LinearLayout heads = screen.findViewById(R.id.activity_snack_compare_item_image_parent);
        LinearLayout columns = screen.findViewById(R.id.activity_snack_compare_item_parent);
        assertEquals(2, heads.getChildCount());
        assertEquals(2, columns.getChildCount());
        assertEquals("Snack 2", text(heads.getChildAt(1), R.id.item_snack_compare_img_mask));
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) heads.getChildAt(0).findViewById(R.id.item_snack_compare_light)).getController());
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) heads.getChildAt(0).findViewById(R.id.item_snack_compare_img)).getController());
        int[] rows = {R.id.item_snack_compare_heat, R.id.item_snack_compare_fat, R.id.item_snack_compare_sugar, R.id.item_snack_compare_fiber, R.id.item_snack_compare_na};
        // Per-100 g values for each column, in the order of rows; the second snack's fibre cell
        // shows "-".
        String[][] per100g = {{"500", "22.0", "30.0", "1.0", "300"}, {"40", "0.0", "10.0", "-", "10"}};
        for (int c = 0; c < 2; c++) {
            for (int r = 0; r < rows.length; r++) assertEquals(per100g[c][r], text(columns.getChildAt(c), rows[r]));
        }
        // Red marks the first snack's fat and the second snack's sugar.
        int red = main.getResources().getColor(R.color.color_light_red);
        assertEquals(red, ((TextView) columns.getChildAt(0).findViewById(R.id.item_snack_compare_fat)).getCurrentTextColor());
        assertEquals(red, ((TextView) columns.getChildAt(1).findViewById(R.id.item_snack_compare_sugar)).getCurrentTextColor());
        // Warnings: only the lemon tea has caffeine; its icon tells why.
        assertFalse(shown(columns.getChildAt(0), R.id.item_snack_compare_warning_coffeine));
        View caffeine = columns.getChildAt(1).findViewById(R.id.item_snack_compare_warning_coffeine);
        assertTrue(caffeine.isShown());
        caffeine.performClick();
        idle();
        // The dialog text is analysis_food_warning filled with the caffeine warning word.
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                screen.getString(R.string.analysis_food_warning, screen.getString(R.string.analysis_food_warning_coffeine))));
    }

    /**
     * Compare picks made in the search list belong to snacks, not to holders, so they survive each
     * new search.
     */
    @Test
    public void comparePicksInTheSearchListOutliveItsReloads() throws Exception {
        open(null);
        EditText search = page.findViewById(R.id.fragment_snack_database_search_edit);
        RecyclerView flat = page.findViewById(R.id.fragment_snack_database_list);
        TextView compare = page.findViewById(R.id.fragment_snack_database_compare);
        tap(R.id.fragment_snack_database_compare_select);
        search.setText("biscuits");
        idle();
        // The two rows are F002 and the high-fibre biscuit, both ticked, giving a count of 2.
        assertEquals(Arrays.asList("Chocolate Cream Biscuits", "High-Fibre Digestive Biscuits"), titles(flat));
        flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox).performClick();
        flat.getChildAt(1).findViewById(R.id.item_database_subitem_checkbox).performClick();
        assertEquals("Compare (2)", compare.getText().toString());
        search.setText("biscuit");
        idle();
        CheckBox second = flat.getChildAt(1).findViewById(R.id.item_database_subitem_checkbox);
        assertTrue(second.isChecked());
        second.performClick();
        // One pick is left, and the compare button shows only from two picks.
        assertFalse(compare.isShown());
        search.setText("oat");
        idle();
        flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox).performClick();
        assertEquals("Compare (2)", compare.getText().toString());
        tap(R.id.fragment_snack_database_compare);
        List<?> chosen = (List<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("SNACK_COMPARE_LIST");
        // Order follows the picks: F002 from the first search, then F001 from the "oat" search.
        assertEquals(Arrays.asList("F002", "F001"), Arrays.asList(((SnackDetail) chosen.get(0)).getId(), ((SnackDetail) chosen.get(1)).getId()));
    }

    /**
     * Edit mode hides the served rows' status icons. The own entry's icon opens
     * SnackAnalysisFirstActivity with source 1 and the entry.
     */
    @Test
    public void editOpensTheOwnEntryInTheAnalysis() throws Exception {
        open(null, own(OWN, 2, "My Oat Bar"));
        menu(R.id.popup_database_menu_edit);
        assertFalse(shown(row("F001"), R.id.item_database_subitem_status));
        tapIcon(OWN);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SnackAnalysisFirstActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("SNACK_ANALYSIS_SOURCE", -1));
        assertEquals(OWN, ((SnackDetail) intent.getSerializableExtra("SNACK_DETAIL")).getId());
        SnackAnalysisFirstActivity edit = Robolectric.buildActivity(SnackAnalysisFirstActivity.class, intent).setup().get();
        assertTrue(Phone.texts(edit).contains("My Oat Bar"));
    }

    /**
     * Both own entries are favourited first, so a delete must also drop the favourite row.
     */
    @Test
    public void deleteOneOwnEntryAfterAskingAlsoDropsItsFavourite() throws Exception {
        open(null, own(OWN, 2, "My Oat Bar"), own(OWN2, 14, "My Lemon Tea"));
        tapIcon(OWN);
        tapIcon(OWN2);
        FavoriteTable favorites = new FavoriteTable(main);
        assertNotNull(favorites.get(OWN));
        menu(R.id.popup_database_menu_delete);
        assertFalse(shown(row("F001"), R.id.item_database_subitem_status));
        tapIcon(OWN);
        assertEquals(main.getString(R.string.general_confirm_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        SnackTableUser table = new SnackTableUser(main);
        assertNull(table.get(OWN));
        assertNotNull(table.get(OWN2));
        assertNull(favorites.get(OWN));
        // Grains falls back to its three served snacks.
        assertEquals("Grains(3)", top().get(0));
        // So does a delete from the search list.
        ((EditText) page.findViewById(R.id.fragment_snack_database_search_edit)).setText("my lemon");
        idle();
        ((RecyclerView) page.findViewById(R.id.fragment_snack_database_list)).getChildAt(0).findViewById(R.id.item_database_subitem_status).performClick();
        confirm();
        assertNull(table.get(OWN2));
        assertNull(favorites.get(OWN2));
    }

    /**
     * Clear removes every own entry and its favourite but keeps served favourites such as D006. It
     * then resets the category to all and hides the clear button.
     */
    @Test
    public void clearAllOwnEntriesKeepsTheServedOnes() throws Exception {
        open(null, own(OWN, 2, "My Oat Bar"), own(OWN2, 14, "My Lemon Tea"));
        tapIcon(OWN2);
        tapIcon("D006");
        category(R.id.popup_type_menu_drink);
        TextView clear = page.findViewById(R.id.fragment_snack_database_clear);
        // Clear shows only in delete mode.
        assertFalse(clear.isShown());
        menu(R.id.popup_database_menu_delete);
        tap(R.id.fragment_snack_database_clear);
        assertEquals(main.getString(R.string.deleteLocal), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        List<SnackDetail> left = new SnackTableUser(main).getAll();
        assertEquals(15, left.size());
        for (SnackDetail d : left) assertFalse(d.isLocal());
        FavoriteTable favorites = new FavoriteTable(main);
        assertNull(favorites.get(OWN2));
        assertNotNull(favorites.get("D006"));
        assertEquals("Grains(3)", top().get(0));
        assertEquals(main.getString(R.string.general_all), text(page, R.id.fragment_snack_database_floating_button));
        assertFalse(clear.isShown());
    }

    /**
     * Report mode starts with rows already in ReportTable ticked. Confirm writes the ticked set,
     * so unticking a reported snack removes it from the report.
     */
    @Test
    public void addToReportStartsWithReportedRowsTickedAndConfirmWritesThem() throws Exception {
        open(null);
        ReportTable report = new ReportTable(RuntimeEnvironment.getApplication());
        report.insert(Phone.servedSnacks().get(1));                  // F002 is in the report already
        TextView ok = page.findViewById(R.id.fragment_snack_database_add_confirm);
        tap(R.id.fragment_snack_database_add_report_item);
        assertTrue(((CheckBox) row("F002").findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        assertFalse(((CheckBox) row("F001").findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        assertFalse(ok.isShown());
        assertTrue(pick("F001").isChecked());
        assertTrue(pick("D001").isChecked());
        assertTrue(((CheckBox) row("F001").findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        assertTrue(ok.isShown());
        // After the list reloads, the picks still show, and tapping them again takes them out.
        category(R.id.popup_type_menu_all);
        // pick toggles, so D001, ticked before the reload, is now unticked.
        assertFalse(pick("D001").isChecked());
        pick("F001");
        // With D001 and F001 both unticked, no change is left and confirm hides, though F002 stays
        // ticked from the report.
        assertFalse(ok.isShown());
        pick("F001");
        tap(R.id.fragment_snack_database_add_confirm);
        assertNotNull(report.get("F001"));
        assertNotNull(report.get("F002"));
        // F001 was ticked again before confirming, F002 was already in the report, and D001 was
        // taken out.
        assertNull(report.get("D001"));
        assertTrue(shown(page, R.id.fragment_snack_database_add_report_item));

        // The search list keeps the same rule: an untick takes a reported snack out.
        tap(R.id.fragment_snack_database_add_report_item);
        EditText search = page.findViewById(R.id.fragment_snack_database_search_edit);
        RecyclerView flat = page.findViewById(R.id.fragment_snack_database_list);
        search.setText("biscuits");
        idle();
        assertTrue(((CheckBox) flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        search.setText("digestive");   // the reported row's holder now shows a snack not in the report
        idle();
        assertFalse(((CheckBox) flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        search.setText("e");   // scrolling hands ticked rows' holders to unticked ones: no pick comes of it
        idle();
        flat.scrollBy(0, 10000);
        idle();
        flat.scrollBy(0, -10000);
        idle();
        // None of the holder reuse changed the picks, so confirm stays hidden.
        assertFalse(ok.isShown());
        search.setText("biscuits");
        idle();
        // The first "biscuits" row is F002, ticked because it is reported. This click unticks it,
        // which counts as a change and shows confirm.
        flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox).performClick();
        assertTrue(ok.isShown());
        search.setText("biscuit");
        idle();
        assertFalse(((CheckBox) flat.getChildAt(0).findViewById(R.id.item_database_subitem_checkbox)).isChecked());
        tap(R.id.fragment_snack_database_add_confirm);
        // Only F001 remains, because confirm took F002 out.
        assertEquals(1, report.getAll().size());
        assertNotNull(report.get("F001"));
    }

    /**
     * In English the remarks button opens a RemarksDialog showing the database_remarks text.
     */
    @Test
    public void remarksButtonInEnglishOpensTheRemarks() throws Exception {
        open(null);
        tap(R.id.fragment_snack_database_remarks);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemarksDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.database_remarks)));
    }
}
