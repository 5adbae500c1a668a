/*
 * Holds app-wide values in static fields: a few mutable ones, plus fixed int codes and string keys
 * grouped in nested classes. The mutable fields start at null, false or
 * LanguageLocaleUtil.Language_HK and keep whatever value code last assigns.
 */
package com.lanralio.dhsnack;

import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;

public final class GlobalVariable {
    /**
     * Null until assigned, so readers must handle a missing path.
     */
    public static String LOCAL_IMAGE_PATH = null;
    public static String LOCAL_TEMP_PATH = null;
    public static boolean DEBUG = false;

    public static final String UPDATE_LANGUAGE = "UPDATE_LANGUAGE";

    /**
     * Codes 0 to 4 are each distinct, so one int comparison picks exactly one source.
     */
    public static final int ANALYSIS_SOURCE_CLOUD = 0;
    public static final int ANALYSIS_SOURCE_USERDB = 1;
    public static final int ANALYSIS_SOURCE_FAVORITE = 2;
    public static final int ANALYSIS_SOURCE_NEW = 3;
    public static final int ANALYSIS_SOURCE_REPORT = 4;

    /**
     * Codes 0 to 5 overlap the source codes numerically, so the two sets must not share one
     * variable.
     */
    public static final int DATABASE_STATUS_NORMAL = 0;
    public static final int DATABASE_STATUS_COMPARE = 1;
    public static final int DATABASE_STATUS_EDIT = 2;
    public static final int DATABASE_STATUS_DELETE = 3;
    public static final int DATABASE_STATUS_SELECT_REPORT_ITEM = 4;
    public static final int DATABASE_STATUS_SELECT_REPORT_ITEM_2 = 5;

    /**
     * Factors relative to medium at 1.0: a 20-unit size becomes 16 when small and 24 when large.
     */
    public static final float SETTING_FONT_SIZE_SMALL = 0.8f;
    public static final float SETTING_FONT_SIZE_MEDIUM = 1.0f;
    public static final float SETTING_FONT_SIZE_LARGE = 1.2f;

    /**
     * Starts as LanguageLocaleUtil.Language_HK and is replaced by any later assignment.
     */
    public static String LANGUAGE = LanguageLocaleUtil.Language_HK;

    public static final class Pref {

        public static final String FONT_SIZE_SCALE = "FONT_SIZE_SCALE";
        public static final String LOCALE = "locale";
    }

    public static final class Extra {
        public static final String SNACK_DETAIL = "SNACK_DETAIL";
        public static final String SNACK_DETAIL_EDIT = "SNACK_DETAIL_EDIT";
        public static final String SNACK_COMPARE_LIST = "SNACK_COMPARE_LIST";
        public static final String COME_FROM = "COME_FROM";
        public static final String SNACK_TITLE = "SNACK_TITLE";
        public static final String SNACK_TYPE = "SNACK_TYPE";
        public static final String SNACK_CLASS = "SNACK_CLASS";
        public static final String SNACK_ANALYSIS_SOURCE = "SNACK_ANALYSIS_SOURCE";
    }

    public static final class SnackClass {
        public static final String Food = "food";
        public static final String Drinks = "drinks";

    }

    public static final class SnackType {

        /**
         * Field names and string values differ, for instance LACTIC holds "YOGART_DRINKS"; only
         * the string exists at runtime, so change a value only with all data using it.
         */
        public static final String MILK = "MILK";
        public static final String JUICE = "FRUIT_JUICE";
        public static final String HERBAL_BEVERAGE = "HERBAL_TEA";
        public static final String SOYBEAN_MILK = "SOYA_MILK";
        public static final String LACTIC = "YOGART_DRINKS";
        public static final String VEGETABLE_JUICE = "VEGETABLE_JUICE";

        public static final String PROTEIN = "MEAT";
        public static final String VEGETABLE = "VEGETABLES";
        public static final String FRUIT = "FRUITS";
        public static final String CHEESE = "DAIRY_PRODUCTS";
        public static final String NUTS = "NUTS";
        public static final String CHESTNUT = "CHESTNUTS";
        public static final String GRAINS = "GRAINS";
        public static final String OIL_AND_SUGAR = "FAT";

        public static final String OTHER_DRINKS = "OTHER_DRINKS";

    }

    /**
     * Distinct request codes, so a returned result can be matched to the photo or image-pick
     * request.
     */
    public static final int TAKE_PHOTO = 998;
    public static final int PICK_IMAGE_REQUEST = 999;

}
