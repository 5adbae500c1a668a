/*
 * Binds the activity's annotated views and clicks: each view is looked up under a root view, the
 * decor view by default, and cast to its field type. The four clickable views get
 * DebouncingOnClickListener wrappers that forward to target.onClick, whose switch on the view id
 * picks the action. Those four views are kept in fields so unbind can detach their listeners and
 * clear every bound field.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SnackAnalysisFirstActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks the binding as released.
     */
    private SnackAnalysisFirstActivity target;

    /**
     * The four views that received click listeners, kept only so unbind can remove them.
     */
    private View view2131230756;
    private View view2131230760;
    private View view2131230758;
    private View view2131230895;

    @UiThread
    public SnackAnalysisFirstActivity_ViewBinding(SnackAnalysisFirstActivity target) {
        // Without an explicit root, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnackAnalysisFirstActivity_ViewBinding(final SnackAnalysisFirstActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if a view is missing or has the wrong type, and the quoted
        // text names the field in that message.
        target.mCategory = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_first_category, "field 'mCategory'", TextView.class);
        target.mEidtName = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_first_name, "field 'mEidtName'", EditText.class);
        // Views with a click method are found first and cast separately, because the same View
        // also receives a listener.
        view = Utils.findRequiredView(source, R.id.activity_snack_analysis_first_modify_picture, "field 'mModifyPicture' and method 'onClick'");
        target.mModifyPicture = Utils.castView(view, R.id.activity_snack_analysis_first_modify_picture, "field 'mModifyPicture'", TextView.class);
        view2131230756 = view;
        // The debouncing wrapper drops rapid repeat clicks before forwarding to the activity's
        // shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPictureParent = Utils.findRequiredView(source, R.id.activity_snack_analysis_picture_parent, "field 'mPictureParent'");
        target.mPicture = Utils.findRequiredViewAsType(source, R.id.activity_snack_analysis_picture, "field 'mPicture'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.activity_snack_analysis_new_picture, "field 'mNewPicture' and method 'onClick'");
        // mNewPicture is a plain View, so no cast is needed.
        target.mNewPicture = view;
        view2131230760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_snack_analysis_first_next, "field 'mNext' and method 'onClick'");
        target.mNext = Utils.castView(view, R.id.activity_snack_analysis_first_next, "field 'mNext'", TextView.class);
        view2131230758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contentPanel, "field 'contentPanel' and method 'onClick'");
        target.contentPanel = Utils.castView(view, R.id.contentPanel, "field 'contentPanel'", LinearLayout.class);
        view2131230895 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SnackAnalysisFirstActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategory = null;
        target.mEidtName = null;
        target.mModifyPicture = null;
        target.mPictureParent = null;
        target.mPicture = null;
        target.mNewPicture = null;
        target.mNext = null;
        target.contentPanel = null;

        // Listeners are removed so these views no longer call into the activity after unbinding.
        view2131230756.setOnClickListener(null);
        view2131230756 = null;
        view2131230760.setOnClickListener(null);
        view2131230760 = null;
        view2131230758.setOnClickListener(null);
        view2131230758 = null;
        view2131230895.setOnClickListener(null);
        view2131230895 = null;
    }
}
