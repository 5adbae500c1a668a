/*
 * Holds the fields of one snack as read from JSON through Gson's SerializedName keys. These are
 * en, sc and tc names, ingredients and manufacturers, nutrient amounts as doubles, and several
 * yes/no flags. Dietary fibre alone is stored as a string, and it is exposed both raw and as a
 * parsed double. Accessor names often differ from the JSON keys; for example, addOil is read by
 * isHaveOil. Serializable lets instances, subclasses included, pass through Java serialization.
 */
package com.lanralio.dhsnack.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnackBaseDetail implements Serializable {
    /**
     * The oil and sugar flags are boxed Booleans with no default, so they stay null when absent.
     * Their setters take a primitive boolean and can never store null. A caller that unboxes the
     * getter result would throw on null.
     */
    @SerializedName("addOil")
    private Boolean mAddOil;
    @SerializedName("addSugar")
    private Boolean mAddSugar;
    @SerializedName("calories")
    private double mCalories;
    /**
     * Kept as a String, although the other nutrients are doubles; getDietary_fibre converts it on
     * each call.
     */
    @SerializedName("dietary_fibre")
    private String mDietaryFibre;
    @SerializedName("id")
    private String mId;
    @SerializedName("imageURL")
    private String mImageURL;
    @SerializedName("ingradients_en")
    private String mIngradientsEn;
    @SerializedName("ingradients_sc")
    private String mIngradientsSc;
    @SerializedName("ingradients_tc")
    private String mIngradientsTc;
    @SerializedName("manufacturer_en")
    private String mManufacturerEn;
    @SerializedName("manufacturer_sc")
    private String mManufacturerSc;
    @SerializedName("manufacturer_tc")
    private String mManufacturerTc;
    @SerializedName("name_en")
    private String mNameEn;
    @SerializedName("name_sc")
    private String mNameSc;
    @SerializedName("name_tc")
    private String mNameTc;
    @SerializedName("net_weight")
    private double mNetWeight;
    @SerializedName("snackClass")
    private String mSnackClass;
    @SerializedName("snackType")
    private String mSnackType;
    @SerializedName("sodium")
    private double mSodium;
    @SerializedName("sugar")
    private double mSugar;
    @SerializedName("total_fat")
    private double mTotalFat;
    /**
     * Caffeine and sweetener start as false rather than null. Their setters take a Boolean,
     * though, so they can still store null. SnackDetail unboxes these values and calls equals on
     * them.
     */
    @SerializedName("haveCaffeine")
    private Boolean mHaveCaffeine = false;
    @SerializedName("haveSweetener")
    private Boolean mHaveSweetener = false;

    public Boolean isHaveOil() {
        return mAddOil;
    }

    public void setHaveOil(boolean haveOil) {
        mAddOil = haveOil;
    }

    public Boolean isHaveSugar() {
        return mAddSugar;
    }

    public void setHaveSugar(boolean haveSugar) {
        mAddSugar = haveSugar;
    }

    public double getCalories() {
        return mCalories;
    }

    public void setCalories(double calories) {
        mCalories = calories;
    }

    /**
     * Parses the stored string on every call. A null or non-numeric value makes parseDouble throw;
     * the stack trace is printed and 0 is returned. For example, "1.5" gives 1.5 and "n/a" gives
     * 0, so a missing value cannot be told from a real zero.
     */
    public double getDietary_fibre() {
        double result = 0;
        try {
            result = Double.parseDouble(mDietaryFibre);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the raw stored string, null included, so unlike getDietary_fibre it shows whether a
     * value is missing.
     */
    public String getmDietaryFibre() {
        return mDietaryFibre;
    }

    /**
     * Stores the double's string form, so 2 becomes "2.0", and that text parses back to the same
     * value in getDietary_fibre.
     */
    public void setDietary_fibre(double dietary_fibre) {
        mDietaryFibre = "" + dietary_fibre;
    }

    public Boolean isHaveCaffeine() {
        return mHaveCaffeine;
    }

    public void setHaveCaffeine(Boolean haveCaffeine) {
        mHaveCaffeine = haveCaffeine;
    }

    public Boolean isHaveSweetener() {
        return mHaveSweetener;
    }

    public void setHaveSweetener(Boolean haveSweetener) {
        mHaveSweetener = haveSweetener;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public void setImageURL(String imageURL) {
        mImageURL = imageURL;
    }

    public String getIngradientsEn() {
        return mIngradientsEn;
    }

    public void setIngradientsEn(String ingradientsEn) {
        mIngradientsEn = ingradientsEn;
    }

    public String getIngradientsSc() {
        return mIngradientsSc;
    }

    public void setIngradientsSc(String ingradientsSc) {
        mIngradientsSc = ingradientsSc;
    }

    public String getIngradientsTc() {
        return mIngradientsTc;
    }

    public void setIngradientsTc(String ingradientsTc) {
        mIngradientsTc = ingradientsTc;
    }

    public String getName_en() {
        return mNameEn;
    }

    public void setName_en(String nameEn) {
        mNameEn = nameEn;
    }

    public String getName_sc() {
        return mNameSc;
    }

    public void setName_sc(String nameSc) {
        mNameSc = nameSc;
    }

    public String getName_tc() {
        return mNameTc;
    }

    public void setName_tc(String nameTc) {
        mNameTc = nameTc;
    }

    public double getNet_weight() {
        return mNetWeight;
    }

    public void setNet_weight(double netWeight) {
        mNetWeight = netWeight;
    }

    public String getSnackClass() {
        return mSnackClass;
    }

    public void setSnackClass(String snackClass) {
        mSnackClass = snackClass;
    }

    public String getSnackType() {
        return mSnackType;
    }

    public void setSnackType(String snackType) {
        mSnackType = snackType;
    }

    public double getSodium() {
        return mSodium;
    }

    public void setSodium(double sodium) {
        mSodium = sodium;
    }

    public double getSugar() {
        return mSugar;
    }

    public void setSugar(double sugar) {
        mSugar = sugar;
    }

    public double getTotal_fat() {
        return mTotalFat;
    }

    public void setTotal_fat(double totalFat) {
        mTotalFat = totalFat;
    }

    public String getManufacturer_en() {
        return mManufacturerEn;
    }

    public void setManufacturer_en(String manufacturer_en) {
        mManufacturerEn = manufacturer_en;
    }

    public String getManufacturer_sc() {
        return mManufacturerSc;
    }

    public void setManufacturer_sc(String manufacturer_sc) {
        mManufacturerSc = manufacturer_sc;
    }

    public String getManufacturer_tc() {
        return mManufacturerTc;
    }

    public void setManufacturer_tc(String manufacturer_tc) {
        mManufacturerTc = manufacturer_tc;
    }
}
