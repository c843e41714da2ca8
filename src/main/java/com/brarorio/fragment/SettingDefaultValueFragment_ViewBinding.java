/*
 * Binds six views from a SettingDefaultValueFragment's layout to its fields with ButterKnife.
 * Binding throws if an id is missing or a view has a different type. This binding attaches no
 * click listeners, because the fragment sets them itself in onCreateView. unbind clears all six
 * fields, and it throws on a second call because target is set to null on the first.
 */
package com.brarorio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarorio.R;

public class SettingDefaultValueFragment_ViewBinding implements Unbinder {
  private SettingDefaultValueFragment target;

  @UiThread
  public SettingDefaultValueFragment_ViewBinding(SettingDefaultValueFragment target,
      View source) {
    this.target = target;

    target.textDefaultTitle = Utils.findRequiredViewAsType(source, R.id.textDefaultTitle, "field 'textDefaultTitle'", TextInputEditText.class);
    target.textDefaultDescription = Utils.findRequiredViewAsType(source, R.id.textDefaultDescription, "field 'textDefaultDescription'", TextInputEditText.class);
    // The assignee view is bound as a plain EditText, so only EditText members are reachable
    // through textAssignTo.
    target.textAssignTo = Utils.findRequiredViewAsType(source, R.id.autocompleteTextViewSetting_AssignTo, "field 'textAssignTo'", EditText.class);
    target.llAddSettingDefultVal = Utils.findRequiredViewAsType(source, R.id.ll_AddSettingDefultVal, "field 'llAddSettingDefultVal'", LinearLayout.class);
    target.ll_BackSettingDefaultVal = Utils.findRequiredViewAsType(source, R.id.ll_BackSettingDefaultVal, "field 'll_BackSettingDefaultVal'", LinearLayout.class);
    target.storageSwitch = Utils.findRequiredViewAsType(source, R.id.storageSwitch, "field 'storageSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDefaultValueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDefaultTitle = null;
    target.textDefaultDescription = null;
    target.textAssignTo = null;
    target.llAddSettingDefultVal = null;
    target.ll_BackSettingDefaultVal = null;
    target.storageSwitch = null;
  }
}
