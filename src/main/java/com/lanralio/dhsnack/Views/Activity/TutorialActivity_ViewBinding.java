/*
 * Binds TutorialActivity's pager and dot container to its fields and nulls them on unbind. The
 * one-argument constructor searches under the activity window's decor view, and a missing id or
 * wrong view class throws IllegalStateException.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", ViewPager.class);
    target.mIndi = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mIndi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndi = null;
  }
}
