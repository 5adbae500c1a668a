/*
 * Base for the app's activities: when each one is created it passes itself to SnackApplication's
 * addActivity and applies the language saved under the "locale" preference, or the default
 * language if none is saved. Subclasses call super.onCreate before setContentView, so their
 * layouts are inflated after the locale is applied.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanralio.dhsnack.SnackApplication;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SnackApplication.getInstance().addActivity(this);
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this, "locale",
                        LanguageLocaleUtil.getDefaultLanguage()));
    }
}
