/*
 * Binds twelve SnackDatabaseFragment fields to views found in a given root view. The constructor
 * looks up each id; ten views are cast to a concrete type (RecyclerView,
 * PinnedHeaderExpandableListView, TextView, EditText, ImageView) and two stay plain View. No click
 * listeners are attached here. unbind nulls all twelve fields and may run only once.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;

public final class SnackDatabaseFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat call is detected.
   */
  private SnackDatabaseFragment target;

  @UiThread
  public SnackDatabaseFragment_ViewBinding(SnackDatabaseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source. A typed lookup also throws if the view
    // is not of the requested class, and the quoted text names the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_list, "field 'mListView'", RecyclerView.class);
    target.mListViewEx = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_list_Expandable, "field 'mListViewEx'", PinnedHeaderExpandableListView.class);
    target.mAll = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_floating_button, "field 'mAll'", TextView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_search_edit, "field 'mEditSearch'", EditText.class);
    // The search bar and the cancel control are plain View fields, so any View subclass in the
    // layout fits them.
    target.mSearchBar = Utils.findRequiredView(source, R.id.fragment_snack_database_search_bar, "field 'mSearchBar'");
    target.mCompare = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_compare, "field 'mCompare'", TextView.class);
    target.mCompareSelect = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_compare_select, "field 'mCompareSelect'", TextView.class);
    target.mClearAll = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_clear, "field 'mClearAll'", TextView.class);
    target.mCancelSearch = Utils.findRequiredView(source, R.id.fragment_snack_database_search_cancel, "field 'mCancelSearch'");
    target.mReportAdd = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_add_report_item, "field 'mReportAdd'", TextView.class);
    target.mConfirmAdd = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_add_confirm, "field 'mConfirmAdd'", TextView.class);
    target.mOpenRemards = Utils.findRequiredViewAsType(source, R.id.fragment_snack_database_remarks, "field 'mOpenRemards'", ImageView.class);
  }

  @Override
  public void unbind() {
    SnackDatabaseFragment target = this.target;
    // A second call throws instead of quietly clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field removes the fragment's references to this view tree.
    target.mListView = null;
    target.mListViewEx = null;
    target.mAll = null;
    target.mEditSearch = null;
    target.mSearchBar = null;
    target.mCompare = null;
    target.mCompareSelect = null;
    target.mClearAll = null;
    target.mCancelSearch = null;
    target.mReportAdd = null;
    target.mConfirmAdd = null;
    target.mOpenRemards = null;
  }
}
