/*
 * Binds the five spinners, the generate button and an image view of a report generation dialog
 * into a ReportGenerationDialogFragment, and clears them on unbind. Only view fields are set here.
 * No listeners are attached, so unbind has nothing to detach beyond nulling the fields.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;

public class ReportGenerationDialogFragment_ViewBinding implements Unbinder {
  private ReportGenerationDialogFragment target;

  /**
   * Throws IllegalStateException if any of the seven ids is missing from source or holds a view of
   * another class. In that case some fields may already have been assigned before the failing
   * lookup.
   */
  @UiThread
  public ReportGenerationDialogFragment_ViewBinding(ReportGenerationDialogFragment target,
      View source) {
    this.target = target;

    target.spinnerProjectName = Utils.findRequiredViewAsType(source, R.id.spinnerProjectName, "field 'spinnerProjectName'", Spinner.class);
    target.spinnerReportType = Utils.findRequiredViewAsType(source, R.id.spinnerReportType, "field 'spinnerReportType'", Spinner.class);
    target.spinnerIssueStatus = Utils.findRequiredViewAsType(source, R.id.spinnerIssueStatus, "field 'spinnerIssueStatus'", Spinner.class);
    target.spinnerImage = Utils.findRequiredViewAsType(source, R.id.spinnerImage, "field 'spinnerImage'", Spinner.class);
    target.spinnerAssignTo = Utils.findRequiredViewAsType(source, R.id.spinnerAssignTo, "field 'spinnerAssignTo'", Spinner.class);
    target.btnGenerateReport = Utils.findRequiredViewAsType(source, R.id.btnGenerateReport, "field 'btnGenerateReport'", Button.class);
    target.imageView_Logout = Utils.findRequiredViewAsType(source, R.id.imageView_Logout, "field 'imageView_Logout'", ImageView.class);
  }

  /**
   * Nulls the target before its fields, so a second call fails at the null check instead of
   * repeating the clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReportGenerationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerProjectName = null;
    target.spinnerReportType = null;
    target.spinnerIssueStatus = null;
    target.spinnerImage = null;
    target.spinnerAssignTo = null;
    target.btnGenerateReport = null;
    target.imageView_Logout = null;
  }
}
