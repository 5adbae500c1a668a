/*
 * Fills HelpCenterChildActivity's title TextView and help WebView by looking up their ids under a
 * root view, and nulls both fields again on unbind. Each lookup uses findRequiredViewAsType, which
 * names the field in its error if the view is missing or has the wrong type.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class HelpCenterChildActivity_ViewBinding implements Unbinder {
  private HelpCenterChildActivity target;

  @UiThread
  public HelpCenterChildActivity_ViewBinding(HelpCenterChildActivity target) {
    // With no source view given, the lookup runs from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCenterChildActivity_ViewBinding(HelpCenterChildActivity target, View source) {
    this.target = target;

    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_title, "field 'actionBarTitle'", TextView.class);
    target.helpWebview = Utils.findRequiredViewAsType(source, R.id.help_webview, "field 'helpWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    HelpCenterChildActivity target = this.target;
    // Unbinding works only once. Clearing target means a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarTitle = null;
    target.helpWebview = null;
  }
}
