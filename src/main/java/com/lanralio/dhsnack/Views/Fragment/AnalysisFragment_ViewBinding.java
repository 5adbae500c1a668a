/*
 * Connects AnalysisFragment's two tab fields and its grid field to views in the inflated layout,
 * and later clears them. The constructor finds each required view by id and type in source; unbind
 * nulls the three fields and its own target reference, so a second unbind call throws.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class AnalysisFragment_ViewBinding implements Unbinder {
  private AnalysisFragment target;

  @UiThread
  public AnalysisFragment_ViewBinding(AnalysisFragment target, View source) {
    this.target = target;

    target.mTabFood = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_tab_food, "field 'mTabFood'", TextView.class);
    target.mTabDrink = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_tab_drink, "field 'mTabDrink'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_list, "field 'mList'", GridView.class);
  }

  @Override
  public void unbind() {
    AnalysisFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabFood = null;
    target.mTabDrink = null;
    target.mList = null;
  }
}
