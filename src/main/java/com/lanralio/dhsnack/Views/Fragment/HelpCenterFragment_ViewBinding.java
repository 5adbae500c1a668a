/*
 * Connects the five help-center rows in an inflated layout to HelpCenterFragment.onClick and later
 * detaches them. The constructor finds each row by id and gives it a DebouncingOnClickListener
 * that forwards the clicked view to target.onClick, so one handler tells the rows apart by id.
 * Each row is kept in a field so unbind can remove its listener; unbind works only once.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanralio.dhsnack.R;

public final class HelpCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private HelpCenterFragment target;

  private View aboutView;

  private View aboutDatabaseView;

  private View disclaimerView;

  private View howToUseView;

  private View questionView;

  @UiThread
  public HelpCenterFragment_ViewBinding(final HelpCenterFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if this id is missing from source,
    // so a missing row fails at bind time instead of on click.
    view = Utils.findRequiredView(source, R.id.fragment_help_center_about, "method 'onClick'");
    aboutView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start the
    // target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_help_center_about_database, "method 'onClick'");
    aboutDatabaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_help_center_disclaimer, "method 'onClick'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_help_center_how_to_use, "method 'onClick'");
    howToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_help_center_question, "method 'onClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpCenterFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the anonymous classes that hold a reference to the fragment,
    // and nulling the field releases the view.
    aboutView.setOnClickListener(null);
    aboutView = null;
    aboutDatabaseView.setOnClickListener(null);
    aboutDatabaseView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    howToUseView.setOnClickListener(null);
    howToUseView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
