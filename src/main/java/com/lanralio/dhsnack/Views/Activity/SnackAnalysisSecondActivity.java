package com.lanralio.dhsnack.Views.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.dialog.AddOilDialog;
import com.lanralio.dhsnack.Views.dialog.AddSugarDialog;
import com.lanralio.dhsnack.Views.dialog.CaffeinetDialog;
import com.lanralio.dhsnack.Views.dialog.ImageDialog;
import com.lanralio.dhsnack.Views.dialog.SweetDialog;

import java.text.DecimalFormat;

public final class SnackAnalysisSecondActivity extends BaseActivity {


    @BindView(R.id.activity_snack_analysis_second_edit_weight)
    EditText mEditWeight;
    @BindView(R.id.activity_snack_analysis_second_edit_nutition)
    EditText mEditNutrition;
    @BindView(R.id.activity_snack_analysis_second_edit_heat)
    EditText mEditHeat;
    @BindView(R.id.activity_snack_analysis_second_kcal)
    TextView mKcal;
    @BindView(R.id.activity_snack_analysis_second_kjoule)
    TextView mKjoule;
    @BindView(R.id.activity_snack_analysis_second_edit_fat)
    EditText mEditFat;
    @BindView(R.id.activity_snack_analysis_second_edit_sugar)
    EditText mEditSugar;
    @BindView(R.id.activity_snack_analysis_second_edit_fiber)
    EditText mEditFiber;
    @BindView(R.id.activity_snack_analysis_second_edit_na)
    EditText mEditNa;
    @BindView(R.id.activity_snack_analysis_second_ingradients)
    EditText mIngradients;
    @BindView(R.id.activity_snack_analysis_second_manufacturer)
    EditText mManufacturer;
    @BindView(R.id.activity_snack_analysis_second_checkbox_coffeine)
    CheckBox mCheckboxCoffeine;
    @BindView(R.id.activity_snack_analysis_second_checkbox_sweetener)
    CheckBox mCheckboxSweetener;
    @BindView(R.id.activity_snack_analysis_second_next)
    TextView mNext;
    @BindView(R.id.activity_snack_analysis_second_ll_fiber)
    LinearLayout lLFiber;
    @BindView(R.id.activity_snack_analysis_second_ll_fat)
    LinearLayout lLFat;
    @BindView(R.id.activity_snack_analysis_second_ll_sugar)
    LinearLayout lLSugar;

    @BindView(R.id.activity_snack_analysis_second_ll_na)
    LinearLayout lLNa;

    @BindView(R.id.activity_snack_analysis_second_checkbox_contain_sugar)
    CheckBox cbContainSugar;
    @BindView(R.id.activity_snack_analysis_second_checkbox_not_contain_sugar)
    CheckBox cbNotContainSugar;
    @BindView(R.id.activity_snack_analysis_second_checkbox_contain_oil)
    CheckBox cbContainOil;
    @BindView(R.id.activity_snack_analysis_second_checkbox_not_contain_oil)
    CheckBox cbNotContainOil;

    @BindView(R.id.unitEach)
    TextView unitEach;
    @BindView(R.id.unitiquid)
    TextView unitiquid;
    @BindView(R.id.activity_snack_analysis_second_contain_sugar)
    LinearLayout lLContainSugar;
    @BindView(R.id.activity_snack_analysis_second_contain_oil)
    LinearLayout lLOil;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Snack record received through the "SNACK_DETAIL" extra; onNextClick edits it in place and
     * sends the same object on to the result screen.
     */
    private SnackDetail mSnackDetail;

