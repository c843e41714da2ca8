/*
 * Fills the twelve view fields of an issue row holder by looking up ids under the row's inflated
 * root view, and unbind sets them back to null. Only a view-taking constructor exists, because the
 * holder passes its own row view rather than an activity window. The description strings use field
 * names, which differ from ids in several places, so errors name the field.
 */
package com.brarorio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;

public class IssueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IssueListAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is absent from the row layout or its view is not the declared
   * type, so the row layout and holder field types must stay in step.
   */
  @UiThread
  public IssueListAdapter$ViewHolder_ViewBinding(IssueListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.issueAdapterRow = Utils.findRequiredViewAsType(source, R.id.frameLayout_IssueAdapterRow, "field 'issueAdapterRow'", RelativeLayout.class);
    // Field and id names differ here (projctImage from imageView_ProjectImage, and strip further
    // down from imageView_LineStrip); a renamed field only needs its description string updated.
    target.projctImage = Utils.findRequiredViewAsType(source, R.id.imageView_ProjectImage, "field 'projctImage'", ImageView.class);
    target.textViewIssueTitle = Utils.findRequiredViewAsType(source, R.id.textView_IssueTitle, "field 'textViewIssueTitle'", TextView.class);
    target.textViewIssueCreatDate = Utils.findRequiredViewAsType(source, R.id.textView_IssueCreatDate, "field 'textViewIssueCreatDate'", TextView.class);
    target.textViewIssueDueDate = Utils.findRequiredViewAsType(source, R.id.textView_IssueDueDate, "field 'textViewIssueDueDate'", TextView.class);
    target.textViewLabelIssueListCreateDate = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueListCreateDate, "field 'textViewLabelIssueListCreateDate'", TextView.class);
    target.textViewLabelIssueListDueDate = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueListDueDate, "field 'textViewLabelIssueListDueDate'", TextView.class);
    target.textViewLabelIssueListAssignTo = Utils.findRequiredViewAsType(source, R.id.textViewLabelIssueListAssignTo, "field 'textViewLabelIssueListAssignTo'", TextView.class);
    target.textViewIssueAssignToVal = Utils.findRequiredViewAsType(source, R.id.textView_IssueAssignToVal, "field 'textViewIssueAssignToVal'", TextView.class);
    target.textViewIssueStatusVal = Utils.findRequiredViewAsType(source, R.id.textView_IssueStatusVal, "field 'textViewIssueStatusVal'", TextView.class);
    target.llContextMenu = Utils.findRequiredViewAsType(source, R.id.ll_ContextMenu, "field 'llContextMenu'", LinearLayout.class);
    target.strip = Utils.findRequiredViewAsType(source, R.id.imageView_LineStrip, "field 'strip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueListAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.issueAdapterRow = null;
    target.projctImage = null;
    target.textViewIssueTitle = null;
    target.textViewIssueCreatDate = null;
    target.textViewIssueDueDate = null;
    target.textViewLabelIssueListCreateDate = null;
    target.textViewLabelIssueListDueDate = null;
    target.textViewLabelIssueListAssignTo = null;
    target.textViewIssueAssignToVal = null;
    target.textViewIssueStatusVal = null;
    target.llContextMenu = null;
    target.strip = null;
  }
}
