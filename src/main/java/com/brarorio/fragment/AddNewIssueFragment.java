/*
 * Fragment with a form for creating an issue: title, description, assign-to, status, category,
 * project, raised and fix dates, and up to two photos. onCreateView inflates and binds the views,
 * and onActivityCreated fills the spinners, dates and character counters. onPrepareOptionsMenu
 * then applies the configured labels and, once, the default texts. A photo button stores the slot
 * in captureType, checks permissions and opens the gallery or camera; the picked or captured
 * image's Uri goes to IssueImageEdit. Submitting validates the title and runs InsertIssueInfoTask,
 * which writes the photos, inserts the Issue into LocalDatabase, refreshes other open fragments,
 * resets the static photo names and pops the back stack.
 */
package com.brarorio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */

public class AddNewIssueFragment extends BaseFragment {
    /**
     * Root of the inflated layout; onActivityCreated looks the counter views up inside it, so it
     * must be set by onCreateView first.
     */
    View view;
    public static CustomView customView = null;
    @BindView(R.id.root_layoutAddNewIssue)
    LinearLayout rootLayout;

    /**
     * Resetting the static names to their sentinel values matters beyond this screen: while a name
     * equals 'issueImageOne' or 'issueImageTwo', InsertIssueInfoTask stores no photo for that
     * slot, and the slot-two buttons refuse to open.
     */
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new form starts without the photos of a form left unsaved.
        issueImageOneName = "issueImageOne";
        issueImageTwoName = "issueImageTwo";
        // The camera's output and slot outlive a process that was killed while the camera was
        // open, and a restored form keeps its restored text rather than the defaults.
        if (savedInstanceState != null) {
            path = savedInstanceState.getParcelable("path");
            captureType = savedInstanceState.getString("captureType", "");
            defaultsShown = true;
        }
    }

    /**
     * Writes the two keys that onCreate reads back; the key strings here and there must match.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("path", path);
        outState.putString("captureType", captureType);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        setHasOptionsMenu(true);
        // Inflates with the container's context, so a null container throws here.
        view = LayoutInflater.from(container.getContext()).inflate( R.layout.add_new_issue, container, false);
        // Must run before any @BindView field is touched. Several widgets are also looked up again
        // below by the same ids, e.g. editTextIssueTitle and editTextIssueTitleDefault both
        // resolve R.id.editText_IssueTitle, so validation and default text act on one widget.
        ButterKnife.bind(this, view);
        // Loaded before onActivityCreated reads its date format; onPrepareOptionsMenu reloads it
        // each time.
        settingGenCus = Util.getIssueLable(getActivity());
        imageViewIssueImageOne = (ImageView)view.findViewById(R.id.imageView_IssueImageOne);
        imageViewIssueImageTwo = (ImageView)view.findViewById(R.id.imageView_IssueImageTwo);

        //init add issue header lable
        textViewLableAddnewIssueCreateDate = (TextView)view.findViewById(R.id.textViewLableAddnewIssueCreateDate);
        textViewLableAddnewIssueDueDate = (TextView)view.findViewById(R.id.textViewLableAddnewIssueDueDate);
        textViewLableAddnewIssueStatus = (TextView)view.findViewById(R.id.textViewLabelAddNewIssueStatus);
        inputTypeIssueTitleHint = (TextInputLayout)view.findViewById(R.id.inputType_IssueTitle);
        inputTypeIssueAssignHint = (TextInputLayout)view.findViewById(R.id.inputType_IssueAssignTo);

        editTextIssueTitleDefault = (EditText)view.findViewById(R.id.editText_IssueTitle);
        editTextIssueDesDefault = (EditText)view.findViewById(R.id.editText_IssueDescription);
        autocompleteTextViewAssignTo = (AutoCompleteTextView)view.findViewById(R.id.autocompleteTextViewAssignTo);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When arguments exist they must carry a 'from' string, because equals is called on it
        // directly; with no arguments 'from' stays empty and neither branch runs.
        Bundle bundle = getArguments();
        String from = "";
        if (bundle != null) {
            from = bundle.getString("from");
            if(from.equals("FragmentIssue")){
                Log.d("data", "from"+from);
                // The project row is made visible only for these two sources; otherwise it keeps
                // whatever visibility the layout gives it.
                addIssueProjectVise.setVisibility(View.VISIBLE);
            }
            if(from.equals("ProjectDetailFragment")){
                addIssueProjectVise.setVisibility(View.VISIBLE);
                // The passed project is read before setItemInProjectViseSpinner, which needs it to
                // preselect the matching spinner entry.
                projectInfo = (Project) bundle.getSerializable(AddNewIssueFragment.ADD_NEW_ISSUE);
                Log.d("data", "from"+from);
            }
        }

        setItemInProjectViseSpinner(spinnerAddIssueProjectVise, from);
        setItemInIssueTypeSpinner();
        setItemInIssueCategoryTypeSpinner();
        // Both dates are shown in the configured display format, the same format submitForm later
        // hands to convertDateDDMMYY to turn the text back into a stored date.
        String issueCreationDate = Util.getCurrentDate(settingGenCus.getLabelDateFormat());
        textViewIssueDateRaised.setText(issueCreationDate);

        String issueFixDate = Util.getDateAfterCurrentDate(settingGenCus.getLabelDateFormat());
        textViewIssueDateFix.setText(issueFixDate);

        //issue title count
        textViewIssueTitleCount = (TextView)view.findViewById(R.id.textView_CountIssueTitle);
        textViewIssueDesCount = (TextView)view.findViewById(R.id.textView_CountIssueDes);
        descriptionChCount(editTextIssueDesDefault);
        issueTitleChCount(editTextIssueTitleDefault);
        //activate textChangeListener
        editTextIssueTitleDefault.addTextChangedListener(new MyTextWatcher(editTextIssueTitleDefault));
        editTextIssueDesDefault.addTextChangedListener(new MyTextWatcher(editTextIssueDesDefault));
        // With a threshold of 1, suggestions appear after the first typed character.
        autocompleteTextViewAssignTo.setThreshold(1);
        setItemInAutoCompleteTextView(autocompleteTextViewAssignTo);

    }

    /**
     * The length filter replaces any filters already set on the field and cuts input at 350
     * characters, so pasting 400 characters leaves 350. After each change the counter shows the
     * current length and turns red only at exactly 350, grey otherwise. Text is aligned top-left
     * while there is text and centred when the field is empty.
     */
    private void descriptionChCount(final EditText editTextIssueDescription) {
        editTextIssueDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});
        editTextIssueDescription.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int length = editTextIssueDescription.length();
                String charCount = String.valueOf(length);
                Log.e("count", "" + charCount);
                textViewIssueDesCount.setText(charCount);
                if (s.length() > 0) {
                    editTextIssueDescription.setGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    editTextIssueDescription.setGravity(Gravity.CENTER);
                }
                // Parsing the string back yields the length; because the filter caps input,
                // equality is reached only at the limit.
                if (Integer.parseInt(charCount) == 350) {
                    textViewIssueDesCount.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    textViewIssueDesCount.setTextColor(Color.parseColor("#616161"));
                }
            }
        });
    }

    /**
     * Same scheme as descriptionChCount with a cap of 100: a 100-character title shows a red 100,
     * 99 shows grey.
     */
    private void issueTitleChCount(final EditText editTextIssueTitle) {
        editTextIssueTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        editTextIssueTitle.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int length = editTextIssueTitle.length();
                String charCount = String.valueOf(length);
                Log.e("count", "" + charCount);
                textViewIssueTitleCount.setText(charCount);
                if (s.length() > 0) {
                    editTextIssueTitle.setGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    editTextIssueTitle.setGravity(Gravity.CENTER);
                }
                if (Integer.parseInt(charCount) == 100) {
                    textViewIssueTitleCount.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    textViewIssueTitleCount.setTextColor(Color.parseColor("#616161"));
                }
            }
        });
    }

    /**
     * Suggestions come from getAssignToFromIssueTable as Issue objects, so the text ArrayAdapter
     * shows and inserts comes from each Issue's toString. A null or empty list leaves the field
     * without an adapter and without suggestions. Picking a suggestion only hides the keyboard;
     * the field text is what submitForm reads.
     */
    private void setItemInAutoCompleteTextView(AutoCompleteTextView autoCompleteTextViewAssignTo) {
        List<Issue> issueList = LocalDatabase.getInstance().getAssignToFromIssueTable();
        if (issueList != null && !issueList.isEmpty()) {
            ArrayAdapter<Issue> arrayAdapter = new ArrayAdapter<Issue>(
                    getActivity(),
                    android.R.layout.simple_list_item_1, issueList);

            autoCompleteTextViewAssignTo.setAdapter(arrayAdapter);
            autoCompleteTextViewAssignTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Issue clickItem = (Issue) parent.getItemAtPosition(position);
                    Log.d("setting", ""+clickItem.getIssueAssignTo());
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreateView; all of these are null before that call.
     */
    @BindView(R.id.ll_BackAddNewIssue)LinearLayout llBackAddNewIssue;
    @BindView(R.id.spinner_AddIssueProjectVise) Spinner spinnerAddIssueProjectVise;
    @BindView(R.id.ll_AddNewIssueDb) LinearLayout llAddNewIssueDb;
    @BindView(R.id.inputType_IssueTitle)TextInputLayout inputTypeIssueTitle;
    @BindView(R.id.inputType_IssueAssignTo)TextInputLayout inputTypeIssueAssignTo;
    @BindView(R.id.inputTypeIssueDes)TextInputLayout inputTypeIssueDes;
    @BindView(R.id.editText_IssueTitle)EditText editTextIssueTitle;
    @BindView(R.id.editText_IssueDescription)EditText editTextIssueDescription;
    @BindView(R.id.errorIssueName)TextView errorIssueName;
    @BindView(R.id.errorIssueAssignTo)TextView errorIssueAssignTo;
    @BindView(R.id.errorIssueDis)TextView errorIssueDes;
    @BindView(R.id.editText_IssueDateRaised)TextView textViewIssueDateRaised;
    @BindView(R.id.textViewAddnewIssueTitle)TextView textViewAddnewIssueTitle;
    @BindView(R.id.editText_IssueDateFix)TextView textViewIssueDateFix;
    @BindView(R.id.spinner_IssueStatus)Spinner spinnerIssueStatus;
    @BindView(R.id.imageView_CaptureIssueOneImgeByGallery)LinearLayout imageViewCaptureIssueOneByGallery;
    @BindView(R.id.imageView_CaptureIssueTwoImageByGallery)LinearLayout imageViewCaptureIssueTwoByGallery;
    @BindView(R.id.imageView_CaptureIssueOneImgeByCamera)LinearLayout imageViewCaptureIssueOneByCamera;
    @BindView(R.id.imageView_CaptureIssueTwoImageByCamera)LinearLayout imageViewCaptureIssueTwoByCamera;
    @BindView(R.id.spinner_IssueCategory)Spinner spinnerIssueCategory;
    @BindView(R.id.ll_AddNewIssueProjectVise)LinearLayout addIssueProjectVise;

    IssueProjectTypeAdapter issueProjectTypeAdapter;
    IssueStatusTypeAdapter issueStatusTypeAdapter;
    IssueManageTagAdapter issueManageTagAdapter;

    /**
     * Found in onActivityCreated and written to by the counter watchers.
     */
    TextView textViewIssueTitleCount,textViewIssueDesCount;
    /**
     * Public static, so these hold the widgets of the most recently created view and are reached
     * by class name in onPrepareOptionsMenu.
     */
    public static EditText editTextIssueTitleDefault,editTextIssueDesDefault;
    public static TextInputLayout inputTypeIssueTitleHint,inputTypeIssueAssignHint;
    public static AutoCompleteTextView autocompleteTextViewAssignTo;
    public static TextView textViewLableAddnewIssueCreateDate,textViewLableAddnewIssueDueDate;
    public static TextView textViewLableAddnewIssueStatus;
    public static ImageView imageViewIssueImageOne,imageViewIssueImageTwo;
    /**
     * Static and reloaded in onCreateView and each onPrepareOptionsMenu; it supplies labels, the
     * date format, the default texts and the internal storage path.
     */
    static GeneralCustomization settingGenCus;

    Bitmap bitmap;
    String userImageUrl = "";
    /**
     * Request codes that onActivityResult uses to tell a camera result (0) from a gallery result
     * (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String selectedtime = "", selectedtimetosend = "";
    String selecteddate = "";
    /**
     * captureType holds one of four slot strings set by onClick. The image names start as
     * sentinels meaning 'no photo' and are replaced by picture_<timestamp>.jpg names in
     * showImagePreview.
     */
    public static String captureType = "", issueImageOneName = "issueImageOne",
            issueImageTwoName = "issueImageTwo";
    public static String ADD_NEW_ISSUE = "ADD_NEW_ISSUE";
    String statusType = "", categoryType = "";
    public static Bitmap bitmapOne, bitmapTwo;
    /**
     * Set to "yes" after a successful insert; static, so it stays set after this fragment is gone.
     */
    public static String issueInsert = "no";
    List<Project> projectInfoList = new ArrayList<Project>();
    List<ManageTag> manageTagList = new ArrayList<ManageTag>();
    Project projectInfo;
    /**
     * Defaults until the project spinner reports a selection, which overwrites projectInfo,
     * projectName and projectId.
     */
    String projectId = "0",projectName ="no_select";
    public Toolbar toolbar;
    /**
     * Gates the one-time filling of default texts in onPrepareOptionsMenu; onCreate sets it when
     * state is restored.
     */
    boolean defaultsShown = false;


    /**
     * The two date fields open the picker, the save row submits, the back row pops the back stack,
     * and the four photo buttons record their slot in captureType. On API 23 and up the photo path
     * goes through the permission check; below that it loads directly. The slot-two buttons work
     * only after slot one's name has left its sentinel; otherwise a toast is shown. Any exception
     * is printed and swallowed.
     */
    @OnClick({R.id.editText_IssueDateRaised, R.id.editText_IssueDateFix,
            R.id.imageView_CaptureIssueOneImgeByGallery,R.id.imageView_CaptureIssueTwoImageByGallery,
            R.id.imageView_CaptureIssueOneImgeByCamera, R.id.imageView_CaptureIssueTwoImageByCamera,
            R.id.ll_AddNewIssueDb, R.id.ll_BackAddNewIssue})

    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.editText_IssueDateRaised:
                    Log.d("data", "raisd");
                    setIssueRaisedDate("create");
                    break;
                case R.id.editText_IssueDateFix:
                    Log.d("data", "fix");
                    setIssueRaisedDate("fix");
                    break;
                case R.id.ll_AddNewIssueDb:
                    Util.hideSoftKeyBoard(getActivity(), view);
                    submitForm();
                    break;
                case R.id.ll_BackAddNewIssue:
                    Util.hideSoftKeyBoard(getActivity(), view);
                    // Pops only when there is a back-stack entry; with an empty stack the back row
                    // does nothing.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                    break;
                case R.id.imageView_CaptureIssueOneImgeByCamera:
                    Util.hideSoftKeyBoard(getActivity(), view);
                    captureType = "CaptureIssueOneByCamera";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                        requestPermission();
                    else
                        loadProjectImage();
                    break;
                case R.id.imageView_CaptureIssueTwoImageByCamera:
                    Util.hideSoftKeyBoard(getActivity(), view);
                    captureType = "CaptureIssueTwoByCamera";
                    if(!issueImageOneName.equalsIgnoreCase("issueImageOne")) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                            requestPermission();
                        else
                            loadProjectImage();
                    }else
                    {
                        Toast.makeText(getActivity(), R.string.first, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.imageView_CaptureIssueOneImgeByGallery:
                    captureType = "CaptureIssueOneByGallery";
                    Util.hideSoftKeyBoard(getActivity(), view);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                        requestPermission();
                    else
                        loadProjectImage();
                    break;
                case R.id.imageView_CaptureIssueTwoImageByGallery:
                    Util.hideSoftKeyBoard(getActivity(), view);
                    captureType = "CaptureIssueTwoByGallery";
                    if(!issueImageOneName.equalsIgnoreCase("issueImageOne")) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                            requestPermission();
                        else
                            loadProjectImage();
                    }else
                    {
                        Toast.makeText(getActivity(), R.string.first, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the category list from getTag with a 'not applicable' entry at index 0 and an 'other'
     * entry at the end. With 3 stored tags the spinner shows 5 entries: position 0 is 'not
     * applicable', 1 to 3 the tags, and 4 'other'. The list returned by getTag is modified in
     * place, so it must accept additions. The selected entry's name becomes categoryType.
     */
    public void setItemInIssueCategoryTypeSpinner(){
        ManageTag otherTag = new ManageTag();
        otherTag.setName(getString(R.string.cat_other));
        ManageTag notApplicableTag = new ManageTag();
        notApplicableTag.setName(getString(R.string.notApplicable));
        manageTagList = LocalDatabase.getInstance().getTag();
        manageTagList.add(0, notApplicableTag);
        manageTagList.add(manageTagList.size(), otherTag);
        Log.d("data", "manage tag "+manageTagList.size());
        if (manageTagList != null && !manageTagList.isEmpty()) {
            issueManageTagAdapter = new IssueManageTagAdapter(getActivity(),
                    R.layout.spinner_row_manage_tag, R.id.textView_ManageTagType, manageTagList);
        }
        spinnerIssueCategory.setAdapter(issueManageTagAdapter);

        spinnerIssueCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    ManageTag type = manageTagList.get(position);
                    categoryType = type.getName();
                Log.d("data", ""+projectId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Same as setItemInIssueCategoryTypeSpinner, but it also notifies the new adapter. It can be
     * called again after the view exists to reload the tags, and it replaces both the adapter and
     * the selection listener.
     */
    public void updateItemInIssueCategoryTypeSpinner(){
        ManageTag otherTag = new ManageTag();
        otherTag.setName(getString(R.string.cat_other));
        ManageTag notApplicableTag = new ManageTag();
        notApplicableTag.setName(getString(R.string.notApplicable));
        manageTagList = LocalDatabase.getInstance().getTag();
        manageTagList.add(0, notApplicableTag);
        manageTagList.add(manageTagList.size(), otherTag);
        Log.d("data", "manage tag "+manageTagList.size());
        if (manageTagList != null && !manageTagList.isEmpty()) {
            issueManageTagAdapter = new IssueManageTagAdapter(getActivity(),
                    R.layout.spinner_row_manage_tag, R.id.textView_ManageTagType, manageTagList);
        }

        spinnerIssueCategory.setAdapter(issueManageTagAdapter);
        issueManageTagAdapter.notifyDataSetChanged();

        spinnerIssueCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    ManageTag type = manageTagList.get(position);
                    categoryType = type.getName();
                Log.d("data", ""+projectId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The list gets a 'select project' placeholder at index 0 ahead of the stored projects.
     * Selecting an entry copies that Project into projectInfo, projectName and projectId, and that
     * projectInfo is what InsertIssueInfoTask saves with the issue.
     */
    private void setItemInProjectViseSpinner(Spinner spinnerIssueProjectVise, String from) {
        Project obj = new Project();
        obj.setProjectName(getString(R.string.select_project));
        projectInfoList = LocalDatabase.getInstance().getProject();
        projectInfoList.add(0, obj);
        if (projectInfoList != null && !projectInfoList.isEmpty()) {
            issueProjectTypeAdapter = new IssueProjectTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, projectInfoList);
        }
        spinnerIssueProjectVise.setAdapter(issueProjectTypeAdapter);

        spinnerIssueProjectVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                projectInfo = projectInfoList.get(position);
                projectName = projectInfo.getProjectName();
                projectId = String.valueOf(projectInfo.getProjectId());
                Log.d("data", ""+projectId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // From ProjectDetailFragment the first entry whose name matches the passed project's name,
        // ignoring case, is selected. The match is by name, not id, so of two projects sharing a
        // name the earlier one is picked.
        if(from.equalsIgnoreCase("ProjectDetailFragment")) {
            for (int i = 0; i < projectInfoList.size(); i++) {
                Project info = projectInfoList.get(i);
                if (info.getProjectName().equalsIgnoreCase(projectInfo.getProjectName())) {
                    spinnerIssueProjectVise.setSelection(i);
                    break;
                }
            }
        }
        // From FragmentIssue with no stored projects, only the placeholder remains, so the spinner
        // is locked.
        if(from.equalsIgnoreCase("FragmentIssue")){
            if(projectInfoList.size() == 1){
                spinnerIssueProjectVise.setEnabled(false);
                spinnerIssueProjectVise.setClickable(false);
            }
        }
    }

    /*set items in spinner issue type*/
    private void setItemInIssueTypeSpinner() {
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<ItemDataIssueStatusType>();
        list.add(new ItemDataIssueStatusType(getString(R.string.open)));
        list.add(new ItemDataIssueStatusType(getString(R.string.in_progress)));
        list.add(new ItemDataIssueStatusType(getString(R.string.on_hold)));
        list.add(new ItemDataIssueStatusType(getString(R.string.close)));
        issueStatusTypeAdapter = new IssueStatusTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerIssueStatus.setAdapter(issueStatusTypeAdapter);
        spinnerIssueStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                ItemDataIssueStatusType type = list.get(position);
                // The stored status is the entry's text.
                statusType = type.getText();
                Log.d("data", ""+statusType);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Only logs the bitmap's byte count; a null bitmap throws here.
     */
    public void setImageOnImageView(Bitmap bitmap){
        Log.d("data", "imgae url "+bitmap.getByteCount());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * This runs every time the menu is prepared, not once. Each call reloads settingGenCus and
     * the labels; only the first call fills the title, description and assign-to with the
     * configured defaults, so text typed since then stays. Any exception is swallowed, so a
     * missing view just leaves the labels unchanged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            Log.d("data", "addnew issue onPrepareOptionsMenu");
        settingGenCus = Util.getIssueLable(getActivity());
            AddNewIssueFragment.textViewLableAddnewIssueCreateDate.setEllipsize(TextUtils.TruncateAt.END);
            AddNewIssueFragment.textViewLableAddnewIssueCreateDate.setSingleLine(true);
            AddNewIssueFragment.textViewLableAddnewIssueDueDate.setEllipsize(TextUtils.TruncateAt.END);
            AddNewIssueFragment.textViewLableAddnewIssueDueDate.setSingleLine(true);
        AddNewIssueFragment.textViewLableAddnewIssueCreateDate.setText(settingGenCus.getLabelRasidDate());
        AddNewIssueFragment.textViewLableAddnewIssueDueDate.setText(settingGenCus.getLabelDueDate());
        // The hint is the configured issue label plus a fixed suffix: a label of "Bug" gives "Bug
        // title", and the lines below give "Bug Status" and "Add new Bug".
        AddNewIssueFragment.inputTypeIssueTitleHint.setHint(settingGenCus.getLabelIssueLabel()+" title");
        AddNewIssueFragment.inputTypeIssueAssignHint.setHint(settingGenCus.getLabelAssignTo());
        AddNewIssueFragment.textViewLableAddnewIssueStatus.setText(settingGenCus.getLabelIssueLabel() + " Status");
            // Setting the default text fires the watchers attached in onActivityCreated, so the
            // counters update and validateIssueName runs. An empty default title therefore shows
            // the title error as soon as the form opens.
            if (!defaultsShown) {
                AddNewIssueFragment.editTextIssueTitleDefault.setText(settingGenCus.getDefaultIssueTitle());
                AddNewIssueFragment.editTextIssueDesDefault.setText(settingGenCus.getDefaultDescription());
                AddNewIssueFragment.autocompleteTextViewAssignTo.setText(settingGenCus.getDefaultAssignTo() );
                defaultsShown = true;
            }
            textViewAddnewIssueTitle.setText("Add new "+settingGenCus.getLabelIssueLabel());
        }catch (Exception e){

        }
    }

    /**
     * The menu_add_issue_db item is marked handled without further action; every other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_add_issue_db:
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /*submit issue data into local db*/
    private void submitForm() {
        if(validateIssueName()){
        String issueTitle = editTextIssueTitle.getText().toString().replaceAll("/", "");
        String issueAssignTo = autocompleteTextViewAssignTo.getText().toString();
        String issueStatus = statusType;
        String issueCategory = categoryType;
        String issueDateRaised = textViewIssueDateRaised.getText().toString();
        String issueDateRaisedDMYFormat = Util.convertDateDDMMYY(settingGenCus.getLabelDateFormat(), issueDateRaised);

        String issueDateFix = textViewIssueDateFix.getText().toString();
        String issueDateFixDMYFormat = Util.convertDateDDMMYY(settingGenCus.getLabelDateFormat(), issueDateFix);

        String issueDis = editTextIssueDescription.getText().toString();

        // The argument order is a contract with doInBackground: index 0 is the action and indexes
        // 1 to 7 map to title, assign-to, status, category, raised date, fix date and description.
        new InsertIssueInfoTask().execute("add_issue",
                issueTitle,
                issueAssignTo,
                issueStatus,
                issueCategory,
                issueDateRaisedDMYFormat,
                issueDateFixDMYFormat,
                issueDis);
        }
    }
    /**
     * A title of only spaces counts as empty after trim and shows the error message. A non-blank
     * title clears the message and the layout's error state and returns true, the only case that
     * lets submitForm continue.
     */
    private boolean validateIssueName() {
        boolean result = false;
        if (editTextIssueTitle.getText().toString().trim().isEmpty()) {
            errorIssueName.setText(getString(R.string.err_msg_issue_title));
            editTextIssueTitle.setGravity(Gravity.LEFT);

        } else {
            errorIssueName.setText("");
            editTextIssueTitle.setGravity(Gravity.LEFT);
            inputTypeIssueTitle.setErrorEnabled(false);
            result = true;
        }
        return result;
    }
    /**
     * Returns true only for non-blank text; in the empty case it leaves any earlier error message
     * as it is and only resets the gravity.
     */
    private boolean validateIssueAssignTo() {
        boolean result = false;
        if (autocompleteTextViewAssignTo.getText().toString().trim().isEmpty()) {
            autocompleteTextViewAssignTo.setGravity(Gravity.LEFT);

        } else {
            errorIssueAssignTo.setText("");
            autocompleteTextViewAssignTo.setGravity(Gravity.LEFT);
            inputTypeIssueAssignTo.setErrorEnabled(false);
            result = true;
        }
        return result;
    }
    /**
     * Same shape as validateIssueAssignTo for the description; MyTextWatcher calls it and ignores
     * the result.
     */
    private boolean validateIssueDes() {
        boolean result = false;
        if (editTextIssueDescription.getText().toString().trim().isEmpty()) {
            editTextIssueDescription.setGravity(Gravity.LEFT);

        } else {
            errorIssueDes.setText("");
            editTextIssueDescription.setGravity(Gravity.LEFT);
            inputTypeIssueDes.setErrorEnabled(false);
            result = true;
        }
        return result;
    }

    /**
     * Dispatches on the watched view's id after each change; ids other than the title and
     * description fall through the switch with no effect.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.editText_IssueTitle:
                    validateIssueName();
                    break;
                case R.id.editText_IssueDescription:
                    validateIssueDes();
                    break;
            }
        }
    }

    /*request camera runtime permission api >23*/
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * If all three permissions are already granted, the image source opens at once. Otherwise all
     * three are requested together and the answer arrives in onRequestPermissionsResult under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadProjectImage();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // The result indexes follow the order of the array passed to requestPermissions:
                // camera, write storage, read storage. An empty result, such as a cancelled
                // dialog, fails the length check. If any permission is denied nothing opens and no
                // message is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    loadProjectImage();
                }
                break;
        }
    }
    /**
     * Gallery slots open the chooser and camera slots open the camera; any other captureType
     * value, including the empty default, does nothing.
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

    /**
     * Asks for any image through a chooser; the picked Uri comes back in onActivityResult under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The output Uri is stored in the static path before launch, because the camera writes the
     * photo to EXTRA_OUTPUT and the result Intent may carry no data. onCaptureImageResult reads
     * path afterwards, and onSaveInstanceState keeps it if the process is killed meanwhile.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        path = Util.getOutputPhotoFile(getActivity());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
        startActivityForResult(intent, REQUEST_CAMERA);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    Uri tempUriCameraImage;
    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture changes nothing. A gallery result
     * needs a non-null Intent for its Uri; a camera result does not use the Intent at all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_FILE) {
                if(data != null) {
                    onSelectFromGalleryResult(data);
                }
            }

            if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }
    /**
     * Shared by cameraIntent and both result handlers, and saved and restored across process death
     * through onSaveInstanceState and onCreate.
     */
    static Uri path;
    /**
     * Replaces path with the picked content Uri and hands it, as a string, to IssueImageEdit
     * together with the source tag.
     */
    private void onSelectFromGalleryResult(Intent data) {
        path = data.getData();
        Intent myIntent = new Intent(getActivity(), IssueImageEdit.class);
        myIntent.putExtra("image_path", path.toString());
        myIntent.putExtra("from",  "AddNewissueFragment");
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Uses the Uri stored by cameraIntent; the data Intent is ignored.
     */
    private void onCaptureImageResult(Intent data) {
        Intent myIntent = new Intent(getActivity(), IssueImageEdit.class);
        myIntent.putExtra("image_path", path.toString());
        myIntent.putExtra("from",  "AddNewissueFragment");
        startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Scales the bitmap into a 250 by 250 box, shows it in the slot named by captureType and gives
     * that slot a new file name. The name is "picture_" plus the current year, month and day, a
     * 'T', hour, minute and second, then ".jpg". The scaled bitmap is kept in bitmapOne or
     * bitmapTwo for storeImageOne or storeImageTwo.
     */
    private void showImagePreview(Bitmap bm) {
        Bitmap b = getScaledBitmap(bm, 250, 250);

        if(captureType.equals("CaptureIssueOneByGallery")) {
            imageViewIssueImageOne.setImageBitmap(b);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

            String timeStamp = dateFormat.format(new Date());
            String imageFileName = "picture_" + timeStamp + ".jpg";
            issueImageOneName = imageFileName;
            bitmapOne = b;
        }
        if(captureType.equals("CaptureIssueTwoByGallery")) {
            imageViewIssueImageTwo.setImageBitmap(b);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

            String timeStamp = dateFormat.format(new Date());
            String imageFileName = "picture_" + timeStamp + ".jpg";
            issueImageTwoName = imageFileName;

            bitmapTwo = b;
        }

        if(captureType.equals("CaptureIssueOneByCamera")) {
            imageViewIssueImageOne.setImageBitmap(b);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

            String timeStamp = dateFormat.format(new Date());
            String imageFileName = "picture_" + timeStamp + ".jpg";
            issueImageOneName = imageFileName;

            bitmapOne = b;
        }

        if(captureType.equals("CaptureIssueTwoByCamera")) {
            imageViewIssueImageTwo.setImageBitmap(b);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

            String timeStamp = dateFormat.format(new Date());
            String imageFileName = "picture_" + timeStamp + ".jpg";
            issueImageTwoName = imageFileName;

            bitmapTwo = b;
        }
    }
    /**
     * Uses integer ratios, so sizes are approximate. 1000x600 with a 250x250 box: the width
     * exceeds 250, the ratio is 4, and the result is 250x150, which fits. 300x1000: the width step
     * gives ratio 1 (250x1000), then the height step gives ratio 4, so the result is 75x250.
     */
    private Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {
        // Get the dimensions of the bitmap
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int nWidth = bWidth;
        int nHeight = bHeight;

        if (nWidth > reqWidth) {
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
     * If the view takes focus, the window's soft input mode is set so the keyboard stays visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The picker opens on today's date. "create" writes the picked date to the raised-date field
     * and "fix" to the fix-date field, both in the configured display format that submitForm later
     * converts.
     */
    private void setIssueRaisedDate(final String dateType) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so March 5 is appended here as year-3-5,
                        // while Calendar.set below takes the zero-based month unchanged.
                        selectedtime += year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        selectedtimetosend = selectedtime;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        String date = Util.changeDatePickerDateFormat(calendar.getTime(),settingGenCus.getLabelDateFormat());
                            if(dateType.equals("create"))
                                textViewIssueDateRaised.setText(date);
                            if(dateType.equals("fix"))
                                textViewIssueDateFix.setText(date);
                    }

                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        try{
            // The picker is shown through the platform FragmentManager of the hosting Activity;
            // any failure, such as a context that is not an Activity, is shown as a toast with the
            // exception text.
            Activity activity = (Activity) getContext();
            dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        }catch (Exception e){
                Toast.makeText(getContext(), ""+e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes each entry directly inside the camera photo directory once the issue is saved, by
     * which time the photos have been written to their store path. Delete failures and exceptions
     * are ignored.
     */
    private void deleteTempFile() {

            String cameraPhotoDir = Util.getCameraPhotoDir(getActivity());
        try {
            File dir = new File(cameraPhotoDir);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        }catch (Exception e){}
    }
    /**
     * Writes bitmapOne as a JPEG into dir under issueImageOneName. Only the width is checked:
     * wider than 800 means scaled down and written at quality 60, otherwise written as is at
     * quality 50. So 1200x600 is scaled, while 600x1200 is kept. The stream is closed by
     * try-with-resources, and a write error is only printed, so the issue is still inserted.
     */
    private void storeImageOne(File dir){
        //Create a file to write bitmap data
        File file = new File(dir, issueImageOneName);
        try (OutputStream output = new FileOutputStream(file)) {
            float MAX_IMAGE_SIZE = 800.0f;
            if(bitmapOne.getWidth()>MAX_IMAGE_SIZE) {
                Bitmap scaledBitmap = Util.scaleDown(bitmapOne,MAX_IMAGE_SIZE, true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            }else{
               bitmapOne.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as storeImageOne for bitmapTwo and issueImageTwoName.
     */
    private void storeImageTwo(File dir){
        File file = new File(dir, issueImageTwoName);
        float MAX_IMAGE_SIZE = 800.0f;
        try (OutputStream output = new FileOutputStream(file)) {
            if(bitmapTwo.getWidth()>MAX_IMAGE_SIZE) {
                Bitmap scaledBitmap = Util.scaleDown(bitmapTwo, MAX_IMAGE_SIZE, true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            }else{
                bitmapTwo.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a progress dialog, then builds and inserts the Issue off the main thread.
     * onPostExecute runs back on the main thread to refresh other fragments, reset the photo state
     * and close this screen.
     */
    private class InsertIssueInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the "add_issue" action does work; any other action returns the same result
            // string without inserting.
            if (params[0].equals("add_issue")) {
                Issue obj = new Issue();
                obj.setIssueTitle(params[1]);
                obj.setIssueAssignTo(params[2]);
                obj.setIssueStatus(params[3]);
                obj.setIssueCategory(params[4]);
                obj.setIssueDateRaised(params[5]);
                obj.setIssueDateFix(params[6]);
                obj.setIssueDes(params[7]);
                obj.setIssueImageOneName(issueImageOneName);
                obj.setIssueImageTwoName(issueImageTwoName);
                // projectInfo must be non-null here; it is set by the project spinner's selection
                // or by the arguments from ProjectDetailFragment.
                obj.setProjectId(projectInfo.getProjectId());
                obj.setProjectName(projectInfo.getProjectName());
                File dir;
                    // A photo is stored only when its slot name has left its sentinel value.
                    if(!issueImageOneName.equals("issueImageOne")) {
                        String imageStorePath = Util.getImageStorePath(getActivity(), settingGenCus.getInternalPath(), issueImageOneName);
                        Log.d("data", "imageStorePath" + imageStorePath);
                        dir = new File(imageStorePath);
                        System.out.println(dir.toString());
                        // The issue records the directory path created below; the image file
                        // inside it carries the slot's image name.
                        obj.setIssueImagePathOne(imageStorePath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                            storeImageOne(dir);
                        } else {
                            storeImageOne(dir);
                        }
                    }


                if(!issueImageTwoName.equals("issueImageTwo")) {
                    String imageStorePath = Util.getImageStorePath(getActivity(), settingGenCus.getInternalPath(), issueImageTwoName);
                    Log.d("data", "imageStorePath" + imageStorePath);
                    dir = new File(imageStorePath);
                    System.out.println(dir.toString());
                    obj.setIssueImagePathTwo(imageStorePath);

                    if (!dir.exists()) {
                        dir.mkdirs();
                        storeImageTwo(dir);
                    } else {
                        storeImageTwo(dir);
                    }
                }

                // The insert runs after both photo writes, whether or not those writes succeeded.
                LocalDatabase.getInstance().addProjectIssue(obj);
            }
            return "Issue inserted";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Refreshes the fragment tagged "project_detail", then the first FragmentIssue and the
            // first ProjectList in the support manager's list. Each loop stops before the list's
            // last index, so the last fragment in the list is not checked.
            Toast.makeText(getActivity(), ""+getString(R.string.successfully_inserted), Toast.LENGTH_LONG).show();

            Fragment fragment = getFragmentManager().findFragmentByTag("project_detail");
            if(fragment instanceof ProjectDetailFragment){
                ((ProjectDetailFragment)fragment).notifyFr("hello");
            }

            FragmentManager fm = getActivity().getSupportFragmentManager();
            if(fm != null){
                List<Fragment> fragments = fm.getFragments();
                for(int i=0; i< fragments.size()-1; i++){
                   final Fragment frag  = fragments.get(i);
                    if(frag != null && frag instanceof FragmentIssue){
                        ((FragmentIssue)frag).getIssueInfoListFromDatabase();
                        break;
                    }
                }
            }

            if(fm != null){
                List<Fragment> fragments = fm.getFragments();
                for(int i=0; i< fragments.size()-1; i++){
                    final Fragment frag  = fragments.get(i);
                    if(frag != null && frag instanceof ProjectList){
                        ((ProjectList)frag).getProjectListFromDatabase();
                        break;
                    }
                }
            }
            // The static names go back to their sentinels so the next form starts without photos,
            // then temp camera files are removed and the screen is popped if the back stack has an
            // entry.
            issueInsert = "yes";
            issueImageOneName = "issueImageOne";
            issueImageTwoName = "issueImageTwo";
            dismissProgressDialog();
            deleteTempFile();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                getActivity().getSupportFragmentManager().popBackStackImmediate();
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