    /**
     * Set once in initItemIsShowOrNot from the snack's data; each flag shows or hides its row,
     * makes that field required in isNextWork, and makes onNextClick either parse the field or
     * store -1.
     */
    private boolean hasFiber = false;
    private boolean hasFat = false;
    private boolean hasSugar = false;
    private boolean hasNa = false;
    /**
     * Whether the "contains added sugar/oil" question rows are shown; when true, one box of the
     * pair must be ticked before Next works, and only then is the answer written to the snack.
     */
    private boolean containSugar = false;
    private boolean containOil = false;
    /**
     * True when the caller passed "SNACK_DETAIL_EDIT", meaning the fields are filled from the
     * existing snack rather than left blank.
     */
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_snack_analysis_second);
        ButterKnife.bind(this);

        CommonMethod.setupActionBar(this, getString(R.string.analysis_second_step), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSnackDetail = (SnackDetail) getIntent().getSerializableExtra("SNACK_DETAIL");
        if (mSnackDetail == null) {
            Toast.makeText(this, "ERROR!!!!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        isEdit = getIntent().getBooleanExtra("SNACK_DETAIL_EDIT", false);
        // setUnit and initItemIsShowOrNot must run before initData and isNextWork, because the
        // visibility flags they set decide which fields count as required.
        setUnit();
        initItemIsShowOrNot();
        initData();
        isNextWork();
        // Selecting kcal here means the unit condition in isNextWork (kcal or kJ selected) is
        // already met when the screen opens.
        setSelectedItem(mKcal, mKjoule);

        // Attached after initData, so restoring the saved checkbox states does not trigger the
        // listeners that clear the opposite box.
        setSugerOilCheckedListener();
        float fontScale = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), fontScale);
    }

    /**
     * For each sugar/oil pair, ticking one box clears the other, so at most one answer per
     * question is checked; clearing a box leaves the other unchanged, which allows neither to be
     * checked.
     */
    private void setSugerOilCheckedListener() {
        cbContainOil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cbNotContainOil.setChecked(false);
                }
                updateNext();
            }
        });
        cbNotContainOil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cbContainOil.setChecked(false);
                }
                updateNext();
            }
        });
        cbContainSugar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cbNotContainSugar.setChecked(false);
                }
                updateNext();
            }
        });
        cbNotContainSugar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cbContainSugar.setChecked(false);
                }
                updateNext();
            }
        });
    }

    private void initData() {

        if (isEdit) {//edit
            // "#.##" keeps at most two decimals and drops trailing zeros, so 3.0 shows as "3" and
            // 12.456 as "12.46".
            DecimalFormat toTwo = new DecimalFormat("#.##");

            mEditWeight.setText(toTwo.format(mSnackDetail.getNet_weight()));
            mEditNutrition.setText(toTwo.format(mSnackDetail.getNutition_weight()));
            mEditHeat.setText(toTwo.format(mSnackDetail.getCalories()));
            mEditFat.setText(toTwo.format(mSnackDetail.getTotal_fat()));
            mEditSugar.setText(toTwo.format(mSnackDetail.getSugar()));
            // Fibre of -1 is the value onNextClick writes when fibre is hidden or unreadable, so a
            // negative value leaves the field blank instead of showing it.
            if (mSnackDetail.getDietary_fibre() >= 0) {
                mEditFiber.setText(toTwo.format(mSnackDetail.getDietary_fibre()));
            }
            mEditNa.setText(toTwo.format(mSnackDetail.getSodium()));
        } else {//create
            mEditWeight.setText("");
            mEditNutrition.setText("");
            mEditHeat.setText("");
            mEditFat.setText("");
            mEditSugar.setText("");
            mEditFiber.setText("");
            mEditNa.setText("");
        }
        // The ingredients and manufacturer text shown is the version for the saved app locale,
        // falling back to LanguageLocaleUtil's default language.
        String lang = PrefUtil.getStringPreference(SnackAnalysisSecondActivity.this,
                "locale", LanguageLocaleUtil.getDefaultLanguage());

        mIngradients.setText(TextUtils.isEmpty(mSnackDetail.getIngredientsByLanguage(lang)) ? "" : mSnackDetail.getIngredientsByLanguage(lang));


        mManufacturer.setText(mSnackDetail.getManufacturerByLanguage(lang, ""));

        mCheckboxCoffeine.setChecked(mSnackDetail.isHaveCaffeine());
        mCheckboxSweetener.setChecked(mSnackDetail.isHaveSweetener());

        // isHaveOil and isHaveSugar return objects that may be null; a null value means the
        // question was never answered, and both boxes are then left unticked.
        if (mSnackDetail.isHaveOil() != null) {
            cbContainOil.setChecked(mSnackDetail.isHaveOil());
            cbNotContainOil.setChecked(!mSnackDetail.isHaveOil());
        }
        if (mSnackDetail.isHaveSugar() != null) {
            cbContainSugar.setChecked(mSnackDetail.isHaveSugar());
            cbNotContainSugar.setChecked(!mSnackDetail.isHaveSugar());
        }
    }

    /**
     * Each CommonMethod check looks at the snack's data and decides whether the matching row is
     * shown; a hidden row uses GONE, so it also takes no layout space.
     */
    private void initItemIsShowOrNot() {
        hasFiber = CommonMethod.isNeedFiber(mSnackDetail);
        lLFiber.setVisibility(hasFiber ? View.VISIBLE : View.GONE);
        hasFat = CommonMethod.isNeedFat(mSnackDetail);
        lLFat.setVisibility(hasFat ? View.VISIBLE : View.GONE);
        hasSugar = CommonMethod.isNeedSugar(mSnackDetail);
        lLSugar.setVisibility(hasSugar ? View.VISIBLE : View.GONE);
        hasNa = CommonMethod.isNeedNa(mSnackDetail);
        lLNa.setVisibility(hasNa ? View.VISIBLE : View.GONE);
        containSugar = CommonMethod.isContainSugar(mSnackDetail);
        lLContainSugar.setVisibility(containSugar ? View.VISIBLE : View.GONE);
        containOil = CommonMethod.isContainOil(mSnackDetail);
        lLOil.setVisibility(containOil ? View.VISIBLE : View.GONE);
    }

    /**
     * Only liquid snacks change the unit labels, to the millilitre strings; for other snacks the
     * labels from the layout are kept.
     */
    private void setUnit(){
        if(CommonMethod.isLiquid(mSnackDetail)){
            unitiquid.setText(getString(R.string.analysis_food_ml));
            unitEach.setText(getString(R.string.analysis_food_ml_show));
        }
    }


    /**
     * A tap on the container hides the keyboard, the two unit labels switch between kcal and kJ,
     * Next checks and submits the input, and the info icons each open an explanation dialog.
     */
    @OnClick({R.id.ll_container,R.id.activity_snack_analysis_second_kcal, R.id.activity_snack_analysis_second_kjoule, R.id.activity_snack_analysis_second_next,
            R.id.iv_info_caffeine, R.id.iv_info_sweetener
            , R.id.sugar_info, R.id.oil_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container:
                handleKeyboard(v);
                break;
            case R.id.activity_snack_analysis_second_kcal://Kcal
                setSelectedItem(mKcal, mKjoule);
                break;
            case R.id.activity_snack_analysis_second_kjoule://Kjoule
                setSelectedItem(mKjoule, mKcal);
                break;
            case R.id.activity_snack_analysis_second_next://Next
                onNextClick();
                break;
            case R.id.iv_info_caffeine:
                // Any exception thrown while building or showing the caffeine dialog is printed
                // and ignored, so the screen stays open.
                try {
                    CaffeinetDialog caffeinetDialog = new CaffeinetDialog(SnackAnalysisSecondActivity.this);
                    caffeinetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_info_sweetener:
                SweetDialog sweetDialog = new SweetDialog(SnackAnalysisSecondActivity.this);
                sweetDialog.show();
                break;
            case R.id.sugar_info:
                AddSugarDialog addSugarDialog = new AddSugarDialog(SnackAnalysisSecondActivity.this);
                addSugarDialog.show();
                break;
            case R.id.oil_info:
                AddOilDialog addOilDialog = new AddOilDialog(SnackAnalysisSecondActivity.this);
                addOilDialog.show();
                break;

        }
    }

    /**
     * Saving happens only when isNextWork passes. Weight and nutrition weight must also parse to a
     * non-zero number. Any NumberFormatException from the required fields stops saving and shows
     * input_error.
     */
    private void onNextClick() {
        if (isNextWork()) {
            try {
                // A net weight of exactly 0 is rejected before anything is written, so the snack
                // is not changed when this check fails.
                if (Double.parseDouble(mEditWeight.getText().toString().trim()) == 0) {
                    Toast.makeText(SnackAnalysisSecondActivity.this,
                            getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.parseDouble(mEditNutrition.getText().toString().trim()) == 0) {
                    Toast.makeText(SnackAnalysisSecondActivity.this,
                            getString(R.string.input_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Setters run only after both zero checks have passed, but a parse failure in a
                // later field can still leave the earlier fields already updated on the snack.
                mSnackDetail.setNutition_weight(Double.parseDouble(mEditNutrition.getText().toString()));
                mSnackDetail.setNet_weight(Double.parseDouble(mEditWeight.getText().toString()));
                // Calories are always stored in kcal. A value entered in kJ is divided by 4.18, so
                // 418 kJ is stored as 100.0 kcal, and setkCal records which unit the user picked.
                if (mKcal.isSelected()) {
                    mSnackDetail.setCalories(Double.parseDouble(mEditHeat.getText().toString()));
                } else {
                    mSnackDetail.setCalories(Double.parseDouble(mEditHeat.getText().toString()) / 4.18);
                }
                mSnackDetail.setkCal(mKcal.isSelected());

                // A hidden nutrient is stored as -1.0 instead of being parsed, because its field
                // is not required and may be empty.
                if (hasFat) {
                    mSnackDetail.setTotal_fat(Double.parseDouble(mEditFat.getText().toString()));
                } else {
                    mSnackDetail.setTotal_fat(-1.0);
                }
                if (hasSugar) {
                    mSnackDetail.setSugar(Double.parseDouble(mEditSugar.getText().toString()));
                } else {
                    mSnackDetail.setSugar(-1.0);
                }
                if (hasFiber) {
                    // Fibre is the only required field whose parse failure does not abort saving;
                    // an unreadable value is stored as -1.0.
                    try {
                        mSnackDetail.setDietary_fibre(Double.parseDouble(mEditFiber.getText().toString()));
                    } catch (Exception e) {
                        mSnackDetail.setDietary_fibre(-1.0);
                    }

                } else {
                    mSnackDetail.setDietary_fibre(-1.0);
                }
                if (hasNa) {
                    mSnackDetail.setSodium(Double.parseDouble(mEditNa.getText().toString()));
                } else {
                    mSnackDetail.setSodium(-1.0);
                }
                // When a question row is hidden, its saved answer is not changed, so whatever
                // value came with the intent is kept.
                if (containOil) {
                    mSnackDetail.setHaveOil(cbContainOil.isChecked());
                }
                if (containSugar) {
                    mSnackDetail.setHaveSugar(cbContainSugar.isChecked());
                }

                // The single text entered is copied into the English, traditional and simplified
                // Chinese variants, so all three languages end up with the same ingredients and
                // manufacturer text.
                if (mIngradients.getText() != null) {
                    mSnackDetail.setIngradientsEn(mIngradients.getText().toString());
                    mSnackDetail.setIngradientsTc(mIngradients.getText().toString());
                    mSnackDetail.setIngradientsSc(mIngradients.getText().toString());
                }

                if (mManufacturer.getText() != null) {
                    mSnackDetail.setManufacturer_en(mManufacturer.getText().toString());
                    mSnackDetail.setManufacturer_tc(mManufacturer.getText().toString());
                    mSnackDetail.setManufacturer_sc(mManufacturer.getText().toString());

                }
                Log.d("mIngradients", "mIngradients:" + mIngradients.getText().toString());

                mSnackDetail.setHaveCaffeine(mCheckboxCoffeine.isChecked());
                mSnackDetail.setHaveSweetener(mCheckboxSweetener.isChecked());
                // The resource field gets the current time in milliseconds as a string, and the
                // record is marked as local.
                mSnackDetail.setResource(System.currentTimeMillis() + "");
                mSnackDetail.setLocal(true);
                Intent intent = new Intent(SnackAnalysisSecondActivity.this,
                        SnackAnalysisResultActivity.class);
                // The result screen gets the updated detail together with the source tag
                // ANALYSIS_SOURCE_NEW and this screen's name.
                intent.putExtra("COME_FROM", "SnackAnalysisSecondActivity");
                intent.putExtra("SNACK_DETAIL", mSnackDetail);
                intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_NEW);
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(SnackAnalysisSecondActivity.this,
                        getString(R.string.input_error), Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(SnackAnalysisSecondActivity.this,
                    getString(R.string.analysis_second_inputAll), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tapped view's window token identifies the window whose keyboard is hidden, and flag 0
     * applies no extra conditions.
     */
    private void handleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Every edit in the seven numeric fields calls updateNext.
     */
    @OnTextChanged({R.id.activity_snack_analysis_second_edit_weight, R.id.activity_snack_analysis_second_edit_nutition,
            R.id.activity_snack_analysis_second_edit_heat, R.id.activity_snack_analysis_second_edit_fat,
            R.id.activity_snack_analysis_second_edit_sugar, R.id.activity_snack_analysis_second_edit_fiber,
            R.id.activity_snack_analysis_second_edit_na})
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        updateNext();
    }

    private void updateNext() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so any menu selection is treated as handled here, whichever
        // item it is.
        if (item.getItemId() == R.id.action_info) {
            ImageDialog imageDialog = new ImageDialog(this, R.drawable.describe);
            imageDialog.show();
        }
        return true;
    }


    /**
     * Shows msg in the app's dialog style; both buttons only dismiss the dialog and take no other
     * action.
     */
    private void showMessage(String msg) {
        new AlertDialog.Builder(this, R.style.AppThemeDialog).setMessage(msg)
                .setPositiveButton(getString(R.string.general_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                .setNegativeButton(getString(R.string.general_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Next is allowed only when weight, nutrition weight and energy are non-empty after trimming,
     * each visible nutrient field is filled, a unit is selected, and each visible sugar/oil
     * question has one box ticked. Hidden rows count as satisfied. This checks only for empty
     * text; parsing and the zero checks happen in onNextClick.
     */
    private boolean isNextWork() {
        return !CommonMethod.isEmptyString(mEditWeight.getText().toString().trim())
                && !CommonMethod.isEmptyString(mEditNutrition.getText().toString().trim()) &&
                !CommonMethod.isEmptyString(mEditHeat.getText().toString().trim())
                && (hasFat ? !CommonMethod.isEmptyString(mEditFat.getText().toString().trim()) : true)
                && (hasSugar ? !CommonMethod.isEmptyString(mEditSugar.getText().toString().trim()) : true)
                && (hasNa ? !CommonMethod.isEmptyString(mEditNa.getText().toString().trim()) : true)
                && (mKcal.isSelected() || mKjoule.isSelected())
                && (containSugar ? (cbContainSugar.isChecked() || cbNotContainSugar.isChecked()) : true)
                && (containOil ? (cbContainOil.isChecked() || cbNotContainOil.isChecked()) : true)
                && (hasFiber ? !CommonMethod.isEmptyString(mEditFiber.getText().toString().trim()) : true);
    }

    /**
     * The selected state marks the unit that onNextClick reads through mKcal.isSelected(). Setting
     * both views keeps exactly one unit selected, with the main colour on the chosen one and grey
     * on the other.
     */
    private void setSelectedItem(TextView textSelected, TextView textUnSelected) {
        textSelected.setSelected(true);
        textSelected.setTextColor(getResources().getColor(R.color.main_color));
        textUnSelected.setSelected(false);
        textUnSelected.setTextColor(getResources().getColor(R.color.color_unselected_gray));
        updateNext();
    }
}
