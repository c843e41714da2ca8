/*
 * Finds each view the fragment needs by id in the given root, checks its type and stores it in the
 * fragment's fields. A missing id or a wrong type fails at once with an exception naming the
 * field. Clickable views are also kept here so unbind can detach their listeners. Every listener
 * forwards to the fragment's single onClick, which tells the sources apart by the view it
 * receives. DebouncingOnClickListener filters out rapid repeat taps before calling doClick.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarorio.R;

/**
 * Binds AddNewIssueFragment's form views and routes taps on the dates, the four photo buttons,
 * Save and Back to the fragment's onClick. unbind undoes all of it.
 */
public class AddNewIssueFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the bindings as cleared.
   */
  private AddNewIssueFragment target;

  /**
   * Clickable views are held here apart from the fragment's fields. unbind can then still reach
   * them after it has nulled those fields.
   */
  private View viewLlBackAddNewIssue;

  private View viewLlAddNewIssueDb;

  private View viewTextViewIssueDateRaised;

  private View viewTextViewIssueDateFix;

  private View viewImageViewCaptureIssueOneByGallery;

  private View viewImageViewCaptureIssueTwoByGallery;

  private View viewImageViewCaptureIssueOneByCamera;

  private View viewImageViewCaptureIssueTwoByCamera;

  @UiThread
  public AddNewIssueFragment_ViewBinding(final AddNewIssueFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call. The quoted string is used
    // only in the error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layoutAddNewIssue, "field 'rootLayout'", LinearLayout.class);
    // For clickable views, lookup and cast are split because the plain View is also needed to
    // attach the listener and to detach it in unbind.
    View view = Utils.findRequiredView(source, R.id.ll_BackAddNewIssue, "field 'llBackAddNewIssue' and method 'onClick'");
    target.llBackAddNewIssue = Utils.castView(view, R.id.ll_BackAddNewIssue, "field 'llBackAddNewIssue'", LinearLayout.class);
    viewLlBackAddNewIssue = view;
    // Back passes the tapped view to onClick so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spinnerAddIssueProjectVise = Utils.findRequiredViewAsType(source, R.id.spinner_AddIssueProjectVise, "field 'spinnerAddIssueProjectVise'", Spinner.class);
    // The save view is bound the same way as Back and also goes to onClick.
    view = Utils.findRequiredView(source, R.id.ll_AddNewIssueDb, "field 'llAddNewIssueDb' and method 'onClick'");
    target.llAddNewIssueDb = Utils.castView(view, R.id.ll_AddNewIssueDb, "field 'llAddNewIssueDb'", LinearLayout.class);
    viewLlAddNewIssueDb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputTypeIssueTitle = Utils.findRequiredViewAsType(source, R.id.inputType_IssueTitle, "field 'inputTypeIssueTitle'", TextInputLayout.class);
    target.inputTypeIssueAssignTo = Utils.findRequiredViewAsType(source, R.id.inputType_IssueAssignTo, "field 'inputTypeIssueAssignTo'", TextInputLayout.class);
    target.inputTypeIssueDes = Utils.findRequiredViewAsType(source, R.id.inputTypeIssueDes, "field 'inputTypeIssueDes'", TextInputLayout.class);
    target.editTextIssueTitle = Utils.findRequiredViewAsType(source, R.id.editText_IssueTitle, "field 'editTextIssueTitle'", EditText.class);
    target.editTextIssueDescription = Utils.findRequiredViewAsType(source, R.id.editText_IssueDescription, "field 'editTextIssueDescription'", EditText.class);
    target.errorIssueName = Utils.findRequiredViewAsType(source, R.id.errorIssueName, "field 'errorIssueName'", TextView.class);
    target.errorIssueAssignTo = Utils.findRequiredViewAsType(source, R.id.errorIssueAssignTo, "field 'errorIssueAssignTo'", TextView.class);
    // The field and the id differ here: errorIssueDes is bound to R.id.errorIssueDis.
    target.errorIssueDes = Utils.findRequiredViewAsType(source, R.id.errorIssueDis, "field 'errorIssueDes'", TextView.class);
    // The date fields are taken as TextViews even though their ids start with editText_, and their
    // taps go to onClick like the buttons.
    view = Utils.findRequiredView(source, R.id.editText_IssueDateRaised, "field 'textViewIssueDateRaised' and method 'onClick'");
    target.textViewIssueDateRaised = Utils.castView(view, R.id.editText_IssueDateRaised, "field 'textViewIssueDateRaised'", TextView.class);
    viewTextViewIssueDateRaised = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewAddnewIssueTitle = Utils.findRequiredViewAsType(source, R.id.textViewAddnewIssueTitle, "field 'textViewAddnewIssueTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editText_IssueDateFix, "field 'textViewIssueDateFix' and method 'onClick'");
    target.textViewIssueDateFix = Utils.castView(view, R.id.editText_IssueDateFix, "field 'textViewIssueDateFix'", TextView.class);
    viewTextViewIssueDateFix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spinnerIssueStatus = Utils.findRequiredViewAsType(source, R.id.spinner_IssueStatus, "field 'spinnerIssueStatus'", Spinner.class);
    // The four photo buttons (gallery and camera, for slots one and two) are cast to LinearLayout
    // despite their imageView names. The id spellings must match the layout exactly as written.
    view = Utils.findRequiredView(source, R.id.imageView_CaptureIssueOneImgeByGallery, "field 'imageViewCaptureIssueOneByGallery' and method 'onClick'");
    target.imageViewCaptureIssueOneByGallery = Utils.castView(view, R.id.imageView_CaptureIssueOneImgeByGallery, "field 'imageViewCaptureIssueOneByGallery'", LinearLayout.class);
    viewImageViewCaptureIssueOneByGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_CaptureIssueTwoImageByGallery, "field 'imageViewCaptureIssueTwoByGallery' and method 'onClick'");
    target.imageViewCaptureIssueTwoByGallery = Utils.castView(view, R.id.imageView_CaptureIssueTwoImageByGallery, "field 'imageViewCaptureIssueTwoByGallery'", LinearLayout.class);
    viewImageViewCaptureIssueTwoByGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_CaptureIssueOneImgeByCamera, "field 'imageViewCaptureIssueOneByCamera' and method 'onClick'");
    target.imageViewCaptureIssueOneByCamera = Utils.castView(view, R.id.imageView_CaptureIssueOneImgeByCamera, "field 'imageViewCaptureIssueOneByCamera'", LinearLayout.class);
    viewImageViewCaptureIssueOneByCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_CaptureIssueTwoImageByCamera, "field 'imageViewCaptureIssueTwoByCamera' and method 'onClick'");
    target.imageViewCaptureIssueTwoByCamera = Utils.castView(view, R.id.imageView_CaptureIssueTwoImageByCamera, "field 'imageViewCaptureIssueTwoByCamera'", LinearLayout.class);
    viewImageViewCaptureIssueTwoByCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last two are plain fields with no listener: the category spinner and the project
    // container.
    target.spinnerIssueCategory = Utils.findRequiredViewAsType(source, R.id.spinner_IssueCategory, "field 'spinnerIssueCategory'", Spinner.class);
    target.addIssueProjectVise = Utils.findRequiredViewAsType(source, R.id.ll_AddNewIssueProjectVise, "field 'addIssueProjectVise'", LinearLayout.class);
  }

  /**
   * This can succeed once per binding. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddNewIssueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the fragment holds no views after unbind, so its old view tree can
    // be released while the fragment lives on.
    target.rootLayout = null;
    target.llBackAddNewIssue = null;
    target.spinnerAddIssueProjectVise = null;
    target.llAddNewIssueDb = null;
    target.inputTypeIssueTitle = null;
    target.inputTypeIssueAssignTo = null;
    target.inputTypeIssueDes = null;
    target.editTextIssueTitle = null;
    target.editTextIssueDescription = null;
    target.errorIssueName = null;
    target.errorIssueAssignTo = null;
    target.errorIssueDes = null;
    target.textViewIssueDateRaised = null;
    target.textViewAddnewIssueTitle = null;
    target.textViewIssueDateFix = null;
    target.spinnerIssueStatus = null;
    target.imageViewCaptureIssueOneByGallery = null;
    target.imageViewCaptureIssueTwoByGallery = null;
    target.imageViewCaptureIssueOneByCamera = null;
    target.imageViewCaptureIssueTwoByCamera = null;
    target.spinnerIssueCategory = null;
    target.addIssueProjectVise = null;

    // Listeners are removed through the saved views, because the fragment's fields are already
    // null. Dropping them removes the listeners' references to the fragment.
    viewLlBackAddNewIssue.setOnClickListener(null);
    viewLlBackAddNewIssue = null;
    viewLlAddNewIssueDb.setOnClickListener(null);
    viewLlAddNewIssueDb = null;
    viewTextViewIssueDateRaised.setOnClickListener(null);
    viewTextViewIssueDateRaised = null;
    viewTextViewIssueDateFix.setOnClickListener(null);
    viewTextViewIssueDateFix = null;
    viewImageViewCaptureIssueOneByGallery.setOnClickListener(null);
    viewImageViewCaptureIssueOneByGallery = null;
    viewImageViewCaptureIssueTwoByGallery.setOnClickListener(null);
    viewImageViewCaptureIssueTwoByGallery = null;
    viewImageViewCaptureIssueOneByCamera.setOnClickListener(null);
    viewImageViewCaptureIssueOneByCamera = null;
    viewImageViewCaptureIssueTwoByCamera.setOnClickListener(null);
    viewImageViewCaptureIssueTwoByCamera = null;
  }
}
