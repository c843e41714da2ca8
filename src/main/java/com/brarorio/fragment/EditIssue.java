/*
 * Shows an existing issue in an editable form and saves the changes to the local database. The
 * issue arrives in the fragment arguments and fills the text fields, date labels, spinners and the
 * two photo views. The spinners and date picker put the user's choices into fields that submitForm
 * collects. submitForm hands the values to a background task, which writes any newly chosen
 * photos, updates the database row, refreshes the screens that list issues and pops the back
 * stack. A camera or gallery pick is sent on to the IssueImageEdit activity; the photo slot is
 * recorded in the static captureType, which survives recreation through the saved instance state.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarorio.R;
import com.brarorio.activity.IssueImageEdit;
import com.brarorio.adapter.IssueManageTagAdapter;
import com.brarorio.adapter.IssueProjectTypeAdapter;
import com.brarorio.adapter.IssueStatusTypeAdapter;
import com.brarorio.custom_view.CustomView;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
import com.brarorio.model.ItemDataIssueStatusType;
import com.brarorio.model.ManageTag;
import com.brarorio.model.Project;
import com.brarorio.util.Util;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditIssue extends BaseFragment {
    @BindView(R.id.ll_AddNewIssueProjectVise)
    LinearLayout addIssueProjectVise;
    /**
     * Image data written to disk by storeImageOne and storeImageTwo when the matching
     * issueImage*Name is non-empty.
     */
    public static Bitmap bitmapOne, bitmapTwo;
    public static CustomView customView = null;
    /**
     * Records which button started a pick: photo slot one or two, by camera or by gallery.
     * loadProjectImage reads it once permissions are settled.
     */
    public static String captureType = "";
    /**
     * File names for newly chosen photos. Empty means the issue keeps the photo it already had;
     * the save task clears both after the row is updated.
     */
    public static String issueImageOneName = "", issueImageTwoName = "";
    public Toolbar toolbar;
    @BindView(R.id.imageView_CaptureIssueOneImgeByCamera)
    LinearLayout imageViewCaptureIssueOneByCamera;
    @BindView(R.id.imageView_CaptureIssueOneImgeByGallery)
    LinearLayout imageViewCaptureIssueOneByGallery;
    @BindView(R.id.imageView_CaptureIssueTwoImageByCamera)
    LinearLayout imageViewCaptureIssueTwoByCamera;
    @BindView(R.id.imageView_CaptureIssueTwoImageByGallery)
    LinearLayout imageViewCaptureIssueTwoByGallery;
    @BindView(R.id.root_layoutAddNewIssue)
    LinearLayout rootLayout;
    @BindView(R.id.inputType_IssueAssignTo)
    TextInputLayout inputTypeIssueAssignTo;
    @BindView(R.id.inputTypeIssueDes)
    TextInputLayout inputTypeIssueDes;

    @BindView(R.id.inputType_IssueTitle)
    TextInputLayout inputTypeIssueTitle;
    @BindView(R.id.editText_IssueTitle)
    EditText editTextIssueTitle;
    @BindView(R.id.editText_IssueDateRaised)
    TextView textViewIssueDateRaised;
    @BindView(R.id.editText_IssueDateFix)
    TextView textViewIssueDateFix;
    @BindView(R.id.ll_AddNewIssueDb)
    LinearLayout llAddNewIssueDb;
    @BindView(R.id.ll_BackAddNewIssue)
    LinearLayout llBackAddNewIssue;
    @BindView(R.id.errorIssueName)
    TextView errorIssueName;
    @BindView(R.id.editText_IssueDescription)
    EditText editTextIssueDescription;
    @BindView(R.id.errorIssueDis)
    TextView errorIssueDes;
    @BindView(R.id.errorIssueAssignTo)
    TextView errorIssueAssignTo;
    @BindView(R.id.spinner_IssueStatus)
    Spinner spinnerIssueStatus;
    @BindView(R.id.spinner_IssueCategory)
    Spinner spinnerIssueCategory;
    @BindView(R.id.spinner_AddIssueProjectVise)
    Spinner spinnerAddIssueProjectVise;
    @BindView(R.id.textViewAddnewIssueTitle)
    TextView textViewAddnewIssueTitle;
    /**
     * Uri of the last camera output or gallery pick, passed on to IssueImageEdit.
     */
    static Uri path;
    Uri tempUriCameraImage;
    static TextView textViewLableAddnewIssueDueDate, textViewLableAddnewIssueStatus;
    public static TextView textViewLableAddnewIssueCreateDate;
    static TextInputLayout inputTypeIssueTitleHint;
    static TextInputLayout inputTypeIssueAssignHint;
    static GeneralCustomization settingGenCus;
    Bitmap bitmap;
    String userImageUrl = "";
    /**
     * Request codes that tell the camera result apart from the gallery result in onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String selectedtime = "", selectedtimetosend = "", selecteddate = "", statusType = "";
    TextView textViewIssueTitleCount, textViewIssueDesCount;
    View view;
    String categoryType = "";
    static AutoCompleteTextView autocompleteTextViewAssignTo;
    static EditText editTextIssueTitleDefault;
    static EditText editTextIssueDesDefault;
    List<Project> projectInfoList = new ArrayList<>();
    List<ManageTag> manageTagList = new ArrayList<>();
    /**
     * Defaults used until the project spinner reports a selection; onItemSelected overwrites both.
     */
    String projectId = "0", projectName = "no_select";
    public static String ADD_NEW_ISSUE = "ADD_NEW_ISSUE";
    /**
     * issueInsert becomes "yes" after a save. EDIT_ISSUE is the argument key that carries the
     * Issue, and its value is also the first parameter the save task expects.
     */
    public static String issueInsert = "no", EDIT_ISSUE = "edit_issue";
    /**
     * Photo file names read from the loaded issue. When no new photo is chosen they are saved back
     * unchanged; otherwise they locate the old file to delete.
     */
    String dbImageFileNameOne = "";
    String dbImageFileNameTwo = "";
    /**
     * Category stored on the loaded issue, used only to preselect the category spinner.
     */
    String issueCategory = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new form starts without the photo of a form left unsaved.
        issueImageOneName = "";
        issueImageTwoName = "";
        // The camera's output and slot outlive a process that was killed while the camera was
        // open.
        if (savedInstanceState != null) {
            path = savedInstanceState.getParcelable("path");
            captureType = savedInstanceState.getString("captureType", "");
        }
    }

    /**
     * Writes the two keys that onCreate reads back. path stays null until a camera or gallery pick
     * sets it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("path", path);
        outState.putString("captureType", captureType);
    }

    /**
     * Inflates the form and binds the ButterKnife fields, then stores the views the static fields
     * point to. Each new view replaces the references left by an earlier instance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Uses the container's context, so this fragment must be attached with a non-null
        // container.
        view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.edit_issue, container, false);
        ButterKnife.bind(this, view);
        // Loaded from Util.getIssueLable. The field is static and shared by all instances.
        settingGenCus = Util.getIssueLable(getActivity());
        imageViewIssueImageOne = (ImageView) view.findViewById(R.id.imageView_IssueImageOne);
        imageViewIssueImageTwo = (ImageView) view.findViewById(R.id.imageView_IssueImageTwo);
        textViewLableAddnewIssueCreateDate = (TextView) view.findViewById(R.id.textViewLableAddnewIssueCreateDate);
        textViewLableAddnewIssueDueDate = (TextView) view.findViewById(R.id.textViewLableAddnewIssueDueDate);
        textViewLableAddnewIssueStatus = (TextView) view.findViewById(R.id.textViewLabelAddNewIssueStatus);
        inputTypeIssueTitleHint = (TextInputLayout) view.findViewById(R.id.inputType_IssueTitle);
        inputTypeIssueAssignHint = (TextInputLayout) view.findViewById(R.id.inputType_IssueAssignTo);
        editTextIssueTitleDefault = (EditText) view.findViewById(R.id.editText_IssueTitle);
        editTextIssueDesDefault = (EditText) view.findViewById(R.id.editText_IssueDescription);
        autocompleteTextViewAssignTo = (AutoCompleteTextView) view.findViewById(R.id.autocompleteTextViewAssignTo);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Util.hideKeyBoard(getActivity());
        // The Issue under EDIT_ISSUE is required: setItemInProjectViseSpinner and
        // onPrepareOptionsMenu read issueInfo without a null check.
        Bundle bundle = getArguments();//get argument from previous bundle
        if (bundle != null) {
            issueInfo = (Issue) bundle.getSerializable(EDIT_ISSUE);
            showIssueDetail(issueInfo);
        }
        // Runs after showIssueDetail because it preselects the issue's project from issueInfo.
        setItemInProjectViseSpinner(spinnerAddIssueProjectVise);
        // Threshold 1 offers assignee suggestions as soon as one character is typed.
        autocompleteTextViewAssignTo.setThreshold(1);
        setItemInAutoCompleteTextView(autocompleteTextViewAssignTo);
        textViewIssueTitleCount = (TextView) view.findViewById(R.id.textView_CountIssueTitle);
        textViewIssueDesCount = (TextView) view.findViewById(R.id.textView_CountIssueDes);
        // These counters and length filters are attached after showIssueDetail has filled the
        // fields, so the loaded text is neither counted nor cut until the next edit.
        descriptionChCount(editTextIssueDescription);
        issueTitleChCount(editTextIssueTitle);
        editTextIssueTitle.addTextChangedListener(new MyTextWatcher(editTextIssueTitle));
        autocompleteTextViewAssignTo.addTextChangedListener(new MyTextWatcher(autocompleteTextViewAssignTo));
        editTextIssueDescription.addTextChangedListener(new MyTextWatcher(editTextIssueDescription));

    }

    /**
     * Builds the edited Issue off the main thread, stores any new photos and updates the database
     * row. On the main thread it then refreshes the other screens and leaves the form.
     */
    private class InsertIssueInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only "edit_issue" does any work; any other first parameter skips the save, yet
            // onPostExecute still reports success and closes the form.
            if (params[0].equals("edit_issue")) {
                Issue obj = new Issue();
                obj.setIssueTitle(params[1]);
                obj.setIssueAssignTo(params[2]);
                obj.setIssueStatus(params[3]);
                obj.setIssueCategory(params[4]);
                obj.setIssueDateRaised(params[5]);
                obj.setIssueDateFix(params[6]);
                obj.setIssueDes(params[7]);
                // projectId is always either "0" or String.valueOf of a project id, so the parse
                // succeeds.
                obj.setProjectId(Integer.parseInt(projectId));
                obj.setProjectName(projectName);
                obj.setIssueId(issueInfo.getIssueId());
                Log.d("data", "issueImageOneName = " + issueImageOneName);
                Log.d("data", "issueImageTwoName = " + issueImageTwoName);
                // A new photo goes into a directory from Util.getImageStorePath under the file
                // name issueImageOneName. The record stores the directory as the path and the name
                // separately.
                if (!issueImageOneName.isEmpty()) {
                    String imageStorePath = Util.getImageStorePath(getActivity(), settingGenCus.getInternalPath(), issueImageOneName);
                    Log.d("data", "" + imageStorePath);
                    File dir = new File(imageStorePath);
                    System.out.println(dir.toString());
                    obj.setIssueImagePathOne(imageStorePath);
                    // Both branches store the image; the directory is created first only when it
                    // is missing.
                    if (!dir.exists()) {// path does not exist
                        dir.mkdirs();
                        storeImageOne(dir);
                    } else {
                        storeImageOne(dir);
                    }
                    obj.setIssueImageOneName(issueImageOneName);
                    // The old file is built from the old directory plus the name loaded from the
                    // database, and it is removed only after the new image has been written.
                    String oldImageOnePath = issueInfo.getIssueImagePathOne() + "/" + dbImageFileNameOne;
                    Log.d("data", "image path " + path);
                    deleteOldImageFile(oldImageOnePath);

                } else {
                    // With no new photo the stored name and path are copied unchanged, so the
                    // existing file stays linked.
                    obj.setIssueImageOneName(dbImageFileNameOne);
                    obj.setIssueImagePathOne(issueInfo.getIssueImagePathOne());
                }
                if (!issueImageTwoName.isEmpty()) {
                    Log.d("data", "enter in issue image two " + issueImageTwoName);
                    String imageStorePath = Util.getImageStorePath(getActivity(), settingGenCus.getInternalPath(), issueImageTwoName);
                    Log.d("data", "" + imageStorePath);
                    obj.setIssueImagePathTwo(imageStorePath);
                    File dir = new File(imageStorePath);
                    System.out.println(dir.toString());
                    if (!dir.exists()) {// path does not exist
                        dir.mkdirs();
                        storeImageTwo(dir);
                    } else {
                        storeImageTwo(dir);
                    }
                    obj.setIssueImageTwoName(issueImageTwoName);
                    String oldImageTwoPath = issueInfo.getIssueImagePathTwo() + "/" + dbImageFileNameTwo;
                    Log.d("data", "image path " + path);
                    deleteOldImageFile(oldImageTwoPath);
                } else {
                    obj.setIssueImageTwoName(dbImageFileNameTwo);
                    obj.setIssueImagePathTwo(issueInfo.getIssueImagePathTwo());
                }
                // Every field is overwritten, including the issue id copied from the loaded issue,
                // so the update targets that row.
                LocalDatabase.getInstance().editProjectIssueInfo(obj);
                // Clearing the static names keeps a later save from writing the same photos again.
                issueImageOneName = "";
                issueImageTwoName = "";
            }
            // The result string is only passed to onPostExecute, which does not read it.
            return "Issue inserted";
        }

        /**
         * Shows the success toast and refreshes the project detail screen, found by its tag, and
         * the first issue list found in the fragment manager. It then deletes the temporary camera
         * files and pops this form off the back stack.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            Util.hideKeyBoard(getActivity());
            Toast.makeText(getActivity(), "" + getString(R.string.successfully_inserted), Toast.LENGTH_LONG).show();
            Fragment fragment = getFragmentManager().findFragmentByTag("project_detail");
            if (fragment instanceof ProjectDetailFragment) {
                ((ProjectDetailFragment) fragment).notifyFr("hello");
            }
            FragmentManager fm = getActivity().getSupportFragmentManager();

            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                // The loop stops one before the last entry of getFragments, so that entry is never
                // checked.
                for (int i = 0; i < fragments.size() - 1; i++) {
                    Fragment obj = fragments.get(i);
                    if (obj != null && obj instanceof FragmentIssue) {
                        ((FragmentIssue) obj).getIssueInfoListFromDatabase();
                        break;
                    }
                }
            }
            // Static flag that other code can read to learn that an issue was saved; it is not
            // reset here.
            issueInsert = "yes";
            Util.hideSoftKeyBoard(getActivity(), getView());
            // Clears the camera output directory only after the save, since the stored photos were
            // written from the bitmaps and not from these files.
            deleteTempFile();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Fills the form from the loaded issue. Dates are shown in the user's label date format, and
     * both spinners are built here so they can preselect the stored status and category.
     */
    private void showIssueDetail(Issue issueInfo) {
        issueCategory = issueInfo.getIssueCategory();
        String issueCreationDate = Util.getDateWithFormat(settingGenCus.getLabelDateFormat(), issueInfo.getIssueDateRaised());
        String issueDueDate = Util.getDateWithFormat(settingGenCus.getLabelDateFormat(), issueInfo.getIssueDateFix());
        editTextIssueTitle.setText(issueInfo.getIssueTitle());
        editTextIssueDescription.setText(issueInfo.getIssueDes());
        textViewIssueDateRaised.setText(issueCreationDate);
        textViewIssueDateFix.setText(issueDueDate);
        autocompleteTextViewAssignTo.setText(issueInfo.getIssueAssignTo());
        setItemInIssueTypeSpinner(issueInfo.getIssueStatus());
        setItemInIssueCategoryTypeSpinner();
        // Remembered for the save task, which either keeps these names or deletes the files they
        // point to.
        dbImageFileNameOne = issueInfo.getIssueImageOneName();
        dbImageFileNameTwo = issueInfo.getIssueImageTwoName();
        String pathOne = issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName();
        Log.d("data", "image path 1 edit issue " + pathOne);
        // The names "issueImageOne" and "issueImageTwo" (any case) mark a slot with no photo, so
        // nothing is loaded for them. A file that is missing or cannot be decoded gives a null
        // bitmap, which leaves the view empty.
        if (!issueInfo.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
            File file = new File(pathOne);
            Bitmap bitmap = getImageFileFromSDCard(file);
            imageViewIssueImageOne.setImageBitmap(bitmap);
        }
        String pathTwo = issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName();
        Log.d("data", "image path 2 edit issue " + pathTwo);
        if (!issueInfo.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
            File file = new File(pathTwo);
            Bitmap bitmap = getImageFileFromSDCard(file);
            imageViewIssueImageTwo.setImageBitmap(bitmap);
        }
    }

    /**
     * Limits the description to 350 characters and shows a live count beside it.
     */
    private void descriptionChCount(EditText editTextIssueDescription) {
        editTextIssueDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});
        editTextIssueDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count comes from the view's current length, so pasted or deleted text is
                // counted as well.
                int length = editTextIssueDescription.length();
                String charCount = String.valueOf(length);
                Log.e("count", "" + charCount);
                textViewIssueDesCount.setText(charCount);
                if (s.length() > 0) {
                    editTextIssueDescription.setGravity(Gravity.TOP | Gravity.LEFT);
                } else {
                    editTextIssueDescription.setGravity(Gravity.CENTER);
                }
                // The count turns red only when it equals the limit, e.g. 350 of 350; at 349 it
                // goes back to grey.
                if (Integer.parseInt(charCount) == 350) {
                    textViewIssueDesCount.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    textViewIssueDesCount.setTextColor(Color.parseColor("#616161"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the decoded bitmap, or null if the file cannot be opened or decoded. The IOException
     * is printed, not thrown.
     */
    private Bitmap getImageFileFromSDCard(File filePath) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same counter as the description, with a 100-character limit on the title.
     */
    private void issueTitleChCount(EditText editTextIssueTitle) {
        editTextIssueTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        editTextIssueTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = editTextIssueTitle.length();
                String charCount = String.valueOf(length);
                Log.e("count", "" + charCount);
                textViewIssueTitleCount.setText(charCount);
                if (s.length() > 0) {
                    editTextIssueTitle.setGravity(Gravity.TOP | Gravity.LEFT);
                } else {
                    editTextIssueTitle.setGravity(Gravity.CENTER);
                }
                if (Integer.parseInt(charCount) == 100) {
                    textViewIssueTitleCount.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    textViewIssueTitleCount.setTextColor(Color.parseColor("#616161"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Offers assignee names already used in the issue table. The list shows each Issue's toString
     * text, and with no rows the field gets no adapter.
     */
    private void setItemInAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextViewAssignTo) {
        List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();
        if (assignToList != null && !assignToList.isEmpty()) {
            autoCompleteTextViewAssignTo.setAdapter(new ArrayAdapter<Issue>(getActivity(), android.R.layout.simple_list_item_1, assignToList));
            autoCompleteTextViewAssignTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Issue assignTo = (Issue) parent.getItemAtPosition(position);
                    Log.d("setting", "" + assignTo.getIssueAssignTo());
                    // hide keyboard
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
        }
    }

    IssueProjectTypeAdapter issueProjectTypeAdapter;
    IssueManageTagAdapter issueManageTagAdapter;
    IssueStatusTypeAdapter issueStatusTypeAdapter;
    Project projectInfo;
    Issue issueInfo;

    /**
     * Lists the stored projects after a placeholder, selects the loaded issue's project by id, and
     * keeps projectId and projectName in step with the user's choice.
     */
    private void setItemInProjectViseSpinner(Spinner spinnerIssueProjectVise) {

        // The placeholder sits at index 0, so list positions match spinner positions, and the
        // spinner is never empty.
        Project obj = new Project();// placeholder entry shown first in the spinner
        obj.setProjectName(getString(R.string.select_project));
        projectInfoList = LocalDatabase.getInstance().getProject();
        projectInfoList.add(0, obj);
        if (projectInfoList != null && !projectInfoList.isEmpty()) {
            issueProjectTypeAdapter = new IssueProjectTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, projectInfoList);
        }
        spinnerIssueProjectVise.setAdapter(issueProjectTypeAdapter);
        spinnerIssueProjectVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder sets projectName to the select-project text and
                // projectId to that unsaved Project's id.
                Project projectInfo = projectInfoList.get(i);
                projectName = projectInfo.getProjectName();
                projectId = String.valueOf(projectInfo.getProjectId());
                Log.d("data", "project id " + projectId + " " + projectName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Any non-empty project name triggers the search by id. If no project matches, the spinner
        // stays at position 0, the placeholder.
        if (!issueInfo.getProjectName().equalsIgnoreCase("")) {
            for (int i = 0; i < projectInfoList.size(); i++) {
                Project project = projectInfoList.get(i);
                if (project.getProjectId() == issueInfo.getProjectId()) {
                    spinnerIssueProjectVise.setSelection(i);
                    break;
                }
            }

        }
    }

    /**
     * Builds the category list as not-applicable first, then the stored tags, then other last, and
     * selects the issue's stored category by name, ignoring case.
     */
    public void setItemInIssueCategoryTypeSpinner() {
        ManageTag otherTag = new ManageTag();
        otherTag.setName(getString(R.string.cat_other));
        ManageTag notApplicableTag = new ManageTag();
        notApplicableTag.setName(getString(R.string.notApplicable));
        manageTagList = LocalDatabase.getInstance().getTag();
        // Adding at index 0 and at size puts the two fixed entries at the two ends. For example,
        // three stored tags give five entries, with other at index 4.
        manageTagList.add(0, notApplicableTag);
        manageTagList.add(manageTagList.size(), otherTag);
        Log.d("data", "manage tag " + manageTagList.size());
        if (manageTagList != null && !manageTagList.isEmpty()) {
            issueManageTagAdapter = new IssueManageTagAdapter(getActivity(), R.layout.spinner_row_manage_tag, R.id.textView_ManageTagType, manageTagList);
        }
        spinnerIssueCategory.setAdapter(issueManageTagAdapter);
        spinnerIssueCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ManageTag type = manageTagList.get(i);
                categoryType = type.getName();
                Log.d("data", "" + projectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // If the stored category matches no name, the spinner stays at index 0 and categoryType
        // becomes the not-applicable text.
        if (!issueCategory.equalsIgnoreCase("")) {
            for (int i = 0; i < manageTagList.size(); i++) {
                ManageTag tag = manageTagList.get(i);
                if (tag.getName().equalsIgnoreCase(issueCategory)) {
                    spinnerIssueCategory.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Offers five fixed statuses and selects the one whose text matches the stored status,
     * ignoring case. The saved status is the displayed text, so it must match one of these strings
     * to be found again.
     */
    private void setItemInIssueTypeSpinner(String issueStatus) {
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<ItemDataIssueStatusType>();
        list.add(new ItemDataIssueStatusType(getString(R.string.open)));
        list.add(new ItemDataIssueStatusType(getString(R.string.in_progress)));
        list.add(new ItemDataIssueStatusType(getString(R.string.on_hold)));
        list.add(new ItemDataIssueStatusType(getString(R.string.close)));
        list.add(new ItemDataIssueStatusType(getString(R.string.All)));
        issueStatusTypeAdapter = new IssueStatusTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerIssueStatus.setAdapter(issueStatusTypeAdapter);
        spinnerIssueStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ItemDataIssueStatusType type = list.get(i);
                statusType = type.getText();
                Log.d("data", "" + statusType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // An empty or unmatched status leaves the first entry, open, selected.
        if (!issueStatus.equalsIgnoreCase("")) {
            for (int i = 0; i < list.size(); i++) {
                ItemDataIssueStatusType obj = list.get(i);
                if (obj.getText().equalsIgnoreCase(issueStatus)) {
                    spinnerIssueStatus.setSelection(i);
                    break;
                }
            }
        }
    }

    public static ImageView imageViewIssueImageOne, imageViewIssueImageTwo;

    /**
     * Only logs the bitmap's byte count; the view is not changed.
     */
    public void setImageOnImageView(Bitmap bitmap) {
        Log.d("data", "imgae url " + bitmap.getByteCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Re-reads the label settings and renames the form's labels, hint and title. It also
     * re-formats both dates from issueInfo, so a date picked in the dialog shows in the current
     * format.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any exception here is swallowed, leaving the labels as the layout or an earlier pass set
        // them.
        try {
            settingGenCus = Util.getIssueLable(getActivity());
            textViewLableAddnewIssueCreateDate.setEllipsize(TextUtils.TruncateAt.END);
            textViewLableAddnewIssueCreateDate.setSingleLine(true);
            textViewLableAddnewIssueDueDate.setEllipsize(TextUtils.TruncateAt.END);
            textViewLableAddnewIssueDueDate.setSingleLine(true);
            textViewLableAddnewIssueCreateDate.setText(settingGenCus.getLabelRasidDate());
            textViewLableAddnewIssueDueDate.setText(settingGenCus.getLabelDueDate());
            inputTypeIssueAssignHint.setHint(settingGenCus.getLabelAssignTo());
            textViewLableAddnewIssueStatus.setText(settingGenCus.getLabelIssueLabel() + " Status");
            textViewAddnewIssueTitle.setText("Edit " + settingGenCus.getLabelIssueLabel());
            String issueCreationDate = Util.getDateWithFormat(settingGenCus.getLabelDateFormat(), issueInfo.getIssueDateRaised());
            String issueDueDate = Util.getDateWithFormat(settingGenCus.getLabelDateFormat(), issueInfo.getIssueDateFix());
            textViewIssueDateRaised.setText(issueCreationDate);
            textViewIssueDateFix.setText(issueDueDate);
        } catch (Exception e) {
        }
    }

    /**
     * The save menu item is consumed with no action; saving goes through the ll_AddNewIssueDb
     * click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        switch (item.getItemId()) {
            case R.id.menu_add_issue_db:
                response = true;
                break;
            default:
                response = super.onOptionsItemSelected(item);
                break;
        }
        return response;
    }

    /**
     * Validates the issue title and saves the edited issue
     */
    private void submitForm() {
        // Only the title is required; the assignee and description may be empty.
        if (!validateIssueName()) {
            return;
        } else {
            {
                // Slashes are removed from the title, e.g. "a/b" is saved as "ab".
                String issueTitle = editTextIssueTitle.getText().toString().replaceAll("/", "");
                String issueAssignTo = autocompleteTextViewAssignTo.getText().toString();
                String issueStatus = statusType;
                String issueCategory = categoryType;
                String issueDis = editTextIssueDescription.getText().toString();
                String issueDateRaised = textViewIssueDateRaised.getText().toString();
                // The shown dates are converted back from the label format before saving.
                String issueDateRaisedDMYFormat = Util.convertDateDDMMYY(settingGenCus.getLabelDateFormat(), issueDateRaised);
                String issueDateFix = textViewIssueDateFix.getText().toString();
                String issueDateFixDMYFormat = Util.convertDateDDMMYY(settingGenCus.getLabelDateFormat(), issueDateFix);
                // Parameter order must match the indexes read in doInBackground: 1 title, 2
                // assignee, 3 status, 4 category, 5 raised, 6 fix, 7 description.
                new InsertIssueInfoTask().execute("edit_issue", issueTitle, issueAssignTo, issueStatus, issueCategory,
                        issueDateRaisedDMYFormat, issueDateFixDMYFormat, issueDis);
            }
        }
    }

    /**
     * A title of only spaces counts as empty and sets the error text. Both branches left-align the
     * field, and only a success clears the error.
     */
    private boolean validateIssueName() {
        boolean result = false;
        if (editTextIssueTitle.getText().toString().trim().isEmpty()) {
            errorIssueName.setText(getString(R.string.err_msg_issue_title));
            editTextIssueTitle.setGravity(Gravity.LEFT);
        } else {
            errorIssueName.setText("");
            inputTypeIssueTitle.setErrorEnabled(false);
            editTextIssueTitle.setGravity(Gravity.LEFT);
            result = true;
        }
        return result;
    }

    /**
     * Returns false for an empty or blank assignee without setting any error text; only the
     * success branch clears errors.
     */
    private boolean validateIssueAssignTo() {
        boolean result = false;
        if (autocompleteTextViewAssignTo.getText().toString().trim().isEmpty()) {
            autocompleteTextViewAssignTo.setGravity(Gravity.LEFT);
        } else {
            errorIssueAssignTo.setText("");
            inputTypeIssueAssignTo.setErrorEnabled(false);
            autocompleteTextViewAssignTo.setGravity(Gravity.LEFT);
            result = true;
        }
        return result;
    }

    private boolean validateIssueDes() {
        boolean result = false;
        if (editTextIssueDescription.getText().toString().trim().isEmpty()) {
            editTextIssueDescription.setGravity(Gravity.LEFT);
        } else {
            errorIssueDes.setText("");
            inputTypeIssueDes.setErrorEnabled(false);
            editTextIssueDescription.setGravity(Gravity.LEFT);
            result = true;
        }
        return result;
    }

    /**
     * Handles every tap on the form. The four photo buttons record their slot in captureType
     * before the permission check, because loadProjectImage and the permission callback read it
     * later. Exceptions are printed, not rethrown.
     */
    @OnClick({R.id.imageView_CaptureIssueOneImgeByGallery, R.id.imageView_CaptureIssueOneImgeByCamera, R.id.imageView_CaptureIssueTwoImageByCamera, R.id.imageView_CaptureIssueTwoImageByGallery,
            R.id.ll_BackAddNewIssue, R.id.ll_AddNewIssueDb, R.id.editText_IssueDateRaised, R.id.editText_IssueDateFix})
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.imageView_CaptureIssueOneImgeByCamera:
                    captureType = "CaptureIssueOneByCamera";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(); // Code for permission
                    } else {
                        loadProjectImage();
                    }
                    break;

                case R.id.imageView_CaptureIssueOneImgeByGallery:
                    captureType = "CaptureIssueOneByGallery";
                    Util.hideSoftKeyBoard(getActivity(), view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(); // Code for permission
                    } else {
                        loadProjectImage();
                    }
                    break;

                case R.id.imageView_CaptureIssueTwoImageByCamera:
                    captureType = "CaptureIssueTwoByCamera";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(); // Code for permission
                    } else {
                        loadProjectImage();
                    }
                    break;
                case R.id.imageView_CaptureIssueTwoImageByGallery:
                    captureType = "CaptureIssueTwoByGallery";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(); // Code for permission
                    } else {
                        loadProjectImage();
                    }
                    break;
                case R.id.ll_BackAddNewIssue:
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                    break;
                case R.id.ll_AddNewIssueDb:
                    submitForm();
                    break;
                case R.id.editText_IssueDateFix:
                    Log.d("data", "rix");
                    setIssueRaisedDate("fix");
                    break;
                case R.id.editText_IssueDateRaised:
                    Log.d("data", "raisd");
                    setIssueRaisedDate("create");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Starts the pick at once when camera and both storage permissions are granted. Otherwise it
     * asks for all three, and onRequestPermissionsResult continues.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    && (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                loadProjectImage();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The pick starts only if all three permissions were granted; any denial leaves
                // the tap with no effect.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    loadProjectImage();
                }
                break;
        }
    }

    /**
     * The two slots open the same intents; the slot is carried onward by captureType, not by the
     * request.
     */
    private void loadProjectImage() {
        if (captureType.equals("CaptureIssueOneByGallery")) {
            galleryIntent();
        }
        if (captureType.equals("CaptureIssueTwoByGallery")) {
            galleryIntent();
        }
        if (captureType.equals("CaptureIssueOneByCamera")) {
            cameraIntent();
        }
        if (captureType.equals("CaptureIssueTwoByCamera")) {
            cameraIntent();
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        // path is set before launch because the camera writes the full image to this Uri. The
        // camera result returns no data that is read, and onSaveInstanceState keeps path across
        // recreation.
        path = Util.getOutputPhotoFile(getActivity());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, path);// path is uri
        startActivityForResult(intent, REQUEST_CAMERA);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Canceled results are ignored. A gallery result needs data with a Uri, while a camera result
     * ignores data and uses path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                if (data != null) {
                    onSelectFromGalleryResult(data);
                }
            }
            if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * The picked Uri goes to IssueImageEdit as a string, and "from" tells that activity which form
     * asked.
     */
    private void onSelectFromGalleryResult(Intent data) {
        path = data.getData();//path is uri
        Intent myIntent = new Intent(getActivity(), IssueImageEdit.class);
        myIntent.putExtra("image_path", path.toString());
        myIntent.putExtra("from", "EditIssueDetail");
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends the camera output Uri saved in path, not the result intent, on to IssueImageEdit.
     */
    private void onCaptureImageResult(Intent data) {
        Intent myIntent = new Intent(getActivity(), IssueImageEdit.class);
        myIntent.putExtra("image_path", path.toString());
        myIntent.putExtra("from", "EditIssueDetail");
        startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shrinks b to fit within reqWidth by reqHeight, using integer ratios. For example, 3000x2000
     * into 800x800 gives ratio 3, so 800x666, and the height check then passes. reqWidth and
     * reqHeight must be positive, or the division throws.
     */
    private Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int nWidth = bWidth;
        int nHeight = bHeight;
        if (nWidth > reqWidth) {
            // A ratio of 0 cannot happen once the width exceeds reqWidth, so the branch always
            // applies in that case.
            int ratio = bWidth / reqWidth;
            if (ratio > 0) {
                nWidth = reqWidth;
                nHeight = bHeight / ratio;
            }
        }
        if (nHeight > reqHeight) {
            int ratio = bHeight / reqHeight;
            if (ratio > 0) {
                nHeight = reqHeight;
                nWidth = bWidth / ratio;
            }
        }
        return Bitmap.createScaledBitmap(b, nWidth, nHeight, true);
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens a date picker on today's date. dateType "create" updates the raised date and "fix" the
     * due date, both on issueInfo and on the matching label.
     */
    private void setIssueRaisedDate(final String dateType) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Builds a day-month-year string without zero padding, e.g. day 5,
                        // monthOfYear 2 gives "5-3-" plus the year; the +1 turns the zero-based
                        // month into a calendar month.
                        String selectedtime = dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year;
                        selectedtimetosend = selectedtime;
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // The label shows the date in the user's format, while issueInfo keeps the
                        // dash form for onPrepareOptionsMenu to re-format.
                        String date = Util.changeDatePickerDateFormat(calendar.getTime(), settingGenCus.getLabelDateFormat());
                        if (dateType.equals("create")) {
                            issueInfo.setIssueDateRaised(selectedtime);
                            textViewIssueDateRaised.setText(date);
                        }
                        if (dateType.equals("fix")) {
                            issueInfo.setIssueDateFix(selectedtime);
                            textViewIssueDateFix.setText(date);
                        }

                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        // The picker is a platform dialog fragment, so it is shown through the activity's platform
        // FragmentManager. Any failure is shown as a toast with the exception text.
        try {
            Activity activity = (Activity) getContext();
            dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {

            Toast.makeText(getContext(), "" + e.toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * A missing file, or a failure while deleting, is ignored silently.
     */
    private void deleteOldImageFile(String file) {
        try {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Function call to clean all Image from temp base path
     */
    private void deleteTempFile() {
        String cameraPhotoDir = Util.getCameraPhotoDir(getActivity());
        try {
            File dir = new File(cameraPhotoDir);
            // Deletes every entry in the camera photo directory. A missing path is skipped by the
            // isDirectory check, since list() would return null.
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes bitmapOne as a JPEG under issueImageOneName. Widths over 800 are scaled down and
     * saved at quality 60; smaller images are saved at 50.
     */
    private void storeImageOne(File dir) {
        File file = new File(dir, issueImageOneName);
        try {
            float MAX_IMAGE_SIZE = 800;
            OutputStream output = new FileOutputStream(file);
            // Only the width is tested, e.g. a 1200-wide image is scaled down, while a 600x2000
            // one is saved as it is.
            if (bitmapOne.getWidth() > MAX_IMAGE_SIZE) {
                Bitmap scaledBitmap = Util.scaleDown(bitmapOne, MAX_IMAGE_SIZE,
                        true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            } else {
                bitmapOne.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as storeImageOne, for bitmapTwo under issueImageTwoName.
     */
    private void storeImageTwo(File dir) {
        File file = new File(dir, issueImageTwoName);
        try {
            float MAX_IMAGE_SIZE = 800;
            OutputStream output = new FileOutputStream(file);
            if (bitmapTwo.getWidth() > MAX_IMAGE_SIZE) {
                Bitmap scaledBitmap = Util.scaleDown(bitmapTwo, MAX_IMAGE_SIZE,
                        true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            } else {
                bitmapTwo.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-validates a field after each edit. Only the title has a case, so the assignee and
     * description watchers take no action.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Validating as the user types clears the title error as soon as a non-blank character is
         * entered.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.editText_IssueTitle:
                    validateIssueName();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
