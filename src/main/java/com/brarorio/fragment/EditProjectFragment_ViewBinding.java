/*
 * Wires the views of an EditProjectFragment to its fields by ButterKnife's Unbinder contract. The
 * constructor looks up each id in the given root view and stores the view on the fragment, and
 * unbind clears those same fields. The constructor must run on the UI thread after the fragment's
 * layout is inflated, and unbind may be called only once per binding.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;

public class EditProjectFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which marks the binding as cleared.
   */
  private EditProjectFragment target;

  @UiThread
  public EditProjectFragment_ViewBinding(EditProjectFragment target, View source) {
    this.target = target;

    target.imageViewProjectImage = Utils.findRequiredViewAsType(source, R.id.imageView_ProjectImage, "field 'imageViewProjectImage'", ImageView.class);
    target.imageView_ProjectSiteMap = Utils.findRequiredViewAsType(source, R.id.imageView_ProjectSiteMap, "field 'imageView_ProjectSiteMap'", ImageView.class);
    target.editTextProjectName = Utils.findRequiredViewAsType(source, R.id.editText_ProjectName, "field 'editTextProjectName'", EditText.class);
    target.inputTypeProjectName = Utils.findRequiredViewAsType(source, R.id.inputTypeProjectName, "field 'inputTypeProjectName'", TextInputLayout.class);
    // The view with id editText_ProjectCreationDate is bound as a TextView; since EditText extends
    // TextView, the cast holds whether the layout declares a TextView or an EditText.
    target.textViewProjectCreatDate = Utils.findRequiredViewAsType(source, R.id.editText_ProjectCreationDate, "field 'textViewProjectCreatDate'", TextView.class);
    target.editTextProjectDis = Utils.findRequiredViewAsType(source, R.id.editText_ProjectDescription, "field 'editTextProjectDis'", EditText.class);
    target.editTextProjectSiteId = Utils.findRequiredViewAsType(source, R.id.editText_ProjectSiteId, "field 'editTextProjectSiteId'", EditText.class);
    // From here on, each of these fields is typed LinearLayout, so the layout must declare these
    // ids as LinearLayout or a subclass, or binding fails at this point.
    target.imageViewCamera = Utils.findRequiredViewAsType(source, R.id.fabCaptureImage, "field 'imageViewCamera'", LinearLayout.class);
    target.imageViewGallery = Utils.findRequiredViewAsType(source, R.id.fabGalleryImage, "field 'imageViewGallery'", LinearLayout.class);
    target.imageView_CaptureSiteMapByCamera = Utils.findRequiredViewAsType(source, R.id.imageView_CaptureSiteMapByCamera, "field 'imageView_CaptureSiteMapByCamera'", LinearLayout.class);
    target.imageView_CaptureSiteMapByGallery = Utils.findRequiredViewAsType(source, R.id.imageView_CaptureSiteMapByGallery, "field 'imageView_CaptureSiteMapByGallery'", LinearLayout.class);
    target.ll_EditProjectDb = Utils.findRequiredViewAsType(source, R.id.ll_EditProjectDb, "field 'll_EditProjectDb'", LinearLayout.class);
    target.ll_BackEditProject = Utils.findRequiredViewAsType(source, R.id.ll_BackEditProject, "field 'll_BackEditProject'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it first means a second call finds null and throws instead
    // of clearing twice. Nulling the fields drops the fragment's references to the old view tree
    // so it can be collected after the view is destroyed.
    EditProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewProjectImage = null;
    target.imageView_ProjectSiteMap = null;
    target.editTextProjectName = null;
    target.inputTypeProjectName = null;
    target.textViewProjectCreatDate = null;
    target.editTextProjectDis = null;
    target.editTextProjectSiteId = null;
    target.imageViewCamera = null;
    target.imageViewGallery = null;
    target.imageView_CaptureSiteMapByCamera = null;
    target.imageView_CaptureSiteMapByGallery = null;
    target.ll_EditProjectDb = null;
    target.ll_BackEditProject = null;
  }
}
