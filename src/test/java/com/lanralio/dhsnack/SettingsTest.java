/*
 * Checks the settings page, which is drawer entry 8, in two tests. Font size: a choice stores
 * FONT_SIZE_SCALE in the default shared preferences and rebuilds the page, scaling texts on the
 * page, in the toolbar, in the drawer and on screens opened later. Language: LanguageActivity is
 * started for a result, and that result is handed back to MainActivity by hand and stored as the
 * locale preference. Sizes are compared with those measured before any choice, and labels with the
 * texts each locale's resources give. Each test starts its own main screen with Phone.main and
 * runs the main looper with idle after taps.
 */
package com.lanralio.dhsnack;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanralio.dhsnack.Views.Activity.HelpCenterChildActivity;
import com.lanralio.dhsnack.Views.Activity.LanguageActivity;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.TutorialActivity;
import com.lanralio.dhsnack.Views.Fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lanralio.dhsnack.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: font size and language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest {
    /**
     * The running test's main screen, read by the helpers below.
     */
    private MainActivity main;

    private TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Builds each drawer row from the adapter instead of reading laid-out children, so every entry
     * is read even if the drawer is closed or scrolled.
     */
    private List<String> drawerEntries() {
        ListView list = main.findViewById(R.id.activity_main_menu_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.item_slide_menu_text).getText().toString());
        }
        return out;
    }

    /** Page label, toolbar title, drawer header, drawer entry. */
    private float[] sizes() {
        // The tests index this array, so the order is fixed; index 1, the toolbar title, is also
        // the base for the help screen's toolbar.
        ListView list = main.findViewById(R.id.activity_main_menu_list);
        return new float[]{text(Phone.page(main).getView(), R.id.fragment_setting_font_title).getTextSize(),
                text(main.findViewById(R.id.toolbar_slide_menu), R.id.toolbar_slide_menu_title).getTextSize(),
                text(main.findViewById(R.id.nav_view), R.id.slide_title_2).getTextSize(),
                text(list.getAdapter().getView(0, null, list), R.id.item_slide_menu_text).getTextSize()};
    }

    /**
     * Each choice must store its scale and replace the page with a new SettingFragment. It must
     * scale the four texts by that factor and colour only the chosen option with main_color. A
     * help screen opened afterwards must use the matching WebView text size and toolbar size.
     */
    @Test
    public void fontSizeChoiceIsStoredAndRescalesPageToolbarAndDrawer() {
        main = Phone.main();
        // Entry 8 is Settings, the last of the nine drawer entries listed in the language test.
        Phone.drawer(main, 8);
        // Measured before any choice. The loop ends with medium at 1.0, which must give these
        // sizes back.
        float[] base = sizes();
        int[] choices = {R.id.fragment_setting_font_large, R.id.fragment_setting_font_small, R.id.fragment_setting_font_medium};
        // Option id, scale and WebView size share an index: large is 1.2 with LARGER, small is 0.8
        // with SMALLER, and medium is 1.0 with NORMAL.
        float[] scales = {1.2f, 0.8f, 1.0f};
        WebSettings.TextSize[] web = {WebSettings.TextSize.LARGER, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL};
        for (int c = 0; c < choices.length; c++) {
            Fragment before = Phone.page(main);
            before.getView().findViewById(choices[c]).performClick();
            idle();
            assertEquals(scales[c], PreferenceManager.getDefaultSharedPreferences(main).getFloat("FONT_SIZE_SCALE", 0), 0);
            // The page must be rebuilt, not just restyled.
            assertNotSame(before, Phone.page(main));
            assertTrue(Phone.page(main) instanceof SettingFragment);
            float[] now = sizes();
            for (int i = 0; i < base.length; i++) {
                // For example, a base of 16 px under large must read 19.2 within 0.01.
                assertEquals("choice " + c + " text " + i, base[i] * scales[c], now[i], 0.01f);
            }
            for (int id : choices) {
                int colour = text(Phone.page(main).getView(), id).getCurrentTextColor();
                assertEquals(main.getResources().getColor(id == choices[c] ? R.color.main_color : R.color.color_setting_gray), colour);
            }
            // screens opened later read the stored scale
            Intent help = new Intent(main, HelpCenterChildActivity.class).putExtra("title", "t")
                    .putExtra("Type", HelpCenterChildActivity.Type.CommonProblem);
            // A new activity reads the stored scale when it is created, so it must match the
            // choice just made.
            HelpCenterChildActivity child = Robolectric.buildActivity(HelpCenterChildActivity.class, help).setup().get();
            assertEquals(web[c], ((WebView) child.findViewById(R.id.help_webview)).getSettings().getTextSize());
            assertEquals(base[1] * scales[c], text(child.getWindow().getDecorView(), R.id.toolbar_normal_title).getTextSize(), 0.01f);
        }
    }

    /**
     * Nothing runs LanguageActivity for a result here. The test therefore builds it from the
     * captured intent, taps a row, and hands its result code and data back to main with
     * receiveResult before idling.
     */
    @Test
    public void languageChoiceIsAppliedStoredAndEveryScreenShowsIt() {
        main = Phone.main();
        Phone.drawer(main, 8);
        // English shows while no locale is stored.
        assertEquals("English", text(Phone.page(main).getView(), R.id.fragment_setting_language_show).getText().toString());

        Phone.page(main).getView().findViewById(R.id.fragment_setting_language).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        // The check mark marks the current language.
        assertEquals(View.VISIBLE, language.findViewById(R.id.language_en_check).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.language_sc_check).getVisibility());
        language.findViewById(R.id.language_sc).performClick();
        // A language tap finishes the screen at once.
        assertTrue(language.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        idle();

        // zh_CN is the stored value for simplified Chinese.
        assertEquals("zh_CN", PreferenceManager.getDefaultSharedPreferences(main).getString("locale", null));
        assertEquals("设定", text(main.findViewById(R.id.toolbar_slide_menu), R.id.toolbar_slide_menu_title).getText().toString());
        List<String> shown = Phone.texts(Phone.page(main).getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("字体大小", "小", "中", "大", "语言", "简体中文", "意见反馈", "版本 (2.6)")));
        assertEquals(Arrays.asList("主页", "零食分析", "零食资料库", "我的最爱", "报告", "帮助中心", "相关应用程序", "分享", "设定"),
                drawerEntries());
        assertEquals("香港特别行政区政府", text(main.findViewById(R.id.nav_view), R.id.slide_title_1).getText().toString());
        assertEquals("检查资料库更新", text(main.findViewById(R.id.nav_view), R.id.slide_menu_update).getText().toString());
        // Back from settings returns to home, whose title is in the new language too.
        main.onBackPressed();
        assertEquals("主页", text(main.findViewById(R.id.toolbar_slide_menu), R.id.toolbar_slide_menu_title).getText().toString());
        // A screen built afterwards reads the stored language.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals("使用说明", text(tutorial.getWindow().getDecorView(), R.id.toolbar_normal_title).getText().toString());

        // traditional Chinese; the back arrow then keeps it
        Phone.drawer(main, 8);
        // The first pass picks traditional Chinese. The second pass taps the toolbar back arrow
        // instead, and every value must stay as the first pass left it.
        for (int row : new int[]{R.id.language_tw, R.id.toolbar_normal_back}) {
            Phone.page(main).getView().findViewById(R.id.fragment_setting_language).performClick();
            request = shadowOf(main).getNextStartedActivityForResult();
            language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
            language.findViewById(row).performClick();
            shadowOf(main).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
            idle();
            assertEquals("zh_HK", PreferenceManager.getDefaultSharedPreferences(main).getString("locale", null));
            assertEquals("設定", text(main.findViewById(R.id.toolbar_slide_menu), R.id.toolbar_slide_menu_title).getText().toString());
            assertEquals("繁體中文", text(Phone.page(main).getView(), R.id.fragment_setting_language_show).getText().toString());
            assertEquals("字體大小", text(Phone.page(main).getView(), R.id.fragment_setting_font_title).getText().toString());
            assertEquals(Arrays.asList("主頁", "零食分析", "零食資料庫", "我的最愛", "報告", "幫助中心", "相關應用程序", "分享", "設定"),
                    drawerEntries());
        }
        // language now holds the second pass's instance, opened after zh_HK was stored, so its
        // check mark shows the stored choice.
        assertEquals(View.VISIBLE, language.findViewById(R.id.language_tw_check).getVisibility());

        // the system Back key returns no data and keeps the language
        Phone.page(main).getView().findViewById(R.id.fragment_setting_language).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        // The system Back key returns no data, and receiving that result must leave zh_HK.
        language.onBackPressed();
        shadowOf(main).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        idle();
        assertEquals("zh_HK", PreferenceManager.getDefaultSharedPreferences(main).getString("locale", null));

        // a restart keeps the stored language
        MainActivity again = Phone.main();
        // A new main screen reads the stored locale when it starts.
        assertEquals("主頁", text(again.findViewById(R.id.toolbar_slide_menu), R.id.toolbar_slide_menu_title).getText().toString());
    }
}
