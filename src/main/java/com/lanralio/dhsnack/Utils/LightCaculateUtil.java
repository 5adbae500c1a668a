/*
 * Maps a snack's nutrition figures to a traffic-light drawable id (green, yellow or red), using
 * rules chosen by the snack's category. caculateBySnackDetail picks one private rule method from
 * the type string. Most rules scale sugar, total fat and sodium to per-100 values through
 * getPer100g and getPer100g_int, count the upper limits exceeded and then test low thresholds for
 * green. Some rules use the isHaveSugar or isHaveOil flags instead of, or beside, measured
 * amounts. The class keeps no state, so calls can come in any order.
 */
package com.lanralio.dhsnack.Utils;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;

import java.math.BigDecimal;

public final class LightCaculateUtil {
    /**
     * The type is compared after upper-casing, so "grains" and "Grains" both match; a null type
     * throws NullPointerException at the first comparison. YOGART_DRINKS, SOYA_MILK and HERBAL_TEA
     * share one rule, and OTHER_DRINKS and any unknown type both fall through to the
     * vegetable-juice rule.
     */
    public static int caculateBySnackDetail(SnackDetail item) {
        if (item.getSnackType().toUpperCase().equals("GRAINS"))
        {
            return getGrainsLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("VEGETABLES"))
        {
            return getVegetableLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("FRUITS"))
        {
            return getFruitLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("MEAT"))
        {
            return getProteinLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("NUTS"))
        {
            return getNutsLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("CHESTNUTS"))
        {
            return getChestnutLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("DAIRY_PRODUCTS"))
        {
            return getCheeseLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("FAT"))
        {
            return getOilAndSugarLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("MILK"))
        {
            return getMilkLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("YOGART_DRINKS"))
        {
            return getLacticLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("SOYA_MILK"))
        {
            return getLacticLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("HERBAL_TEA"))
        {
            return getLacticLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("FRUIT_JUICE"))
        {
            return getJuiceLight(item);
        }
        else if (item.getSnackType().toUpperCase().equals("OTHER_DRINKS"))
        {
            return getVegetableJuiceLight(item);
        }
        else
        {
            return getVegetableJuiceLight(item);
        }
    }

