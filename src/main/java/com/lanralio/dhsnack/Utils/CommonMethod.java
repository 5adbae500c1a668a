/*
 * Static helpers used across the screens: window dimming for popups, a delete-confirmation dialog,
 * a gallery picker launcher, toolbar setup, recursive font scaling, Fresco image loading, display
 * metrics, and a family of lookups keyed by a snack-type string such as "GRAINS" or "MILK". Each
 * type lookup upper-cases its input, so matching ignores case, and a null type throws
 * NullPointerException. The lookups share the same category names, so a new category must be added
 * to each of them to be handled consistently. No fields are kept, so calls carry no state between
 * them.
 */
package com.lanralio.dhsnack.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.SnackApplication;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and declares no fields, so any method can be called on its own in any
 * order.
 */
public final class CommonMethod {

    /**
     * Dims the whole activity window while the popup is open. Call it when the popup is shown,
     * because the dimming takes effect at once. A dismiss listener set on the popup afterwards
     * replaces this one and leaves the window dim.
     */
    public static void setPopupWindowShadow(final AppCompatActivity appCompatActivity, final PopupWindow popupWindow) {
        WindowManager.LayoutParams layoutParams = appCompatActivity.getWindow().getAttributes();
        // Alpha 0.7 lets 70% of the activity show through behind the popup; the dismiss listener
        // below sets it back to 1.
        layoutParams.alpha = 0.7f;
        appCompatActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = appCompatActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                appCompatActivity.getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * A null title becomes an empty string and a null message falls back to the generic
     * confirm-delete text. The positive button is labelled with the delete string and the negative
     * with cancel.
     */
    public static void showConfirmDialog(Context context, String title, String message, final DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(context, R.style.AppThemeDialog)
                .setTitle(title == null ? "" : title)
                .setMessage(message == null ? context.getString(R.string.general_confirm_delete) : message)
                .setPositiveButton(context.getString(R.string.general_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs before the dialog is dismissed, so it still
                        // gets a live dialog. A null confirmListener throws here on click, not
                        // when the dialog is built.
                        confirmListener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public static void galleryIntent(Activity activity, String intentHint) {
        // FileUtil.createTempFile runs before the chooser opens, every time this is called.
        FileUtil.createTempFile();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back with request code GlobalVariable.PICK_IMAGE_REQUEST, so the
        // activity's onActivityResult must check that same value.
        activity.startActivityForResult(Intent.createChooser(intent, intentHint), GlobalVariable.PICK_IMAGE_REQUEST);
    }

    /**
     * Returns the package's versionName, or null when the package lookup throws
     * NameNotFoundException, so callers must allow a null result.
     */
    public static String getPackageVersion(Context context) {
        String version = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            if ("DEV".equals("PROD")) {
                version = "PROD " + version + ".build" + packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Multiplies each text size by scale in pixels. The new size is built from the current one, so
     * calling twice compounds: 14px with scale 1.2 becomes 16.8px, then about 20.2px.
     */
    public static void setFontSizeByPreference(View source, float scale) {
        if (source != null && source instanceof ViewGroup || source instanceof TableLayout || source instanceof TableRow) {
            ViewGroup viewGroup = (ViewGroup) source;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    // COMPLEX_UNIT_PX is needed because getTextSize returns pixels; passing the
                    // product in the default sp unit would scale it a second time by the font
                    // density.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(textView.getTextSize() * scale));
                } else if (child instanceof Button) {
                    Button button = (Button) child;
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (button.getTextSize() * scale));
                } else if (child instanceof ViewGroup || child instanceof TableLayout || child instanceof TableRow) {
                    // Nested groups are handled by recursion, so every TextView at any depth under
                    // source is scaled once per call.
                    CommonMethod.setFontSizeByPreference(child, scale);
                }
            }

        }
    }

    /**
     * Picks the load path from the runtime type of uriString: a String is a web address or a local
     * file path, and anything else is turned into a resource URI. A null view or uriString leaves
     * the view unchanged.
     */
    public static void setSimpleDraweeViewUri(SimpleDraweeView view, Object uriString) {
        if (uriString==null||view==null)
            return;

        if (uriString instanceof String){
            String uri = (String)uriString;
            // The prefix test matches both "http" and "https" addresses; these go through
            // showThumb so they are decoded at a reduced size.
            if (uri.startsWith("http")){
                Log.e("   df ", "imag " + uriString);
                showThumb(Uri.parse(uri),view);
            }else {
                // Any other string is taken as a file system path and placed as the path of a
                // file-scheme URI.
                view.setImageURI(new Uri.Builder()
                        .scheme(UriUtil.LOCAL_FILE_SCHEME) // "file"
                        .path(uri)
                        .build());
            }
        }else {
            // Non-string values, such as an Integer drawable id, are turned into text with
            // String.valueOf, so 2131165300 becomes the path of a res-scheme URI.
            view.setImageURI(new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path(String.valueOf(uriString))
                    .build());
        }
    }

    public static void showThumb(Uri uri, SimpleDraweeView imageView){
        // ResizeOptions asks Fresco to decode the image at about 144 dp square, converted to
        // pixels by DensityUtil, so large network images are not held in memory at full size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(SnackApplication.getInstance(),144), DensityUtil.dip2px(SnackApplication.getInstance(),144)))
                .build();

        // Passing the view's old controller lets Fresco reuse it instead of building a fresh one
        // on every call, which matters when views are recycled in lists.
        DraweeController dc = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        imageView.setController(dc);
    }



    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0 || string.equals("");
    }

    /**
     * Expects the activity layout to contain toolbar_normal with the toolbar_normal_title and
     * toolbar_normal_back views; otherwise the findViewById results are null and the calls below
     * throw.
     */
    public static Toolbar setupActionBar(AppCompatActivity appCompatActivity, String title, boolean isNeedBackButton, View.OnClickListener backListener) {
        Toolbar toolbar = appCompatActivity.findViewById(R.id.toolbar_normal);
        appCompatActivity.setSupportActionBar(toolbar);
        // The built-in title and home/up arrow are turned off so only the custom title TextView
        // and back view inside the toolbar are shown.
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        appCompatActivity.getSupportActionBar().setHomeButtonEnabled(false);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView titleText = toolbar.findViewById(R.id.toolbar_normal_title);
        // The title gets two thirds of the screen width, computed in integers with the multiply
        // first: a 1080 px wide screen gives 1080*2/3 = 720 px. Longer titles are cut to one line
        // ending in an ellipsis.
        titleText.setWidth((getScreenWidthAndHeight(appCompatActivity)[0]*2/3));
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(title);
        View backbtn = toolbar.findViewById(R.id.toolbar_normal_back);
        if (isNeedBackButton) {
            backbtn.setVisibility(View.VISIBLE);
        } else {
            backbtn.setVisibility(View.GONE);
        }
        // The listener is attached even when the back view is GONE; a hidden view receives no
        // clicks, so it only fires when isNeedBackButton is true.
        backbtn.setOnClickListener(backListener);
        return toolbar;
    }

    /**
     * Reads the platform's own status_bar_height dimension by name; when the id lookup returns 0
     * the method returns 0 instead of a height.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Converts density-independent pixels with the current display metrics: 16 dp at density 2.0
     * gives 32 px.
     */
    public static float convertDpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Returns the display density factor, for example 2.0 where 1 dp equals 2 px.
     */
    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }



    /**
     * Maps a snack type to the string resource of its group name. Any unrecognised type, including
     * "VEGETABLE_JUICE" and misspellings, falls to the last branch and gets the vegetable juice
     * name, so this never returns 0.
     */
    public static int getGroupId (String type) {
        int groupId;
        if ("GRAINS".equals(type.toUpperCase())) {// 全五穀根莖類,
            groupId = R.string.grains;
        } else if ("VEGETABLES".equals(type.toUpperCase())) {// 「蔬菜」類
            groupId = R.string.vegetable;
        } else if ("FRUITS".equals(type.toUpperCase())) {// 「水果」 類
            groupId = R.string.fruit;
        } else if ("MEAT".equals(type.toUpperCase())) {// 「豆、魚、蛋、肉」類
            groupId = R.string.protein;
        } else if ("NUTS".equals(type.toUpperCase())) {// 「堅果」 類
            groupId = R.string.nuts;
        } else if ("CHESTNUTS".equals(type.toUpperCase())) {// 「栗子」 類
            groupId = R.string.chestnut;
        } else if ("DAIRY_PRODUCTS".equals(type.toUpperCase())) {// 「乳製品」類
            groupId = R.string.cheese;
        } else if ("FAT".equals(type.toUpperCase())) {// 「油脂和糖」
            groupId = R.string.oid_and_sugar;
        } else if ("MILK".equals(type.toUpperCase())) {// 「奶類」-低脂或脫脂奶
            groupId = R.string.milk;
        } else if ("YOGART_DRINKS".equals(type.toUpperCase())) {// 「奶類」-保久乳調味
            groupId = R.string.lactic;
        } else if ("FRUIT_JUICE".equals(type.toUpperCase())) {// 「水果汁」 類
            groupId = R.string.juice;
        } else if ("SOYA_MILK".equals(type.toUpperCase())) {// 「豆漿」類
            groupId = R.string.soybean_milk;
        } else if ("HERBAL_TEA".equals(type.toUpperCase())) {// 「調味特調」類
            groupId = R.string.herbal_beverage;
        } else if ("OTHER_DRINKS".equals(type.toUpperCase())) {// 「其他」類
            groupId = R.string.other_drink;
        }  else {// 「蔬菜汁」 類
            groupId = R.string.vegetable_juice;
        }
        return groupId;
    }

    /**
     * Same branch order and default as getGroupId, but returns the longer detail text resource for
     * each group; unknown types again get the vegetable juice detail.
     */
    public static int getGroupDetail (String type) {
        int groupId;
        if ("GRAINS".equals(type.toUpperCase())) {// 全五穀根莖類,
            groupId = R.string.grains_detail;
        } else if ("VEGETABLES".equals(type.toUpperCase())) {// 「蔬菜」類
            groupId = R.string.vegetable_detail;
        } else if ("FRUITS".equals(type.toUpperCase())) {// 「水果」 類
            groupId = R.string.fruit_detail;
        } else if ("MEAT".equals(type.toUpperCase())) {// 「豆、魚、蛋、肉」類
            groupId = R.string.protein_detail;
        } else if ("NUTS".equals(type.toUpperCase())) {// 「堅果」 類
            groupId = R.string.nuts_detail;
        } else if ("CHESTNUTS".equals(type.toUpperCase())) {// 「栗子」 類
            groupId = R.string.chestnut_detail;
        } else if ("DAIRY_PRODUCTS".equals(type.toUpperCase())) {// 「乳製品」類
            groupId = R.string.cheese_detail;
        } else if ("FAT".equals(type.toUpperCase())) {// 「油脂和糖」
            groupId = R.string.oid_and_sugar_detail;
        } else if ("MILK".equals(type.toUpperCase())) {// 「奶類」-低脂或脫脂奶
            groupId = R.string.milk_detail;
        } else if ("YOGART_DRINKS".equals(type.toUpperCase())) {// 「奶類」-保久乳調味
            groupId = R.string.lactic_detail;
        } else if ("FRUIT_JUICE".equals(type.toUpperCase())) {// 「水果汁」 類
            groupId = R.string.juice_detail;
        } else if ("SOYA_MILK".equals(type.toUpperCase())) {// 「豆漿」類
            groupId = R.string.soybean_milk__description;
        } else if ("HERBAL_TEA".equals(type.toUpperCase())) {// 「調味調製」類
            groupId = R.string.herbal_beverage_description;
        } else if ("OTHER_DRINKS".equals(type.toUpperCase())) {// 「其他」類
            groupId = R.string.other_drink_description;
        }else {// 「蔬菜汁」 類
            groupId = R.string.vegetable_juice_detail;
        }
        return groupId;
    }

    /**
     * Only "MILK" and "YOGART_DRINKS" have an extra description; every other type, including
     * unknown ones, gets the nullString resource.
     */
    public static int getGroupDescription (String type) {
        int groupId;
        if("MILK".equals(type.toUpperCase())) {// 「奶類」-低脂或脫脂奶
            groupId = R.string.milk_description;
        } else if ("YOGART_DRINKS".equals(type.toUpperCase())) {// 「奶類」-保久乳調味
            groupId = R.string.lactic_description;
        }  else {// ex:「蔬菜汁」 類
            groupId = R.string.nullString;
        }
        return groupId;
    }

    /**
     * Fills a fresh two-element array with the default display's size in pixels, width at index 0
     * and height at index 1.
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        int[] widthAndHeight = new int[]{0,0};
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        widthAndHeight[0] = display.widthPixels;
        widthAndHeight[1] = display.heightPixels;
        return widthAndHeight;
    }



    /**
     * True for the seven drink categories and false for every food category. A null snack type
     * throws when it is upper-cased.
     */
    public static boolean isLiquid(SnackDetail detail){
        return detail.getSnackType().toUpperCase().equals("MILK")||
                        detail.getSnackType().toUpperCase().equals("YOGART_DRINKS")||
                        detail.getSnackType().toUpperCase().equals("FRUIT_JUICE")||
                        detail.getSnackType().toUpperCase().equals("VEGETABLE_JUICE")||
                        detail.getSnackType().toUpperCase().equals("SOYA_MILK")||
                        detail.getSnackType().toUpperCase().equals("HERBAL_TEA")||
                        detail.getSnackType().toUpperCase().equals("OTHER_DRINKS");
    }


    public static boolean isNeedFat(SnackDetail detail){
        return true;
    }

    /**
     * Only the "GRAINS" type returns true.
     */
    public static boolean isNeedFiber(SnackDetail detail){
        return detail.getSnackType().toUpperCase().equals("GRAINS");
    }

    public static boolean isNeedNa(SnackDetail detail){
        return true;
    }

    public static boolean isNeedSugar(SnackDetail detail){
        return true;
    }

    /**
     * True only for the five listed categories, matched case-insensitively.
     */
    public static boolean isContainSugar(SnackDetail detail){
        return detail.getSnackType().toUpperCase().equals("FRUITS")||
                detail.getSnackType().toUpperCase().equals("CHESTNUTS")||
                detail.getSnackType().toUpperCase().equals("DAIRY_PRODUCTS")||
                detail.getSnackType().toUpperCase().equals("MILK")||
                detail.getSnackType().toUpperCase().equals("FRUIT_JUICE");
    }

    /**
     * Only the "NUTS" type returns true.
     */
    public static boolean isContainOil(SnackDetail detail){
        return detail.getSnackType().toUpperCase().equals("NUTS");
    }


    // Flags which nutrient values exceed the warning thresholds for the given snack type
    public static Map<String,Boolean> isSnackNeedWarning(String type,double sugar,double fat,double na, boolean hassugar){
        // All four keys are seeded with false, so the map always holds sugar, fat, na and
        // hassugar, and each category below overwrites only the flags it checks.
        Map<String,Boolean> map = new HashMap<>();
        map.put("sugar",false);
        map.put("fat",false);
        map.put("na",false);
        map.put("hassugar",false);
        // Every comparison is strictly greater-than, so a value equal to its limit is not flagged:
        // na of 600 gives false and 600.1 gives true.
        if("GRAINS".equals(type.toUpperCase())){// 全五穀根莖類
            // Food categories use limits of 15 for sugar, 20 for fat and 600 for sodium; the drink
            // categories further down use 7.5 for sugar and keep 600 for sodium.
            map.put("sugar",(sugar)>15);
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("VEGETABLES".equals(type.toUpperCase())){// 「蔬菜」類
            map.put("sugar",(sugar)>15);
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("FRUITS".equals(type.toUpperCase())){// 「水果」 類
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("MEAT".equals(type.toUpperCase())){// 「豆、魚、蛋、肉」類
            map.put("sugar",(sugar)>15);
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("NUTS".equals(type.toUpperCase())){
            map.put("sugar",(sugar)>15);
            map.put("na",(na)>600);
        } else if("CHESTNUTS".equals(type.toUpperCase())){// 「栗子」 類
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("DAIRY_PRODUCTS".equals(type.toUpperCase())){// 「乳製品」類
        } else if("FAT".equals(type.toUpperCase())){// 「油脂和糖」
            map.put("sugar",(sugar)>15);
            map.put("fat",(fat)>20);
            map.put("na",(na)>600);
        } else if("MILK".equals(type.toUpperCase())){// 「奶類」-低脂或脫脂奶
        } else if("YOGART_DRINKS".equals(type.toUpperCase())){// 「奶類」-保久乳調味
// "DAIRY_PRODUCTS" and "MILK" above have empty branches, so for them, as for any unmatched type,
// all four flags stay false.
map.put("sugar",(sugar)>7.5 );
        } else if("FRUIT_JUICE".equals(type.toUpperCase())){// 「水果汁」 類
            // Fruit juice is flagged only through the caller's hassugar argument; its sugar, fat
            // and na values are not compared at all.
            map.put("hassugar",hassugar);
        } else if("VEGETABLE_JUICE".equals(type.toUpperCase())){// 「蔬菜汁」 類
            map.put("sugar",(sugar)>7.5);
            map.put("na", (na)>600);
        } else if("SOYA_MILK".equals(type.toUpperCase())){// 「豆漿」類
            map.put("sugar",(sugar)>7.5);
        } else if("HERBAL_TEA".equals(type.toUpperCase())){// 「調味特調」類
            map.put("sugar",(sugar)>7.5);
        } else if("OTHER_DRINKS".equals(type.toUpperCase())){// 「其他」類
            map.put("sugar",(sugar)>7.5);
            map.put("na",(na)>600);
        }
        return map;
    }


    /**
     * Maps a snack type to its category icon. Unlike getGroupId there is no fallback branch, so an
     * unknown type returns 0 and callers must check for that before using it as a drawable id.
     */
    public static int getImageRes(String type){
        int imageRes = 0;
        if ("GRAINS".equals(type.toUpperCase())) {// 全五穀根莖類
            imageRes = R.drawable.type_grains;
        } else if ("VEGETABLES".equals(type.toUpperCase())) {// 蔬菜類
            imageRes = R.drawable.type_vegetables;
        } else if ("FRUITS".equals(type.toUpperCase())) {// 水果類
            imageRes = R.drawable.type_fruits;
        } else if ("MEAT".equals(type.toUpperCase())) {// 豆魚蛋肉類
            imageRes = R.drawable.type_meat;
        } else if ("NUTS".equals(type.toUpperCase())) {// 堅果類
            imageRes = R.drawable.type_nuts;
        } else if ("CHESTNUTS".equals(type.toUpperCase())) {// 栗子類
            imageRes = R.drawable.type_chestnuts;
        } else if ("DAIRY_PRODUCTS".equals(type.toUpperCase())) {// 乳製品類
            imageRes = R.drawable.type_dairy_products;
        } else if ("FAT".equals(type.toUpperCase())) {// 油脂和糖
            // "FAT" shares the generic other-food icon rather than having its own drawable.
            imageRes = R.drawable.type_other_food;
        } else if ("MILK".equals(type.toUpperCase())) {// 奶類-低脂或脫脂奶
            imageRes = R.drawable.type_milk;
        } else if ("YOGART_DRINKS".equals(type.toUpperCase())) {// 奶類-保久乳調味
            imageRes = R.drawable.type_yogart_drinks;
        } else if ("FRUIT_JUICE".equals(type.toUpperCase())) {// 水果汁類
            imageRes = R.drawable.type_fruit_juice;
        } else if ("SOYA_MILK".equals(type.toUpperCase())) {// 豆漿類
            imageRes = R.drawable.type_soya_milk;
        } else if ("HERBAL_TEA".equals(type.toUpperCase())) {// 調味調製類
            imageRes = R.drawable.type_herbal_tea;
        } else if ("OTHER_DRINKS".equals(type.toUpperCase())) {// 其他類
            imageRes = R.drawable.type_other_drinks;
        }else if ("VEGETABLE_JUICE".equals(type.toUpperCase())) {// 蔬菜汁類
            imageRes = R.drawable.type_vegetable_juice;
        }

        return imageRes;
    }
}
