/*
 * Connects SnackAnalysisResultActivity to the views of its result layout through the ButterKnife
 * Unbinder contract: a constructor looks up every view by id under a root view and stores it in
 * the activity's fields, and unbind later clears those fields. Four of the views also get click
 * listeners that all call the activity's single onClick method. The constructor keeps those four
 * views in its own fields, so unbind can find them and detach their listeners. The object is bound
 * once at construction and can be unbound exactly once; a second unbind throws.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SnackAnalysisResultActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays non-null from construction until unbind, and a null here is
   * what tells a later unbind call that the bindings are already gone.
   */
  private SnackAnalysisResultActivity target;

  /**
   * This field and the three below each keep one clickable view after the constructor returns, so
   * unbind can remove its listener; this one is the view also stored in mSaveToDataBase.
   */
  private View view2131230767;

  private View view2131230775;

  /**
   * Holds the to-home view, which is bound only for its click and has no field on the activity.
   */
  private View view2131230769;

  /**
   * Holds the remark-save view, which is also bound only for its click.
   */
  private View view2131230805;

  /**
   * Convenience form that searches from the window's decor view, so every id must already be in
   * the activity's window, which means its content view has to be set before this runs.
   */
  @UiThread
  public SnackAnalysisResultActivity_ViewBinding(SnackAnalysisResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order: each required lookup fails with an exception if the id is missing
   * under source or the view has the wrong type, so a layout change that drops one of these ids
   * stops binding at that line.
   */
  @UiThread
  public SnackAnalysisResultActivity_ViewBinding(final SnackAnalysisResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain findRequiredView is used where the activity field is a generic View; the AsType
    // variant below also casts the view to the requested class.
    target.mParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_parent, "field 'mParent'");
    target.remarkParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_remark_parent, "field 'remarkParent'");
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_picture, "field 'mPicture'", SimpleDraweeView.class);
    target.mPictureParent = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_picture_parent, "field 'mPictureParent'", ViewGroup.class);
    target.mTabNutrition = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_tab_nutrition, "field 'mTabNutrition'", TextView.class);
    // The description names both the field and the onClick method, so a missing view is reported
    // against both uses.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_behaivor_database, "field 'mSaveToDataBase' and method 'onClick'");
    // The same view is cast to TextView for the field only after the untyped lookup, because the
    // listener below needs just a View.
    target.mSaveToDataBase = Utils.castView(view, R.id.activity_snack_analysis_result_behaivor_database, "field 'mSaveToDataBase'", TextView.class);
    view2131230767 = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap on
    // save should reach onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same onClick with the clicked view, so the activity
        // has to tell the buttons apart by that view, for example by its id. The call uses the
        // captured constructor parameter, not this.target, so it does not depend on that field.
        target.onClick(p0);
      }
    });
    target.mUnitHeat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_heat_unit, "field 'mUnitHeat'", TextView.class);
    target.mUnitFat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fat_unit, "field 'mUnitFat'", TextView.class);
    target.mUnitSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_sugar_unit, "field 'mUnitSugar'", TextView.class);
    target.mUnitFiber = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fiber_unit, "field 'mUnitFiber'", TextView.class);
    target.mUnitNa = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_na_unit, "field 'mUnitNa'", TextView.class);
    target.mAmountNutrition = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_nutrition_amount, "field 'mAmountNutrition'", TextView.class);
    target.mAmountHeat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_heat_amount, "field 'mAmountHeat'", TextView.class);
    target.mAmountFat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fat_amount, "field 'mAmountFat'", TextView.class);
    target.mAmountSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_sugar_amount, "field 'mAmountSugar'", TextView.class);
    target.mAmountFiber = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fiber_amount, "field 'mAmountFiber'", TextView.class);
    target.mAmountNa = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_na_amount, "field 'mAmountNa'", TextView.class);
    target.mDescriptionParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_description_parent, "field 'mDescriptionParent'");
    target.mDetailParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_detail_parent, "field 'mDetailParent'");
    target.mDescriptionLight = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_description_light, "field 'mDescriptionLight'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_description, "field 'mDescription'", TextView.class);
    target.mLightDescription = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_light_description, "field 'mLightDescription'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_name, "field 'mName'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_weight, "field 'mWeight'", TextView.class);
    target.mNotice = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_notice, "field 'mNotice'", TextView.class);
    target.mRemarkEditor = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_remark_editor, "field 'mRemarkEditor'", EditText.class);
    // Same field-plus-click pattern as the save view above, here for the edit-data view.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_edit_data, "field 'mEditData' and method 'onClick'");
    target.mEditData = Utils.castView(view, R.id.activity_snack_analysis_result_edit_data, "field 'mEditData'", TextView.class);
    // Stored for unbind, exactly like view2131230767.
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBehaviorParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_behaivor_parent, "field 'mBehaviorParent'");
    target.mWarningCoffeine = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_warning_coffeine, "field 'mWarningCoffeine'", SimpleDraweeView.class);
    target.mWarningSweetener = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_warning_sweetener, "field 'mWarningSweetener'", SimpleDraweeView.class);
    target.mWarningText = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_warning_text, "field 'mWarningText'", TextView.class);
    target.mWarningRoot = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_warning_root, "field 'mWarningRoot'");
    target.tabRowHeat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_heat_tabRow, "field 'tabRowHeat'", TableRow.class);
    target.tabRowFat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fat_tabRow, "field 'tabRowFat'", TableRow.class);
    target.tabRowSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_sugar_tabRow, "field 'tabRowSugar'", TableRow.class);
    target.tabRowFiber = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_fiber_tabRow, "field 'tabRowFiber'", TableRow.class);
    target.tabRowNa = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_na_tabRow, "field 'tabRowNa'", TableRow.class);
    target.textFrom = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_from, "field 'textFrom'", TextView.class);
    target.textIngradients = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_ingradients, "field 'textIngradients'", TextView.class);
    target.llingradientsParent = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_ingradients_parent, "field 'llingradientsParent'", LinearLayout.class);
    target.addOilAmount = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_add_oil_amount, "field 'addOilAmount'", TextView.class);
    target.addOilTabRow = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_add_oil_tabRow, "field 'addOilTabRow'", TableRow.class);
    target.addSugarAmount = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_add_sugar_amount, "field 'addSugarAmount'", TextView.class);
    target.addSugarTabRow = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_add_sugar_tabRow, "field 'addSugarTabRow'", TableRow.class);
    target.textManufacturer = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_result_manufacturer, "field 'textManufacturer'", TextView.class);
    // The description names only the method, because this view has no activity field; keeping it
    // in view2131230769 is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_behaivor_to_home, "method 'onClick'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound the same way as the to-home view; its listener also ends in the shared onClick.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_result_remark_save, "method 'onClick'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the binding: it clears every activity field set in the constructor, then detaches and
   * forgets the four listeners.
   */
  @Override
  public void unbind() {
    SnackAnalysisResultActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, while the local copy is used for the field resets below.
    this.target = null;

    // Nulling each field drops the activity's references to views from the bound layout; any code
    // that reads these fields after unbind will see null.
    target.mParent = null;
    target.remarkParent = null;
    target.mPicture = null;
    target.mPictureParent = null;
    target.mTabNutrition = null;
    target.mSaveToDataBase = null;
    target.mUnitHeat = null;
    target.mUnitFat = null;
    target.mUnitSugar = null;
    target.mUnitFiber = null;
    target.mUnitNa = null;
    target.mAmountNutrition = null;
    target.mAmountHeat = null;
    target.mAmountFat = null;
    target.mAmountSugar = null;
    target.mAmountFiber = null;
    target.mAmountNa = null;
    target.mDescriptionParent = null;
    target.mDetailParent = null;
    target.mDescriptionLight = null;
    target.mDescription = null;
    target.mLightDescription = null;
    target.mName = null;
    target.mWeight = null;
    target.mNotice = null;
    target.mRemarkEditor = null;
    target.mEditData = null;
    target.mBehaviorParent = null;
    target.mWarningCoffeine = null;
    target.mWarningSweetener = null;
    target.mWarningText = null;
    target.mWarningRoot = null;
    target.tabRowHeat = null;
    target.tabRowFat = null;
    target.tabRowSugar = null;
    target.tabRowFiber = null;
    target.tabRowNa = null;
    target.textFrom = null;
    target.textIngradients = null;
    target.llingradientsParent = null;
    target.addOilAmount = null;
    target.addOilTabRow = null;
    target.addSugarAmount = null;
    target.addSugarTabRow = null;
    target.textManufacturer = null;

    // Removing each listener matters because the anonymous listener holds the activity; while a
    // listener stays attached, the view keeps a path back to the activity.
    view2131230767.setOnClickListener(null);
    // Dropping the stored view right after clearing its listener means this object no longer
    // references any view once unbind returns.
    view2131230767 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    // Last of the four clickable views; when this runs, both the activity's fields and this
    // object's own fields have been cleared.
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
  }
}
