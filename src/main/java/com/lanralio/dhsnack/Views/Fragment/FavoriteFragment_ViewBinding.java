/*
 * Connects FavoriteFragment's list, category label and clear button fields to views in the
 * inflated layout by id and type, and clears them again. The constructor finds each required view
 * in source; unbind nulls the three fields and its own target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;

public final class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.mAnalysisList = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_list, "field 'mAnalysisList'", PinnedHeaderExpandableListView.class);
    target.mAll = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_floating_button, "field 'mAll'", TextView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_clear, "field 'mClear'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnalysisList = null;
    target.mAll = null;
    target.mClear = null;
  }
}
