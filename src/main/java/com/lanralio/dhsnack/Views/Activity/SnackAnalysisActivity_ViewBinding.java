/*
 * Finds SnackAnalysisActivity's two tab TextViews and its GridView by id and assigns them to its
 * fields, searching the window's decor view or a given root. It clears the fields again on unbind.
 * A view that is missing or of the wrong type makes findRequiredViewAsType throw, naming the
 * quoted field.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class SnackAnalysisActivity_ViewBinding implements Unbinder {
  private SnackAnalysisActivity target;

  @UiThread
  public SnackAnalysisActivity_ViewBinding(SnackAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnackAnalysisActivity_ViewBinding(SnackAnalysisActivity target, View source) {
    this.target = target;

    target.mTabFood = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_tab_food, "field 'mTabFood'", TextView.class);
    target.mTabDrink = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_tab_drink, "field 'mTabDrink'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_list, "field 'mList'", GridView.class);
  }

  @Override
  public void unbind() {
    SnackAnalysisActivity target = this.target;
    // Only one unbind is allowed; a second call finds target already set to null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabFood = null;
    target.mTabDrink = null;
    target.mList = null;
  }
}
