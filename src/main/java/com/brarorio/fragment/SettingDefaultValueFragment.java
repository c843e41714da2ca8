/*
 * Lets the user edit a default issue title, description and assignee plus an internal-storage
 * flag. All four are kept in the app's default SharedPreferences under DEFAULT_TITLE,
 * DEFAULT_DESCRIPTION, DEFAULT_ASSIGNTO and INTERNAL_PATH. onCreateView inflates the layout, binds
 * the fields and wires the clicks; onActivityCreated then loads the stored values into the fields
 * and the switch. Saving happens from the options-menu item or from the add button, which also
 * copies the values into AddNewIssueFragment's static views. After saving, or on the back button,
 * the top back-stack entry is popped if one exists.
 */
package com.brarorio.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.util.Util;

import java.util.List;

public class SettingDefaultValueFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.textDefaultTitle)
    TextInputEditText textDefaultTitle;
    @BindView(R.id.textDefaultDescription)
    TextInputEditText textDefaultDescription;
    @BindView(R.id.autocompleteTextViewSetting_AssignTo)
    EditText textAssignTo;
    @BindView(R.id.ll_AddSettingDefultVal) LinearLayout llAddSettingDefultVal;
    @BindView(R.id.ll_BackSettingDefaultVal)
    LinearLayout ll_BackSettingDefaultVal;
    @BindView(R.id.storageSwitch)
    Switch storageSwitch;
    /**
     * internalPath mirrors the switch as the string "true" or "false" and is the value written to
     * INTERNAL_PATH. onActivityCreated sets it, so it is filled before any save.
     */
    private String strDefaultTitle, strDefaultDescription, strAssignTo, internalPath;
    /**
     * The inflated root view, kept so onActivityCreated can look up views in it.
     */
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.setting_default_value_fragment, container, false);
        // Binding must come before the listener setup below, because it fills the fields those
        // calls use.
        ButterKnife.bind(this, view);
        Util.hideSoftKeyBoard(getActivity(), view);
        llAddSettingDefultVal.setOnClickListener(this);
        ll_BackSettingDefaultVal.setOnClickListener(this);
        // This is a click listener rather than a checked-change listener: it fires on a tap, when
        // isChecked already reports the new state.
        storageSwitch.setOnClickListener(this);
        return view;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_default_value, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Util.hideSoftKeyBoard(getActivity());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textDefaultTitle = (TextInputEditText) view.findViewById(R.id.textDefaultTitle);
        textDefaultDescription = (TextInputEditText) view.findViewById(R.id.textDefaultDescription);
        // Missing keys read as empty text, so on first use the three fields are blank.
        strDefaultTitle = Root.getDefaultAppSharedPreferences(getActivity()).getString("DEFAULT_TITLE", "");
        strDefaultDescription = Root.getDefaultAppSharedPreferences(getActivity()).getString("DEFAULT_DESCRIPTION", "");
        strAssignTo = Root.getDefaultAppSharedPreferences(getActivity()).getString("DEFAULT_ASSIGNTO", "");
        // Storage defaults to "true" when it has never been saved, and equalsIgnoreCase below also
        // accepts "TRUE". Any other text, such as "false" or "", turns the switch off.
        String strStorage=Root.getDefaultAppSharedPreferences(getActivity()).getString("INTERNAL_PATH", "true");
        textDefaultTitle.setText(strDefaultTitle);
        textDefaultDescription.setText(strDefaultDescription);
        textAssignTo.setText(strAssignTo);
        if(strStorage.equalsIgnoreCase("true")){
            storageSwitch.setChecked(true);
            internalPath = "true";
        }else
        {
            storageSwitch.setChecked(false);
            internalPath = "false";
        }
    }

    private void setItemInAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextViewAssignTo) {
        List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();
         if (null != assignToList && !assignToList.isEmpty()) {

            ArrayAdapter<Issue> adapter = new ArrayAdapter<Issue>(getActivity(), android.R.layout.simple_list_item_1, assignToList);
            autoCompleteTextViewAssignTo.setAdapter(adapter);
            autoCompleteTextViewAssignTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Issue selectedIssue = (Issue) (parent.getItemAtPosition(position));
                    android.util.Log.d("setting", "" + selectedIssue.getIssueAssignTo());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the add-default item is handled here; any other id goes to the superclass, and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.menu_add_default_value:
                // isInvalid() returns true on error, so saving happens only when all three fields
                // are non-blank. The storage switch's state is saved with them.
                if (!isInvalid()) {
                    SharedPreferences.Editor editor = Root.getDefaultAppSharedPreferences(getActivity()).edit();
                    editor.putString("DEFAULT_TITLE", textDefaultTitle.getText().toString());
                    editor.putString("DEFAULT_DESCRIPTION", textDefaultDescription.getText().toString());
                    editor.putString("DEFAULT_ASSIGNTO", textAssignTo.getText().toString());
                    // internalPath holds the switch state as of the last tap or load; the switch
                    // itself is not read again here.
                    editor.putString("INTERNAL_PATH", internalPath);
                    editor.apply();
                    editor.commit();
                    // With an empty back stack nothing is popped, and the screen stays open after
                    // saving.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // Returns true when any of the fields is empty.
    private boolean isInvalid() {
        // Every field is checked even after an earlier one fails, so all blank fields show their
        // errors at once. Because of trim, text made only of whitespace counts as blank.
        boolean isError = false;
        if (!TextUtils.isEmpty(textDefaultTitle.getText().toString().trim())) {
            textDefaultTitle.setError(null);
        } else {
            isError = true;
            textDefaultTitle.setError("Please enter Issue Title");
        }

        if (!TextUtils.isEmpty(textDefaultDescription.getText().toString().trim())) {
            textDefaultDescription.setError(null);
        } else {
            isError = true;
            textDefaultDescription.setError("Please enter description of Issue");
        }

        if (!TextUtils.isEmpty(textAssignTo.getText().toString().trim())) {
            textAssignTo.setError(null);
        } else {
            isError = true;
            textAssignTo.setError("Please Assign Someone");
        }
        return isError;
    }




    /**
     * One handler serves all three views, which are told apart by identity with the bound fields.
     * The checks are separate ifs, so a view that matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == storageSwitch) {
            if (storageSwitch.isChecked()) {
                internalPath = "true";

            } else {
                internalPath = "false";

            }
            Log.d("data","internal path "+ internalPath);
        }

        // This button saves without calling isInvalid(), so blank values can be stored.
        if (v == llAddSettingDefultVal) {
            Util.hideKeyBoard(getActivity());
            // Values are stored exactly as typed, without trimming.
            SharedPreferences.Editor editor = Root.getDefaultAppSharedPreferences(getActivity()).edit();
            editor.putString("DEFAULT_TITLE", textDefaultTitle.getText().toString());
            editor.putString("DEFAULT_DESCRIPTION", textDefaultDescription.getText().toString());
            editor.putString("DEFAULT_ASSIGNTO", textAssignTo.getText().toString());
            editor.putString("INTERNAL_PATH", internalPath);
            editor.apply();
            editor.commit();
            Toast.makeText(getActivity(), "" + getString(R.string.successfully_inserted), Toast.LENGTH_SHORT).show();
            // AddNewIssueFragment's views are static fields. Any exception here, such as when they
            // are null, is ignored, so the navigation below still runs.
            try {
                AddNewIssueFragment.autocompleteTextViewAssignTo.setText(textAssignTo.getText().toString());
                AddNewIssueFragment.editTextIssueTitleDefault.setText(textDefaultTitle.getText().toString());
                AddNewIssueFragment.editTextIssueDesDefault.setText(textDefaultDescription.getText().toString());
            } catch (Exception e) {

            }
            Util.hideKeyBoard(getActivity());
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
            Log.d("data",""+textAssignTo.getText().toString());
        }

        // Leaves without saving, so anything typed in the fields is not stored.
        if(v == ll_BackSettingDefaultVal){
            Util.hideKeyBoard(getActivity());
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }
}
