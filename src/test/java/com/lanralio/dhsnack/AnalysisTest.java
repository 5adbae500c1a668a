/*
 * Every test starts with Phone.server() and then mostly builds the chain with step1, step2 and
 * result. step2 and result type into views, tap Next and launch the next activity from the exact
 * intent the previous one started. Taps go through tap, which lets the main looper run after each
 * click, and slower work such as loading the grid or saving a photo is awaited with Phone.waitFor.
 * Checks read views, toasts and dialogs through Robolectric shadows, and read the SnackTableUser,
 * FavoriteTable and ReportTable rows directly. The Media provider and Uri streams registered on
 * the content resolver supply what the camera, gallery and share paths read and write.
 */
package com.lanralio.dhsnack;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LoadingUtil;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisFirstActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.lanralio.dhsnack.R.id.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analysis: category, step 1 (name, photo), step 2 (nutrition), result (light, save, favourite, share, remark), edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnalysisTest {
    /**
     * Written as the camera shot and served for the gallery pick; every saved copy must match
     * these bytes exactly.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    // step 2's numbers: weight, portion, energy, fat, sugar, sodium, fibre
    private static final int[] FIELDS = {activity_snack_analysis_second_edit_weight, activity_snack_analysis_second_edit_nutition,
            activity_snack_analysis_second_edit_heat, activity_snack_analysis_second_edit_fat, activity_snack_analysis_second_edit_sugar,
            activity_snack_analysis_second_edit_na, activity_snack_analysis_second_edit_fiber};

    @Test
    public void newFoodSnackReachesItsLightWithAdviceTableAndWarning() throws Exception {
        Phone.server();
        GridView grid = analysisPage();
        // Eight food category cells are laid out before any is tapped.
        assertEquals(8, grid.getChildCount());
        tap(grid.getChildAt(4)); // nuts and seeds
        SnackAnalysisFirstActivity first = open((Activity) grid.getContext(), SnackAnalysisFirstActivity.class);
        assertEquals(s(R.string.nuts), text(first, activity_snack_analysis_first_category));
        SnackAnalysisSecondActivity second = step2(first, "Salted Cashews");
        assertEquals(VISIBLE, vis(second, activity_snack_analysis_second_contain_oil)); // nuts ask about added oil
        // Ticks added oil and the sweetener; the oil row and the warning below depend on both.
        click(second, activity_snack_analysis_second_checkbox_contain_oil, activity_snack_analysis_second_checkbox_sweetener);
        // a 50 g pack, label per 30 g: 180 kcal, fat 13.5, sugar 1.2, sodium 90
        SnackAnalysisResultActivity result = result(second, "50", "30", "180", "13.5", "1.2", "90");

        // per 100 g sugar 4, sodium 300: not red (sugar <= 15, sodium <= 600), not green (sodium > 120)
        assertLight(result, R.drawable.icon_light_yellow);
        // The 300 is the pack's energy: 180 kcal per 30 g times 50 / 30.
        assertEquals(s(R.string.analysis_food_with_calories, "300") + "\n\n" + s(R.string.analysis_food_recommend)
                + s(R.string.analysis_food_recommend_not_over) + s(R.string.analysis_food_recommend_more_than, "0.4"),
                text(result, activity_snack_analysis_result_description));
        // Per 100 g values scale by 100 / 30: 180 to 600, 13.5 to 45.0, 1.2 to 4.0 and 90 to 300.
        // Energy and sodium show no decimals, fat and sugar one.
        assertTable(result, "600", "45.0", "4.0", "300");
        assertEquals(s(R.string.contain), text(result, activity_snack_analysis_result_add_oil_amount));
        // Nuts get the added-oil row only; the added-sugar row is hidden.
        assertEquals(GONE, vis(result, activity_snack_analysis_result_add_sugar_tabRow));
        // The sweetener is the only warning ticked, so the caffeine warning stays hidden.
        assertEquals(s(R.string.analysis_food_warning, s(R.string.analysis_food_warning_sweetener)), text(result, activity_snack_analysis_result_warning_text));
        assertEquals(GONE, vis(result, activity_snack_analysis_result_warning_coffeine));
    }

    @Test
    public void newDrinkSnackReachesItsLightWithAdviceTableAndWarning() throws Exception {
        Phone.server();
        GridView grid = analysisPage();
        Activity main = (Activity) grid.getContext();
        // Switching tabs reloads the grid, which is awaited until it holds the seven drink cells.
        click(main, activity_snack_analysis_tab_drink);
        Phone.waitFor(() -> grid.getChildCount() == 7);
        // milk's info button expands its card
        View card = grid.getChildAt(0).findViewById(item_snack_type_detail_parent);
        assertEquals(GONE, card.getVisibility());
        tap(grid.getChildAt(0).findViewById(item_snack_type_info));
        assertEquals(VISIBLE, card.getVisibility());

        tap(grid.getChildAt(4)); // fruit juice
        SnackAnalysisFirstActivity first = open(main, SnackAnalysisFirstActivity.class);
        assertEquals(s(R.string.juice), text(first, activity_snack_analysis_first_category));
        SnackAnalysisSecondActivity second = step2(first, "Mango Juice Drink");
        // Drinks ask in millilitres and about added sugar instead of oil.
        assertEquals(s(R.string.analysis_food_ml), text(second, unitiquid));
        assertEquals(VISIBLE, vis(second, activity_snack_analysis_second_contain_sugar));
        // Ticks added sugar and caffeine.
        click(second, activity_snack_analysis_second_checkbox_contain_sugar, activity_snack_analysis_second_checkbox_coffeine);
        // A 330 ml pack labelled per 100 ml, so the per-100 table repeats the entered numbers.
        SnackAnalysisResultActivity result = result(second, "330", "100", "50", "0", "12", "10");

        // The drink tab passes "drinks" as the snack class, unlike step1's "food".
        assertEquals("drinks", ((SnackDetail) result.getIntent().getSerializableExtra("SNACK_DETAIL")).getSnackClass());
        // juice with added sugar is red; a red 330 ml drink: less than 250 / 330 = 0.8 pack
        assertLight(result, R.drawable.icon_light_red);
        assertEquals("\n" + s(R.string.analysis_liquid_red_nutrition_detial) + s(R.string.analysis_liquid_recommend_less_than)
                + s(R.string.analysis_food_recommend_more_than, "0.8"), text(result, activity_snack_analysis_result_description));
        // The pack size reaches the format string as the double 330.0.
        assertEquals(s(R.string.analysis_food_per_pack_size_liquid, 330.0), text(result, activity_snack_analysis_result_weight));
        assertEquals(s(R.string.analysis_food_each) + " 100 " + s(R.string.analysis_food_ml), text(result, activity_snack_analysis_result_nutrition_amount));
        assertTable(result, "50", "0.0", "12.0", "10");
        assertEquals(s(R.string.contain), text(result, activity_snack_analysis_result_add_sugar_amount));
        assertEquals(GONE, vis(result, activity_snack_analysis_result_add_oil_tabRow));
        assertEquals(s(R.string.analysis_food_warning, s(R.string.analysis_food_warning_coffeine)), text(result, activity_snack_analysis_result_warning_text));
        assertEquals(GONE, vis(result, activity_snack_analysis_result_warning_sweetener));
    }

    @Test
    public void step2RefusesIncompleteFormAndZeroWeightAndStoresKilojoulesAsKcal() throws Exception {
        Phone.server();
        SnackAnalysisSecondActivity second = step2(step1("GRAINS"), "Oat Bar");
        // Next with every field empty asks for all input.
        click(second, activity_snack_analysis_second_next);
        assertEquals(s(R.string.analysis_second_inputAll), ShadowToast.getTextOfLatestToast());
        fill(second, "40", "100", "1674", "3", "4", "100"); // grains also need the fibre
        // Resets toasts so the next check sees a new toast and not the first one.
        ShadowToast.reset();
        click(second, activity_snack_analysis_second_next);
        assertEquals(s(R.string.analysis_second_inputAll), ShadowToast.getTextOfLatestToast());
        // The nulls keep the five values already entered; only weight becomes 0 and fibre 5, so
        // the form is complete but the zero weight is refused.
        fill(second, "0", null, null, null, null, null, "5");
        click(second, activity_snack_analysis_second_next);
        assertEquals(s(R.string.input_error), ShadowToast.getTextOfLatestToast());
        // None of the refused taps started an activity.
        assertNull(shadowOf(second).getNextStartedActivity());

        fill(second, "40");
        // Switches the energy unit to kilojoules.
        click(second, activity_snack_analysis_second_kjoule);
        SnackAnalysisResultActivity result = result(second);
        SnackDetail detail = (SnackDetail) result.getIntent().getSerializableExtra("SNACK_DETAIL");
        // 1674 kJ is stored as 1674 / 4.18 = 400.48 kcal with the kcal flag false; with a 100 g
        // portion the table shows 400.
        assertEquals(1674 / 4.18, detail.getCalories(), 1e-9);
        assertFalse(detail.iskCal());
        assertEquals("400", text(result, activity_snack_analysis_result_heat_amount));
    }

    @Test
    public void step1PhotoFromCameraOrGalleryShowsAndCanBeReselectedOrRemoved() throws Exception {
        Phone.server();
        // A fresh media provider to receive the camera's output row.
        Media media = Media.install();
        SnackAnalysisFirstActivity first = step1("FRUITS");
        // the camera permission is asked first; the user taps again, then storage (101) opens the camera
        click(first, activity_snack_analysis_new_picture);
        clickIn(ShadowDialog.getLatestDialog(), openCamera);
        // The first tap on openCamera only asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        grant(first, Manifest.permission.CAMERA);
        assertNull(shadowOf(first).getNextStartedActivity());
        click(first, activity_snack_analysis_new_picture);
        clickIn(ShadowDialog.getLatestDialog(), openCamera);
        assertEquals(101, shadowOf(first).getLastRequestedPermission().requestCode);
        grant(first, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After storage is granted, the camera intent is started for a result.
        Intent camera = forResult(first);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the file that its media store row names
        File shot = new File(media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        Files.write(shot.toPath(), PHOTO);
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, null);
        // The shot is copied into the temp folder and the file the camera wrote is deleted.
        File saved = waitForPhoto(first);
        assertFalse(shot.exists());

        // Reselect from the popup, then the album opens a chooser for a result.
        popup(first, popup_photo_behavior_reselect);
        clickIn(ShadowDialog.getLatestDialog(), openAlbum);
        Intent chooser = forResult(first);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        pickFromGallery(first, chooser);
        // Passing the first copy leaves it out, so exactly one new file must be present.
        File picked = waitForPhoto(first, saved);
        type(first, activity_snack_analysis_first_name, "Dried Apple");
        // Step 1 passes on the file name only, not the full path.
        assertEquals(picked.getName(), detailToStep2(first).getImageURL());

        // Reset removes the photo: the new-picture button returns and no image name is passed on.
        popup(first, popup_photo_behavior_reset);
        assertEquals(GONE, vis(first, activity_snack_analysis_picture));
        assertEquals(VISIBLE, vis(first, activity_snack_analysis_new_picture));
        assertNull(detailToStep2(first).getImageURL());
    }

    @Test
    public void loadingShownAgainReplacesTheFirstDialogWhoseTimerSparesTheSecond() {
        Phone.server();
        SnackAnalysisFirstActivity first = step1("FRUITS");
        // Timeline: the first dialog opens at 0 s and the second at 6 s; with a ten-second limit
        // their timers fire at 10 s and 16 s.
        LoadingUtil.showLoading(first);
        Dialog earlier = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        LoadingUtil.showLoading(first);
        Dialog later = ShadowDialog.getLatestDialog();
        // Showing the dialog again dismisses the earlier one.
        assertFalse(earlier.isShowing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the earlier dialog's ten seconds end
        assertTrue(later.isShowing());
        // The first timer fired at 10 s without closing the second dialog or showing the failure
        // toast.
        assertEquals(0, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // At 16 s the second dialog's own timer closes it with the failure toast.
        assertFalse(later.isShowing());
        assertEquals(s(R.string.loading_message_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveStoresTheSnackAsOwnEntryWithItsPhotoAndTurnsToEdit() throws Exception {
        Phone.server();
        // Storage permission is granted before step 1 starts, so no permission request is answered
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SnackAnalysisFirstActivity first = step1("GRAINS");
        click(first, activity_snack_analysis_new_picture);
        clickIn(ShadowDialog.getLatestDialog(), openAlbum);
        pickFromGallery(first, forResult(first));
        String photo = waitForPhoto(first).getName();
        // A 20 g pack with a 20 g portion; per 100 g that is 400 kcal, fat 2.5, sugar 3, sodium
        // 100 and fibre 5.
        SnackAnalysisResultActivity result = result(step2(first, "Rice Crackers"), "20", "20", "80", "0.5", "0.6", "20", "1");
        assertLight(result, R.drawable.icon_light_green);
        assertEquals(s(R.string.analysis_food_save_to_database), text(result, activity_snack_analysis_result_behaivor_database));
        // No favourite item appears in the menu before saving.
        assertNull(menu(result).findItem(action_info));
        // Saving turns the same button into edit.
        click(result, activity_snack_analysis_result_behaivor_database);

        assertEquals(s(R.string.general_edit_data), text(result, activity_snack_analysis_result_behaivor_database));
        SnackTableUser table = new SnackTableUser(RuntimeEnvironment.getApplication());
        assertEquals(1, table.getCount());
        SnackDetail stored = table.getAll().get(0);
        assertTrue(stored.isLocal());
        // The stored energy is the label's 80 per portion, not the 400 per 100 g.
        assertEquals("Rice Crackers|GRAINS|80.0", stored.getName_en() + "|" + stored.getSnackType() + "|" + stored.getCalories());
        assertEquals(photo, stored.getImageURL());
        // The photo is copied into the image folder under the same name as its temp copy.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(GlobalVariable.LOCAL_IMAGE_PATH + photo).toPath()));
        // After saving, the favourite item appears.
        assertNotNull(menu(result).findItem(action_info));
    }

    @Test
    public void homeAsksBeforeLeavingUnsavedChangesOnly() throws Exception {
        Phone.server();
        SnackAnalysisResultActivity result = newResult();
        click(result, activity_snack_analysis_result_behaivor_to_home);
        // An unsaved result asks first; No keeps the screen and starts nothing.
        assertEquals(s(R.string.is_go_home), dialogMessage());
        answer(BUTTON_NEGATIVE);
        assertNull(shadowOf(result).getNextStartedActivity());
        click(result, activity_snack_analysis_result_behaivor_to_home);
        // Yes opens MainActivity and finishes the result screen.
        answer(BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());

        SnackAnalysisResultActivity saved = newResult();
        // Once saved, home goes straight to MainActivity: the latest dialog is the same object as
        // before the tap, so no question was shown.
        click(saved, activity_snack_analysis_result_behaivor_database);
        Dialog shown = ShadowDialog.getLatestDialog();
        click(saved, activity_snack_analysis_result_behaivor_to_home);
        assertTrue(shown == ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesOnAndOffAfterConfirming() throws Exception {
        Phone.server();
        SnackAnalysisResultActivity result = newResult();
        click(result, activity_snack_analysis_result_behaivor_database);
        Menu menu = menu(result);
        // The saved entry's id, used to look up its favourite row.
        String id = ((SnackDetail) result.getIntent().getSerializableExtra("SNACK_DETAIL")).getId();
        FavoriteTable favorites = new FavoriteTable(result);
        assertEquals(R.drawable.icon_top_fav_unselect, shadowOf(menu.findItem(action_info).getIcon()).getCreatedFromResId());
        // Adding needs no confirmation, and the icon switches to the selected one.
        menu.performIdentifierAction(action_info, 0);
        assertNotNull(favorites.get(id));
        assertEquals(R.drawable.icon_top_fav_select, shadowOf(menu.findItem(action_info).getIcon()).getCreatedFromResId());

        // Removing asks first, and the row stays until Yes.
        menu.performIdentifierAction(action_info, 0);
        assertEquals(s(R.string.deleteFav), dialogMessage());
        assertNotNull(favorites.get(id));
        answer(BUTTON_POSITIVE);
        assertNull(favorites.get(id));
        assertEquals(R.drawable.icon_top_fav_unselect, shadowOf(menu.findItem(action_info).getIcon()).getCreatedFromResId());
    }

    @Test
    public void shareOpensAChooserWithTheScreenshot() throws Exception {
        Phone.server();
        SnackAnalysisResultActivity result = newResult();
        click(result, activity_snack_analysis_result_behaivor_database);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh provider: its first insert returns the Uri ending in 1, which is the Uri the
        // stream below is registered for.
        Media.install();
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Captures what the share code writes to that Uri.
        shadowOf(result.getContentResolver()).registerOutputStream(image, jpeg);
        menu(result).performIdentifierAction(action_info_share, 0);

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        // The send intent streams the same Uri the provider returned.
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = jpeg.toByteArray();
        assertTrue(bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8); // a JPEG of the screen
    }

    @Test
    public void remarkOpenedFromFavouritesOrReportIsSaved() throws Exception {
        Phone.server();
        SnackAnalysisResultActivity saved = newResult();
        click(saved, activity_snack_analysis_result_behaivor_database);
        SnackDetail snack = (SnackDetail) saved.getIntent().getSerializableExtra("SNACK_DETAIL");
        FavoriteTable favorites = new FavoriteTable(saved);
        ReportTable report = new ReportTable(saved);
        // The saved entry is put into both tables, and the result screen is then opened from each.
        favorites.insert(snack);
        report.insert(snack);
        for (int source : new int[]{2, 4}) { // as the favourites and the report pages open it
            SnackDetail listed = source == 2 ? favorites.get(snack.getId()) : report.get(snack.getId());
            listed.setFavorite(true);
            SnackAnalysisResultActivity result = Robolectric.buildActivity(SnackAnalysisResultActivity.class, new Intent(saved, SnackAnalysisResultActivity.class)
                    .putExtra("SNACK_ANALYSIS_SOURCE", source).putExtra("SNACK_DETAIL", listed).putExtra("SNACK_TITLE", true)).setup().get();
            // Opened from these pages, the container of the action buttons is hidden.
            assertEquals(GONE, vis(result, activity_snack_analysis_result_behaivor_parent));
            type(result, activity_snack_analysis_result_remark_editor, "remark " + source);
            click(result, activity_snack_analysis_result_remark_save);
            assertEquals(s(R.string.update_remark), ShadowToast.getTextOfLatestToast());
            // The remark is saved to the table of the page the screen was opened from.
            assertEquals("remark " + source, (source == 2 ? favorites.get(snack.getId()) : report.get(snack.getId())).getRemark());
        }
    }

    @Test
    public void editingASavedEntryOpensBothStepsFilledAndSavingUpdatesIt() throws Exception {
        Phone.server();
        SnackAnalysisSecondActivity second = step2(step1("FRUITS"), "Dried Mango");
        type(second, activity_snack_analysis_second_ingradients, "Mango");
        type(second, activity_snack_analysis_second_manufacturer, "Sun Farm");
        // Ticks no added sugar and the sweetener, and chooses kilojoules.
        click(second, activity_snack_analysis_second_checkbox_not_contain_sugar, activity_snack_analysis_second_checkbox_sweetener,
                activity_snack_analysis_second_kjoule);
        SnackAnalysisResultActivity result = result(second, "37.5", "30", "500", "0.75", "18", "12.5");
        assertLight(result, R.drawable.icon_light_green);
        click(result, activity_snack_analysis_result_behaivor_database, activity_snack_analysis_result_behaivor_database); // save, edit
        // The saved row is copied into favourites and report with different remarks, to check that
        // they survive the update.
        SnackDetail saved = new SnackTableUser(result).getAll().get(0);
        saved.setRemark("Tom likes it");
        new FavoriteTable(result).insert(saved);
        saved.setRemark("For the class");
        new ReportTable(result).insert(saved);

        // The edit tap started step 1, prefilled from the saved entry.
        SnackAnalysisFirstActivity first = open(result, SnackAnalysisFirstActivity.class);
        assertEquals("Dried Mango", text(first, activity_snack_analysis_first_name));
        assertEquals(s(R.string.fruit), text(first, activity_snack_analysis_first_category));
        // Renames the snack on the way through step 1.
        second = step2(first, "Sugared Mango");
        // 500 kJ is kept as 119.617... kcal: at most two decimals, no trailing zeros; fibre is not asked
        assertArrayEquals(new String[]{"37.5", "30", "119.62", "0.75", "18", "12.5", ""}, numbers(second));
        assertEquals("Mango|Sun Farm", text(second, activity_snack_analysis_second_ingradients) + "|" + text(second, activity_snack_analysis_second_manufacturer));
        // The unit button shows kcal because the energy was stored converted.
        assertTrue(second.findViewById(activity_snack_analysis_second_kcal).isSelected());
        assertTrue(checked(second, activity_snack_analysis_second_checkbox_not_contain_sugar));
        assertFalse(checked(second, activity_snack_analysis_second_checkbox_contain_sugar));
        assertTrue(checked(second, activity_snack_analysis_second_checkbox_sweetener));
        assertFalse(checked(second, activity_snack_analysis_second_checkbox_coffeine));

        // Ticking added sugar unticks no added sugar.
        click(second, activity_snack_analysis_second_checkbox_contain_sugar);
        assertFalse(checked(second, activity_snack_analysis_second_checkbox_not_contain_sugar));
        result = result(second);
        // With added sugar the light drops to yellow.
        assertLight(result, R.drawable.icon_light_yellow);
        click(result, activity_snack_analysis_result_behaivor_database);
        SnackTableUser table = new SnackTableUser(result);
        // Saving an edit updates the one row instead of adding another.
        assertEquals(1, table.getCount());
        SnackDetail stored = table.getAll().get(0);
        // The stored energy is now 119.62, the rounded text taken back from the field.
        assertEquals("Sugared Mango|true|119.62", stored.getName_en() + "|" + stored.isHaveSugar() + "|" + stored.getCalories());
        // the favourite and report rows take the new values and keep their own remarks
        SnackDetail favorite = new FavoriteTable(result).get(stored.getId()), report = new ReportTable(result).get(stored.getId());
        assertEquals("Sugared Mango|Tom likes it", favorite.getName_en() + "|" + favorite.getRemark());
        assertEquals("Sugared Mango|For the class", report.getName_en() + "|" + report.getRemark());

        // the database page's edit mode opens step 1 of a saved entry with source 1
        SnackAnalysisResultActivity grains = newResult();
        click(grains, activity_snack_analysis_result_behaivor_database);
        // Reads back the row saved for the grains snack.
        SnackDetail own = table.get(((SnackDetail) grains.getIntent().getSerializableExtra("SNACK_DETAIL")).getId());
        first = Robolectric.buildActivity(SnackAnalysisFirstActivity.class, new Intent(grains, SnackAnalysisFirstActivity.class)
                .putExtra("SNACK_ANALYSIS_SOURCE", 1).putExtra("SNACK_DETAIL", own)).setup().get();
        // Whole numbers show without decimals, and grains fill the fibre field too.
        assertArrayEquals(new String[]{"30", "30", "120", "1", "2", "50", "6"}, numbers(step2(first, "Oat Crackers")));
    }

    /**
     * Stands in for the phone's media store, one that takes a row's file path (_data) as it does
     * for this app (target SDK 28); Robolectric's own refuses that.
     */
    public static final class Media extends ContentProvider {
        /**
         * Every inserted row's values, in order; index 0 is the first insert.
         */
        final List<ContentValues> rows = new ArrayList<>();

        static Media install() {
            Media media = new Media();
            // Registered under the media store authority so the app's resolver calls reach this
            // instance; each install gives an empty one.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
            return media;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Queries find nothing and deletes remove nothing; update reports one row changed.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the collection Uri plus the row count, so the first insert gives .../1.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
    }

    /** Home, then the drawer's "snack analysis": the category grid. */
    private static GridView analysisPage() throws Exception {
        MainActivity main = Phone.main();
        main.changePage(MainActivity.PAGE_ANALYSIS, "");
        // Waits for the page to be added, then for every adapter item to have a laid-out cell.
        Phone.waitFor(() -> main.findViewById(activity_snack_analysis_list) != null);
        GridView grid = main.findViewById(activity_snack_analysis_list);
        Phone.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid;
    }

    /** Step 1 with the extras a food category cell sends. */
    private static SnackAnalysisFirstActivity step1(String type) {
        // The title is the group string CommonMethod.getGroupId gives for the type, and the source
        // is 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnackAnalysisFirstActivity.class)
                .putExtra("SNACK_TITLE", s(CommonMethod.getGroupId(type))).putExtra("SNACK_TYPE", type)
                .putExtra("SNACK_CLASS", "food").putExtra("SNACK_ANALYSIS_SOURCE", 3);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(SnackAnalysisFirstActivity.class, intent).setup().get();
    }

    private static SnackAnalysisSecondActivity step2(SnackAnalysisFirstActivity first, String name) {
        type(first, activity_snack_analysis_first_name, name);
        click(first, activity_snack_analysis_first_next);
        return open(first, SnackAnalysisSecondActivity.class);
    }

    private static SnackAnalysisResultActivity result(SnackAnalysisSecondActivity second, String... numbers) {
        // Numbers go in FIELDS order; Next must open the result screen, or open's assertion fails.
        fill(second, numbers);
        click(second, activity_snack_analysis_second_next);
        return open(second, SnackAnalysisResultActivity.class);
    }

    /** An unsaved new grains snack on the result screen. */
    private static SnackAnalysisResultActivity newResult() {
        return result(step2(step1("GRAINS"), "Oat Crackers"), "30", "30", "120", "1", "2", "50", "6");
    }

    private static void fill(Activity a, String... numbers) {
        // Null entries keep a field's current text, and a shorter array leaves the later fields
        // untouched.
        for (int i = 0; i < numbers.length; i++) if (numbers[i] != null) type(a, FIELDS[i], numbers[i]);
    }

    private static String[] numbers(Activity a) {
        String[] shown = new String[FIELDS.length];
        // Reads all seven fields as text, empty where nothing is shown.
        for (int i = 0; i < FIELDS.length; i++) shown[i] = text(a, FIELDS[i]);
        return shown;
    }

    /** Step 1's Next: the snack it hands to step 2. */
    private static SnackDetail detailToStep2(SnackAnalysisFirstActivity first) {
        click(first, activity_snack_analysis_first_next);
        // getNextStartedActivity removes the intent it returns, so each call reads a newly started
        // one.
        return (SnackDetail) shadowOf(first).getNextStartedActivity().getSerializableExtra("SNACK_DETAIL");
    }

    /** Taps as a user does: the looper runs between taps (ButterKnife's listeners ignore a tap until it has). */
    private static void tap(View view) {
        view.performClick();
        Phone.idle();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) tap(a.findViewById(id));
    }

    private static void clickIn(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String s(int res, Object... args) {
        // With no arguments, getString is called without formatting.
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(res) : RuntimeEnvironment.getApplication().getString(res, args);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may be a support or a platform AlertDialog; each is cast to its own type to
        // reach the button.
        tap(d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button));
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the next started activity is of another class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent the activity started for a result. */
    private static Intent forResult(Activity a) {
        // Also pops the intent from the started list, so a later getNextStartedActivity doesn't
        // see it again.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The system's permission screen (which the request started) answers "allow". */
    private static void grant(Activity a, String permission) {
        Intent request = forResult(a);
        // The runtime permission request shows up as an activity started for a result with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // Grants the permission first so later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // Then replies with the names and results extras, as the system screen does.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    /** The gallery hands back a picture as a content Uri. */
    private static void pickFromGallery(SnackAnalysisFirstActivity first, Intent chooser) {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The resolver returns these bytes when the app opens that Uri.
        shadowOf(first.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PHOTO));
        shadowOf(first).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Waits while the photo is saved (a loading dialog); returns its new copy in the temp folder, which shows. */
    private static File waitForPhoto(SnackAnalysisFirstActivity first, File... before) throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog's closing is taken as the end of the save.
        Phone.waitFor(() -> !loading.isShowing());
        // Picture and modify button shown, new-picture button hidden.
        assertEquals(VISIBLE + " " + VISIBLE + " " + GONE, vis(first, activity_snack_analysis_picture) + " "
                + vis(first, activity_snack_analysis_first_modify_picture) + " " + vis(first, activity_snack_analysis_new_picture));
        List<File> files = new ArrayList<>(Arrays.asList(new File(GlobalVariable.LOCAL_TEMP_PATH).listFiles()));
        // Files passed in before are left out, so a reselected photo is told apart from the
        // previous copy.
        files.removeAll(Arrays.asList(before));
        assertEquals(1, files.size());
        assertArrayEquals(PHOTO, Files.readAllBytes(files.get(0).toPath()));
        return files.get(0);
    }

    /** "Modify picture", then an item of its popup. */
    private static void popup(SnackAnalysisFirstActivity first, int item) {
        click(first, activity_snack_analysis_first_modify_picture);
        // The popup isn't among the activity's views, so it is reached through the application's
        // latest popup window.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** The toolbar's menu once built. */
    private static Menu menu(Activity a) {
        Phone.idle();
        return ((Toolbar) a.findViewById(toolbar_normal)).getMenu();
    }

    private static void assertLight(Activity result, int light) {
        assertEquals(light, shadowOf(((ImageView) result.findViewById(activity_snack_analysis_result_description_light)).getDrawable()).getCreatedFromResId());
        // Red and green each have their own notice and description strings; any other light is
        // checked against the yellow ones.
        int[] texts = light == R.drawable.icon_light_red ? new int[]{R.string.analysis_food_red_choice, R.string.analysis_food_red_nutrition}
                : light == R.drawable.icon_light_green ? new int[]{R.string.analysis_food_green_choice, R.string.analysis_food_green_nutrition}
                : new int[]{R.string.analysis_food_yellow_choice, R.string.analysis_food_yellow_nutrition};
        assertEquals(s(texts[0]) + "|" + s(texts[1]), text(result, activity_snack_analysis_result_notice) + "|"
                + text(result, activity_snack_analysis_result_light_description));
    }

    /** The per-100 table: energy, fat, sugar, sodium (the fibre row is for grains only). */
    private static void assertTable(Activity a, String heat, String fat, String sugar, String na) {
        // Joined with "|" so a mismatch shows all four values at once.
        assertEquals(heat + "|" + fat + "|" + sugar + "|" + na, text(a, activity_snack_analysis_result_heat_amount) + "|"
                + text(a, activity_snack_analysis_result_fat_amount) + "|" + text(a, activity_snack_analysis_result_sugar_amount)
                + "|" + text(a, activity_snack_analysis_result_na_amount));
        assertEquals(GONE, vis(a, activity_snack_analysis_result_fiber_tabRow));
    }
}
