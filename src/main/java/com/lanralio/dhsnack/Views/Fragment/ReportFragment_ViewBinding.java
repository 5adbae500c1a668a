/*
 * Fills ReportFragment's four bound view fields by id from the layout root given to
 * ButterKnife.bind, and sets them back to null on unbind. The target reference is cleared on the
 * first unbind, so a second unbind throws.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;

public final class ReportFragment_ViewBinding implements Unbinder {
    private ReportFragment target;

    @UiThread
    public ReportFragment_ViewBinding(ReportFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has another view type, so the
        // layout must contain all four views.
        target.mAnalysisList = Utils.findRequiredViewAsType(source, R.id.fragment_report_list, "field 'mAnalysisList'", PinnedHeaderExpandableListView.class);
        target.mAll = Utils.findRequiredViewAsType(source, R.id.fragment_report_floating_button, "field 'mAll'", TextView.class);
        target.mClear = Utils.findRequiredViewAsType(source, R.id.fragment_report_clear, "field 'mClear'", TextView.class);
        target.mExport = Utils.findRequiredViewAsType(source, R.id.fragment_report_export, "field 'mExport'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAnalysisList = null;
        target.mAll = null;
        target.mClear = null;
        target.mExport = null;
    }
}
