/*
 * Binds the views of an issue detail screen into the fields of an IssueDetailFragment and later
 * clears them. The constructor finds sixteen views by id in the given root view, ten TextViews and
 * six LinearLayouts, and stores each one in a field of the target. unbind nulls the same sixteen
 * fields and drops the target, so it must come after the constructor and can run only once.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;

public class IssueDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private IssueDetailFragment target;

  /**
   * Must run on the UI thread after the layout with these ids has been inflated into source. Each
   * lookup throws IllegalStateException, naming the field from its description string, if the id
   * is absent or the view is not of the requested class. A layout missing any one of these sixteen
   * views therefore fails here, during binding, instead of later when the field is used.
   */
  @UiThread
  public IssueDetailFragment_ViewBinding(IssueDetailFragment target, View source) {
    this.target = target;

    target.textViewDtlIssueTitle = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueTitle, "field 'textViewDtlIssueTitle'", TextView.class);
    target.textViewIssueDetailTitle = Utils.findRequiredViewAsType(source, R.id.textViewIssueDetailTitle, "field 'textViewIssueDetailTitle'", TextView.class);
    target.textViewDtlIssueCreatDate = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueCreatDate, "field 'textViewDtlIssueCreatDate'", TextView.class);
    target.textViewDtlIssueDueDate = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueDueDate, "field 'textViewDtlIssueDueDate'", TextView.class);
    target.textViewDtlIssueAssignTo = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueAssignTo, "field 'textViewDtlIssueAssignTo'", TextView.class);
    target.textViewLabelIssueDtlCreateDate = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueDtlCreateDate, "field 'textViewLabelIssueDtlCreateDate'", TextView.class);
    target.textViewLabelIssueDtlDueDate = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueDtlDueDate, "field 'textViewLabelIssueDtlDueDate'", TextView.class);
    target.textViewLabelIssueDtlAssignTo = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueDtlAssignTo, "field 'textViewLabelIssueDtlAssignTo'", TextView.class);
    target.textViewDtlIssueStatus = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueStatus, "field 'textViewDtlIssueStatus'", TextView.class);
    target.textView_DtlIssueDes = Utils.findRequiredViewAsType(source, R.id.textView_DtlIssueDes, "field 'textView_DtlIssueDes'", TextView.class);
    target.llEditIssueFromDetail = Utils.findRequiredViewAsType(source, R.id.ll_EditIssueFromDetail, "field 'llEditIssueFromDetail'", LinearLayout.class);
    target.llZoomImage1 = Utils.findRequiredViewAsType(source, R.id.llZoomImage1, "field 'llZoomImage1'", LinearLayout.class);
    target.llZoomImage2 = Utils.findRequiredViewAsType(source, R.id.llZoomImage2, "field 'llZoomImage2'", LinearLayout.class);
    target.llIssueDtlImage1 = Utils.findRequiredViewAsType(source, R.id.ll_IssueDtlImage1, "field 'llIssueDtlImage1'", LinearLayout.class);
    target.llIssueDtlImage2 = Utils.findRequiredViewAsType(source, R.id.ll_IssueDtlImage2, "field 'llIssueDtlImage2'", LinearLayout.class);
    target.llBackIssueDetail = Utils.findRequiredViewAsType(source, R.id.ll_BackIssueDetail, "field 'llBackIssueDetail'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields, so a second call finds null and throws instead of
   * clearing a released fragment again. After this returns, every bound view field of the fragment
   * is null, and code that still touches one gets a NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    IssueDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDtlIssueTitle = null;
    target.textViewIssueDetailTitle = null;
    target.textViewDtlIssueCreatDate = null;
    target.textViewDtlIssueDueDate = null;
    target.textViewDtlIssueAssignTo = null;
    target.textViewLabelIssueDtlCreateDate = null;
    target.textViewLabelIssueDtlDueDate = null;
    target.textViewLabelIssueDtlAssignTo = null;
    target.textViewDtlIssueStatus = null;
    target.textView_DtlIssueDes = null;
    target.llEditIssueFromDetail = null;
    target.llZoomImage1 = null;
    target.llZoomImage2 = null;
    target.llIssueDtlImage1 = null;
    target.llIssueDtlImage2 = null;
    target.llBackIssueDetail = null;
  }
}
