/*
 * Extends the base snack record with app-side state. This covers a local-record flag, the weight
 * the nutrients refer to, a resource string, a cached light drawable id, a favourite flag and a
 * cached mostNum value. getMostNum and the light value feed the two school-suitability checks. The
 * language getters pick an en, sc or tc field, and isChange compares two records field by field.
 * getShowResource and getShowResourceResult turn the resource string into display text through app
 * string resources.
 */
package com.lanralio.dhsnack.Model;

import android.app.Activity;
import android.support.v4.util.ObjectsCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.SnackApplication;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SnackDetail extends SnackBaseDetail {

    /**
     * Chooses how getShowResource and getShowResourceResult read resource: as epoch milliseconds
     * when true, and as an integer code when false.
     */
    boolean isLocal = false;
    /**
     * The weight the stored nutrient values refer to. getMostNum divides by it to scale calories
     * to the whole net weight.
     */
    double nutition_weight;
    String resource;
    /**
     * Zero means not yet computed. The suitability checks then fill it from LightCaculateUtil and
     * compare it with the icon_light_red drawable id.
     */
    int light;
    boolean kCal;
    String remark;
    /**
     * -1 marks the value as not yet computed. getMostNum caches any result of zero or more here,
     * so later weight or calorie changes are not picked up.
     */
    double mostNum = -1;
    public boolean iskCal() {
        return kCal;
    }

    public void setkCal(boolean kCal) {
        this.kCal = kCal;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    boolean isFavorite;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public double getNutition_weight() {
        return nutition_weight;
    }

    public void setNutition_weight(double nutition_weight) {
        this.nutition_weight = nutition_weight;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public String getResource() {
        return resource;
    }

    /**
     * Liquids get 250 divided by net weight: a net weight of 330 gives 0.757..., which times 10 is
     * 7.57, rounds to 8 and becomes 0.8. Otherwise calories are first scaled to the whole pack:
     * 400 per 100 with a net weight of 50 gives 200, and 125 / 200 = 0.625 rounds to 0.6. Zero or
     * negative pack calories give 1.
     */
    public double getMostNum() {
        if (mostNum < 0) {
            if (CommonMethod.isLiquid(this)) {
                mostNum = (double) 250 / getNet_weight();
                mostNum = ((double)Math.round(mostNum * 10)) / 10;
            } else {
                // A nutrient weight of 0 makes this Infinity or NaN. NaN fails the test below and
                // yields 1, while positive Infinity yields 125 / Infinity, which is 0.
                double calories = getCalories() * getNet_weight() / getNutition_weight();
                if (calories > 0) {
                    mostNum = 125 / calories;
                    mostNum = ((double)Math.round(mostNum * 10)) / 10;
                } else {
                    mostNum = 1;
                }
            }
        }
        return mostNum;
    }

    /**
     * True only if the light is not red, the snack has no sweetener and no caffeine, and
     * getMostNum is at least 1; a mostNum of 0.8 fails. The sweetener and caffeine flags are
     * unboxed here, so a null flag throws.
     */
    public boolean isSuitableForPrimarySchool() {
        if (light == 0) {
            light = LightCaculateUtil.caculateBySnackDetail(this);
        }
        return light != R.drawable.icon_light_red && !isHaveSweetener() && !isHaveCaffeine() && !(getMostNum() < 1);
    }

    /**
     * Same as the primary check without the sweetener and caffeine tests, so it never unboxes
     * those flags.
     */
    public boolean isSuitableForSecondarySchool() {
        if (light == 0) {
            light = LightCaculateUtil.caculateBySnackDetail(this);
        }
        return light != R.drawable.icon_light_red && !(getMostNum() < 1);
    }

    /**
     * For a local record, resource is read as epoch milliseconds and formatted with the Dateformat
     * pattern in the default locale. The result follows the personal-record label and a tab.
     * Otherwise resource is read as an int and put into update_message, so "007" shows as 7. If
     * parsing fails, the raw resource, possibly null, is returned.
     */
    public String getShowResource() {
        String rs = resource;
        Log.d("getShowResource","resource:" + resource);
        if (isLocal()) {
            SimpleDateFormat sdf = new SimpleDateFormat(SnackApplication.getInstance().getString(R.string.Dateformat));
            try {
                long timeMillis = Long.parseLong(resource);
                String dateText = sdf.format(new Date(timeMillis));
                rs = SnackApplication.getInstance().getString(R.string.analysis_food_personal_record)+"\t"+dateText;
                Log.d("getShowResource","r:"+rs);

            } catch (Exception e)  {
                e.printStackTrace();
            }


        } else {
            try {
                int code = Integer.parseInt(resource);
                rs =  SnackApplication.getInstance().getString(R.string.update_message, code + "");
                Log.d("getShowResource","code:"+code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * Follows the same steps as getShowResource, but with three differences. Strings come from the
     * given Activity, the date pattern is applied with Locale.US, and the local label is the
     * _result variant.
     */
    public String getShowResourceResult(Activity context) {
        String rs = resource;
        Log.d("getShowResource","resource:" + resource);
        if (isLocal()) {
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.Dateformat), Locale.US);
            try {
                long timeMillis = Long.parseLong(resource);
                String dateText = sdf.format(new Date(timeMillis));
                rs = context.getString(R.string.analysis_food_personal_record_result)+"\t"+dateText;
                Log.d("getShowResource","r:"+rs);

            } catch (Exception e)  {
                e.printStackTrace();
            }


        } else {
            try {
                int code = Integer.parseInt(resource);
                rs =  context.getString(R.string.update_message, code + "");
                Log.d("getShowResource","code:"+code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * EN selects the en name, CN the sc name, and anything else, null included, the tc name. There
     * is no fallback, so a missing name comes back null.
     */
    public String getNameByLanguage(String language) {
        String temp = null;
        if (language != null && language.equals(LanguageLocaleUtil.Language_EN)) {
            temp = getName_en();
        } else if (language != null && language.equals(LanguageLocaleUtil.Language_CN)) {
            temp = getName_sc();
        } else {
            temp = getName_tc();
        }
        return temp;
    }

    /**
     * Unlike the name lookup, the sc and tc branches replace null with "---", while the en branch
     * can still return null. An empty string is returned as it is.
     */
    public String getIngredientsByLanguage(String language) {
        String temp;
        if (language != null && language.equals(LanguageLocaleUtil.Language_EN)) {
            temp = getIngradientsEn();
        } else if (language != null && language.equals(LanguageLocaleUtil.Language_CN)) {
            temp = getIngradientsSc() != null ? getIngradientsSc() : "---";
        } else {
            temp = getIngradientsTc() != null ? getIngradientsTc() : "---";
        }
        return temp;
    }

    /**
     * Every branch replaces a null manufacturer with defaultStr; the language is matched as in
     * getNameByLanguage.
     */
    public String getManufacturerByLanguage(String language, String defaultStr) {
        String temp;
        if (language != null && language.equals(LanguageLocaleUtil.Language_EN)) {
            temp = getManufacturer_en() != null ? getManufacturer_en() : defaultStr;
        } else if (language != null && language.equals(LanguageLocaleUtil.Language_CN)) {
            temp = getManufacturer_sc() != null ? getManufacturer_sc() : defaultStr;
        } else {
            temp = getManufacturer_tc() != null ? getManufacturer_tc() : defaultStr;
        }
        return temp;
    }

    public String getManufacturerByLanguage(String language) {
        return getManufacturerByLanguage(language, "--");
    }

    /**
     * Returns true for a null argument. Names are compared with equals on this side, so a null
     * name here throws. Manufacturer and image treat null against non-null as a change. Doubles
     * use exact !=, so NaN always counts as changed. Fat, sugar, sodium, fibre and the oil/sugar
     * flags count only when CommonMethod says this snack needs them; a missing flag (null) equals
     * only another missing one. Ingredients treat null and empty as equal.
     */
    public boolean isChange(SnackDetail otherDetail) {
        if (otherDetail == null) {
            return true;
        }
        // Stops at the first true term, so CommonMethod is consulted only when earlier fields
        // match. Fibre is compared after parsing, so "1.5" and "1.50" are equal, and two
        // unparseable strings both read as 0. Caffeine and sweetener call equals on this side, so
        // a null here throws, while a null only on the other side counts as a change.
        return !getName_en().equals(otherDetail.getName_en())
                || !getName_sc().equals(otherDetail.getName_sc())
                || !getName_tc().equals(otherDetail.getName_tc())
                || ((getManufacturer_en() == null) && (otherDetail.getManufacturer_en() != null))
                || ((getManufacturer_sc() == null) && (otherDetail.getManufacturer_sc() != null))
                || ((getManufacturer_tc() == null) && (otherDetail.getManufacturer_tc() != null))
                || (getManufacturer_sc() != null && !getManufacturer_sc().equals(otherDetail.getManufacturer_sc()))
                || (getManufacturer_tc() != null && !getManufacturer_tc().equals(otherDetail.getManufacturer_tc()))
                || (getManufacturer_en() != null && !getManufacturer_en().equals(otherDetail.getManufacturer_en()))
                || ((getImageURL() == null) && (otherDetail.getImageURL() != null))
                || (getImageURL() != null) && (otherDetail.getImageURL() == null)
                || (getImageURL() != null && (otherDetail.getImageURL() != null) && !getImageURL().equals(otherDetail.getImageURL()))
                || (getNutition_weight() != otherDetail.getNutition_weight())
                || (getNet_weight() != otherDetail.getNet_weight())
                || (getCalories() != otherDetail.getCalories())
                || (CommonMethod.isNeedFat(this) && (getTotal_fat() != otherDetail.getTotal_fat()))
                || (CommonMethod.isNeedSugar(this) && (getSugar() != otherDetail.getSugar()))
                || (CommonMethod.isNeedNa(this) && (getSodium() != otherDetail.getSodium()))
                || (CommonMethod.isNeedFiber(this) && (getDietary_fibre() != otherDetail.getDietary_fibre()))
                || (CommonMethod.isContainSugar(this) && !ObjectsCompat.equals(isHaveSugar(), otherDetail.isHaveSugar()))
                || (CommonMethod.isContainOil(this) && !ObjectsCompat.equals(isHaveOil(), otherDetail.isHaveOil()))
                || !isHaveCaffeine().equals(otherDetail.isHaveCaffeine())
                || !isHaveSweetener().equals(otherDetail.isHaveSweetener())
                || (TextUtils.isEmpty(getIngradientsTc()) && !TextUtils.isEmpty(otherDetail.getIngradientsTc()))
                || (!TextUtils.isEmpty(getIngradientsTc()) && TextUtils.isEmpty(otherDetail.getIngradientsTc()))
                || (!TextUtils.isEmpty(getIngradientsTc()) && !TextUtils.isEmpty(otherDetail.getIngradientsTc()) && !getIngradientsTc().equals(otherDetail.getIngradientsTc()))
                || (TextUtils.isEmpty(getIngradientsSc()) && !TextUtils.isEmpty(otherDetail.getIngradientsSc()))
                || (!TextUtils.isEmpty(getIngradientsSc()) && TextUtils.isEmpty(otherDetail.getIngradientsSc()))
                || (!TextUtils.isEmpty(getIngradientsSc()) && !TextUtils.isEmpty(otherDetail.getIngradientsSc()) && !getIngradientsSc().equals(otherDetail.getIngradientsSc()))
                || (TextUtils.isEmpty(getIngradientsEn()) && !TextUtils.isEmpty(otherDetail.getIngradientsEn()))
                || (!TextUtils.isEmpty(getIngradientsEn()) && TextUtils.isEmpty(otherDetail.getIngradientsEn()))
                || (!TextUtils.isEmpty(getIngradientsEn()) && !TextUtils.isEmpty(otherDetail.getIngradientsEn()) && !getIngradientsEn().equals(otherDetail.getIngradientsEn()))
                ;
    }
}
