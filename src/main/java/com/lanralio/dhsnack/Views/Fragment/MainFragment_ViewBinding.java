/*
 * Fills MainFragment's four view fields from its inflated layout by id and expected class, and
 * nulls them again on unbind. Each lookup throws if the id is missing or the view has a different
 * type, so layout mismatches fail at bind time. A second unbind throws, because target is cleared
 * on the first.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.youth.banner.Banner;

public final class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.btnAnalysis = Utils.findRequiredViewAsType(source, R.id.btn_analysis, "field 'btnAnalysis'", Button.class);
    target.btnDatabase = Utils.findRequiredViewAsType(source, R.id.btn_database, "field 'btnDatabase'", Button.class);
    target.imageSanckData = Utils.findRequiredViewAsType(source, R.id.imageSanckDataId, "field 'imageSanckData'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAnalysis = null;
    target.btnDatabase = null;
    target.imageSanckData = null;
    target.banner = null;
  }
}
