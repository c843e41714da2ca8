/*
 * Binds views from a SettingConfiguartionFragment's layout to its fields with ButterKnife, and
 * sends clicks on five of them to the fragment's onClick method. The constructor looks up each
 * view by id in the source view, casts it to the field's declared type and stores it on the
 * target. It also keeps the five clickable views in its own fields so their listeners can be
 * removed later. unbind may run only once; it clears the target's fields, then detaches and drops
 * the listeners.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarorio.R;

public class SettingConfiguartionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private SettingConfiguartionFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the next four fields follow the
   * same pattern.
   */
  private View viewCamera;

  private View viewSignature;

  private View viewGallery;

  private View viewAddCompanyInfo;

  private View viewBackCompanyInfo;

  @UiThread
  public SettingConfiguartionFragment_ViewBinding(final SettingConfiguartionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has a different type. The message string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.imageView_CaptureImgeByCamera, "field 'imageViewCamera' and method 'onClick'");
    target.imageViewCamera = Utils.castView(view, R.id.imageView_CaptureImgeByCamera, "field 'imageViewCamera'", LinearLayout.class);
    viewCamera = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled. It then forwards to the fragment's single onClick, which must tell the views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSignature, "field 'imgSignature' and method 'onClick'");
    target.imgSignature = Utils.castView(view, R.id.imgSignature, "field 'imgSignature'", ImageView.class);
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_CaptureImgeByGallery, "field 'imageViewGallery' and method 'onClick'");
    target.imageViewGallery = Utils.castView(view, R.id.imageView_CaptureImgeByGallery, "field 'imageViewGallery'", LinearLayout.class);
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views get no listener, so no reference to them is kept for unbind.
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edtCompanyName, "field 'edtCompanyName'", EditText.class);
    target.edtPersonName = Utils.findRequiredViewAsType(source, R.id.edtPersonName, "field 'edtPersonName'", EditText.class);
    target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
    target.imageViewCompanyLogo = Utils.findRequiredViewAsType(source, R.id.imageView_ProjectImage, "field 'imageViewCompanyLogo'", ImageView.class);
    target.txtPersonSignature = Utils.findRequiredViewAsType(source, R.id.txtPersonSignature, "field 'txtPersonSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_AddSettingCompanyInfo, "field 'llAddSettingCompanyInfo' and method 'onClick'");
    target.llAddSettingCompanyInfo = Utils.castView(view, R.id.ll_AddSettingCompanyInfo, "field 'llAddSettingCompanyInfo'", LinearLayout.class);
    viewAddCompanyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_BackSettingCompanyInfo, "field 'll_BackSettingCompanyInfo' and method 'onClick'");
    target.ll_BackSettingCompanyInfo = Utils.castView(view, R.id.ll_BackSettingCompanyInfo, "field 'll_BackSettingCompanyInfo'", LinearLayout.class);
    viewBackCompanyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingConfiguartionFragment target = this.target;
    // Reading target and clearing it first makes a second unbind throw instead of touching a
    // fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCamera = null;
    target.imgSignature = null;
    target.imageViewGallery = null;
    target.edtCompanyName = null;
    target.edtPersonName = null;
    target.edtContactNumber = null;
    target.imageViewCompanyLogo = null;
    target.txtPersonSignature = null;
    target.llAddSettingCompanyInfo = null;
    target.ll_BackSettingCompanyInfo = null;

    // Removing the listeners drops the anonymous classes' references to the target fragment, which
    // they captured in the constructor.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewAddCompanyInfo.setOnClickListener(null);
    viewAddCompanyInfo = null;
    viewBackCompanyInfo.setOnClickListener(null);
    viewBackCompanyInfo = null;
  }
}
