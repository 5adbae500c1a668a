/*
 * Robolectric test of the app's start-up path on a fixed-size screen. It first calls
 * Phone.server(), then checks that the application is a SnackApplication and that the splash
 * screen gives its image view a controller. It then checks that the main activity opens on the
 * home fragment, titled with the home menu string, and that its drawer list has nine entries.
 */
package com.lanralio.dhsnack;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.Views.Activity.SplashScreenActivity;
import com.lanralio.dhsnack.Views.Fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The qualifiers pin a 411 by 891 dp screen, so resources are chosen the same way on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {
    @Test
    public void launcherThenMainScreenWithHomeAndNineDrawerEntries() throws Exception {
        // This is called before any activity is built, so whatever it prepares is in place when
        // the splash and main screens start.
        Phone.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SnackApplication);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A non-null controller means the splash has handed its drawee view something to load.
        assertNotNull(((SimpleDraweeView) splash.findViewById(R.id.draweeView)).getController());

        MainActivity main = Phone.main();
        Fragment home = Phone.page(main);
        assertTrue(home instanceof MainFragment);
        assertEquals(main.getString(R.string.menu_home), Phone.title(main));
        // The nine is the row count the drawer list's adapter reports.
        assertEquals(9, ((ListView) main.findViewById(R.id.activity_main_menu_list)).getAdapter().getCount());
        // The start-up requests end with the first download, whose date the drawer footer shows.
        Phone.waitFor(() -> ((TextView) main.findViewById(R.id.activity_main_menu_footer_update_time)).getText().toString().contains("2024/03/01"));
    }
}
