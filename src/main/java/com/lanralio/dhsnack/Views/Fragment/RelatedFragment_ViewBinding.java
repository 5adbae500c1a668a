/*
 * Binds RelatedFragment's listView to the R.id.relateList view with ButterKnife and clears it on
 * unbind. The lookup throws, naming the field, if that view is missing or isn't a ListView. A
 * second unbind throws IllegalStateException.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class RelatedFragment_ViewBinding implements Unbinder {
  private RelatedFragment target;

  @UiThread
  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.relateList, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    RelatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
