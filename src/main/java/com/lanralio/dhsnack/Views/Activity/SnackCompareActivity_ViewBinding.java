/*
 * Binds the compare screen's layout views to fields of SnackCompareActivity and clears them again.
 * The two-argument constructor looks each view up by id under a given root, and the one-argument
 * form uses the activity window's decor view as that root. unbind later nulls every field the
 * constructor set, so the activity's fields are only usable between the two.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SnackCompareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind nulls it, which is how a repeated unbind
   * is detected.
   */
  private SnackCompareActivity target;

  @UiThread
  public SnackCompareActivity_ViewBinding(SnackCompareActivity target) {
    // The decor view is the top of the window hierarchy, so every view of the content layout lies
    // under it; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnackCompareActivity_ViewBinding(SnackCompareActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the quoted text, when the id
    // is absent under source or the view is not of the given class, so the layout must contain all
    // of these ids.
    target.mItemParent = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_item_parent, "field 'mItemParent'", LinearLayout.class);
    target.mCompareSelection = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_selection, "field 'mCompareSelection'", TextView.class);
    target.mCompareDetail = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_detail, "field 'mCompareDetail'", TextView.class);
    target.mUnitHeat = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_heat_unit, "field 'mUnitHeat'", TextView.class);
    target.mUnitFat = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_fat_unit, "field 'mUnitFat'", TextView.class);
    target.mUnitSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_sugar_unit, "field 'mUnitSugar'", TextView.class);
    target.mUnitFiber = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_fiber_unit, "field 'mUnitFiber'", TextView.class);
    target.mUnitNa = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_na_unit, "field 'mUnitNa'", TextView.class);
    target.mIncludeCoffeine = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_include_coffeine, "field 'mIncludeCoffeine'", TextView.class);
    target.mIncludeSweetener = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_include_sweetener, "field 'mIncludeSweetener'", TextView.class);
    target.mWarningCoffeine = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_warning_coffeine, "field 'mWarningCoffeine'", SimpleDraweeView.class);
    target.mWarningSweetener = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_warning_sweetener, "field 'mWarningSweetener'", SimpleDraweeView.class);
    target.mWarningText = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_warning_text, "field 'mWarningText'", TextView.class);
    // This field and mLeftTitle are looked up without a class, so any View carrying the id is
    // accepted.
    target.mWarningRoot = Utils.findRequiredView(source, R.id.activity_snack_compare_warning_root, "field 'mWarningRoot'");
    target.mImageParent = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_item_image_parent, "field 'mImageParent'", LinearLayout.class);
    target.mLeftTitle = Utils.findRequiredView(source, R.id.activity_snack_compare_title, "field 'mLeftTitle'");
    target.mAddOil = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_include_oil, "field 'mAddOil'", TextView.class);
    target.mAddSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_compare_include_sugar, "field 'mAddSugar'", TextView.class);
  }

  @Override
  public void unbind() {
    SnackCompareActivity target = this.target;
    // Copying target to a local and nulling the field before clearing makes unbind single use: a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the activity object is
    // still referenced.
    target.mItemParent = null;
    target.mCompareSelection = null;
    target.mCompareDetail = null;
    target.mUnitHeat = null;
    target.mUnitFat = null;
    target.mUnitSugar = null;
    target.mUnitFiber = null;
    target.mUnitNa = null;
    target.mIncludeCoffeine = null;
    target.mIncludeSweetener = null;
    target.mWarningCoffeine = null;
    target.mWarningSweetener = null;
    target.mWarningText = null;
    target.mWarningRoot = null;
    target.mImageParent = null;
    target.mLeftTitle = null;
    target.mAddOil = null;
    target.mAddSugar = null;
  }
}