    /**
     * Example: sugar 16, fat 10, sodium 200 per 100 gives a count of 1, so fibre 4 gives yellow
     * and fibre 2 gives red.
     */
    private static int getGrainsLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());
        float dietary_fibre_e = getPer100g(item, item.getDietary_fibre());

        // Counts how many of sugar over 15, fat over 20 and sodium over 600 per 100 apply; the
        // count decides red further down.
        int totalCount = 0;
        if (sugar_e > 15) {
            //其中糖
            totalCount++;
        }
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        // Green is tested before fibre, so a grain low in sugar, fat and sodium is green whatever
        // its fibre; a green result also implies a count of 0.
        if (sugar_e <= 5 && total_fat_e <= 3 &&
                sodium_e <= 120) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        // With fibre under 3 per 100, a single exceeded limit is enough for red.
        if (dietary_fibre_e < 3) {   //普通食物內食物纖維含量為>=3g/100g
            if (totalCount > 0) {
                //紅燈
                return R.drawable.icon_light_red;
            }
            else
            {
                return R.drawable.icon_light_yellow;
            }
        }
        // Fibre is at least 3 here, so one exceeded limit is tolerated as yellow and only two or
        // three give red.
        if (totalCount < 2) {
            //黃燈
            return R.drawable.icon_light_yellow;
        }
        //紅燈
            return R.drawable.icon_light_red;

    }

    /**
     * Any exceeded limit gives red before the green test, and whatever is neither red nor low in
     * all three is yellow. Example: sugar 6, fat 2, sodium 100 counts 0, fails green on sugar and
     * ends yellow.
     */
    private static int getVegetableLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        int totalCount = 0;
        if (sugar_e > 15) {
            //其中糖
            totalCount++;
        }
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        if (totalCount > 0) {
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (sugar_e <= 5 && total_fat_e <= 3 && sodium_e <= 120) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;
    }


    /**
     * Measured sugar is not read: only fat and sodium can make fruit red, and green also needs
     * isHaveSugar to be false, so sweetened fruit reaches at most yellow.
     */
    private static int getFruitLight(SnackDetail item) {

        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        int totalCount = 0;
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        if (totalCount > 0) {
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (total_fat_e <= 3 && sodium_e <= 120
                &&item.isHaveSugar()==false) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Same thresholds and order of tests as the vegetable rule.
     */
    private static int getProteinLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        int totalCount = 0;
        if (sugar_e > 15) {
            //其中糖
            totalCount++;
        }
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        if (totalCount > 0) {
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (sugar_e <= 5 && total_fat_e <= 3 && sodium_e <= 120) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Fat is not read, so nuts turn red only on sugar over 15 or sodium over 600, each checked on
     * its own; green also needs isHaveOil to be false.
     */
    private static int getNutsLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());

        if (sugar_e > 15) {
            //其中糖
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (sodium_e > 600) {
            //鈉
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (sugar_e <= 5 && sodium_e <= 120
                &&item.isHaveOil()==false) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Same decision as the fruit rule: fat and sodium limits for red, and the sugar flag as part
     * of green.
     */
    private static int getChestnutLight(SnackDetail item) {

        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        int totalCount = 0;
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        if (totalCount > 0) {
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (total_fat_e <= 3 && sodium_e <= 120
                &&item.isHaveSugar()==false) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Never returns red: fat up to 3 with isHaveSugar false is green, and anything else is yellow.
     */
    private static int getCheeseLight(SnackDetail item) {

        float total_fat_e = getPer100g(item, item.getTotal_fat());

        if (total_fat_e <= 3 && item.isHaveSugar()==false) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Same thresholds and order of tests as the vegetable rule.
     */
    private static int getOilAndSugarLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        int totalCount = 0;
        if (sugar_e > 15) {
            //其中糖
            totalCount++;
        }
        if (total_fat_e > 20) {
            //總脂肪
            totalCount++;
        }
        if (sodium_e > 600) {
            //鈉
            totalCount++;
        }

        if (totalCount > 0) {
            //紅燈
            return R.drawable.icon_light_red;
        }
        if (sugar_e <= 5 && total_fat_e <= 3 &&
                sodium_e <= 120) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Never returns red; green needs fat of at most 1.5 and isHaveSugar false.
     */
    private static int getMilkLight(SnackDetail item) {

        float total_fat_e = getPer100g(item, item.getTotal_fat());

        if (total_fat_e <= 1.5 &&item.isHaveSugar()==false) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Only sugar over 7.5 can make these drinks red, and sodium is not read. Sugar above 5 and up
     * to 7.5 is yellow; for example, sugar 6 with fat 1 gives yellow.
     */
    private static int getLacticLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        if (sugar_e > 7.5) {
            //其中糖
            //紅燈
            return R.drawable.icon_light_red;
        }

        if (sugar_e <= 5 && total_fat_e <= 1.5) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }

    /**
     * Reads no amounts and never returns green: the sugar flag alone chooses red, and otherwise
     * the result is yellow.
     */
    private static int getJuiceLight(SnackDetail item) {

        if(item.isHaveSugar())
        {
            //紅燈
            return R.drawable.icon_light_red;
        }

            //黃燈
            return R.drawable.icon_light_yellow;

    }

    /**
     * Limits are tighter than in the food rules: sugar over 7.5 or sodium over 300 gives red at
     * once, and green needs fat of at most 1.5.
     */
    private static int getVegetableJuiceLight(SnackDetail item) {

        float sugar_e = getPer100g(item, item.getSugar());
        float sodium_e = getPer100g_int(item, item.getSodium());
        float total_fat_e = getPer100g(item, item.getTotal_fat());

        if (sugar_e > 7.5F || sodium_e > 300) {
            //紅燈
            return R.drawable.icon_light_red;
        }

        if (sugar_e <= 5 && total_fat_e <= 1.5 &&
                sodium_e <= 120) {
            //綠燈
            return R.drawable.icon_light_green;
        }
        //黃燈
        return R.drawable.icon_light_yellow;

    }


    /**
     * Scales an amount given for the nutrition weight to 100 units of that weight by dividing by
     * weight/100, then rounds half-up to one decimal. Example: weight 30 and sugar 4 give 4 / 0.3
     * = 13.33, which becomes 13.3. A zero weight yields Infinity or NaN, which new BigDecimal
     * rejects with NumberFormatException.
     */
    public static float getPer100g(SnackDetail detail, double value) {
        double weightRate = (detail.getNutition_weight() / 100.0);
        float result = (float) (value / weightRate);
        BigDecimal resultBit = new BigDecimal(result);
        // Rounding happens before the rules compare thresholds, so 5.04 becomes 5.0 and passes a
        // "<= 5" test.
        resultBit = resultBit.setScale(1, BigDecimal.ROUND_HALF_UP);
        result = resultBit.floatValue();
        return result;
    }

    /**
     * Uses the same scaling but rounds half-up to a whole number; sodium goes through it. Example:
     * weight 30 and sodium 100 give 333. At the green limit, 120.4 becomes 120 and passes, while
     * 120.5 becomes 121 and fails.
     */
    public static int getPer100g_int(SnackDetail detail, double value) {
        double weightRate = (detail.getNutition_weight() / 100.0);
        float result = (float) (value / weightRate);
        BigDecimal resultBit = new BigDecimal(result);
        resultBit = resultBit.setScale(0, BigDecimal.ROUND_HALF_UP);
        return resultBit.intValue();
    }
}
