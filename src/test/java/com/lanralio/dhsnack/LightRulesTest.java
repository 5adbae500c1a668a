/*
 * Checks the traffic light that LightCaculateUtil.caculateBySnackDetail returns for a SnackDetail,
 * as a drawable id compared with the green, yellow or red icon. Each case builds a snack through
 * light, setting its type, portion, sugar, fat, sodium, fibre and one flag for both added sugar
 * and added oil. With the default portion of 100, the given values are already per 100 g or ml.
 * The last test uses other portions to show that values are scaled to per 100 and rounded before
 * the rules apply.
 */
package com.lanralio.dhsnack;

import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** LightCaculateUtil's rules per snack type, on values per 100 g / ml unless a portion is given. */
public class LightRulesTest {
    /**
     * Named R_ because R is the app's resource class, which these initialisers read the icon ids
     * from.
     */
    private static final int G = R.drawable.icon_light_green, Y = R.drawable.icon_light_yellow, R_ = R.drawable.icon_light_red;

    /** The light for a snack with these nutrients in a 100 g portion; added: added sugar and oil. */
    private static int light(String type, double sugar, double fat, double na, double fibre, boolean added) {
        return light(type, 100, sugar, fat, na, fibre, added);
    }

    /**
     * One flag sets both haveSugar and haveOil, so no case here can tell apart added sugar from
     * added oil.
     */
    private static int light(String type, double portion, double sugar, double fat, double na, double fibre, boolean added) {
        SnackDetail snack = new SnackDetail();
        snack.setSnackType(type);
        snack.setNutition_weight(portion);
        snack.setSugar(sugar);
        snack.setTotal_fat(fat);
        snack.setSodium(na);
        snack.setDietary_fibre(fibre);
        snack.setHaveSugar(added);
        snack.setHaveOil(added);
        return LightCaculateUtil.caculateBySnackDetail(snack);
    }

    @Test
    public void grainsAreGreenWhenAllLowElseFibreDecidesHowManyHighsMakeRed() {
        assertEquals(G, light("GRAINS", 5, 3, 120, 0, true)); // green is tested before fibre
        assertEquals(Y, light("GRAINS", 5.1, 3, 120, 0, false));
        assertEquals(R_, light("GRAINS", 15.1, 3, 120, 2.9, false)); // low fibre: one high is red
        assertEquals(Y, light("GRAINS", 15.1, 3, 120, 3, false)); // fibre >= 3: one high is yellow ...
        assertEquals(R_, light("GRAINS", 10, 20.1, 601, 3, false)); // ... two are red
        assertEquals(Y, light("GRAINS", 15, 20, 600, 0, false)); // the limits themselves are not high
    }

    @Test
    public void vegetablesMeatAndOtherFoodAreRedOnAnyHighGreenWhenAllLow() {
        // Lower-case "meat" and "FAT" get the same lights as VEGETABLES. Fibre 9 changes nothing
        // for these types.
        for (String type : new String[]{"VEGETABLES", "meat", "FAT"}) {
            assertEquals(type, R_, light(type, 15.1, 0, 0, 9, false));
            assertEquals(type, R_, light(type, 0, 20.1, 0, 9, false));
            assertEquals(type, R_, light(type, 0, 0, 601, 9, false));
            assertEquals(type, Y, light(type, 15, 20, 600, 9, false));
            assertEquals(type, G, light(type, 5, 3, 120, 0, true));
            assertEquals(type, Y, light(type, 5, 3, 121, 0, false));
        }
    }

    @Test
    public void fruitsAndChestnutsIgnoreSugarButAddedSugarKeepsThemFromGreen() {
        for (String type : new String[]{"FRUITS", "CHESTNUTS"}) {
            // Sugar 60 still gives green, because sugar is not judged for these types. Added sugar
            // alone is enough to give yellow.
            assertEquals(type, G, light(type, 60, 3, 120, 0, false));
            assertEquals(type, Y, light(type, 0, 3, 120, 0, true));
            assertEquals(type, Y, light(type, 0, 3.1, 120, 0, false));
            assertEquals(type, R_, light(type, 0, 20.1, 0, 0, false));
            assertEquals(type, R_, light(type, 0, 0, 601, 0, false));
        }
    }

