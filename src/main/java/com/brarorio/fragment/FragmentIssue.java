/*
 * Shows the stored issues in a fast-scrolling list and lets the user search them with a filter
 * dialog, add a new one, and edit, delete, share by email or duplicate an existing one. Data comes
 * from LocalDatabase on AsyncTasks: AllIssueInfoListTask fills issueInfoList, IssueInfoListTask
 * fills filterdIssueInfoList from filter fields that the search dialog's listeners write, and
 * CopyIssueInfoTask inserts a duplicate of copyIssueInfo before reloading. One IssueListAdapter
 * shows whichever list is current, and the two floating buttons swap between search results and
 * the full list. Labels come from the GeneralCustomization in obj, which onActivityCreated loads
 * before the list is built.
 */
package com.brarorio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarorio.R;
import com.brarorio.adapter.IssueAssignToAdapter;
import com.brarorio.adapter.IssueListAdapter;
import com.brarorio.adapter.IssueManageTagAdapter;
import com.brarorio.adapter.IssueProjectTypeAdapter;
import com.brarorio.adapter.IssueSearchTypeAdapter;
import com.brarorio.adapter.IssueStatusTypeAdapter;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
import com.brarorio.model.ItemDataIssueStatusType;
import com.brarorio.model.ManageTag;
import com.brarorio.model.Project;
import com.brarorio.util.Util;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentIssue extends BaseFragment {
    /**
     * ButterKnife.bind in onCreateView fills these view fields, so none of them can be used before
     * onCreateView has run.
     */
    @BindView(R.id.issuelist_RecyclerIssue)
    FastScrollRecyclerView issueListRecyclerIssue;
    @BindView(R.id.layout_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.text_empty)
    TextView text_empty;
    @BindView(R.id.fab_AddNewIssue_IssueList)
    FloatingActionButton fabAddNewIssue;
    @BindView(R.id.fab_BackToIssueList)
    FloatingActionButton fabBackToIssueList;
    @BindView(R.id.ll_SearchIssueList)
    LinearLayout llSearchIssueList;
    @BindView(R.id.root_layout_issue)
    LinearLayout rootLayout;
    @BindView(R.id.textViewIssueListTitle)
    public TextView textViewIssueListTitle;
    /**
     * The full list from the last AllIssueInfoListTask. When no search result is involved, a
     * delete removes the entry at the clicked position from it.
     */
    private List<Issue> issueInfoList = new ArrayList<>();
    /**
     * Results of the last advanced search. The list keeps its contents after the back button
     * returns to the full list, and an empty search replaces it with an empty list.
     */
    private List<Issue> filterdIssueInfoList = new ArrayList<>();
    IssueListAdapter issueListAdapter;
    IssueSearchTypeAdapter issueSearchTypeAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The options dialog built by showdialog. Its item listeners dismiss it through this field,
     * which is assigned before the dialog is shown.
     */
    private AlertDialog alert;
    private SharedPreferences.Editor editor;
    View view;
    /**
     * Projects for the search dialog's project spinner, with a prompt entry at index 0. It is read
     * again each time the dialog is built.
     */
    List<Project> projectInfoList = new ArrayList<>();
    IssueProjectTypeAdapter issueProjectTypeAdapter;
    IssueStatusTypeAdapter issueStatusTypeAdapter;
    IssueAssignToAdapter issueAssignToAdapter;
    List<Issue> issueNameList = new ArrayList<>();
    IssueStatusTypeAdapter issueCategoryTypeAdapter;
    List<ManageTag> manageTagList = new ArrayList<>();
    IssueManageTagAdapter issueManageTagAdapter;
    /**
     * The issue whose menu was opened last. CopyIssueInfoTask reads it on its background thread
     * and again in onPostExecute.
     */
    Issue copyIssueInfo;
    /**
     * True while this page is shown to the user. It makes the reload check in setUserVisibleHint
     * run once each time the page becomes visible, not on every repeated visible hint.
     */
    boolean isVisited = false;
    PopupWindow popup;
    Point p;
    /**
     * The customized labels and settings. The list adapter, the dialog labels, the share text and
     * the image store path all read from it.
     */
    GeneralCustomization obj;
    /**
     * The next four fields are the advanced-search filters. Spinner and autocomplete listeners set
     * them, and IssueInfoListTask reads them when it runs.
     */
    String statusType = "";
    int projectId = 0;
    String projectName = "";
    String categoryType = "";
    String assignToStr = "";
    /**
     * Set by the issue spinner listener together with projectName.
     */
    String issueId = "";
    /**
     * Both are set in onAttach. showdialog builds its dialog with activity, not with
     * getActivity().
     */
    private Context context;
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty VmPolicy builder has no detections, so the installed policy replaces any
        // process-wide VM checks. This covers the file-URI check that newer Android releases apply
        // to the Uri.fromFile attachments in the share intents.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // commit writes synchronously on the main thread. The value "status" is stored under
        // tapTargetStatusIssue each time this fragment is created.
        editor = Root.getDefaultAppSharedPreferences(getActivity()).edit();
        editor.putString("tapTargetStatusIssue", "status");
        editor.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The container's context is used to inflate, so container must not be null here. The view
        // is not attached, because the fragment manager attaches it.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.issue_list, container, false);
        ButterKnife.bind(this, view);
        // The keyboard is hidden as soon as the list screen's views exist.
        Util.hideSoftKeyBoard(getActivity(), view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The labels are loaded before initAdapter, because the adapter receives obj and the
        // empty-list text is built from it.
        obj = Util.getIssueLable(getActivity());
        textViewIssueListTitle.setText(obj.getLabelIssueLabelPlural());

        initAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible, made once per visit, can trigger a reload. Repeated visible
        // hints do nothing while isVisited is already true.
        if (isVisibleToUser == true && !isVisited) {
            isVisited = true;
            Log.d("data", "setUserVisibleHint" + isVisited);
            // A reload happens only when another screen has raised one of the three static flags,
            // meaning an issue was inserted, general settings changed, or a project was deleted.
            // The labels are read again because settings may have renamed them.
            if (AddNewIssueFragment.issueInsert.equalsIgnoreCase("yes") || SettingGeneralCustomization.settingChangeIssueList || ProjectList.deleteProject.equalsIgnoreCase("yes")) {
                obj = Util.getIssueLable(getActivity());
                getIssueInfoListFromDatabase();
                // The flags are reset right after the reload is queued, so the next visit does not
                // reload again unless something changes them.
                AddNewIssueFragment.issueInsert = "no";
                SettingGeneralCustomization.settingChangeIssueList = false;
                ProjectList.deleteProject = "no";

            }
        } else {
            // On becoming hidden, the flag is cleared so the next visible hint runs the reload
            // check again.
            if (isVisited == true) {

                isVisited = false;
                Log.d("data", "setUserVisibleHint" + isVisited);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d("data", "Fragment issue screen call");
        // The keyboard is hidden each time the options menu is prepared for this screen.
        Util.hideSoftKeyBoard(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu item only shows a toast. The search dialog itself opens from the
        // ll_SearchIssueList click in onClick.
        if (item.getItemId() == R.id.action_menu_addvance_search_issue) {
            Toast.makeText(getActivity(), "advance search", Toast.LENGTH_SHORT).show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A new search dialog is built on each open. The filter fields are reset because each spinner
     * reports its first entry, the prompt, once it is laid out, and the assignee field is cleared
     * when it is filled.
     */
    private void showAdvanceSearchDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.issue_advance_search_dialog);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // The full-screen animation style is written into the window attributes before the dialog
        // is shown.
        wmlp.windowAnimations = R.style.DialogFullScreen;
        dialog.show();

        // Tapping this layout closes the dialog without running a search.
        LinearLayout ll_AdvanceDialogDismiss = (LinearLayout) dialog.findViewById(R.id.ll_AdvanceDialogDismiss);
        ll_AdvanceDialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView textViewLabelStatus = (TextView) dialog.findViewById(R.id.textViewLabelAdvanceSearchIssueStatus);
        TextView textViewLabelAssignTo = (TextView) dialog.findViewById(R.id.textViewLabelAdvanceSearchAssignTo);
        // The status label combines the customized singular issue label with " Status". For
        // example, the label "Ticket" gives "Ticket Status".
        textViewLabelStatus.setText(obj.getLabelIssueLabel() + " Status");
        textViewLabelAssignTo.setText(obj.getLabelAssignTo());
        Spinner spinnerIssueStatus = (Spinner) dialog.findViewById(R.id.spinner_SearchIssueStatus);
        Spinner spinnerIssueProjectVise = (Spinner) dialog.findViewById(R.id.spinner_SearchIssueProjectVise);
        final Spinner spinnerIssueCategoryVise = (Spinner) dialog.findViewById(R.id.spinner_SearchIssueCategoryVise);
        AutoCompleteTextView autoCompleteTextViewAssignTo = (AutoCompleteTextView) dialog.findViewById(R.id.autocompleteTextView_AssignTo);
        // A threshold of 1 makes suggestions appear after the first typed character.
        autoCompleteTextViewAssignTo.setThreshold(1);

        // Fills the four controls and installs listeners that write statusType, projectId,
        // projectName, categoryType and assignToStr.
        setAdvanceSearchSpinner(spinnerIssueStatus, spinnerIssueProjectVise, spinnerIssueCategoryVise, autoCompleteTextViewAssignTo);
        Button buttonSearch = (Button) dialog.findViewById(R.id.btn_AdvanceSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("data", categoryType + " " + projectId + statusType);
                // The task reads the filter fields only when it runs, so it uses whatever the
                // controls held when Search was tapped. The dialog is closed right after the task
                // is queued.
                new IssueInfoListTask().execute();
                dialog.dismiss();
                Util.hideSoftKeyBoard(getActivity());

            }
        });

    }


    private void setAdvanceSearchSpinner(Spinner spinnerIssueStatus, Spinner spinnerIssueProjectVise, Spinner spinnerIssueCategoryVise, AutoCompleteTextView autoCompleteTextViewAssignTo) {
        setItemInIssueTypeSpinner(spinnerIssueStatus);
        setItemInProjectViseSpinner(spinnerIssueProjectVise);
        setItemInCategoryViseSpinner(spinnerIssueCategoryVise);
        setItemInAutoCompleteTextView(autoCompleteTextViewAssignTo);
    }

    private void setItemInAutoCompleteTextView(AutoCompleteTextView autoCompleteTextViewAssignTo) {
        // The field starts empty, as the spinners start at their prompts, so a new search does
        // not filter by the assignee picked in an earlier one.
        assignToStr = "";
        final List<String> assignToStringList = new ArrayList<>();
        // The suggestions are Issue objects. ArrayAdapter shows each item's toString(), and the
        // matching text depends on that.
        final List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();
        // With no stored assignees the field gets no adapter and no click listener, so assignToStr
        // stays empty and the search does not filter by assignee.
        if (assignToList != null && !assignToList.isEmpty()) {
            ArrayAdapter<Issue> adapter = new ArrayAdapter<Issue>(getActivity(), android.R.layout.simple_list_item_1, assignToList);
            autoCompleteTextViewAssignTo.setAdapter(adapter);

            autoCompleteTextViewAssignTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Only picking a suggestion sets assignToStr. Typed text that is never picked
                    // from the list leaves the filter empty.
                    Issue assignTo = (Issue) parent.getItemAtPosition(position);
                    Log.d("setting", "" + assignTo.getIssueAssignTo());
                    assignToStr = assignTo.getIssueAssignTo();
                    // The keyboard is closed through the window token of the clicked row.
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });
        }
    }

    /**
     * Fills an issue spinner with the stored issue titles, with a "select issue" prompt put in
     * front.
     */
    private void setItemInIssueSpinner(Spinner spinnerIssue) {
        final Issue obj = new Issue();
        obj.setIssueTitle(getString(R.string.select_issue));

        // getIssueTitle() must return a mutable list, because the prompt entry is inserted into it
        // at index 0.
        issueNameList = LocalDatabase.getInstance().getIssueTitle();

        issueNameList.add(0, obj);

        if (issueNameList != null && !issueNameList.isEmpty()) {
            issueSearchTypeAdapter = new IssueSearchTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, issueNameList);
        }
        spinnerIssue.setAdapter(issueSearchTypeAdapter);
        spinnerIssue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions equal indexes in issueNameList, because the adapter was built
                // on that same list with the prompt at 0.
                Issue type = issueNameList.get(i);
                projectName = type.getProjectName();
                issueId = String.valueOf(type.getIssueId());

                Log.d("data", "" + issueId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setItemInCategoryViseSpinner(final Spinner spinnerIssueCategoryVise) {

        final ManageTag obj = new ManageTag();
        obj.setName(getString(R.string.cat_other));
        final ManageTag objNot = new ManageTag();
        objNot.setName(getString(R.string.notApplicable));
        final ManageTag objSelect = new ManageTag();
        objSelect.setName(getString(R.string.select_category));
        // getTag() must return a mutable list. Index 0 is the prompt "select category", which
        // leaves the category filter off, index 1 is "not applicable" and the last index is
        // "other", so spinner positions map straight onto manageTagList. Example: 3 tags give 6
        // entries, 0, 1 and 5 being the added ones.
        manageTagList = LocalDatabase.getInstance().getTag();
        // Both inserts go to index 0, so objSelect ends up first and objNot second.
        manageTagList.add(0, objNot);
        manageTagList.add(0, objSelect);
        manageTagList.add(manageTagList.size(), obj);
        Log.d("data", "manage tag " + manageTagList.size());
        if (manageTagList != null && !manageTagList.isEmpty()) {
            issueManageTagAdapter = new IssueManageTagAdapter(getActivity(), R.layout.spinner_row_manage_tag, R.id.textView_ManageTagType, manageTagList);
        }
        spinnerIssueCategoryVise.setAdapter(issueManageTagAdapter);
        spinnerIssueCategoryVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The displayed name of the picked tag becomes the filter value. The added entries
                // pass their label text, for example "other" and "not applicable".
                ManageTag type = manageTagList.get(i);
                categoryType = type.getName();

                Log.d("data", "" + projectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setItemInProjectViseSpinner(Spinner spinnerIssueProjectVise) {
        final Project obj = new Project();
        obj.setProjectName(getString(R.string.select_project));

        // getProject() must return a mutable list, because the prompt project is inserted at index
        // 0.
        projectInfoList = LocalDatabase.getInstance().getProject();
        projectInfoList.add(0, obj);
        if (projectInfoList != null && !projectInfoList.isEmpty()) {
            issueProjectTypeAdapter = new IssueProjectTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, projectInfoList);
        }
        spinnerIssueProjectVise.setAdapter(issueProjectTypeAdapter);
        spinnerIssueProjectVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The prompt project has only its name set, so picking it passes whatever project
                // id a new Project holds to the search.
                Project type = projectInfoList.get(i);
                projectName = type.getProjectName();
                projectId = type.getProjectId();

                Log.d("data", "" + projectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setItemInIssueTypeSpinner(final Spinner spinnerIssueStatus) {
        // The list has six fixed entries: the prompt, four statuses and "All". The text of the
        // picked entry goes to getAllFilteredIssue, which decides how the prompt and "All" are
        // matched.
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<>();
        list.add(new ItemDataIssueStatusType(getString(R.string.select_status)));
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
                // list is final and captured here, so positions map straight onto the entries
                // added above.
                ItemDataIssueStatusType type = list.get(i);
                statusType = type.getText();

                Log.d("data", "" + statusType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills an assignee spinner from the issue table. With no assignees the spinner gets whatever
     * issueAssignToAdapter held before, possibly nothing.
     */
    private void setItemInAssignToViseSpinner(Spinner spinnerAssignTo) {

        List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();
        if (assignToList != null && !assignToList.isEmpty()) {
            issueAssignToAdapter = new IssueAssignToAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, assignToList);
        }
        spinnerAssignTo.setAdapter(issueAssignToAdapter);

    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The recycler scrolls itself instead of passing scroll events to a parent.
        issueListRecyclerIssue.setLayoutManager(layoutManager);
        issueListRecyclerIssue.setNestedScrollingEnabled(false);

        // The adapter starts with the current, at first empty, issueInfoList. Rows appear once the
        // queued AllIssueInfoListTask delivers data.
        issueListAdapter = new IssueListAdapter(getActivity());
        issueListAdapter.setIssueInfoList(issueInfoList, obj);
        issueListRecyclerIssue.setAdapter(issueListAdapter);

        // The load is only queued. Its onPostExecute runs later on the main thread, after this
        // method has set the listener below, so the listener is in place before any row can be
        // clicked.
        getIssueInfoListFromDatabase();
        issueListAdapter.setListener(new IssueListAdapter.IssueListListener() {
            @Override
            public void bookInfo(Project projectInfo) {

            }

            @Override
            public void itemClick(int position, View view, List<Project> projectInfoList) {

            }


            @Override
            public void issueEditDelete(Issue issueInfo, LinearLayout llContextMenu, int postion) {
                // Opens the options dialog for the row. The position is the row's position in
                // whichever list the adapter currently shows.
                showdialog(issueInfo, llContextMenu, postion);
                Util.hideSoftKeyBoard(getActivity(), getView());
            }

            @Override
            public void issueDetail(Issue issue) {
                Log.d("data", "click");
                // The detail screen gets the issue as a Serializable argument and the "from"
                // marker "issue_list". It is added in the root_fragment_issue_list container on
                // the back stack, so back returns to this list.
                IssueDetailFragment issueDetail = new IssueDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(IssueDetailFragment.ISSUE_DETAIL, issue);
                bundle.putString("from", "issue_list");
                issueDetail.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_issue_list, issueDetail, "issue_detail_issue");
            }

        });
    }

    private void showdialog(final Issue issueInfo, LinearLayout llConextMenu, final int postion) {
        // Stored for the copy option, which runs through CopyIssueInfoTask and reads this field
        // instead of the parameter.
        copyIssueInfo = issueInfo;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // The four options are edit, delete, share and copy, plus a close row. Each option
            // dismisses the dialog through the alert field.
            View layout = layoutInflater.inflate(R.layout.custom_popup_menu2, viewGroup);
            builder.setView(layout);
            LinearLayout llPopUp1 = layout.findViewById(R.id.llOnePopup);
            LinearLayout llPopUp2 = layout.findViewById(R.id.llTwoPopup);
            LinearLayout llPopUp3 = layout.findViewById(R.id.llThreePopup);
            LinearLayout llPopUp4 = layout.findViewById(R.id.llFourPopup);

            LinearLayout removediaolg = layout.findViewById(R.id.removediaolg);
            llPopUp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the edit screen is added, so it does not stay
                    // over the new screen.
                    alert.dismiss();
                    EditIssue editIssue = new EditIssue();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                    editIssue.setArguments(bundle);
                    Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_issue_list, editIssue, "edit_issue");
                }
            });

            llPopUp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation dialog is built before this one is dismissed. It gets the
                    // same row position, which the delete uses as an index.
                    showConfirmDialog(issueInfo, postion);
                    alert.dismiss();
                }
            });

            llPopUp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();

                    // ACTION_SEND_MULTIPLE is used so that the text body and up to two image
                    // streams travel in one intent.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.setType("text/plain");
                    // Both dates are rewritten in the user's chosen date format before going into
                    // the body. Each body line pairs a customized label with a value, for example
                    // "<due label> - <formatted due date>".
                    String issueCreateDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateRaised());
                    String issueDueDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateFix());
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Title - " + issueInfo.getIssueTitle() + "\n" + obj.getLabelRasidDate() + " - " + issueCreateDate + "\n" + obj.getLabelDueDate() + " - " + issueDueDate + "\n" + obj.getLabelAssignTo() + " - " + issueInfo.getIssueAssignTo() + "\nStatus - " + issueInfo.getIssueStatus() + "\nDescription - " + issueInfo.getIssueDes());

                    List<String> filePaths = new ArrayList<String>();
                    // An image is attached only when its folder path is non-empty. The file path
                    // is that folder, then "/", then the stored image name.
                    if (!TextUtils.isEmpty(issueInfo.getIssueImagePathOne())) {
                        filePaths.add(issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName());
                    }
                    if (!TextUtils.isEmpty(issueInfo.getIssueImagePathTwo())) {
                        filePaths.add(issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName());
                    }
                    ArrayList<Uri> uris = new ArrayList<>();
                    //convert from paths to Android friendly Parcelable Uri's
                    for (int i = 0; i < filePaths.size(); i++) {
                        String file = filePaths.get(i);
                        // Each attachment is copied out to Audit_Assistant on external storage
                        // before sharing. The loop index keeps the names apart: first image
                        // becomes IMG_0.jpg, second IMG_1.jpg. An image that cannot be exported
                        // is left off the share, and an IOException is logged.
                        String dstPath = Environment.getExternalStorageDirectory() + "/Audit_Assistant/";
                        File fileIn = new File(file);
                        File dscFile = new File(dstPath);
                        try {
                            File expFile = exportFile(fileIn, dscFile, i);
                            if (expFile != null) {
                                uris.add(Uri.fromFile(expFile));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The list holds only the images that exported without error, so it can be
                    // empty and the mail then carries the text alone.
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // The chooser lets the user pick the mail or share app, and request code 7
                    // goes with it.
                    startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 7);
                }
            });

            llPopUp4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    copyIssue();
                }
            });

            removediaolg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

        }
        // The dialog is created after all listeners are set. The listeners read alert only when
        // clicked, and by then it holds this dialog.
        alert = builder.create();
        alert.show();
    }


    private void showContextMenu(final Issue issueInfo, LinearLayout llConextMenu, int position) {
        int[] location = new int[2];
        // The row's menu view position on screen becomes the anchor for the popup.
        llConextMenu.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];

        // Both branches call showPopup, so a new PopupWindow is built on each call, whether or not
        // one existed before.
        if (popup == null) {
            showPopup(getActivity(), p, issueInfo, position);
        } else {
            showPopup(getActivity(), p, issueInfo, position);
        }
    }

    private void showPopup(final FragmentActivity context, Point p, final Issue issueInfo, int position) {
        // The width is a fixed 430 pixels, whatever the screen size.
        int popupWidth = 430;
        copyIssueInfo = issueInfo;
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_popup_menu, viewGroup);

        // Creating the PopupWindow
        popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        // Outside touches can close the popup, and the background drawable set below is what lets
        // that take effect.
        popup.setOutsideTouchable(true);

        final int OFFSET_X = 30;
        final int OFFSET_Y = 30;
        // Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup appears 30 pixels right of and below the anchor. For example, an anchor at
        // (100, 200) places it at (130, 230).
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        LinearLayout llPopUp1 = layout.findViewById(R.id.llOnePopup);
        LinearLayout llPopUp2 = layout.findViewById(R.id.llTwoPopup);
        LinearLayout llPopUp3 = layout.findViewById(R.id.llThreePopup);
        LinearLayout llPopUp4 = layout.findViewById(R.id.llFourPopup);


        llPopUp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the edit screen is added.
                popup.dismiss();
                EditIssue editIssue = new EditIssue();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                editIssue.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_issue_list, editIssue, "edit_issue");
            }
        });

        llPopUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete confirmation receives the row position from the popup's caller.
                showConfirmDialog(issueInfo, position);
                popup.dismiss();

            }
        });

        llPopUp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This share option builds the same mail as the options dialog, but it leaves the
                // popup open while the chooser is shown.
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/plain");
                String issueCreateDate=Util.changeDateWithFormat(obj.getLabelDateFormat(),issueInfo.getIssueDateRaised());
                String issueDueDate=Util.changeDateWithFormat(obj.getLabelDateFormat(),issueInfo.getIssueDateFix());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Title - " + issueInfo.getIssueTitle()+"\n"+obj.getLabelRasidDate()+" - "+issueCreateDate+"\n"+obj.getLabelDueDate()+" - "+issueDueDate+"\n"+obj.getLabelAssignTo() +" - "+ issueInfo.getIssueAssignTo()+"\nStatus - "+issueInfo.getIssueStatus()+"\nDescription - "+issueInfo.getIssueDes());

                List<String> filePaths = new ArrayList<String>();
                if (!TextUtils.isEmpty(issueInfo.getIssueImagePathOne()))
                { filePaths.add(issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName()); }
                if (!TextUtils.isEmpty(issueInfo.getIssueImagePathTwo()))
                { filePaths.add(issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName()); }
                ArrayList<Uri> uris = new ArrayList<>();
                //convert from paths to Android friendly Parcelable Uri's
                for (int i = 0; i < filePaths.size(); i++) {
                    String file = filePaths.get(i);
                    String dstPath = Environment.getExternalStorageDirectory() + "/Audit_Assistant/";
                    File fileIn = new File(file);
                    File dscFile = new File(dstPath);
                    try {
                        File expFile = exportFile(fileIn, dscFile, i);
                        if (expFile != null) {
                            uris.add(Uri.fromFile(expFile));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 7);

            }
        });
        llPopUp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The popup closes before the copy task starts.
                copyIssue();
            }
        });
    }

    private void copyIssue() {
        // The key "copy_issue" selects the copy branch in doInBackground. Any other key inserts
        // nothing but still returns the same result string.
        new CopyIssueInfoTask().execute("copy_issue");
    }

    /**
     * Asks the ProjectList fragment to reload its projects, so the issue counts it shows include
     * the new copy.
     */
    private void updateProjectIssueCount(int projectId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            // The loop checks every fragment except the last one in the list and stops at the
            // first ProjectList. For example, with fragments [A, ProjectList, B] it checks A and
            // ProjectList only.
            for (int i = 0; i < fragments.size() - 1; i++) {
                Fragment frag = fragments.get(i);
                if (frag != null && frag instanceof ProjectList) {
                    ((ProjectList) frag).getProjectListFromDatabase();
                    break;
                }
            }
        }

    }

    /**
     * Copies the whole source file into destFile through file channels, which are closed even when
     * the copy fails. Nothing is written when the source does not exist. Exceptions are caught
     * here, so the caller's catch does not see them and the copy still records the new name and
     * path.
     */
    private void copyImageFile(File sourceFile, File destFile) throws IOException {
        try {
            if (sourceFile.exists()) {
                try (FileChannel source = new FileInputStream(sourceFile).getChannel();
                     FileChannel destination = new FileOutputStream(destFile).getChannel()) {
                    // All bytes of the source, from position 0 up to its size, are transferred
                    // into the destination, which FileOutputStream creates or truncates first.
                    destination.transferFrom(source, 0, source.size());
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Copies src to dst/IMG_<i>.jpg and returns that file. It returns null when the folder
     * cannot be created or the copy fails. An existing IMG_<i>.jpg is overwritten, so each share
     * reuses IMG_0.jpg and IMG_1.jpg.
     */
    private File exportFile(File src, File dst, int i) throws IOException {
        //if folder does not exist
        File expFile;
        // mkdir creates only the last folder level, so the parent of dst must already exist or the
        // export returns null.
        if (!dst.exists()) {
            if (!dst.mkdir()) {
                return null;
            }
        }
        // For i = 1 the file is <dst>/IMG_1.jpg.
        expFile = new File(dst.getPath() + File.separator + "IMG_" + i + ".jpg");
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // If the source is missing, the exception is only printed and inChannel stays null. The
        // transfer below then fails, and the method returns null.
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(expFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Any failure here, including a channel that failed to open, makes the method return
            // null. The finally block still closes whichever channels were opened.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            return null;
        } // try to close channels - avoid memory leak
        finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }

        }


        return expFile;
    }

    /**
     * Deletion order is: database row, then the in-memory list and recycler row at the same
     * position, then both image files, then the project counts. The position indexes the list
     * shown: the search results or issueInfoList.
     */
    private void showConfirmDialog(final Issue issueInfo, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.confirm_delete_msg) + " " + issueInfo.getIssueTitle() + "?");
        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The slide transition is requested before the row is deleted.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // The database row is deleted by issue id before any list changes, so a reload
                // made from here on no longer includes it.
                LocalDatabase.getInstance().deleteIssueInfo(issueInfo.getIssueId());
                dialog.dismiss();
                if (filterdIssueInfoList.remove(issueInfo)) {
                    // A search result: position indexes the results, and the full list is read
                    // again so that "back" shows it without the deleted issue.
                    issueInfoList = LocalDatabase.getInstance().getAllIssue();
                } else {
                    issueInfoList.remove(position);
                }
                // Rows from the removed position onward are rebound, so their positions match the
                // shorter list.
                issueListAdapter.notifyItemRemoved(position);
                issueListAdapter.notifyItemRangeChanged(position, issueInfoList.size());
                // Both image paths are built even when their parts are empty. deleteOldImageFile
                // removes only files that exist.
                String pathOne = issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName();
                Log.d("data", "image path " + pathOne);
                deleteOldImageFile(pathOne);
                String pathTwo = issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName();
                Log.d("data", "image path " + pathTwo);
                deleteOldImageFile(pathTwo);

                // The project list reloads so its issue count drops for this issue's project.
                updateProjectListCounter(issueInfo.getProjectId());
            }
        });
        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Performs the same ProjectList reload as updateProjectIssueCount, skipping the last fragment
     * in the list and stopping at the first match.
     */
    private void updateProjectListCounter(final int projectId) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            for (int i = 0; i < fragments.size() - 1; i++) {
                Fragment frag = fragments.get(i);
                if (frag != null && frag instanceof ProjectList) {
                    ((ProjectList) frag).getProjectListFromDatabase();
                    break;
                }
            }

        }


    }

    /**
     * Deletes the file when it exists. A missing file, a failed delete and any exception are all
     * ignored.
     */
    private void deleteOldImageFile(String file) {
        try {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception x) {

        }
    }

    /**
     * Loads every stored issue off the main thread and then shows either the list or the empty
     * message. A progress dialog is shown for the whole load.
     */
    private class AllIssueInfoListTask extends AsyncTask<Void, Void, List<Issue>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<Issue> doInBackground(Void... voids) {
            return LocalDatabase.getInstance().getAllIssue();
        }

        @Override
        protected void onPostExecute(List<Issue> issueInfoList) {
            Log.d("data", "" + issueInfoList.size());
            super.onPostExecute(issueInfoList);
            // The field that the delete indexes is replaced on the main thread, with the adapter's.
            FragmentIssue.this.issueInfoList = issueInfoList;
            // A null or empty result hides the recycler and shows the empty layout instead.
            if (issueInfoList != null && !issueInfoList.isEmpty()) {
                issueListRecyclerIssue.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                issueListAdapter.setIssueInfoList(issueInfoList, obj);
                issueListAdapter.notifyDataSetChanged();
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                issueListRecyclerIssue.setVisibility(View.GONE);
                // The message uses the customized labels. With plural "Tasks" and singular "Task"
                // it reads "There are no Tasks added yet. Please Tap on “+” button to add new
                // Task."
                text_empty.setText("There are no " + obj.getLabelIssueLabelPlural() + " added yet. Please Tap on \u201c+\u201d button to add new " + obj.getLabelIssueLabel() + ".");
            }
            dismissProgressDialog();
        }

    }

    /**
     * Runs the advanced search with the current filter fields and shows the results in place of
     * the full list.
     */
    private class IssueInfoListTask extends AsyncTask<Void, Void, List<Issue>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<Issue> doInBackground(Void... voids) {

            Log.d("data", statusType + " " + projectName + categoryType + " " + projectId);
            // getActivity() is called on the background thread and handed to the query along with
            // the four filter values.
            return LocalDatabase.getInstance().
                    getAllFilteredIssue(getActivity(), statusType,
                            assignToStr, projectId, categoryType);
        }

        @Override
        protected void onPostExecute(List<Issue> filterdIssueInfoList) {
            Log.d("data", "" + filterdIssueInfoList.size());
            super.onPostExecute(filterdIssueInfoList);
            // The field is replaced even when the search finds nothing, so an empty search leaves
            // no earlier results for a later delete to match.
            FragmentIssue.this.filterdIssueInfoList = filterdIssueInfoList;

            // On results, the add button gives way to the back button. On no match only a toast
            // appears, and the list and buttons stay as they were.
            if (filterdIssueInfoList != null && !filterdIssueInfoList.isEmpty()) {
                issueListAdapter.setIssueInfoList(filterdIssueInfoList, obj);
                issueListAdapter.notifyDataSetChanged();
                fabAddNewIssue.setVisibility(View.GONE);
                fabBackToIssueList.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), "No match found", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Inserts a duplicate of copyIssueInfo, giving any real image a newly named file copy, and
     * then reloads the list.
     */
    private class CopyIssueInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("data", "onPreExecute");
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0].equals("copy_issue")) {
                Log.d("data", "doInBackground");
                Issue issueObj = new Issue();
                // The duplicate keeps every text field and the project, and " Copy" is appended to
                // the title. No issue id is set here.
                issueObj.setIssueTitle(copyIssueInfo.getIssueTitle() + " Copy");
                issueObj.setIssueAssignTo(copyIssueInfo.getIssueAssignTo());
                issueObj.setIssueStatus(copyIssueInfo.getIssueStatus());
                issueObj.setIssueCategory(copyIssueInfo.getIssueCategory());
                issueObj.setIssueDateRaised(copyIssueInfo.getIssueDateRaised());
                issueObj.setIssueDateFix(copyIssueInfo.getIssueDateFix());
                issueObj.setIssueDes(copyIssueInfo.getIssueDes());
                issueObj.setProjectId(copyIssueInfo.getProjectId());
                issueObj.setProjectName(copyIssueInfo.getProjectName());
                // The image name must not be null. An empty name means no image, so the duplicate
                // gets no name or path for it.
                if (!copyIssueInfo.getIssueImageOneName().isEmpty()) {
                    // A name equal to "issueImageOne", ignoring case, is carried over as it
                    // stands. No path is set and no file is copied.
                    if (copyIssueInfo.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
                        issueObj.setIssueImageOneName("issueImageOne");
                        Log.d("data", "copy image1= " + copyIssueInfo.getIssueImageOneName());
                    } else {
                        Log.d("data", "copy image1= " + copyIssueInfo.getIssueImageOneName());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                        String timeStamp = dateFormat.format(new Date());
                        // The new name is "picture_" followed by the 15-character timestamp and
                        // ".jpg". It is built from the current second, which is why a one-second
                        // wait comes before the second image.
                        String imageFileNameOne = "picture_" + timeStamp + ".jpg";
                        issueObj.setIssueImageOneName(imageFileNameOne);
                        // The destination folder comes from Util and the internal-path setting in
                        // obj. The same folder is stored on the duplicate and used for the file
                        // copy.
                        String imageStorePathOne = Util.getImageStorePath(getActivity(), obj.getInternalPath(), imageFileNameOne);
                        Log.d("data", "imageStorePath" + imageStorePathOne);
                        issueObj.setIssueImagePathOne(imageStorePathOne);

                        // The source is the original image's own folder and name, so both issues
                        // point at separate files after the copy.
                        File sourceFilePathOne = new File(copyIssueInfo.getIssueImagePathOne(), copyIssueInfo.getIssueImageOneName());
                        File destFilePathOne = new File(imageStorePathOne, imageFileNameOne);
                        try {
                            copyImageFile(sourceFilePathOne, destFilePathOne);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Wait so the second image gets a different timestamp-based name
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!copyIssueInfo.getIssueImageTwoName().isEmpty()) {
                    // The second image follows the same rules as the first, with "issueImageTwo"
                    // as the name carried over without a file.
                    if (copyIssueInfo.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
                        issueObj.setIssueImageTwoName("issueImageTwo");
                        Log.d("data", "copy image2= " + copyIssueInfo.getIssueImageTwoName());
                    } else {
                        Log.d("data", "copy image2= " + copyIssueInfo.getIssueImageTwoName());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                        String timeStamp = dateFormat.format(new Date());
                        String imageFileNameTwo = "picture_" + timeStamp + ".jpg";
                        issueObj.setIssueImageTwoName(imageFileNameTwo);
                        String imageStorePathTwo = Util.getImageStorePath(getActivity(), obj.getInternalPath(), imageFileNameTwo);
                        Log.d("data", "imageStorePath" + imageStorePathTwo);
                        issueObj.setIssueImagePathTwo(imageStorePathTwo);
                        File sourceFilePathTwo = new File(copyIssueInfo.getIssueImagePathTwo(), copyIssueInfo.getIssueImageTwoName());
                        File destFilePathTwo = new File(imageStorePathTwo, imageFileNameTwo);
                        try {
                            copyImageFile(sourceFilePathTwo, destFilePathTwo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The row is inserted on the background thread after both image copies have been
                // tried. An image whose copy failed still keeps its new name and path.
                LocalDatabase.getInstance().addProjectIssue(issueObj);
            }
            return "Issue copyed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("data", "onPostExecute");
            // The adapter is first pointed back at issueInfoList, then a reload is queued. The new
            // copy appears only when that AllIssueInfoListTask finishes.
            issueListAdapter.setIssueInfoList(issueInfoList, obj);
            issueListAdapter.notifyDataSetChanged();
            getIssueInfoListFromDatabase();
            // The project list reloads so the copied issue is counted under its project.
            updateProjectIssueCount(copyIssueInfo.getProjectId());
            dismissProgressDialog();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only queues AllIssueInfoListTask and returns before any data has loaded.
     */
    public void getIssueInfoListFromDatabase() {
        // Each call starts a new task, so calls made close together can each show a progress
        // dialog and replace the list in turn.
        new AllIssueInfoListTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * ButterKnife routes clicks on the add button, the back button and the search bar to this
     * method, which branches on the view id.
     */
    @OnClick({R.id.fab_AddNewIssue_IssueList, R.id.fab_BackToIssueList, R.id.ll_SearchIssueList})

    public void onClick(View view) {

        // Any exception thrown inside the switch is caught and ignored, so a failed tap does
        // nothing.
        try {
            switch (view.getId()) {
                case R.id.fab_AddNewIssue_IssueList:
                    Log.d("data", "raisd");
                    // The add screen is told it was opened from this list in add mode. It is added
                    // on the back stack in the same container as the list.
                    AddNewIssueFragment addNewIssue = new AddNewIssueFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "FragmentIssue");
                    bundle.putString("issueType", "issue_add");
                    addNewIssue.setArguments(bundle);

                    Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_issue_list, addNewIssue,
                            "add_new_issue");


                    break;
                case R.id.fab_BackToIssueList:
                    // Returning from search swaps the buttons back, rebinds the full issueInfoList
                    // and reattaches the adapter. filterdIssueInfoList is left as it was.
                    fabAddNewIssue.setVisibility(View.VISIBLE);
                    fabBackToIssueList.setVisibility(View.GONE);
                    issueListAdapter.setIssueInfoList(issueInfoList, obj);
                    issueListRecyclerIssue.setAdapter(issueListAdapter);
                    issueListAdapter.notifyDataChanged();
                    break;
                case R.id.ll_SearchIssueList:

                    showAdvanceSearchDialog();

                    break;

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so this fragment must be attached to an Activity.
        // showdialog builds its dialog from this field.
        this.activity = (Activity) context;
        this.context = context;
    }
}
