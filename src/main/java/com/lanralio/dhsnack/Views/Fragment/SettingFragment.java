/*
 * Settings screen where the user picks one of three font scales and opens a language picker.
 * onCreateView inflates the layout and binds the views. It then reads the stored font scale and
 * locale from preferences and shows them as the highlighted font option, the version label and the
 * language label. Clicking a font option stores the new scale and asks the host MainActivity to
 * reload the settings page and resize. The language row starts LanguageActivity, and its result
 * goes through onActivityResult into setLanguage. The host is cast to MainActivity, so it must be
 * one.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.LanguageActivity;
import com.lanralio.dhsnack.Views.Activity.MainActivity;

public final class SettingFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; ButterKnife binds the fields below against it.
     */
    private View mView;
    private PopupWindow mLanguagePopup;
    /**
     * Host captured in onAttach. It serves as the Context for preferences and is cast to
     * MainActivity, so it must be set before onCreateView or any click.
     */
    private Activity mActivity;

    @BindView(R.id.fragment_setting_font_large)
    TextView mFontLarge;
    @BindView(R.id.fragment_setting_font_medium)
    TextView mFontMedium;
    @BindView(R.id.fragment_setting_font_small)
    TextView mFontSmall;
    @BindView(R.id.fragment_setting_language)
    TextView mLanguage;
    @BindView(R.id.fragment_setting_language_show)
    TextView mLanguageShow;
    @BindView(R.id.fragment_setting_feedback)
    TextView mFeedback;
    @BindView(R.id.fragment_setting_version)
    TextView mVersion;
    @BindView(R.id.fragment_setting_font_title)
    TextView mFontTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, mView);
        // The stored scale defaults to 1.0f when unset. The exact float comparisons below
        // highlight an option only when the stored value equals one of the three constants.
        // Otherwise no option is highlighted, but the scale is still applied to the view tree.
        float fontSize = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        if (fontSize == GlobalVariable.SETTING_FONT_SIZE_LARGE) {
            setSelectedItem(mFontLarge, mFontMedium, mFontSmall);
        } else if (fontSize == GlobalVariable.SETTING_FONT_SIZE_MEDIUM) {
            setSelectedItem(mFontMedium, mFontLarge, mFontSmall);
        } else if (fontSize == GlobalVariable.SETTING_FONT_SIZE_SMALL) {
            setSelectedItem(mFontSmall, mFontMedium, mFontLarge);
        }
        CommonMethod.setFontSizeByPreference(mView, fontSize);
        // The label is the string resource followed directly by the package version in
        // parentheses, with no space between them.
        mVersion.setText(getString(R.string.setting_version) + "(" + CommonMethod.getPackageVersion(mActivity) + ")");
        // The locale falls back to LanguageLocaleUtil's default. Any value other than the English
        // or Chinese constant, including null, shows the third language label.
        String language = PrefUtil.getStringPreference(mActivity, "locale", LanguageLocaleUtil.getDefaultLanguage());
        if (language != null && language.equals(LanguageLocaleUtil.Language_EN)) {
            mLanguageShow.setText(getString(R.string.general_language_en));
        } else if (language != null && language.equals(LanguageLocaleUtil.Language_CN)) {
            mLanguageShow.setText(getString(R.string.general_language_sc));
        } else {
            mLanguageShow.setText(getString(R.string.general_language_tc));
        }

        return mView;
    }

    /**
     * One handler serves six bound rows and dispatches on the clicked view's id.
     */
    @OnClick({R.id.fragment_setting_font_large, R.id.fragment_setting_font_medium, R.id.fragment_setting_font_small, R.id.fragment_setting_language, R.id.fragment_setting_feedback, R.id.fragment_setting_version})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each font case highlights its option and then writes the preference. Only after that
            // does it call the host, so anything the host reads from the preference sees the new
            // scale.
            case R.id.fragment_setting_font_large:
                setSelectedItem(mFontLarge, mFontMedium, mFontSmall);
                PrefUtil.setFloatPreference(mActivity, "FONT_SIZE_SCALE", GlobalVariable.SETTING_FONT_SIZE_LARGE);
                ((MainActivity) mActivity).changePage(MainActivity.PAGE_SETTING, "");
                ((MainActivity) mActivity).resetSize();
                break;
            case R.id.fragment_setting_font_medium:
                setSelectedItem(mFontMedium, mFontLarge, mFontSmall);
                PrefUtil.setFloatPreference(mActivity, "FONT_SIZE_SCALE", GlobalVariable.SETTING_FONT_SIZE_MEDIUM);
                ((MainActivity) mActivity).changePage(MainActivity.PAGE_SETTING, "");
                ((MainActivity) mActivity).resetSize();
                break;
            case R.id.fragment_setting_font_small:
                setSelectedItem(mFontSmall, mFontMedium, mFontLarge);
                PrefUtil.setFloatPreference(mActivity, "FONT_SIZE_SCALE", GlobalVariable.SETTING_FONT_SIZE_SMALL);
                ((MainActivity) mActivity).changePage(MainActivity.PAGE_SETTING, "");
                ((MainActivity) mActivity).resetSize();
                break;
            case R.id.fragment_setting_language:
                // Request code 1 must match the check in onActivityResult, or the chosen language
                // is ignored.
                Intent intent = new Intent(getContext(), LanguageActivity.class);
                startActivityForResult(intent, 1);
                break;
            // The feedback and version rows receive clicks but take no action here.
            case R.id.fragment_setting_feedback:
                break;
            case R.id.fragment_setting_version:
                break;
        }
    }

    /**
     * Colors the first argument with the main color and the other two gray. The caller passes the
     * chosen view first; the order of the remaining two does not matter.
     */
    private void setSelectedItem(TextView selectedView, TextView unselectedView1, TextView unselectedView2) {
        selectedView.setTextColor(getResources().getColor(R.color.main_color));
        unselectedView1.setTextColor(getResources().getColor(R.color.color_setting_gray));
        unselectedView2.setTextColor(getResources().getColor(R.color.color_setting_gray));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry data are handled; the system Back key
        // returns none. The "language" extra is passed on unchanged.
        if (requestCode == 1 && data != null) {
            setLanguage(data.getStringExtra("language"));
        }
    }


    /**
     * Applies the chosen locale through LanguageLocaleUtil and dismisses the popup if one is held.
     * Then it has MainActivity reload the settings page and calls refreshSlide, so the reload
     * happens after the locale change.
     */
    private void setLanguage(String language) {
        LanguageLocaleUtil.localeLanguage(mActivity, language);
        if (null != mLanguagePopup) {
            mLanguagePopup.dismiss();
        }
        ((MainActivity) mActivity).changePage(MainActivity.PAGE_SETTING, "");
        ((MainActivity) mActivity).refreshSlide();
    }
}
