package com.lanralio.dhsnack;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanralio.dhsnack.Model.SnackDatabase;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.lanralio.dhsnack.stub.SnackServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the snack server stand-in and its data, the main looper, the main screen and its
 * start-up checks, and what a screen shows.
 */
public final class Phone {
    private static SnackServer server;
    /** MainActivity's checkFlag as it was before holdStartupChecks, or null when not held. */
    private static Boolean heldChecks;

    /** Starts the snack server stand-in once and points the app at it. */
    public static synchronized SnackServer server() {
        if (server == null) {
            try {
                server = new SnackServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("snacks.baseUrl", server.getBaseUrl());
        }
        return server;
    }

    /** A file the stand-in serves (stubs/server-data/name), as text. */
    public static String served(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server-data", name)), StandardCharsets.UTF_8);
    }

    /** The stand-in's 15 snacks as the first-run download stores them. */
    public static List<SnackDetail> servedSnacks() throws IOException {
        SnackDatabase db = new Gson().fromJson(served("snackDB.json"), SnackDatabase.class);
        for (SnackDetail d : db.details) {
            d.setNutition_weight(d.getNet_weight());
            d.setResource("2024");
        }
        return db.details;
    }

    /** A static field of MainActivity, made accessible. */
    public static Field mainStatic(String name) throws NoSuchFieldException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Keeps MainActivity's start-up checks (and their download) out until restoreStartupChecks. */
    public static void holdStartupChecks() throws ReflectiveOperationException {
        Field flag = mainStatic("checkFlag");
        if (heldChecks == null) heldChecks = (Boolean) flag.get(null);
        flag.set(null, true);
    }

    /** Puts back the checkFlag that holdStartupChecks found, if it held it; for an @After. */
    public static void restoreStartupChecks() throws ReflectiveOperationException {
        if (heldChecks == null) return;
        mainStatic("checkFlag").set(null, heldChecks);
        heldChecks = null;
    }

    /** Starts the server stand-in (once) and the main screen. */
    public static MainActivity main() {
        server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps drawer entry n as the drawer's list shows it. */
    public static void drawer(MainActivity main, int n) {
        ListView list = main.findViewById(R.id.activity_main_menu_list);
        list.getAdapter().getView(n, null, list).performClick();
        idle();
    }

    /** The page the main screen shows. */
    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
    }

    /** The main screen's toolbar title. */
    public static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_slide_menu_title)).getText().toString();
    }

    /** Runs the main looper's due messages once. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
