/*
 * Covers the help centre pages, the tutorial, the related-apps list, and the main screen's drawer,
 * back and exit behaviour under Robolectric. Tests start MainActivity through Phone.main, switch
 * pages with Phone.drawer by drawer index, and inspect the current fragment through Phone.page.
 * Activities started along the way are taken from the shadows and built by hand with Robolectric,
 * so each flow continues into the screen that was started.
 */
package com.lanralio.dhsnack;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Views.Activity.HelpCenterChildActivity;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.TutorialActivity;
import com.lanralio.dhsnack.Views.Fragment.AnalysisFragment;
import com.lanralio.dhsnack.Views.Fragment.FavoriteFragment;
import com.lanralio.dhsnack.Views.Fragment.HelpCenterFragment;
import com.lanralio.dhsnack.Views.Fragment.MainFragment;
import com.lanralio.dhsnack.Views.Fragment.RelatedFragment;
import com.lanralio.dhsnack.Views.Fragment.ReportFragment;
import com.lanralio.dhsnack.Views.Fragment.SettingFragment;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.lanralio.dhsnack.Phone.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help centre, tutorial, related apps and the main screen's drawer, back and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NavigationTest {
    private MainActivity main;

    /**
     * The \A delimiter makes Scanner's next return the whole stream as one token. An empty asset
     * would make next throw NoSuchElementException.
     */
    private String asset(String name) throws Exception {
        try (InputStream in = main.getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Returns the resource id the view's background was created from, so dot states are compared
     * by drawable resource.
     */
    private static int dot(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void helpCentreOpensTutorialAndTheFourPagesInEachLanguageWithTheirLinks() throws Exception {
        main = Phone.main();
        // Drawer index 5 is the help centre, matching HelpCenterFragment's place in the page list
        // of the drawer test.
        Phone.drawer(main, 5);
        View help = Phone.page(main).getView();
        help.findViewById(R.id.fragment_help_center_how_to_use).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), it.getComponent().getClassName());
        // The tutorial learns through COME_FROM that it was opened from the help centre. That is
        // why its menu item only finishes the screen and starts nothing.
        assertEquals("HelpCenterFragment", it.getStringExtra("COME_FROM"));
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, it).setup().get();
        // Earlier starts are cleared so that the null check below proves the menu item itself
        // started no activity.
        shadowOf(tutorial).clearNextStartedActivities();
        shadowOf(tutorial).clickMenuItem(R.id.one_item);
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        int[] rows = {R.id.fragment_help_center_question, R.id.fragment_help_center_about,
                R.id.fragment_help_center_disclaimer, R.id.fragment_help_center_about_database};
        // The pages entries line up with rows by index. The file name is the page name, then the
        // language suffix, then .html: the about row in simplified Chinese loads
        // about_this_tool_sc.html.
        String[] pages = {"qa", "about_this_tool", "import_notices", "snack_database"};
        String[][] langs = {{LanguageLocaleUtil.Language_EN, "en"}, {LanguageLocaleUtil.Language_CN, "sc"},
                {LanguageLocaleUtil.Language_HK, "tc"}};
        for (String[] lang : langs) {
            // After switching the language, the drawer is opened again so that the help page is
            // rebuilt in that language.
            LanguageLocaleUtil.localeLanguage(main, lang[0]);
            Phone.drawer(main, 5);
            for (int i = 0; i < rows.length; i++) {
                TextView row = Phone.page(main).getView().findViewById(rows[i]);
                idle();
                row.performClick();
                it = shadowOf(main).getNextStartedActivity();
                HelpCenterChildActivity child = Robolectric.buildActivity(HelpCenterChildActivity.class, it).setup().get();
                assertEquals(row.getText(), ((TextView) child.findViewById(R.id.toolbar_normal_title)).getText());
                String name = pages[i] + "_" + lang[1] + ".html";
                WebView web = child.findViewById(R.id.help_webview);
                assertEquals("file:///android_asset/" + name, shadowOf(web).getLastLoadedUrl());
                String html = asset(name);
                assertTrue(name, html.contains("<h2>") && html.contains("<p>"));
                // A page contains a CJK unified ideograph exactly when it is not English.
                assertEquals(name, !lang[1].equals("en"), html.matches("(?s).*[\\u4e00-\\u9fff].*"));
                // Only the about page, row 1, is checked for links. Its WebViewClient turns a tel
                // link into ACTION_DIAL with the same URI, a mailto link into ACTION_SEND with the
                // address in EXTRA_EMAIL, and a web link into ACTION_VIEW. Each call returns true.
                if (i == 1) {
                    Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(html);
                    Matcher mail = Pattern.compile("href=\"mailto:([^\"]+)\"").matcher(html);
                    assertTrue(tel.find() && mail.find());
                    WebViewClient client = shadowOf(web).getWebViewClient();
                    assertTrue(client.shouldOverrideUrlLoading(web, tel.group(1)));
                    Intent dial = shadowOf(child).getNextStartedActivity();
                    assertEquals(Intent.ACTION_DIAL, dial.getAction());
                    assertEquals(tel.group(1), dial.getDataString());
                    assertTrue(client.shouldOverrideUrlLoading(web, "mailto:" + mail.group(1)));
                    Intent send = shadowOf(child).getNextStartedActivity();
                    assertEquals(Intent.ACTION_SEND, send.getAction());
                    assertArrayEquals(new String[]{mail.group(1)}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
                    assertTrue(client.shouldOverrideUrlLoading(web, "https://www.chp.gov.hk/"));
                    assertEquals(Intent.ACTION_VIEW, shadowOf(child).getNextStartedActivity().getAction());
                }
                // The toolbar's back arrow finishes the child screen before the next row is tried.
                child.findViewById(R.id.toolbar_normal_back).performClick();
                assertTrue(child.isFinishing());
            }
        }
    }

    @Test
    public void tutorialFromSplashPagesWithDotsAndItsMenuItemOpensMain() {
        Phone.server();
        // SplashScreenActivity.gotoTutorialActivity sends a plain intent
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.vp_images);
        ViewGroup dots = tutorial.findViewById(R.id.ll_indicator);
        // The pager has 18 pages, each with one indicator dot.
        assertEquals(18, pager.getAdapter().getCount());
        assertEquals(18, dots.getChildCount());
        assertEquals(tutorial.getString(R.string.howToUse),
                ((TextView) tutorial.findViewById(R.id.toolbar_normal_title)).getText().toString());
        for (int page = 0; page < 18; page++) {
            pager.setCurrentItem(page, false);
            idle();
            for (int i = 0; i < 18; i++) {
                // For each page, exactly its own dot uses the highlighted drawable and every other
                // dot the normal one.
                assertEquals(i == page ? R.drawable.hilight_dot_indicator : R.drawable.normal_dot_indicator, dot(dots.getChildAt(i)));
            }
            boolean shown = false;
            // The pager keeps neighbouring pages attached, so the check is that at least one
            // attached child shows an image.
            for (int c = 0; c < pager.getChildCount(); c++) {
                shown |= ((ImageView) pager.getChildAt(c)).getDrawable() != null;
            }
            assertTrue("page " + page, shown);
        }
        assertNotNull(((Toolbar) tutorial.findViewById(R.id.toolbar_normal)).getMenu().findItem(R.id.one_item));
        shadowOf(tutorial).clickMenuItem(R.id.one_item);
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        // extras without COME_FROM lead to the main screen as well
        TutorialActivity other = Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("other", 1)).setup().get();
        shadowOf(other).clickMenuItem(R.id.one_item);
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relatedAppsListedForTheLanguageAndATapOpensTheLink() {
        main = Phone.main();
        String[][] expected = {
                {LanguageLocaleUtil.Language_EN, "Centre for Health Protection", "Centre for Food Safety", "Department of Health"},
                {LanguageLocaleUtil.Language_CN, "卫生防护中心", "食物安全中心", "卫生署"},
                {LanguageLocaleUtil.Language_HK, "衞生防護中心", "食物安全中心", "衞生署"}};
        for (String[] lang : expected) {
            LanguageLocaleUtil.localeLanguage(main, lang[0]);
            Phone.drawer(main, 6);
            assertTrue(Phone.page(main) instanceof RelatedFragment);
            ListView list = Phone.page(main).getView().findViewById(R.id.relateList);
            // The names are read from freshly created row views, which need the adapter but not a
            // layout pass.
            assertEquals(3, list.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(lang[i + 1], ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
            }
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString(), open.getDataString().startsWith("https://www.chp.gov.hk/"));
        }
    }

    @Test
    public void drawerEntriesOpenTheirPagesBackReturnsHomeShareAndExit() {
        main = Phone.main();
        Activity other = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        List<Class<?>> pages = Arrays.<Class<?>>asList(MainFragment.class, AnalysisFragment.class, SnackDatabaseFragment.class,
                FavoriteFragment.class, ReportFragment.class, HelpCenterFragment.class, RelatedFragment.class, null,
                SettingFragment.class);
        int[] titles = {R.string.menu_home, R.string.menu_snack_analysis, R.string.menu_snack_database, R.string.menu_favorite,
                R.string.menu_report, R.string.menu_help, R.string.menu_relate, R.string.menu_share, R.string.menu_setting};
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        for (int n = 1; n < 9; n++) {
            Phone.drawer(main, n);
            // Share opens a chooser around a plain-text ACTION_SEND with the share_app text and
            // leaves the home page and its title in place, so the back checks are skipped.
            if (n == 7) {
                Intent chooser = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertEquals("text/plain", share.getType());
                assertEquals(main.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));
                assertTrue(Phone.page(main) instanceof MainFragment);
                assertEquals(main.getString(R.string.menu_home), Phone.title(main));
                continue;
            }
            assertEquals(pages.get(n), Phone.page(main).getClass());
            assertEquals(main.getString(titles[n]), Phone.title(main));
            // an open drawer takes the first back press and the page stays
            drawerLayout.openDrawer(GravityCompat.START, false);
            main.onBackPressed();
            assertEquals(pages.get(n), Phone.page(main).getClass());
            // the slide-out animation (not drawn here) ends with the drawer closed
            drawerLayout.closeDrawer(GravityCompat.START, false);
            // With the drawer closed, back leads to the home page instead of finishing the
            // activity.
            main.onBackPressed();
            idle();
            assertTrue(Phone.page(main) instanceof MainFragment);
            assertEquals(main.getString(R.string.menu_home), Phone.title(main));
            assertFalse(main.isFinishing());
        }
        Phone.drawer(main, 0);
        assertTrue(Phone.page(main) instanceof MainFragment);
        // Back on the home page finishes the main screen. The separately built TutorialActivity is
        // also finishing afterwards.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
