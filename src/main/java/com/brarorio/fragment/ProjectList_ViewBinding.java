/*
 * Binds the project list screen's root layout, recycler, empty-state layout and add button into a
 * ProjectList, and sends clicks on the button to the fragment's fabAdd. unbind clears those four
 * fields and removes the click listener from the button view kept in view2131361981.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarorio.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ProjectList_ViewBinding implements Unbinder {
  private ProjectList target;

  /**
   * Keeps the button view so that unbind can detach the click listener after the fragment's own
   * field has been nulled.
   */
  private View view2131361981;

  @UiThread
  public ProjectList_ViewBinding(final ProjectList target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.projectListRecycler = Utils.findRequiredViewAsType(source, R.id.projectlist_Recycler, "field 'projectListRecycler'", FastScrollRecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'rlEmpty'", RelativeLayout.class);
    // Found as a plain View first so that the same reference can take the listener. castView then
    // throws if the view is not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab_AddNewProject, "field 'fabAddNewProject' and method 'fabAdd'");
    target.fabAddNewProject = Utils.castView(view, R.id.fab_AddNewProject, "field 'fabAddNewProject'", FloatingActionButton.class);
    view2131361981 = view;
    // DebouncingOnClickListener ignores further clicks until a runnable posted on the first click
    // enables them again. A fast double tap therefore calls fabAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabAdd(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.projectListRecycler = null;
    target.rlEmpty = null;
    target.fabAddNewProject = null;

    view2131361981.setOnClickListener(null);
    view2131361981 = null;
  }
}
