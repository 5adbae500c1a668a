/*
 * Shows a single help page in a WebView. The caller passes a Type under the TYPE extra and a title
 * string under the TITLE extra. onCreate binds the views, puts the title in the action bar and
 * scales the native views by the saved font scale. initWebView then sets a matching WebView text
 * size and loads a bundled HTML asset, chosen by both the type and the saved locale. Any link
 * tapped inside the page is handed to another app as an intent, so the WebView itself never leaves
 * the page.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;

public final class HelpCenterChildActivity extends BaseActivity {
    public static final String TAG = "HelpCenterChildActivity";
    /**
     * Key of the Serializable Type extra that onCreate reads. A caller must always supply it,
     * because a switch on a null enum throws NullPointerException.
     */
    public static final String TYPE = "Type";
    /**
     * Key of the string extra that becomes the action bar title.
     */
    public static final String TITLE = "title";

    @BindView(R.id.toolbar_normal_title)
    TextView actionBarTitle;

    @BindView(R.id.help_webview)
    WebView helpWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter_child);
        // Binding has to come after setContentView, because the bound ids must already exist in
        // the inflated layout.
        ButterKnife.bind(this);

        initTitle();
        initView();
        // The scale falls back to 1 when nothing is saved. The same value resizes the native views
        // here and picks the WebView text size in initWebView.
        float scale = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), scale);
        initWebView(scale, (Type) getIntent().getSerializableExtra(TYPE));
    }

    /**
     * Selects which family of help assets to load. It travels as a Serializable extra under TYPE.
     */
    public enum Type {
        Notices, Tool, Database, CommonProblem
    }

    private void initWebView(float scale, Type type) {
        WebSettings webSettings = helpWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Only the exact scales 0.8, 1.2 and 1.0 map to a text size. For example, 0.8 gives
        // SMALLER. Any other saved value leaves the WebView's own default size.
        if (scale == 0.8F) {
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (scale == 1.2F) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        } else if (scale == 1.0F) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }

        Log.d("initWebView", "initWebView:" + type);

        String lang = PrefUtil.getStringPreference(this, "locale",
                LanguageLocaleUtil.getDefaultLanguage());
        // Each case picks a file with the suffix _en for Language_EN or _sc for Language_CN. Every
        // other language, including null, loads the _tc file.
        switch (type) {
            default:
                break;
            case Notices:
                if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
                    helpWebview.loadUrl("file:///android_asset/import_notices_en.html");
                } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
                    helpWebview.loadUrl("file:///android_asset/import_notices_sc.html");
                } else {
                    helpWebview.loadUrl("file:///android_asset/import_notices_tc.html");
                }
                break;
            case CommonProblem:
                if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
                    helpWebview.loadUrl("file:///android_asset/qa_en.html");
                } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
                    helpWebview.loadUrl("file:///android_asset/qa_sc.html");
                } else {
                    helpWebview.loadUrl("file:///android_asset/qa_tc.html");
                }
                break;
            case Database:
                if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
                    helpWebview.loadUrl("file:///android_asset/snack_database_en.html");
                } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
                    helpWebview.loadUrl("file:///android_asset/snack_database_sc.html");
                } else {
                    helpWebview.loadUrl("file:///android_asset/snack_database_tc.html");
                }
                break;
            case Tool:
                if (lang != null && lang.equals(LanguageLocaleUtil.Language_EN)) {
                    helpWebview.loadUrl("file:///android_asset/about_this_tool_en.html");
                } else if (lang != null && lang.equals(LanguageLocaleUtil.Language_CN)) {
                    helpWebview.loadUrl("file:///android_asset/about_this_tool_sc.html");
                } else {
                    helpWebview.loadUrl("file:///android_asset/about_this_tool_tc.html");
                }
                break;
        }

        // Links in the help pages are handed to other apps (dialer, mail, browser)
        helpWebview.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means every URL becomes an intent, including plain web
                // links. "tel:" opens the dialer prefilled with the number, and anything that is
                // not tel or mailto opens with ACTION_VIEW.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    // Only the first "mailto:" prefix and the surrounding spaces are removed. The
                    // rest of the string becomes the single entry of the EXTRA_EMAIL array.
                    String dataEmail = url.replaceFirst("mailto:", "").trim();
                    Intent data = new Intent(Intent.ACTION_SEND);
                    data.setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[]{dataEmail});
                    startActivity(data);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void initTitle() {
        String titleStr = getIntent().getStringExtra(TITLE);
        // The listener sends a tap on the toolbar's navigation control to onBackPressed, so it
        // behaves the same as the system back key.
        CommonMethod.setupActionBar(this, titleStr, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpCenterChildActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
    }
}
