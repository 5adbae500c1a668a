package com.lanralio.dhsnack;

import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import android.view.ViewGroup;

import com.lanralio.dhsnack.Model.Banner;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README: mvn -q test -Dtest=AppStart): does the phone's part under Robolectric and
 * prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Snack server stand-in at " + Phone.server().getBaseUrl());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("== Splash: assets/splash.gif " + Phone.texts(splash));
        // The GIF can't be decoded here, so its end never comes: open the main screen as the
        // splash does then.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitFor(() -> main.banners != null && !Phone.texts(main).contains(main.getString(R.string.loading_message_start)));
        Phone.waitFor(() -> Phone.texts(main.findViewById(R.id.activity_main_menu_footer_update_time)).toString().matches(".*\\d{4}/\\d\\d/\\d\\d.*"));
        System.out.println("== Home: " + Phone.texts(main));
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        System.out.println("   banner carousel: " + pages.getAdapter().getCount() + " images, links:");
        for (Banner banner : main.banners) System.out.println("   " + banner.getAndroid_enurl());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Phone.idle();
        System.out.println("== Drawer: " + Phone.texts(main.findViewById(R.id.nav_view)));
    }
}
