/*
 * Binds the FragmentIssue views and routes three clickable views to the fragment's single onClick.
 * The constructor stores each view on the fragment and, for the clickable ones, also keeps the raw
 * View in a private field. unbind nulls the fragment fields and then uses those private fields to
 * detach the listeners. Construct on the UI thread after inflation, and unbind only once.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarorio.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class FragmentIssue_ViewBinding implements Unbinder {
  private FragmentIssue target;

  /**
   * Kept apart from the fragment's field so the listener can still be removed after unbind has
   * nulled that field.
   */
  private View viewLlSearchIssueList;

  private View viewFabAddNewIssue;

  private View viewFabBackToIssueList;

  @UiThread
  public FragmentIssue_ViewBinding(final FragmentIssue target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout_issue, "field 'rootLayout'", LinearLayout.class);
    // Finding the plain View first and casting it afterwards lets the same object be stored in the
    // typed field and kept for listener removal.
    View view = Utils.findRequiredView(source, R.id.ll_SearchIssueList, "field 'llSearchIssueList' and method 'onClick'");
    target.llSearchIssueList = Utils.castView(view, R.id.ll_SearchIssueList, "field 'llSearchIssueList'", LinearLayout.class);
    viewLlSearchIssueList = view;
    // DebouncingOnClickListener forwards clicks to doClick and drops rapid repeats. All three
    // listeners call the same target.onClick, which must tell the views apart by its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.issueListRecyclerIssue = Utils.findRequiredViewAsType(source, R.id.issuelist_RecyclerIssue, "field 'issueListRecyclerIssue'", FastScrollRecyclerView.class);
    target.textViewIssueListTitle = Utils.findRequiredViewAsType(source, R.id.textViewIssueListTitle, "field 'textViewIssueListTitle'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'rlEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_AddNewIssue_IssueList, "field 'fabAddNewIssue' and method 'onClick'");
    target.fabAddNewIssue = Utils.castView(view, R.id.fab_AddNewIssue_IssueList, "field 'fabAddNewIssue'", FloatingActionButton.class);
    viewFabAddNewIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_BackToIssueList, "field 'fabBackToIssueList' and method 'onClick'");
    target.fabBackToIssueList = Utils.castView(view, R.id.fab_BackToIssueList, "field 'fabBackToIssueList'", FloatingActionButton.class);
    viewFabBackToIssueList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_empty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'text_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIssue target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.llSearchIssueList = null;
    target.issueListRecyclerIssue = null;
    target.textViewIssueListTitle = null;
    target.rlEmpty = null;
    target.fabAddNewIssue = null;
    target.fabBackToIssueList = null;
    target.text_empty = null;

    // Each listener holds the fragment, and the views may outlive this binding, so the listeners
    // are detached as well as the fields nulled.
    viewLlSearchIssueList.setOnClickListener(null);
    viewLlSearchIssueList = null;
    viewFabAddNewIssue.setOnClickListener(null);
    viewFabAddNewIssue = null;
    viewFabBackToIssueList.setOnClickListener(null);
    viewFabBackToIssueList = null;
  }
}
