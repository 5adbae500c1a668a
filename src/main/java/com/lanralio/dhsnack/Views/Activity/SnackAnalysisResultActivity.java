/*
 * Shows the analysis result for one snack handed over in the launching intent: name, origin,
 * manufacturer, ingredients, picture, a traffic-light rating with notice and serving advice, a
 * per-100 nutrition table, and caffeine or sweetener warnings. onCreate opens three sqlite tables
 * (user snacks, favorites, reports) and then reads the intent. Every init step after that reads
 * the snack and light fields that the intent step sets, so that step has to run first. Taps on
 * save, remark, favorite and share change the in-memory snack and write it back to the tables.
 * Saving also locks the back key through mLockBack, and onDestroy closes the tables.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.GAUtils;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PermUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.math.BigDecimal;

public final class SnackAnalysisResultActivity extends BaseActivity {

    @BindView(R.id.activity_snack_analysis_result_parent)
    View mParent;
    @BindView(R.id.activity_snack_analysis_result_detail_parent)
    View mDetailParent;
    @BindView(R.id.activity_snack_analysis_result_behaivor_parent)
    View mBehaviorParent;
    @BindView(R.id.activity_snack_analysis_result_description_parent)
    View mDescriptionParent;
    @BindView(R.id.activity_snack_analysis_result_warning_root)
    View mWarningRoot;
    @BindView(R.id.activity_snack_analysis_result_name)
    TextView mName;
    @BindView(R.id.activity_snack_analysis_result_from)
    TextView textFrom;
    @BindView(R.id.activity_snack_analysis_result_manufacturer)
    TextView textManufacturer;
    @BindView(R.id.activity_snack_analysis_result_ingradients)
    TextView textIngradients;
    @BindView(R.id.activity_snack_analysis_result_weight)
    TextView mWeight;
    @BindView(R.id.activity_snack_analysis_result_edit_data)
    TextView mEditData;
    @BindView(R.id.activity_snack_analysis_result_picture)
    SimpleDraweeView mPicture;
    @BindView(R.id.activity_snack_analysis_result_picture_parent)
    ViewGroup mPictureParent;
    @BindView(R.id.activity_snack_analysis_result_warning_coffeine)
    SimpleDraweeView mWarningCoffeine;
    @BindView(R.id.activity_snack_analysis_result_warning_sweetener)
    SimpleDraweeView mWarningSweetener;
    @BindView(R.id.activity_snack_analysis_result_warning_text)
    TextView mWarningText;
    @BindView(R.id.activity_snack_analysis_result_notice)
    TextView mNotice;
    @BindView(R.id.activity_snack_analysis_result_description_light)
    ImageView mDescriptionLight;
    @BindView(R.id.activity_snack_analysis_result_light_description)
    TextView mLightDescription;
    @BindView(R.id.activity_snack_analysis_result_description)
    TextView mDescription;
    @BindView(R.id.activity_snack_analysis_result_add_oil_tabRow)
    TableRow addOilTabRow;
    @BindView(R.id.activity_snack_analysis_result_add_oil_amount)
    TextView addOilAmount;
    @BindView(R.id.activity_snack_analysis_result_add_sugar_tabRow)
    TableRow addSugarTabRow;
    @BindView(R.id.activity_snack_analysis_result_add_sugar_amount)
    TextView addSugarAmount;
    @BindView(R.id.activity_snack_analysis_result_nutrition_amount)
    TextView mAmountNutrition;
    @BindView(R.id.activity_snack_analysis_result_heat_tabRow)
    TableRow tabRowHeat;
    @BindView(R.id.activity_snack_analysis_result_heat_unit)
    TextView mUnitHeat;
    @BindView(R.id.activity_snack_analysis_result_heat_amount)
    TextView mAmountHeat;
    @BindView(R.id.activity_snack_analysis_result_fat_tabRow)
    TableRow tabRowFat;
    @BindView(R.id.activity_snack_analysis_result_fat_unit)
    TextView mUnitFat;
    @BindView(R.id.activity_snack_analysis_result_fat_amount)
    TextView mAmountFat;
    @BindView(R.id.activity_snack_analysis_result_sugar_tabRow)
    TableRow tabRowSugar;
    @BindView(R.id.activity_snack_analysis_result_sugar_unit)
    TextView mUnitSugar;
    @BindView(R.id.activity_snack_analysis_result_sugar_amount)
    TextView mAmountSugar;
    @BindView(R.id.activity_snack_analysis_result_fiber_tabRow)
    TableRow tabRowFiber;
    @BindView(R.id.activity_snack_analysis_result_fiber_unit)
    TextView mUnitFiber;
    @BindView(R.id.activity_snack_analysis_result_fiber_amount)
    TextView mAmountFiber;
    @BindView(R.id.activity_snack_analysis_result_na_tabRow)
    TableRow tabRowNa;
    @BindView(R.id.activity_snack_analysis_result_na_unit)
    TextView mUnitNa;
    @BindView(R.id.activity_snack_analysis_result_na_amount)
    TextView mAmountNa;
    @BindView(R.id.activity_snack_analysis_result_remark_parent)
    View remarkParent;
    @BindView(R.id.activity_snack_analysis_result_remark_editor)
    EditText mRemarkEditor;
    @BindView(R.id.activity_snack_analysis_result_ingradients_parent)
    LinearLayout llingradientsParent;

    @BindView(R.id.activity_snack_analysis_result_behaivor_database)
    TextView mSaveToDataBase;
    @BindView(R.id.activity_snack_analysis_result_tab_nutrition)
    TextView mTabNutrition;

    /**
     * The snack being shown. Click and menu handlers change its remark, favorite, resource and
     * local flags in place before writing it to the tables, so later writes carry those changes.
     */
    private SnackDetail mSnackDetail;


    /**
     * Drawable resource id of the light icon, computed from the snack in getIntentValue, and -1
     * until then. Code compares it only with icon_light_red and icon_light_green; any other value,
     * -1 included, is treated as yellow.
     */
    private int mSnackLight = -1;

    private SnackTableUser mSnackTable;
    private FavoriteTable mFavoriteTable;
    private ReportTable mReportTable;

    /**
     * Taken from the SNACK_TITLE extra, false when absent. It decides the action bar title, the
     * analytics call and whether the change check runs.
     */
    private boolean hasTitle = false;

    /**
     * Taken from the COME_FROM extra. Only the value "SnackAnalysisSecondActivity" changes
     * behaviour, in initImageView.
     */
    private String mComeFrom = null;

    /**
     * One of the ANALYSIS_SOURCE codes. It picks which controls are visible and which table the
     * menu star uses, and it is forwarded to the editor screen.
     */
    private int mSource;

    /**
     * Set true after a first save. onKeyDown then consumes the back key for as long as it stays
     * true.
     */
    boolean mLockBack = false;
    /**
     * Computed only in the no-title branch of setPageTitle. The home button asks for confirmation
     * only when this is true and nothing has been saved yet.
     */
    boolean mIsSnackChange = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_analysis_result);
        ButterKnife.bind(this);
        // The tables are created before the intent is read because setPageTitle's change check and
        // initialVisibleItem query them.
        mSnackTable = new SnackTableUser(this);
        mFavoriteTable = new FavoriteTable(this);
        mReportTable = new ReportTable(this);
        // Must stay ahead of every init call below, because they all read mSnackDetail and the
        // light value set here.
        getIntentValue();
        setGA();
        //setup page title
        setPageTitle(false);

        initFrom();
        initName();
        initNotice();
        initWeight();
        initImageView();
        initDescriptionView();
        initAdviceDescription();
        initAddedOilSugar();
        setAmountView();

        // The button starts unselected. onClick uses the selected state to tell a first tap, which
        // saves, from a later tap, which opens the editor.
        mSaveToDataBase.setSelected(false);
        mSaveToDataBase.setText(getString(R.string.analysis_food_save_to_database));

        initManufacturerView();
        initialVisibleItem();
        initialWarning();

        // The font scale defaults to 1.0 when the preference is unset. It is applied last so it
        // covers the text set by every init call above.
        float currentPrefFontSize = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        //设置字体
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(),currentPrefFontSize);
    }

    /**
     * Compares the shown snack with the row stored under the same id. What counts as a change, and
     * how a missing row is treated, is decided inside SnackDetail.isChange.
     */
    private boolean isChange() {
        SnackDetail storedDetail = mSnackTable.get(mSnackDetail.getId());
        return mSnackDetail.isChange(storedDetail);
    }

    /**
     * With a title the snack's English name is reported; otherwise a fixed screen-view name is
     * sent.
     */
    private void setGA() {
        if (hasTitle) {
            GAUtils.setSnackDetail(mSnackDetail.getName_en());
        } else {
            Log.d("mIngradients", "mIngradients:" + "erertet");
            GAUtils.ScreenView("Snack Analysis Result");
        }
    }

    private void initFrom() {
        textFrom.setText(mSnackDetail.getShowResourceResult(this));
    }

    /**
     * SNACK_ANALYSIS_SOURCE falls back to ANALYSIS_SOURCE_USERDB and SNACK_TITLE to false when
     * absent. A missing SNACK_DETAIL shows a toast and asks the activity to finish.
     */
    private void getIntentValue() {
        mSource = getIntent().getIntExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB);
        mSnackDetail = (SnackDetail) getIntent().getSerializableExtra("SNACK_DETAIL");
        mComeFrom = getIntent().getStringExtra("COME_FROM");

        hasTitle = getIntent().getBooleanExtra("SNACK_TITLE", false);

        if (null == mSnackDetail) {
            Toast.makeText(this, "ERROR!!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        mSnackLight = LightCaculateUtil.caculateBySnackDetail(mSnackDetail);
    }

    /**
     * Stores lockBack for onKeyDown and passes !lockBack to the action bar helper, so the back
     * control there follows the lock. Both branches route that control to onBackPressed.
     */
    private void setPageTitle(boolean lockBack) {
        this.mLockBack = lockBack;
        if (hasTitle) {
            CommonMethod.setupActionBar(this, "", !lockBack, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            // Only this branch refreshes the change flag. With a title it keeps its false default,
            // so the home button never asks for confirmation.
            mIsSnackChange = isChange();
            CommonMethod.setupActionBar(this, getString(R.string.analysis_food_result), !lockBack, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private void initName() {
        // Uses the locale preference, falling back to the default language; initManufacturerView
        // reads the same preference.
        String languageApp = PrefUtil.getStringPreference(this, "locale", LanguageLocaleUtil.getDefaultLanguage());
        mName.setText(mSnackDetail.getNameByLanguage(languageApp) + "");
        textIngradients.setText(mSnackDetail.getIngredientsByLanguage(languageApp));
        // Height is screen width × 0.85 × 0.75, truncated by the cast. On a 1080 px wide screen
        // that is 1080 × 0.6375 = 688.5, so 688 px.
        mPicture.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f * 0.75f);

        // size the picture's outer container to match the picture
        ((ViewGroup) mPictureParent.getParent().getParent()).getLayoutParams().width = mPicture.getLayoutParams().width;
        ((ViewGroup) mPictureParent.getParent().getParent()).getLayoutParams().height = mPicture.getLayoutParams().height;
    }

    /**
     * Red and green each get their own background and message; every other light value gets the
     * yellow one. The text colour is black in all three cases.
     */
    private void initNotice() {
        if (mSnackLight == R.drawable.icon_light_red) {
            mNotice.setBackgroundResource(R.drawable.light_bg_red);
            mNotice.setTextColor(getResources().getColor(R.color.color_black));
            mNotice.setText(R.string.analysis_food_red_choice);
        } else if (mSnackLight == R.drawable.icon_light_green) {
            mNotice.setBackgroundResource(R.drawable.light_bg_green);
            mNotice.setTextColor(getResources().getColor(R.color.color_black));
            mNotice.setText(R.string.analysis_food_green_choice);
        } else {
            mNotice.setBackgroundResource(R.drawable.light_bg_yellow);
            mNotice.setTextColor(getResources().getColor(R.color.color_black));
            mNotice.setText(R.string.analysis_food_yellow_choice);
        }
    }

    private void initWeight() {
        // The liquid check picks the volume-worded format string; both formats receive the net
        // weight.
        if (CommonMethod.isLiquid(mSnackDetail)) {
            mWeight.setText(getString(R.string.analysis_food_per_pack_size_liquid, mSnackDetail.getNet_weight()));
        } else {
            mWeight.setText(getString(R.string.analysis_food_per_pack_size, mSnackDetail.getNet_weight()));
        }
    }

    private void initImageView() {
        // When opened from SnackAnalysisSecondActivity, only the temp folder is tried, and a null
        // image name goes straight to the default picture.
        if (mComeFrom != null && mComeFrom.equals("SnackAnalysisSecondActivity")) {
            if (null != mSnackDetail.getImageURL() && FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL())) {
                CommonMethod.setSimpleDraweeViewUri(mPicture, GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL());
            } else {
                mPicture.setImageResource(R.drawable.default_snack_image);
            }
        } else {
            // Lookup order is the temp folder, then the local image folder, then the remote path
            // from PaperUtil if the name is non-empty, and finally the default picture.
            if (FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL())) {
                CommonMethod.setSimpleDraweeViewUri(mPicture, GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL());
            } else if (FileUtil.isFileExist(GlobalVariable.LOCAL_IMAGE_PATH + mSnackDetail.getImageURL())) {
                CommonMethod.setSimpleDraweeViewUri(mPicture, GlobalVariable.LOCAL_IMAGE_PATH + mSnackDetail.getImageURL());
            } else if (mSnackDetail.getImageURL() != null && !mSnackDetail.getImageURL().equals("")) {
                CommonMethod.setSimpleDraweeViewUri(mPicture, PaperUtil.getImagePath() + mSnackDetail.getImageURL());
            } else {
                mPicture.setImageResource(R.drawable.default_snack_image);
            }
        }
    }

    private void initManufacturerView() {
        String languageApp = PrefUtil.getStringPreference(this, "locale", LanguageLocaleUtil.getDefaultLanguage());
        textManufacturer.setText(mSnackDetail.getManufacturerByLanguage(languageApp));
    }

    /**
     * mSnackLight is passed straight to setImageResource at the end, so it must be a drawable id
     * by the time this runs.
     */
    private void initDescriptionView() {
        if (mSnackLight == R.drawable.icon_light_red) {
            mLightDescription.setText(R.string.analysis_food_red_nutrition);
        } else if (mSnackLight == R.drawable.icon_light_green) {
            mLightDescription.setText(R.string.analysis_food_green_nutrition);
        } else {
            mLightDescription.setText(R.string.analysis_food_yellow_nutrition);
        }
        mDescriptionLight.setImageResource(mSnackLight);
    }

    /**
     * Joins four parts in this order: calories, regu, recomRegu, recom. For liquids the calories
     * part stays empty, and the advice is measured against a 250 ml reference instead of calories.
     */
    private void initAdviceDescription() {
        String calories = "";
        String regu = "";
        String recom = "";
        String recomRegu = "";

        if (CommonMethod.isLiquid(mSnackDetail)) {
            double upperValue = 250;
            // Ratio of 250 to the net volume, rounded to one decimal. For 330 ml, 250/330 =
            // 0.7576, × 10 = 7.58, which rounds to 8 and gives 0.8. For 200 ml the ratio is 1.25,
            // which gives 1.3.
            double final_20cal = Math.round((upperValue / mSnackDetail.getNet_weight()) * 10) / 10.0;
            if (mSnackLight != R.drawable.icon_light_red) {
                // Above 1 the plural-worded string is used, so 1.3 packs picks more_than_s, while
                // 0.8 and exactly 1.0 use the singular form.
                if (final_20cal > 1) {
                    recom = getString(R.string.analysis_food_recommend_more_than_s, String.format("%.1f", final_20cal));
                } else {
                    recom = getString(R.string.analysis_food_recommend_more_than, String.format("%.1f", final_20cal));
                }
                regu = "\n" + getString(R.string.analysis_liquid_recommend);
                recomRegu = getString(R.string.analysis_liquid_recommend_not_over);
            } else {
                // For red liquids the unrounded ratio is compared. At 200 ml (ratio 1.25) the
                // advice is capped at "1"; at 330 ml it shows 0.8.
                if (upperValue / mSnackDetail.getNet_weight() >= 1) {
                    recom = getString(R.string.analysis_food_recommend_more_than, "1");
                } else {
                    recom = getString(R.string.analysis_food_recommend_more_than, String.format("%.1f", final_20cal));
                }
                regu = "\n" + getString(R.string.analysis_liquid_red_nutrition_detial);
                recomRegu = getString(R.string.analysis_liquid_recommend_less_than);
            }
        } else {
            // Calories per pack, scaled from the label's reference amount. At 500 per 100 g of
            // nutrition weight and 30 g net, cal = 500 × 30 / 100 = 150.
            double cal = (mSnackDetail.getCalories() * mSnackDetail.getNet_weight()) / (mSnackDetail.getNutition_weight());
            // ROUND_DOWN truncates toward zero, so 150.9 becomes 150.
            int cals = new BigDecimal(cal).setScale(0, BigDecimal.ROUND_DOWN).intValue();

            // Zero prints as "0". A value between 0 and 1, such as 0.4, keeps one decimal because
            // truncation would show 0.
            if (cal >= 1 || cal == 0) {
                calories = getString(R.string.analysis_food_with_calories, cals + "") + "\n";
            } else {
                calories = getString(R.string.analysis_food_with_calories, String.format("%.1f", cal )) + "\n";
            }
            if (mSnackLight != R.drawable.icon_light_red) {
                // A cal of zero takes the end message, so 125 is never divided by zero.
                if (cal == 0) {
                    recom = getString(R.string.analysis_food_recommend_end);
                } else {
                    // Packs needed to reach 125, rounded to one decimal. At cal 150, 125/150 =
                    // 0.833, × 10 = 8.33, which rounds to 8 and gives 0.8. At cal 50 it gives 2.5,
                    // which selects the plural string.
                    double final_125cal = Math.round((125 / cal) * 10) / 10.0;

                    if (final_125cal > 1) {
                        recom = getString(R.string.analysis_food_recommend_more_than_s, String.format("%.1f", final_125cal));
                    } else {
                        recom = getString(R.string.analysis_food_recommend_more_than, String.format("%.1f", final_125cal));
                    }
                }
                regu = "\n" + getString(R.string.analysis_food_recommend);
                recomRegu = getString(R.string.analysis_food_recommend_not_over);
            } else {
                if (cal == 0) {
                    recom = getString(R.string.analysis_food_recommend_end);
                } else {
                    double final_125cal = Math.round(125 / cal * 10) / 10.0;

                    // Red items cap the advice at "1" once the rounded value reaches 1. Here the
                    // comparison is ≥ 1, while the non-red branch uses > 1.
                    if (final_125cal >= 1) {
                        recom = getString(R.string.analysis_food_recommend_more_than, "1");
                    } else {
                        recom = getString(R.string.analysis_food_recommend_more_than, String.format("%.1f", final_125cal));
                    }
                }

                regu = "\n" + getString(R.string.analysis_food_red_nutrition_detial);
                recomRegu = getString(R.string.analysis_food_recommend_less_than);
            }
        }
        int caloriesLen = calories.length();
        int reguLen = regu.length();
        int recomReguLen = recomRegu.length();
        int recomLen = recom.length();
        // Each part gets a black span over its own range, and the ranges are consecutive offsets
        // into the joined text. With calories of length 10 and regu of length 20, the regu span
        // covers 10 to 30. Reordering the concatenation needs the same change to the offsets.
        SpannableString content = new SpannableString(calories + regu + recomRegu + recom);
        content.setSpan(new ForegroundColorSpan(Color.BLACK), 0, caloriesLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.BLACK), caloriesLen, reguLen + caloriesLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.BLACK), reguLen + caloriesLen, reguLen + caloriesLen + recomReguLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.BLACK), reguLen + caloriesLen + recomReguLen, caloriesLen + reguLen + recomReguLen + recomLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mDescription.setText(content);
    }

    private void initAddedOilSugar() {
        // Each row shows only when the matching CommonMethod check passes. Its value then reads
        // contain or not-contain from the snack's own flag.
        if (CommonMethod.isContainOil(mSnackDetail)) {
            addOilTabRow.setVisibility(View.VISIBLE);
            addOilAmount.setText(mSnackDetail.isHaveOil() ? R.string.contain : R.string.not_contain);
        } else {
            addOilTabRow.setVisibility(View.GONE);
        }

        if (CommonMethod.isContainSugar(mSnackDetail)) {
            addSugarTabRow.setVisibility(View.VISIBLE);
            addSugarAmount.setText(mSnackDetail.isHaveSugar() ? R.string.contain : R.string.not_contain);
        } else {
            addSugarTabRow.setVisibility(View.GONE);
        }
    }

    private void setAmountView() {
        String unitName = CommonMethod.isLiquid(mSnackDetail) ? getString(R.string.analysis_food_ml) : getString(R.string.analysis_food_gram);
        // The header reads per 100 ml for liquids and per 100 g otherwise.
        mAmountNutrition.setText(getString(R.string.analysis_food_each) + " 100 " + unitName);

        // init
        initialUnit(mUnitHeat, R.string.analysis_food_kilocal);
        initialUnit(mUnitFat, R.string.analysis_food_gram);
        initialUnit(mUnitSugar, R.string.analysis_food_gram);
        initialUnit(mUnitFiber, R.string.analysis_food_gram);
        initialUnit(mUnitNa, R.string.analysis_food_milligram);

        // Heat and sodium are shown as whole numbers, while fat, sugar and fiber get one decimal.
        // A negative per-100 value hides its row.
        setAmountString(tabRowHeat, mAmountHeat, LightCaculateUtil.getPer100g_int(mSnackDetail, mSnackDetail.getCalories()), "%d");
        setAmountString(tabRowFat, mAmountFat, LightCaculateUtil.getPer100g(mSnackDetail, mSnackDetail.getTotal_fat()), "%.1f");
        setAmountString(tabRowSugar, mAmountSugar, LightCaculateUtil.getPer100g(mSnackDetail, mSnackDetail.getSugar()), "%.1f");

        if (CommonMethod.isNeedFiber(mSnackDetail)) {
            // When fiber applies, a value of zero or below shows "-" instead of hiding the row.
            // For the other nutrients only a negative value hides the row, and zero is printed.
            if (LightCaculateUtil.getPer100g(mSnackDetail, mSnackDetail.getDietary_fibre()) <= 0) {
                tabRowFiber.setVisibility(View.VISIBLE);
                mAmountFiber.setText("-");
            } else {
                setAmountString(tabRowFiber, mAmountFiber, LightCaculateUtil.getPer100g(mSnackDetail, mSnackDetail.getDietary_fibre()), "%.1f");
            }
        } else {
            tabRowFiber.setVisibility(View.GONE);
        }

        setAmountString(tabRowNa, mAmountNa, LightCaculateUtil.getPer100g_int(mSnackDetail, mSnackDetail.getSodium()), "%d");
    }

    /**
     * Wraps the unit in parentheses and shrinks the text to 85% of its current pixel size. A 40 px
     * unit becomes 34 px. The shrink compounds, so a second call on the same view gives about 72%.
     */
    private void initialUnit(TextView textView, int unitResId) {
        textView.setText("(" + getString(unitResId) + ")");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.85f * textView.getTextSize());
    }

    /**
     * A negative value hides the row; zero and above are shown. "%d" needs an integer argument, so
     * the double is cast, which truncates 12.9 to 12. Any other format receives the double
     * unchanged.
     */
    private void setAmountString(TableRow row, TextView amountView, double value, String formate) {
        if (value < 0) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            if (formate.equals("%d")) {
                amountView.setText(String.format(formate, (int) value));
            } else {
                amountView.setText(String.format(formate, value));
            }
        }
    }

    /**
     * mSource defaults to ANALYSIS_SOURCE_USERDB when absent from the intent. Values other than the
     * five ANALYSIS_SOURCE codes leave the layout's own visibility unchanged. Only the favorite and
     * report sources show the remark editor. Only ANALYSIS_SOURCE_NEW shows the save/home buttons.
     */
    private void initialVisibleItem() {
        switch (mSource) {
            case GlobalVariable.ANALYSIS_SOURCE_CLOUD:
                ((ViewGroup) mRemarkEditor.getParent()).setVisibility(View.GONE);
                mEditData.setVisibility(View.GONE);
                mBehaviorParent.setVisibility(View.GONE);
                break;
            case GlobalVariable.ANALYSIS_SOURCE_USERDB:
                ((ViewGroup) mRemarkEditor.getParent()).setVisibility(View.GONE);
                mEditData.setVisibility(View.VISIBLE);
                mBehaviorParent.setVisibility(View.GONE);
                break;
            case GlobalVariable.ANALYSIS_SOURCE_FAVORITE:
                ((ViewGroup) mRemarkEditor.getParent()).setVisibility(View.VISIBLE);
                // The stored remark replaces the one from the intent only when the snack's
                // favorite flag is set. Otherwise the remark carried in the intent is what the
                // editor shows.
                if (mSnackDetail.isFavorite()) { // need get remark from favorite table
                    mSnackDetail.setRemark(mFavoriteTable.get(mSnackDetail.getId()).getRemark());
                }
                mRemarkEditor.setText(mSnackDetail.getRemark());
                // The edit control appears only for snacks stored locally; saving sets that flag.
                if (mSnackDetail.isLocal()) {
                    mEditData.setVisibility(View.VISIBLE);
                } else {
                    mEditData.setVisibility(View.GONE);
                }
                mBehaviorParent.setVisibility(View.GONE);
                break;
            case GlobalVariable.ANALYSIS_SOURCE_NEW:
                ((ViewGroup) mRemarkEditor.getParent()).setVisibility(View.GONE);
                mEditData.setVisibility(View.GONE);
                mBehaviorParent.setVisibility(View.VISIBLE);
                break;
            case GlobalVariable.ANALYSIS_SOURCE_REPORT:
                ((ViewGroup) mRemarkEditor.getParent()).setVisibility(View.VISIBLE);
                // Same flow as the favorite case but reads the report table, and it is still gated
                // on the favorite flag.
                if (mSnackDetail.isFavorite()) {    // need get remark from report table
                    mSnackDetail.setRemark(mReportTable.get(mSnackDetail.getId()).getRemark());
                }
                mRemarkEditor.setText(mSnackDetail.getRemark());
                if (mSnackDetail.isLocal()) {
                    mEditData.setVisibility(View.VISIBLE);
                } else {
                    mEditData.setVisibility(View.GONE);
                }
                mBehaviorParent.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.activity_snack_analysis_result_behaivor_database, R.id.activity_snack_analysis_result_behaivor_to_home, R.id.activity_snack_analysis_result_edit_data, R.id.activity_snack_analysis_result_remark_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_snack_analysis_result_behaivor_database:
                // First tap, while unselected, saves and relabels the button. A later tap opens
                // SnackAnalysisFirstActivity with CLEAR_TOP, passing the snack and source, and
                // finishes this screen.
                if (!mSaveToDataBase.isSelected()) {
                    // Locks back navigation, then rebuilds the options menu, whose visibility
                    // depends on the snack table holding this id.
                    setPageTitle(true);
                    invalidateOptionsMenu();

                    if (mSnackDetail.getImageURL() != null) {
                        try {
                            // The picture is copied from the temp folder to the local image
                            // folder. A failed copy is only printed, and the save carries on.
                            FileUtil.copyFile(GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL(), GlobalVariable.LOCAL_IMAGE_PATH + mSnackDetail.getImageURL());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The resource becomes the current time in milliseconds as text. The local
                    // flag then lets the edit control show under the favorite and report sources.
                    mSnackDetail.setResource(System.currentTimeMillis() + "");
                    mSnackDetail.setLocal(true);
                    // The snack table is upserted. The favorite and report tables are only updated
                    // when they already hold this id; they never get a new row here, and each keeps
                    // its own stored remark.
                    if (mSnackTable.get(mSnackDetail.getId()) != null) {
                        mSnackTable.update(mSnackDetail);
                    } else {
                        mSnackTable.insert(mSnackDetail);
                    }
                    SnackDetail favorite = mFavoriteTable.get(mSnackDetail.getId());
                    if (favorite != null) {
                        mSnackDetail.setRemark(favorite.getRemark());
                        mFavoriteTable.update(mSnackDetail);
                    }
                    // This runs after the favorite step, so when both rows exist the in-memory
                    // snack ends up holding the report table's remark.
                    SnackDetail report = mReportTable.get(mSnackDetail.getId());
                    if (report != null) {
                        mSnackDetail.setRemark(report.getRemark());
                        mReportTable.update(mSnackDetail);
                    }



                    mSaveToDataBase.setSelected(true);
                    mSaveToDataBase.setText(getString(R.string.general_edit_data));
                } else {
                    Intent intent = new Intent(this, SnackAnalysisFirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SNACK_DETAIL", mSnackDetail);
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", mSource);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.activity_snack_analysis_result_behaivor_to_home:
                // Confirmation is asked only when nothing was saved here and the snack differed
                // from its stored row. Otherwise the screen goes home at once.
                if (!mSaveToDataBase.isSelected() && mIsSnackChange) {
                    new AlertDialog.Builder(this, R.style.AppThemeDialog)
                            .setMessage(R.string.is_go_home)
                            .setPositiveButton(getString(R.string.general_yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(SnackAnalysisResultActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(getString(R.string.general_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    //back to home page
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.activity_snack_analysis_result_edit_data:
                // Unlike the saved-state path, no CLEAR_TOP flag is set here. This screen finishes
                // so the editor takes its place.
                Intent intent = new Intent(this, SnackAnalysisFirstActivity.class);
                intent.putExtra("SNACK_DETAIL", mSnackDetail);
                intent.putExtra("SNACK_ANALYSIS_SOURCE", mSource);
                startActivity(intent);
                finish();
                break;
            case R.id.activity_snack_analysis_result_remark_save:
                // The typed remark goes to the snack table every time, and to the favorite and
                // report tables only when they hold the id. All existing rows end up with the same
                // remark, whereas the save path keeps each table's own remark.
                mSnackDetail.setRemark(mRemarkEditor.getText().toString());
                mSnackTable.update(mSnackDetail);
                if (mFavoriteTable.get(mSnackDetail.getId()) != null) {
                    mFavoriteTable.update(mSnackDetail);
                }
                if (mReportTable.get(mSnackDetail.getId()) != null) {
                    mReportTable.update(mSnackDetail);
                }

                Toast.makeText(this, getString(R.string.update_remark), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void doShare() {
        // Returns silently when PermUtil reports the permission is missing.
        if (!PermUtil.checkPermission(this)) {
            return;
        }

        GAUtils.setShare(mSnackDetail.getName_en());
        // Bitmap height is mParent's height minus the remark and ingredient sections. For example,
        // 2400 − 300 − 500 = 1600 px. Drawing mParent onto this smaller canvas clips whatever
        // falls below that height.
        Bitmap b = Bitmap.createBitmap(mParent.getWidth(), mParent.getHeight() - remarkParent.getHeight() - llingradientsParent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        mParent.draw(c);
        // insertImage returns null when the image could not be stored
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        Uri imageUri = imagePath != null ? Uri.parse(imagePath) : null;
        // The share chooser opens only when MediaStore stored the image and returned a path.
        if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, getString(R.string.Share)));
        }
    }

    /**
     * Hides the whole warning block when neither flag is set. With both flags the text reads
     * caffeine, the joining word, then sweetener. With sweetener alone, that icon's top margin is
     * set to 0. The result fills the warning template.
     */
    private void initialWarning() {
        if (!mSnackDetail.isHaveCaffeine() && !mSnackDetail.isHaveSweetener()) {
            mWarningRoot.setVisibility(View.GONE);
            return;
        }
        String warning = "";
        if (mSnackDetail.isHaveCaffeine()) {
            mWarningCoffeine.setVisibility(View.VISIBLE);
            warning = getString(R.string.analysis_food_warning_coffeine);
        } else {
            mWarningCoffeine.setVisibility(View.GONE);
        }

        if (mSnackDetail.isHaveSweetener()) {
            mWarningSweetener.setVisibility(View.VISIBLE);
            if (warning.equals("")) {
                warning = getString(R.string.analysis_food_warning_sweetener);
                ((LinearLayout.LayoutParams) mWarningSweetener.getLayoutParams()).topMargin = 0;
            } else {
                warning = warning + getString(R.string.analysis_food_warning_and) + getString(R.string.analysis_food_warning_sweetener);
            }
        } else {
            mWarningSweetener.setVisibility(View.GONE);
        }
        mWarningText.setText(getString(R.string.analysis_food_warning, warning));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The star icon reflects whether a row for this id exists in the table the source works
        // on.
        getMenuInflater().inflate(R.menu.menu_snack_detail, menu);
        // The report source works on the report table and hides the action_info item. Every other
        // source works on the favorite table.
        if (mSource == GlobalVariable.ANALYSIS_SOURCE_REPORT) {
            menu.findItem(R.id.action_info).setVisible(false);
        } else {
            menu.findItem(R.id.action_info).setVisible(true);
        }
        boolean fav;
        if (mSource == GlobalVariable.ANALYSIS_SOURCE_REPORT) {
            fav = mReportTable.get(mSnackDetail.getId()) != null;
        } else {
            fav = mFavoriteTable.get(mSnackDetail.getId()) != null;
        }
        if (fav) {
            menu.findItem(R.id.action_info).setIcon(R.drawable.icon_top_fav_select);
        } else {
            menu.findItem(R.id.action_info).setIcon(R.drawable.icon_top_fav_unselect);
        }
        menu.findItem(R.id.action_info_share).setIcon(R.drawable.icon_top_share);
        // Returning false keeps the menu from showing, so a snack not yet in the user table gets
        // no menu until a save rebuilds it.
        if (mSnackTable.get(mSnackDetail.getId()) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Toggles membership in the source's table. An existing row asks for confirmation,
            // then deletes the row and clears the flag; a missing row is inserted at once, with no
            // dialog. The icon is changed directly on the item, so no menu rebuild is needed.
            case R.id.action_info:
                if (mSource == GlobalVariable.ANALYSIS_SOURCE_REPORT) {
                    if (mReportTable.get(mSnackDetail.getId()) != null) {
                        // Delete
                        CommonMethod.showConfirmDialog(this, "", getString(R.string.deleteReportItem), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                item.setIcon(R.drawable.icon_top_fav_unselect);
                                // Both the report and favorite paths use the snack's favorite flag
                                // to mark membership.
                                mSnackDetail.setFavorite(false);
                                mReportTable.delete(mSnackDetail.getId());
                            }
                        });
                    } else {
                        // Insert
                        item.setIcon(R.drawable.icon_top_fav_select);
                        mSnackDetail.setFavorite(true);
                        if (mReportTable.get(mSnackDetail.getId()) == null)
                            mReportTable.insert(mSnackDetail);
                    }
                } else {
                    if (mFavoriteTable.get(mSnackDetail.getId()) != null) {
                        // Delete
                        CommonMethod.showConfirmDialog(this, "", getString(R.string.deleteFav), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                item.setIcon(R.drawable.icon_top_fav_unselect);
                                mSnackDetail.setFavorite(false);
                                mFavoriteTable.delete(mSnackDetail.getId());
                            }
                        });
                    } else {
                        // Insert
                        item.setIcon(R.drawable.icon_top_fav_select);
                        mSnackDetail.setFavorite(true);
                        if (mFavoriteTable.get(mSnackDetail.getId()) == null)
                            mFavoriteTable.insert(mSnackDetail);
                    }
                }
                break;
            case R.id.action_info_share:
                doShare();
                break;
            default:
                break;
        }
        // super runs for every item, handled ones included, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the three tables opened in onCreate; no table call may follow.
        mSnackTable.close();
        mFavoriteTable.close();
        mReportTable.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked after a save, only the back key is consumed; every other key goes to the
        // default handling.
        if (mLockBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
