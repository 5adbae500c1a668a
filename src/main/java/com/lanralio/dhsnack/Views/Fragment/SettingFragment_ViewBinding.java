/*
 * Connects SettingFragment's annotated fields and click handler to views found in a given root.
 * The constructor looks up each required view, casts it to TextView and stores it in the target's
 * field. For the six clickable rows it also attaches a listener that forwards to target.onClick.
 * Those rows are kept in this object's own fields so unbind can detach their listeners later.
 * unbind clears the target's fields and the listeners, and it may run only once.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SettingFragment target;

  /**
   * Each of the six View fields holds one clickable row, so unbind can remove its listener without
   * another lookup.
   */
  private View view2131230956;

  private View view2131230957;

  private View view2131230958;

  private View view2131230960;

  private View view2131230955;

  private View view2131230962;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup. findRequiredView throws when the id is absent from source,
    // and the quoted description appears in that error.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_setting_font_large, "field 'mFontLarge' and method 'onClick'");
    target.mFontLarge = Utils.castView(view, R.id.fragment_setting_font_large, "field 'mFontLarge'", TextView.class);
    view2131230956 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // released on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_font_medium, "field 'mFontMedium' and method 'onClick'");
    target.mFontMedium = Utils.castView(view, R.id.fragment_setting_font_medium, "field 'mFontMedium'", TextView.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_font_small, "field 'mFontSmall' and method 'onClick'");
    target.mFontSmall = Utils.castView(view, R.id.fragment_setting_font_small, "field 'mFontSmall'", TextView.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_language, "field 'mLanguage' and method 'onClick'");
    target.mLanguage = Utils.castView(view, R.id.fragment_setting_language, "field 'mLanguage'", TextView.class);
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The language label and the font title get no click listener, so a typed lookup is enough and
    // they need no saved View field.
    target.mLanguageShow = Utils.findRequiredViewAsType(source, R.id.fragment_setting_language_show, "field 'mLanguageShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_setting_feedback, "field 'mFeedback' and method 'onClick'");
    target.mFeedback = Utils.castView(view, R.id.fragment_setting_feedback, "field 'mFeedback'", TextView.class);
    view2131230955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_setting_version, "field 'mVersion' and method 'onClick'");
    target.mVersion = Utils.castView(view, R.id.fragment_setting_version, "field 'mVersion'", TextView.class);
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mFontTitle = Utils.findRequiredViewAsType(source, R.id.fragment_setting_font_title, "field 'mFontTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields removes its references to the bound views.
    target.mFontLarge = null;
    target.mFontMedium = null;
    target.mFontSmall = null;
    target.mLanguage = null;
    target.mLanguageShow = null;
    target.mFeedback = null;
    target.mVersion = null;
    target.mFontTitle = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
  }
}
