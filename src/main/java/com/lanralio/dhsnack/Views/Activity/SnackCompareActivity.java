/*
 * Shows a side-by-side nutrition comparison of the snacks passed in the intent as a serializable
 * list, with one column per snack next to a fixed left column of row titles. onCreate reads the
 * list and stops if it is missing. It then registers layout listeners and builds the selection
 * text, the unit labels, and one image column and one data column per snack. The inner item
 * classes inflate and fill those column views, and the listeners later resize them so their rows
 * and widths line up with the left title column. Tapping a caffeine or sweetener icon opens a
 * warning dialog through popupWarning.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.GAUtils;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SnackCompareActivity extends BaseActivity{

    @BindView(R.id.activity_snack_compare_title) View mLeftTitle;
    @BindView(R.id.activity_snack_compare_item_image_parent) LinearLayout mImageParent;
    @BindView(R.id.activity_snack_compare_item_parent) LinearLayout mItemParent;
    @BindView(R.id.activity_snack_compare_selection) TextView mCompareSelection;
    @BindView(R.id.activity_snack_compare_detail) TextView mCompareDetail;

    @BindView(R.id.activity_snack_compare_heat_unit) TextView mUnitHeat;
    @BindView(R.id.activity_snack_compare_fat_unit) TextView mUnitFat;
    @BindView(R.id.activity_snack_compare_sugar_unit) TextView mUnitSugar;
    @BindView(R.id.activity_snack_compare_fiber_unit) TextView mUnitFiber;
    @BindView(R.id.activity_snack_compare_na_unit) TextView mUnitNa;

    @BindView(R.id.activity_snack_compare_warning_coffeine) SimpleDraweeView mWarningCoffeine;
    @BindView(R.id.activity_snack_compare_warning_sweetener) SimpleDraweeView mWarningSweetener;
    @BindView(R.id.activity_snack_compare_warning_text) TextView mWarningText;
    @BindView(R.id.activity_snack_compare_warning_root) View mWarningRoot;

    @BindView(R.id.activity_snack_compare_include_coffeine) TextView mIncludeCoffeine;
    @BindView(R.id.activity_snack_compare_include_sweetener) TextView mIncludeSweetener;
    @BindView(R.id.activity_snack_compare_include_oil) TextView mAddOil;
    @BindView(R.id.activity_snack_compare_include_sugar) TextView mAddSugar;

    /**
     * Set only by getIntentValue; a null list means the activity is already finishing and nothing
     * else is built. Its size sets how many columns are made and divides the width in the layout
     * listener.
     */
    private List<SnackDetail> mDetails;


    /**
     * Filled by addItemParentView in snack order and read by the layout listeners, which run after
     * onCreate returns, so the list is complete by the time they resize its rows.
     */
    List<SnackCompareItem> snackCompareItems = new ArrayList<>();
    /**
     * One image column per snack, in the same order as snackCompareItems; the left title listener
     * sets each one's root width.
     */
    List<SnackCompareImageItem> snackCompareImageItems = new ArrayList<>();

    /**
     * Mask labels on the image columns, indexed by column position, so at most three snacks can be
     * shown before the index runs past the array.
     */
    private int[] selectStrId = new int[]{
            R.string.compare_result_selection_1,
            R.string.compare_result_selection_2,
            R.string.compare_result_selection_3,
    };

    /**
     * The same three labels in colon form, used by initCompareSelection to prefix each snack name;
     * indexed the same way, so the same three-snack limit applies.
     */
    private int[] selectStrIdColon = new int[]{
            R.string.compare_result_selection_1_colon,
            R.string.compare_result_selection_2_colon,
            R.string.compare_result_selection_3_colon,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_compare);
        ButterKnife.bind(this);
        CommonMethod.setupActionBar(this, getString(R.string.page_title_snack_compare), true
            , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
            );

        // get first/second/third snackDetail from intent
        //+ 取得比較的營養成分圖片和詳細資料陳列項目的最大寬度
        getIntentValue();
        // getIntentValue calls finish() on a missing list, but finish() does not end onCreate, so
        // this return stops the build steps below from reading a null mDetails.
        if (mDetails == null) return;
        initLeftTitleLayoutListener();

        // Pixel size shared by the image, light and warning icons, taken as 0.6 × 0.3 of the
        // screen width; on a 1080 px wide screen 1080 × 0.6 = 648, × 0.3 = 194.4, cast down to
        // 194.
        int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f * 0.3f);
        initCompareSelection();
        initImageParent(maxWidth);
        initialUnit();
        // Adds the columns after initialUnit, and the listeners registered above first fire only
        // at the first layout pass, by which time every column is in the list.
        addItemParentView(maxWidth);

        //+ 設定元件字形大小
        float size = PrefUtil.getFloatPreference(SnackCompareActivity.this,
                "FONT_SIZE_SCALE", 1.0f);
        // Runs last so that every inflated column is already attached under the root view it is
        // given.
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), size);
    }

    private void getIntentValue() {
        // The cast is unchecked; the extra must hold a List of SnackDetail, and its order sets the
        // column order and the numbered labels.
        this.mDetails = (List<SnackDetail>) getIntent().getExtras().getSerializable("SNACK_COMPARE_LIST");
        if (mDetails == null) {
            Toast.makeText(this, "ERROR!!!!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // GA
        String[] snackNames = new String[mDetails.size()];
        for (int i = 0; i < mDetails.size(); i++){
            snackNames[i] = mDetails.get(i).getName_en();
        }
        GAUtils.setSnackComparison(snackNames);
    }

    private void initLeftTitleLayoutListener(){


        //+ snack detail left title each item listener
        mIncludeCoffeine.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        mIncludeCoffeine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = mIncludeCoffeine.getHeight();
                        if (snackCompareItems != null) {
                            for (SnackCompareItem item : snackCompareItems)
                                item.setIncludeCoffeineHeight(mIncludeCoffeine.getMeasuredHeight());
                        }
                    }
                }
        );
        //+ snack detail left title each item listener
        mIncludeSweetener.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        mIncludeSweetener.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = mIncludeSweetener.getHeight();
                        if (snackCompareItems != null) {
                            for (SnackCompareItem item : snackCompareItems)
                                item.setIncludeSweetenerHeight(mIncludeSweetener.getMeasuredHeight());
                        }
                    }
                }
        );
        //+ snack detail left title each item listener
        mAddOil.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        mAddOil.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = mAddOil.getHeight();
                        if (snackCompareItems != null) {
                            for (SnackCompareItem item : snackCompareItems)
                                item.setAddOilHeight(mAddOil.getMeasuredHeight());
                        }
                    }
                }
        );
        //+ snack detail left title each item listener
        mAddSugar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        mAddSugar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = mAddSugar.getHeight();
                        if (snackCompareItems != null) {
                            for (SnackCompareItem item : snackCompareItems)
                                item.setAddSugarHeight(mAddSugar.getMeasuredHeight());
                        }
                    }
                }
        );


        //+ snack detail left title equal mask width
        mLeftTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Unlike the four row listeners, this one is never removed, so it runs on
                        // every layout pass. That keeps mCompareDetail as wide as the left title
                        // column. Only a changed width is set: setLayoutParams asks for another
                        // layout pass, which would bring this listener back without end.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCompareDetail.getLayoutParams();
                        if (lp.width != mLeftTitle.getMeasuredWidth()) {
                            lp.width = mLeftTitle.getMeasuredWidth();
                            mCompareDetail.setLayoutParams(lp);
                        }
                        // This block works out a value w that nothing later reads.
                        if (snackCompareItems != null) {
                            int maxWidth = (int) ((getResources().getDisplayMetrics().widthPixels * 0.6f) * 0.3f);

                            int w = (getResources().getDisplayMetrics().widthPixels - mLeftTitle.getWidth()) / mDetails.size() - maxWidth;
                            w = w / 2;
                        }
                        // Gives each image column an equal share of the width to the right of the
                        // left title; with a 1080 px screen, a 300 px title and 3 snacks, (1080 −
                        // 300) / 3 = 260 px each. Integer division drops any remainder.
                        if (snackCompareImageItems != null) {
                            int imgLightW = (getResources().getDisplayMetrics().widthPixels - mLeftTitle.getWidth()) / mDetails.size();
                            for (SnackCompareImageItem item : snackCompareImageItems) {
                                ((LinearLayout.LayoutParams) item.mRootView.getLayoutParams()).weight = 1.0f;
                                ((LinearLayout.LayoutParams) item.mRootView.getLayoutParams()).width = imgLightW;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Builds one line per snack, joined by newlines, as the numbered colon label followed by the
     * snack name in the language stored under the "locale" preference. It falls back to the
     * default language when none is stored. For two snacks the text is label 1 plus name A, a
     * newline, then label 2 plus name B.
     */
    private void initCompareSelection(){
        String selection = "";
        String language = PrefUtil.getStringPreference(SnackCompareActivity.this, "locale", LanguageLocaleUtil.getDefaultLanguage());
        for (int i = 0; i < mDetails.size(); i++){
            if (i > 0) selection += "\n";
            selection += getString(selectStrIdColon[i]) + mDetails.get(i).getNameByLanguage(language);
        }
        mCompareSelection.setText(selection);
    }

    /**
     * maxWidth receives the pixel width computed in onCreate.
     */
    private void addItemParentView(int maxWidth){
        // For each snack this adds an image column to mImageParent and a data column to
        // mItemParent. Each column gets weight 1, so all columns share their parent's width
        // equally.
        for (int i = 0; i < mDetails.size(); i++){
            SnackCompareImageItem item = new SnackCompareImageItem(mDetails.get(i), i, maxWidth);
            snackCompareImageItems.add(item);
            mImageParent.addView(item.mView);
            ((LinearLayout.LayoutParams) item.mView.getLayoutParams()).weight = 1.0f;


            // The last argument is true for every column but the last, so dividers appear only
            // between columns and not after the final one.
            SnackCompareItem snackItem = new SnackCompareItem(mDetails.get(i), i, maxWidth, i != mDetails.size() - 1);
            snackCompareItems.add(snackItem);
            View leftItem = snackItem.getView();
            mItemParent.addView(leftItem);
            ((LinearLayout.LayoutParams) leftItem.getLayoutParams()).weight = 1.0f;
        }
    }

    /**
     * Adds brackets around the unit strings: kilocalories for heat, grams for fat, sugar and
     * fiber, and milligrams for sodium.
     */
    private void initialUnit() {
        initialUnit(mUnitHeat, R.string.analysis_food_kilocal);
        initialUnit(mUnitFat, R.string.analysis_food_gram);
        initialUnit(mUnitSugar, R.string.analysis_food_gram);
        initialUnit(mUnitFiber, R.string.analysis_food_gram);
        initialUnit(mUnitNa, R.string.analysis_food_milligram);
    }

    //+ 實際設定檢視元件顯示單位的方法
    private void initialUnit(TextView unit, int strId) {
        //+ 調整元件內容，單位需要加上括號
        unit.setText(getString(R.string.brackets_string, getString(strId)));
        //+ 縮小元件字形大小
        unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (unit.getTextSize() * 0.85f));
    }


    /**
     * Holds one snack's data column: nutrient amounts per 100 g, contains-oil and contains-sugar
     * cells, and the caffeine and sweetener warning icons. The setters below let the activity's
     * layout listeners match each row height to the left title column.
     */
    private class SnackCompareItem{
        View mView;
        TextView mHeat;
        TextView mFat;
        TextView mSugar;
        TextView mFiber;
        TextView mNa;

        TextView mHaveSugar;
        TextView mHaveOil;

        ImageView mWarningCoffinene;
        ImageView mWarningSweetener;
        TextView mWarningCoffineneText;
        TextView mWarningSweetenerText;

        public SnackCompareItem(SnackDetail snackDetail, int position, int maxWidth, boolean showDivider){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params it gets are the ones added when
            // addItemParentView attaches it to mItemParent.
            mView = inflater.inflate(R.layout.item_snack_compare, null);
            if (showDivider) mView.findViewById(R.id.item_snack_compare_divider).setVisibility(View.VISIBLE);
            else mView.findViewById(R.id.item_snack_compare_divider).setVisibility(View.GONE);
            mHeat = mView.findViewById(R.id.item_snack_compare_heat);
            mFat = mView.findViewById(R.id.item_snack_compare_fat);
            mSugar = mView.findViewById(R.id.item_snack_compare_sugar);
            mFiber = mView.findViewById(R.id.item_snack_compare_fiber);
            mNa = mView.findViewById(R.id.item_snack_compare_na);

            mHaveSugar = mView.findViewById(R.id.item_snack_compare_have_sugar);
            mHaveOil = mView.findViewById(R.id.item_snack_compare_have_oil);

            mWarningCoffinene = mView.findViewById(R.id.item_snack_compare_warning_coffeine);
            mWarningSweetener = mView.findViewById(R.id.item_snack_compare_warning_sweetener);
            mWarningCoffineneText = mView.findViewById(R.id.item_snack_compare_warning_coffeine_txt);
            mWarningSweetenerText = mView.findViewById(R.id.item_snack_compare_warning_sweetener_txt);

            // Heat and sodium go through the integer per-100 g helper and "%d", while fat, sugar
            // and fiber use the double helper and one decimal place. getAmount turns a negative
            // amount into "-".
            mHeat.setText(getAmount(LightCaculateUtil.getPer100g_int(snackDetail, snackDetail.getCalories()), "%d"));
            mFat.setText(getAmount(LightCaculateUtil.getPer100g(snackDetail, snackDetail.getTotal_fat()), "%.1f"));
            mSugar.setText(getAmount(LightCaculateUtil.getPer100g(snackDetail, snackDetail.getSugar()), "%.1f"));
            mNa.setText(getAmount(LightCaculateUtil.getPer100g_int(snackDetail, snackDetail.getSodium()), "%d"));
            // Fiber shows a number only when CommonMethod.isNeedFiber accepts the snack and its
            // raw fibre string, once trimmed, is not "-". Every other case shows "-".
            if (CommonMethod.isNeedFiber(snackDetail)){
                if (snackDetail.getmDietaryFibre().trim().equals("-")){
                    mFiber.setText("-");
                } else {
                    mFiber.setText(getAmount(LightCaculateUtil.getPer100g(snackDetail, snackDetail.getDietary_fibre()), "%.1f"));
                }
            } else {
                mFiber.setText("-");
            }

            // Nutrients are coloured only for snacks whose light is the red icon. The warning map
            // is computed from the same per-100 g sugar, fat and sodium values shown above, plus
            // the contains-sugar flag, and each true key turns its cell red.
            if (snackDetail.getLight() == R.drawable.icon_light_red){
                Map<String, Boolean> result = CommonMethod.isSnackNeedWarning(snackDetail.getSnackType(), LightCaculateUtil.getPer100g(snackDetail, snackDetail.getSugar()),
                        LightCaculateUtil.getPer100g(snackDetail, snackDetail.getTotal_fat()), LightCaculateUtil.getPer100g_int(snackDetail, snackDetail.getSodium()), snackDetail.isHaveSugar());
                if (result.get("sugar")){
                    // Context.getColor(int) exists from API 23 (M) on; older versions read the
                    // colour through Resources.getColor instead. The same check repeats for the
                    // other flagged cells.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mSugar.setTextColor(getColor(R.color.color_light_red));
                    } else {
                        mSugar.setTextColor(getResources().getColor(R.color.color_light_red));
                    }
                }
                if (result.get("fat")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mFat.setTextColor(getColor(R.color.color_light_red));
                    } else {
                        mFat.setTextColor(getResources().getColor(R.color.color_light_red));
                    }
                }
                if (result.get("na")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mNa.setTextColor(getColor(R.color.color_light_red));
                    } else {
                        mNa.setTextColor(getResources().getColor(R.color.color_light_red));
                    }
                }
                if (result.get("hassugar")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mHaveSugar.setTextColor(getColor(R.color.color_light_red));
                    } else {
                        mHaveSugar.setTextColor(getResources().getColor(R.color.color_light_red));
                    }
                }
            }
            // The warning icons are square at 45% of maxWidth; with maxWidth 194 that is 194 ×
            // 0.45 = 87.3, cast to 87 px for both width and height of both icons.
            mWarningCoffinene.getLayoutParams().width = (int) (maxWidth * 0.45f);
            mWarningCoffinene.getLayoutParams().height = mWarningCoffinene.getLayoutParams().width;
            mWarningSweetener.getLayoutParams().width = mWarningCoffinene.getLayoutParams().width;
            mWarningSweetener.getLayoutParams().height = mWarningCoffinene.getLayoutParams().width;
            // Shows the caffeine icon and makes it open the warning dialog when the snack has
            // caffeine. Otherwise the fallback text shows instead. The hidden view is set
            // INVISIBLE, not GONE, so it keeps its space and the row height stays the same across
            // columns.
            if (snackDetail.isHaveCaffeine()){
                mWarningCoffinene.setVisibility(View.VISIBLE);
                mWarningCoffineneText.setVisibility(View.INVISIBLE);
                mWarningCoffinene.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWarning(getString(R.string.analysis_food_warning, getString(R.string.analysis_food_warning_coffeine)), R.drawable.prohibit_caffeine);
                    }
                });
            } else {
                mWarningCoffineneText.setVisibility(View.VISIBLE);
                mWarningCoffinene.setVisibility(View.INVISIBLE);
            }
            if (snackDetail.isHaveSweetener()){
                mWarningSweetenerText.setVisibility(View.INVISIBLE);
                mWarningSweetener.setVisibility(View.VISIBLE);
                mWarningSweetener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWarning(getString(R.string.analysis_food_warning, getString(R.string.analysis_food_warning_sweetener)), R.drawable.prohibit_sugar);
                    }
                });
            } else {
                mWarningSweetenerText.setVisibility(View.VISIBLE);
                mWarningSweetener.setVisibility(View.INVISIBLE);
            }

            // "-" marks snacks for which CommonMethod.isContainOil says the oil question does not
            // apply. Otherwise the cell reads contain or not contain from the snack's flag. The
            // sugar cell below follows the same pattern.
            if (CommonMethod.isContainOil(snackDetail)){
                mHaveOil.setText(snackDetail.isHaveOil() ? R.string.contain : R.string.not_contain);
            } else {
                mHaveOil.setText("-");
            }

            if (CommonMethod.isContainSugar(snackDetail)){
                mHaveSugar.setText(snackDetail.isHaveSugar() ? R.string.contain : R.string.not_contain);
            } else {
                mHaveSugar.setText("-");
            }
        }

        /**
         * Negative amounts show as "-". With "%d" the value is cast to int, which truncates, so
         * 123.9 shows as 123. Other formats get the double as is, so "%.1f" shows 12.34 as 12.3.
         */
        private String getAmount(double amount, String format){
            if (amount < 0) return "-";
            else {
                double baseUnit = 1.0;
                if (format.equals("%d")) return String.format(format, (int)(amount / baseUnit));
                else return String.format(format, amount / baseUnit);
            }
        }

        public View getView(){
            return mView;
        }

        /**
         * Sets the height on the frame that holds the caffeine icon and its text, so both
         * alternatives share the height copied from the left title.
         */
        public void setIncludeCoffeineHeight(int height){
            mView.findViewById(R.id.item_snack_compare_warning_coffeine_fl).getLayoutParams().height = height;
        }

        public void setIncludeSweetenerHeight(int height){
            mView.findViewById(R.id.item_snack_compare_warning_sweetener_fl).getLayoutParams().height = height;
        }

        /**
         * These two setters resize the oil and sugar text cells themselves, since those rows have
         * no wrapping frame.
         */
        public void setAddOilHeight(int height){
            mView.findViewById(R.id.item_snack_compare_have_oil).getLayoutParams().height = height;
        }

        public void setAddSugarHeight(int height){
            mView.findViewById(R.id.item_snack_compare_have_sugar).getLayoutParams().height = height;
        }

    }

    /**
     * Holds one snack's header column: a traffic-light image, the snack photo, and a mask label
     * numbered by position. All three are sized from the width passed in.
     */
    private class SnackCompareImageItem{
        View mView;
        LinearLayout mRootView;
        SimpleDraweeView mLight;
        SimpleDraweeView mImage;
        TextView mMask;
        public SnackCompareImageItem(SnackDetail snackDetail, int position, int width){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.item_snack_compare_image, null);
            mRootView = mView.findViewById(R.id.item_snack_compare_img_root);
            mLight = mView.findViewById(R.id.item_snack_compare_light);
            mImage = mView.findViewById(R.id.item_snack_compare_img);
            mMask = mView.findViewById(R.id.item_snack_compare_img_mask);
            mMask.setText(selectStrId[position]);
            // The light image is width × 0.35 tall, so a 194 px width gives 67 px; the snack photo
            // is square at the full width.
            mLight.getLayoutParams().width = width;
            mLight.getLayoutParams().height = (int) (width * 0.35f);
            mImage.getLayoutParams().width = width;
            mImage.getLayoutParams().height = mImage.getLayoutParams().width;
            CommonMethod.setSimpleDraweeViewUri(mLight, snackDetail.getLight());
            //+ 檢查是否有合格圖片檔案
            if(FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + snackDetail.getImageURL())){

                //+ 確認後直接由本端取得圖片呈現
                CommonMethod.setSimpleDraweeViewUri(mImage, GlobalVariable.LOCAL_TEMP_PATH + snackDetail.getImageURL());
            } else {

                //+ 確認點心是否有設定圖片名
                if(snackDetail.getImageURL() != null && !snackDetail.getImageURL().equals("")){

                    //+ 從點心圖片名設定圖片網址
                    CommonMethod.setSimpleDraweeViewUri(mImage, PaperUtil.getImagePath() + snackDetail.getImageURL());
                } else {

                    //+ 若點心無圖片，則設定預設圖片
                    CommonMethod.setSimpleDraweeViewUri(mImage, R.drawable.default_snack_image);
                }
            }
        }
    }

    private void initImageParent(int width){
    }

    //+ 提示警語方法
    private void popupWarning(final String message, final int iconId) {

        //+ 初始化並撥放自定義警語對話框
        LayoutInflater inflater = LayoutInflater.from(this);
        View popLayout = inflater.inflate(R.layout.dialog_warning,findViewById(R.id.warning_fl));
        ImageView warningImage = popLayout.findViewById(R.id.dialog_warning_image);
        TextView warningText = popLayout.findViewById(R.id.dialog_warning_text);
        warningImage.setImageResource(iconId);
        warningText.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppThemeDialog).setView(popLayout);
        AlertDialog warning = builder.create();
        warning.getWindow().getDecorView().setPadding( 0,0,0,0);
        warning.show();
        // After show(), the displayed window's attributes get the fixed warning_w width, and its
        // background is set transparent so only the inflated layout is visible.
        WindowManager.LayoutParams layoutParams = warning.getWindow().getAttributes();
        layoutParams.width = (int) this.getResources().getDimension( R.dimen.warning_w);

        warning.getWindow().setBackgroundDrawableResource(R.color.color_transparent);
        warning.getWindow().setAttributes(layoutParams);
    }
}