    @Test
    public void nutsIgnoreFatButAddedOilKeepsThemFromGreen() {
        // Fat 50 still gives green for nuts. Added oil, or sodium above 120, turns the light
        // yellow.
        assertEquals(G, light("NUTS", 5, 50, 120, 0, false));
        assertEquals(Y, light("NUTS", 5, 0, 120, 0, true));
        assertEquals(Y, light("NUTS", 5, 0, 121, 0, false));
        assertEquals(R_, light("NUTS", 15.1, 0, 0, 0, false));
        assertEquals(R_, light("NUTS", 0, 0, 601, 0, false));
    }

    @Test
    public void dairyAndMilkAreNeverRedAndNeedNoAddedSugarAndLowFatForGreen() {
        assertEquals(Y, light("DAIRY_PRODUCTS", 90, 90, 9000, 0, true));
        assertEquals(G, light("DAIRY_PRODUCTS", 90, 3, 9000, 0, false));
        assertEquals(Y, light("DAIRY_PRODUCTS", 0, 3.1, 0, 0, false));
        assertEquals(G, light("MILK", 90, 1.5, 9000, 0, false));
        assertEquals(Y, light("MILK", 0, 1.6, 0, 0, false));
        assertEquals(Y, light("MILK", 0, 0, 0, 0, true));
    }

    @Test
    public void yogurtDrinksSoyaMilkAndHerbalTeaAreRedOnlyAboveSevenAndAHalfSugar() {
        // The type name YOGART_DRINKS is used as the code spells it. Only sugar above 7.5 turns
        // these drinks red.
        for (String type : new String[]{"YOGART_DRINKS", "SOYA_MILK", "HERBAL_TEA"}) {
            assertEquals(type, R_, light(type, 7.6, 0, 0, 0, false));
            assertEquals(type, Y, light(type, 7.5, 0, 9000, 0, true));
            assertEquals(type, Y, light(type, 0, 90, 0, 0, false)); // fat alone is never red
            // Sodium 9000 and added sugar do not stop green here, which needs only sugar up to 5
            // and fat up to 1.5.
            assertEquals(type, G, light(type, 5, 1.5, 9000, 0, true));
        }
    }

    @Test
    public void juiceIsNeverGreenAndRedWithAddedSugar() {
        // Juice with nothing in it is still yellow, and added sugar alone makes it red.
        assertEquals(Y, light("FRUIT_JUICE", 0, 0, 0, 0, false));
        assertEquals(R_, light("FRUIT_JUICE", 0, 0, 0, 0, true));
    }

    @Test
    public void otherAndUnlistedDrinksHaveTheStricterDrinkLimits() {
        // VEGETABLE_JUICE is judged like OTHER_DRINKS: red above 7.5 sugar or 300 sodium, yellow
        // at exactly those limits, and green only at fat up to 1.5.
        for (String type : new String[]{"OTHER_DRINKS", "VEGETABLE_JUICE"}) {
            assertEquals(type, R_, light(type, 7.6, 0, 0, 0, false));
            assertEquals(type, R_, light(type, 0, 0, 301, 0, false));
            assertEquals(type, Y, light(type, 7.5, 90, 300, 0, false));
            assertEquals(type, G, light(type, 5, 1.5, 120, 0, true));
            assertEquals(type, Y, light(type, 5, 1.6, 120, 0, false));
        }
    }

    @Test
    public void nutrientsAreScaledToPer100AndRoundedHalfUpBeforeTheRules() {
        // sugar 1.515 per 30 g is 5.05 -> 5.1 (not green); 1.512 is 5.04 -> 5.0 (green)
        assertEquals(Y, light("VEGETABLES", 30, 1.515, 0, 0, 0, false));
        assertEquals(G, light("VEGETABLES", 30, 1.512, 0, 0, 0, false));
        // sodium is whole: 60.25 per 50 g is 120.5 -> 121; 60.2 is 120.4 -> 120
        assertEquals(Y, light("VEGETABLES", 50, 0, 0, 60.25, 0, false));
        assertEquals(G, light("VEGETABLES", 50, 0, 0, 60.2, 0, false));
        // a 250 ml pack labelled per 250 ml: sugar 19 is 7.6 per 100 ml
        assertEquals(R_, light("OTHER_DRINKS", 250, 19, 0, 0, 0, false));
    }
}
