/*
 * Binds seventeen views of a project detail screen into fields of a ProjectDetailFragment and
 * clears them again on unbind. These include the issue list, the empty-state layout and the
 * add-issue button. The constructor fills every field from the given root view in one pass. unbind
 * nulls the same seventeen fields and forgets the target, so it is valid once per binding. No
 * listeners are attached here, so unbind has none to detach.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ProjectDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null here to reject a second call.
   */
  private ProjectDetailFragment target;

  /**
   * Each lookup throws IllegalStateException if its id is missing from source or the view found is
   * not of the stated class. The layout must therefore hold every one of these ids with a matching
   * widget type. For example, a plain RecyclerView at issuelist_Recycler fails the
   * FastScrollRecyclerView cast.
   */
  @UiThread
  public ProjectDetailFragment_ViewBinding(ProjectDetailFragment target, View source) {
    this.target = target;

    target.imageViewProjectImageDetail = Utils.findRequiredViewAsType(source, R.id.imageView_ProjectImageDetail, "field 'imageViewProjectImageDetail'", ImageView.class);
    target.textViewProjectNameVal = Utils.findRequiredViewAsType(source, R.id.textView_ProjectNameVal, "field 'textViewProjectNameVal'", TextView.class);
    target.textViewProjectDateVal = Utils.findRequiredViewAsType(source, R.id.textView_ProjectDateVal, "field 'textViewProjectDateVal'", TextView.class);
    target.textViewProjectDisVal = Utils.findRequiredViewAsType(source, R.id.textView_ProjectDisVal, "field 'textViewProjectDisVal'", TextView.class);
    target.textViewProjectLocationVal = Utils.findRequiredViewAsType(source, R.id.textView_ProjectLocationVal, "field 'textViewProjectLocationVal'", TextView.class);
    // Field names and ids differ in places, as here and for rlEmpty at layout_empty. The id, not
    // the field name, decides which view is found.
    target.textViewLabelCreateDate = Utils.findRequiredViewAsType(source, R.id.textViewLabel_ProjectDetailCreateDate, "field 'textViewLabelCreateDate'", TextView.class);
    target.textViewProjectId = Utils.findRequiredViewAsType(source, R.id.textView_ProjectId, "field 'textViewProjectId'", TextView.class);
    target.llBackProjectDetail = Utils.findRequiredViewAsType(source, R.id.ll_BackProjectDetail, "field 'llBackProjectDetail'", LinearLayout.class);
    target.llProjectSiteMap = Utils.findRequiredViewAsType(source, R.id.llProjectSiteMap, "field 'llProjectSiteMap'", LinearLayout.class);
    target.textViewLabelTotalIssue = Utils.findRequiredViewAsType(source, R.id.textViewLabel_ProjectDetailTotalIssue, "field 'textViewLabelTotalIssue'", TextView.class);
    target.textViewTotalIssue = Utils.findRequiredViewAsType(source, R.id.textView_TotalIssue, "field 'textViewTotalIssue'", TextView.class);
    target.text_empty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'text_empty'", TextView.class);
    target.issueListRecycler = Utils.findRequiredViewAsType(source, R.id.issuelist_Recycler, "field 'issueListRecycler'", FastScrollRecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.llEditProjectFromDetail = Utils.findRequiredViewAsType(source, R.id.ll_EditProjectFromDetail, "field 'llEditProjectFromDetail'", LinearLayout.class);
    target.llZoomImage1 = Utils.findRequiredViewAsType(source, R.id.llZoomImage1, "field 'llZoomImage1'", LinearLayout.class);
    target.fabAddNewIssue = Utils.findRequiredViewAsType(source, R.id.fab_AddNewIssue, "field 'fabAddNewIssue'", FloatingActionButton.class);
  }

  /**
   * Reads and clears the target before touching any field, so a repeated call throws
   * IllegalStateException at the null check. After this returns, all seventeen view fields of the
   * fragment are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewProjectImageDetail = null;
    target.textViewProjectNameVal = null;
    target.textViewProjectDateVal = null;
    target.textViewProjectDisVal = null;
    target.textViewProjectLocationVal = null;
    target.textViewLabelCreateDate = null;
    target.textViewProjectId = null;
    target.llBackProjectDetail = null;
    target.llProjectSiteMap = null;
    target.textViewLabelTotalIssue = null;
    target.textViewTotalIssue = null;
    target.text_empty = null;
    target.issueListRecycler = null;
    target.rlEmpty = null;
    target.llEditProjectFromDetail = null;
    target.llZoomImage1 = null;
    target.fabAddNewIssue = null;
  }
}
