/*
 * Sets up the app process. onCreate records the static instance, initializes Fresco and Paper,
 * creates the image and temp folders in internal storage and publishes their paths to
 * GlobalVariable. The activities registered through addActivity are kept so exit can finish them
 * all.
 */
package com.lanralio.dhsnack;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

public class SnackApplication extends Application {
    public static final String TAG = "SnackApplication";

    /**
     * Null until onCreate has run.
     */
    private static SnackApplication instance;

    private List<Activity> mActivities = new ArrayList<>();

    public static SnackApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        Paper.init(this);
        GlobalVariable.LOCAL_IMAGE_PATH = createFolder("image");
        GlobalVariable.LOCAL_TEMP_PATH = createFolder("temp");
    }

    private String createFolder(String name) {
        File folder = new File(getFilesDir(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return folder.getAbsolutePath() + File.separator;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void exit() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        // addActivity is the only other writer, so activities stay listed, finished or not, until
        // exit.
        mActivities.clear();
    }
}
