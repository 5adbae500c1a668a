/*
 * Connects the views of a snack analysis entry screen to fields and callbacks on a
 * SnackAnalysisSecondActivity, and undoes that wiring later. The constructor finds each view by
 * resource id under a root view and stores it in the activity's fields. Edit fields get text
 * watchers that pass every edit to the activity's onTextChanged. Tappable views get debounced
 * click listeners that pass taps to its onClick. For each view that got a listener, this object
 * keeps the view and any watcher, so unbind can remove exactly those listeners and clear the
 * activity's fields. Binding happens on the UI thread after the layout exists, and unbind may run
 * only once.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

/**
 * Holds the bound activity plus per-view listener references between construction and unbind; the
 * target reference also acts as the flag that tells unbind whether it has already run.
 */
public final class SnackAnalysisSecondActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a second unbind finds it null and throws.
   */
  private SnackAnalysisSecondActivity target;

  /**
   * Each View/TextWatcher pair keeps both the view and the exact watcher added to it, because
   * removeTextChangedListener detaches only that same instance. Views with only a click listener
   * need no listener reference, since setOnClickListener(null) clears whatever is set.
   */
  private View editWeightView;
  private TextWatcher editWeightWatcher;
  private View editNutritionView;
  private TextWatcher editNutritionWatcher;
  private View editHeatView;
  private TextWatcher editHeatWatcher;
  private View kcalView;
  private View kjouleView;
  private View editFatView;
  private TextWatcher editFatWatcher;
  private View editSugarView;
  private TextWatcher editSugarWatcher;
  private View editFiberView;
  private TextWatcher editFiberWatcher;
  private View editNaView;
  private TextWatcher editNaWatcher;
  private View nextView;
  private View llContainerView;
  private View infoCaffeineView;
  private View infoSweetenerView;
  private View oilInfoView;
  private View sugarInfoView;

  @UiThread
  public SnackAnalysisSecondActivity_ViewBinding(SnackAnalysisSecondActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // layout is set; otherwise the required ids are absent and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnackAnalysisSecondActivity_ViewBinding(final SnackAnalysisSecondActivity target,
      View source) {
    // Stored before any lookup so the anonymous listeners below, which capture the target
    // parameter, and unbind share the same activity.
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, and the description
    // string names the field and method so the error says which binding failed; castView then
    // throws if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_weight, "field 'mEditWeight' and method 'onTextChanged'");
    target.mEditWeight = Utils.castView(view, R.id.activity_snack_analysis_second_edit_weight, "field 'mEditWeight'", EditText.class);
    editWeightView = view;
    // Only onTextChanged forwards; the before and after hooks are empty. The activity gets the
    // field's full current text plus the change span, e.g. typing "5" after "12" gives s="125",
    // start=2, before=0, count=1.
    editWeightWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The callback carries no reference to the field that changed; every edit field below uses
        // this same forwarding body.
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editWeightWatcher);
    // Same lookup, cast, store and watcher steps as the weight field; the view is cast to TextView
    // for the listener call because addTextChangedListener is declared on TextView.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_nutition, "field 'mEditNutrition' and method 'onTextChanged'");
    target.mEditNutrition = Utils.castView(view, R.id.activity_snack_analysis_second_edit_nutition, "field 'mEditNutrition'", EditText.class);
    editNutritionView = view;
    editNutritionWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editNutritionWatcher);
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_heat, "field 'mEditHeat' and method 'onTextChanged'");
    target.mEditHeat = Utils.castView(view, R.id.activity_snack_analysis_second_edit_heat, "field 'mEditHeat'", EditText.class);
    editHeatView = view;
    editHeatWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editHeatWatcher);
    // The energy unit labels are bound as fields and also made clickable; both kcal and kjoule
    // route to the activity's single onClick.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_kcal, "field 'mKcal' and method 'onClick'");
    target.mKcal = Utils.castView(view, R.id.activity_snack_analysis_second_kcal, "field 'mKcal'", TextView.class);
    kcalView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the last accepted one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so onClick has to tell the sources apart by the view it receives,
        // e.g. its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_kjoule, "field 'mKjoule' and method 'onClick'");
    target.mKjoule = Utils.castView(view, R.id.activity_snack_analysis_second_kjoule, "field 'mKjoule'", TextView.class);
    kjouleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_fat, "field 'mEditFat' and method 'onTextChanged'");
    target.mEditFat = Utils.castView(view, R.id.activity_snack_analysis_second_edit_fat, "field 'mEditFat'", EditText.class);
    editFatView = view;
    editFatWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editFatWatcher);
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_sugar, "field 'mEditSugar' and method 'onTextChanged'");
    target.mEditSugar = Utils.castView(view, R.id.activity_snack_analysis_second_edit_sugar, "field 'mEditSugar'", EditText.class);
    editSugarView = view;
    editSugarWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editSugarWatcher);
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_fiber, "field 'mEditFiber' and method 'onTextChanged'");
    target.mEditFiber = Utils.castView(view, R.id.activity_snack_analysis_second_edit_fiber, "field 'mEditFiber'", EditText.class);
    editFiberView = view;
    editFiberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editFiberWatcher);
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_edit_na, "field 'mEditNa' and method 'onTextChanged'");
    target.mEditNa = Utils.castView(view, R.id.activity_snack_analysis_second_edit_na, "field 'mEditNa'", EditText.class);
    editNaView = view;
    editNaWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editNaWatcher);
    // The two checkboxes are bound as fields only; with no listener attached, no view reference is
    // kept and unbind just nulls the fields.
    target.mCheckboxCoffeine = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_coffeine, "field 'mCheckboxCoffeine'", CheckBox.class);
    target.mCheckboxSweetener = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_sweetener, "field 'mCheckboxSweetener'", CheckBox.class);
    // The next button is bound both as a field and as a click source routed to onClick.
    view = Utils.findRequiredView(source, R.id.activity_snack_analysis_second_next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.activity_snack_analysis_second_next, "field 'mNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container layout is itself a click target, so taps on its area outside child views that
    // handle clicks also reach onClick.
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onClick'");
    target.llContainer = Utils.castView(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    llContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and type check in one call; these views need no
    // listener, so nothing is stored here for unbind.
    target.unitiquid = Utils.findRequiredViewAsType(source, R.id.unitiquid, "field 'unitiquid'", TextView.class);
    target.unitEach = Utils.findRequiredViewAsType(source, R.id.unitEach, "field 'unitEach'", TextView.class);
    target.lLFiber = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_ll_fiber, "field 'lLFiber'", LinearLayout.class);
    target.cbContainSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_contain_sugar, "field 'cbContainSugar'", CheckBox.class);
    target.cbNotContainSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_not_contain_sugar, "field 'cbNotContainSugar'", CheckBox.class);
    target.lLContainSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_contain_sugar, "field 'lLContainSugar'", LinearLayout.class);
    target.lLFat = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_ll_fat, "field 'lLFat'", LinearLayout.class);
    target.lLSugar = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_ll_sugar, "field 'lLSugar'", LinearLayout.class);
    target.lLNa = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_ll_na, "field 'lLNa'", LinearLayout.class);
    target.cbContainOil = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_contain_oil, "field 'cbContainOil'", CheckBox.class);
    target.cbNotContainOil = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_checkbox_not_contain_oil, "field 'cbNotContainOil'", CheckBox.class);
    target.lLOil = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_contain_oil, "field 'lLOil'", LinearLayout.class);
    // The ingredients and manufacturer edit fields get no watcher, so their edits do not reach
    // onTextChanged; the activity has to read them from the fields.
    target.mIngradients = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_ingradients, "field 'mIngradients'", EditText.class);
    target.mManufacturer = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_second_manufacturer, "field 'mManufacturer'", EditText.class);
    // The info icons get a click listener but no field on the activity; the view reference is kept
    // only so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.iv_info_caffeine, "method 'onClick'");
    infoCaffeineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info_sweetener, "method 'onClick'");
    infoSweetenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_info, "method 'onClick'");
    oilInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // If any required lookup above throws, construction stops there, listeners attached before
    // that point stay attached, and no binding object exists to unbind them.
    view = Utils.findRequiredView(source, R.id.sugar_info, "method 'onClick'");
    sugarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before nulling the field so the rest of the method can still clear the
    // activity's fields.
    SnackAnalysisSecondActivity target = this.target;
    // Guards against unbinding twice: the first call leaves target null, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding is marked as released before the rest of the cleanup runs.
    this.target = null;

    // Nulls every view field the constructor set on the activity; any later use of these fields in
    // the activity sees null.
    target.mEditWeight = null;
    target.mEditNutrition = null;
    target.mEditHeat = null;
    target.mKcal = null;
    target.mKjoule = null;
    target.mEditFat = null;
    target.mEditSugar = null;
    target.mEditFiber = null;
    target.mEditNa = null;
    target.mCheckboxCoffeine = null;
    target.mCheckboxSweetener = null;
    target.mNext = null;
    target.llContainer = null;
    target.unitiquid = null;
    target.unitEach = null;
    target.lLFiber = null;
    target.cbContainSugar = null;
    target.cbNotContainSugar = null;
    target.lLContainSugar = null;
    target.lLFat = null;
    target.lLSugar = null;
    target.lLNa = null;
    target.cbContainOil = null;
    target.cbNotContainOil = null;
    target.lLOil = null;
    target.mIngradients = null;
    target.mManufacturer = null;

    ((TextView) editWeightView).removeTextChangedListener(editWeightWatcher);
    // The watcher was removed using the instance stored at bind time, and only then are both
    // references dropped.
    editWeightWatcher = null;
    editWeightView = null;
    ((TextView) editNutritionView).removeTextChangedListener(editNutritionWatcher);
    editNutritionWatcher = null;
    editNutritionView = null;
    ((TextView) editHeatView).removeTextChangedListener(editHeatWatcher);
    editHeatWatcher = null;
    editHeatView = null;
    // Click listeners are cleared by setting null; no cast is needed because setOnClickListener is
    // declared on View.
    kcalView.setOnClickListener(null);
    kcalView = null;
    kjouleView.setOnClickListener(null);
    kjouleView = null;
    ((TextView) editFatView).removeTextChangedListener(editFatWatcher);
    editFatWatcher = null;
    editFatView = null;
    ((TextView) editSugarView).removeTextChangedListener(editSugarWatcher);
    editSugarWatcher = null;
    editSugarView = null;
    ((TextView) editFiberView).removeTextChangedListener(editFiberWatcher);
    editFiberWatcher = null;
    editFiberView = null;
    ((TextView) editNaView).removeTextChangedListener(editNaWatcher);
    editNaWatcher = null;
    editNaView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    // The container's click listener is cleared like the others, and the activity's llContainer
    // field was already nulled above.
    llContainerView.setOnClickListener(null);
    llContainerView = null;
    infoCaffeineView.setOnClickListener(null);
    infoCaffeineView = null;
    infoSweetenerView.setOnClickListener(null);
    infoSweetenerView = null;
    oilInfoView.setOnClickListener(null);
    oilInfoView = null;
    sugarInfoView.setOnClickListener(null);
    // After this line the binding holds no references to views, watchers or the activity.
    sugarInfoView = null;
  }
}
