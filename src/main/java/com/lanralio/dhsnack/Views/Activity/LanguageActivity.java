/*
 * Lets the user pick one of three languages. The screen marks the saved locale with a check, and a
 * tap on any row returns that row's language to the caller under the "language" extra with result
 * code 1, then finishes. The toolbar's navigation control also returns a result, rebuilt from the
 * saved locale, so backing out that way reports the language in force. The activity writes no
 * preference itself and only reports the choice.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;

public final class LanguageActivity extends BaseActivity {
    public static final String TAG = "LanguageActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        ButterKnife.bind(this);

        initTitle();
        initView();
        float scale = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), scale);
        initView();
    }

    private void initView() {
        // All three checks are hidden first, so exactly one is visible once the branch below has
        // run.
        findViewById(R.id.language_en_check).setVisibility(View.GONE);
        findViewById(R.id.language_sc_check).setVisibility(View.GONE);
        findViewById(R.id.language_tw_check).setVisibility(View.GONE);

        String lang = PrefUtil.getStringPreference(this, "locale",
                LanguageLocaleUtil.getDefaultLanguage());
        // Only an exact match on Language_EN or Language_CN selects those rows. Any other value,
        // including null, checks the traditional Chinese row, the same fallback that
        // HelpCenterChildActivity uses for its _tc assets.
        if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
            findViewById(R.id.language_en_check).setVisibility(View.VISIBLE);
        } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
            findViewById(R.id.language_sc_check).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.language_tw_check).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.language_tw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The "tw" row reports Language_HK, the same value the toolbar handler uses for
                // its fallback.
                intent.putExtra("language", LanguageLocaleUtil.Language_HK);
                // Result code 1 is the same for every choice, so the caller has to read the
                // "language" extra to tell which row was picked.
                setResult(1, intent);
                finish();
            }
        });
        findViewById(R.id.language_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("language", LanguageLocaleUtil.Language_CN);
                setResult(1, intent);
                finish();
            }
        });
        findViewById(R.id.language_en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("language", LanguageLocaleUtil.Language_EN);
                setResult(1, intent);
                finish();
            }
        });
    }

    private void initTitle() {
        CommonMethod.setupActionBar(this, getString(R.string.setting_language), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the saved locale onto the three values the rows return. For example, a
                // saved Language_EN is returned as Language_EN, while an unknown or null value
                // becomes Language_HK, matching the check that initView shows.
                Intent intent = new Intent();
                String lang = PrefUtil.getStringPreference(LanguageActivity.this,
                        "locale", LanguageLocaleUtil.getDefaultLanguage());
                if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
                    intent.putExtra("language", LanguageLocaleUtil.Language_EN);
                } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
                    intent.putExtra("language", LanguageLocaleUtil.Language_CN);
                } else {
                    intent.putExtra("language", LanguageLocaleUtil.Language_HK);
                }
                setResult(1, intent);
                finish();
            }
        });
    }
}
