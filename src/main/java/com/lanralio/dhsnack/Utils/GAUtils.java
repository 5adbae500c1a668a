package com.lanralio.dhsnack.Utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics service, which is not part of this build: each method only logs the
 * screen view or event it would send.
 */
public final class GAUtils {
    public static final String TAG = "GAUtils";

    public static void ScreenView(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }

    public static void setDownLoadDb() {
        sendEvent("Database", "Download", null);
    }

    public static void setAppShare() {
        sendEvent("App", "Share", null);
    }

    public static void setSnackDetail(String snackName) {
        sendEvent("Snack", "Detail", snackName);
    }

    public static void setShare(String snackName) {
        sendEvent("Snack", "Share", snackName);
    }

    public static void setSnackComparison(String[] snackNames) {
        sendEvent("Snack", "Comparison", Arrays.toString(snackNames));
    }

    private static void sendEvent(String category, String action, String label) {
        Log.i(TAG, "event: category=" + category + ", action=" + action + ", label=" + label);
    }
}
