/*
 * Shows one project's details and its list of issues, and lets the user add, open, edit, delete,
 * share and copy issues. The Project arrives serialized in the arguments. onActivityCreated fills
 * the header from it and starts IssueInfoListTask, which queries LocalDatabase off the main thread
 * and hands the rows to IssueListAdapter. Tapping a row's menu opens showdialog. From there,
 * delete goes through showConfirmDialog and copy goes through CopyIssueInfoTask, and each then
 * reloads this list and asks a ProjectList in the same FragmentManager to reload its counts.
 * onCreateView must run first, because it binds the views and loads the label set in obj that
 * every later step reads.
 */
package com.brarorio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.adapter.IssueListAdapter;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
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

/**
 * Both the header's controls and the add button report to onClick below, which tells them apart by
 * comparing view identity against the bound fields.
 */
public class ProjectDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which the caller must put a Serializable Project. onActivityCreated reads
     * it back, and the issue query depends on the project it yields.
     */
    public static String PROJECT_DETAIL = "project_detail";
    public static boolean addNewIssue = false;
    /**
     * Every field marked with BindView is filled by ButterKnife.bind in onCreateView, so all of
     * them are null until that call has run.
     */
    @BindView(R.id.fab_AddNewIssue)
    FloatingActionButton fabAddNewIssue;
    @BindView(R.id.issuelist_Recycler)
    FastScrollRecyclerView issueListRecycler;
    @BindView(R.id.layout_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.text_empty)
    TextView text_empty;
    @BindView(R.id.ll_EditProjectFromDetail)
    LinearLayout llEditProjectFromDetail;
    @BindView(R.id.textView_ProjectId)
    TextView textViewProjectId;
    @BindView(R.id.textView_ProjectNameVal)
    TextView textViewProjectNameVal;
    @BindView(R.id.textView_ProjectDateVal)
    TextView textViewProjectDateVal;
    @BindView(R.id.textViewLabel_ProjectDetailTotalIssue)
    TextView textViewLabelTotalIssue;
    @BindView(R.id.textView_ProjectDisVal)
    TextView textViewProjectDisVal;
    @BindView(R.id.textView_ProjectLocationVal)
    TextView textViewProjectLocationVal;
    @BindView(R.id.imageView_ProjectImageDetail)
    ImageView imageViewProjectImageDetail;
    @BindView(R.id.ll_BackProjectDetail)
    LinearLayout llBackProjectDetail;
    @BindView(R.id.llZoomImage1)
    LinearLayout llZoomImage1;
    @BindView(R.id.llProjectSiteMap)
    LinearLayout llProjectSiteMap;

    @BindView(R.id.textView_TotalIssue)
    TextView textViewTotalIssue;
    @BindView(R.id.textViewLabel_ProjectDetailCreateDate)
    TextView textViewLabelCreateDate;
    /**
     * Found by id rather than bound. It is shown in onActivityCreated and hidden only when
     * IssueInfoListTask finishes, so it covers the first load of the list.
     */
    ProgressBar progressBar;
    /**
     * Static so that the static ZoomProjectImage can read the header image without a reference to
     * this fragment. It holds the view of whichever instance last ran onActivityCreated.
     */
    static ImageView imageViewProjectImageDetailZoom;
    /**
     * Both context fields are set in onAttach. showdialog builds its dialog and inflater from
     * activity, so it needs the fragment to be attached.
     */
    private Context context;
    private Activity activity;
    /**
     * Starts empty and is handed to the adapter in initAdapter. IssueInfoListTask replaces it with
     * each loaded list. The delete handler removes entries from it by adapter position, so it must
     * hold the same rows that are shown.
     */
    private List<Issue> issueInfoList = new ArrayList<>();
    IssueListAdapter issueListAdapter;
    View view;
    LinearLayoutManager layoutManager;
    /**
     * Null until the arguments are read in onActivityCreated. Afterwards it feeds the header, the
     * issue query, the add and edit screens, and the site map dialog.
     */
    Project projectInfo;
    /**
     * Label texts and the date format from Util.getIssueLable. It is loaded in onCreateView and
     * reloaded in onPrepareOptionsMenu, and it is read by the header, the share text, the copy
     * task and the empty-list message.
     */
    GeneralCustomization obj;
    /**
     * Set by showPopup each time it opens. The popup's click handlers dismiss it through this
     * field.
     */
    PopupWindow popup;
    Point p;
    /**
     * The action dialog built in showdialog. Its item listeners dismiss it through this field,
     * which works because no click can arrive before builder.create has assigned it.
     */
    private AlertDialog alert;
    /**
     * The issue whose action dialog was opened last. showdialog sets it, and CopyIssueInfoTask
     * reads it as the source of the copy, so a copy always duplicates the issue from the most
     * recent dialog.
     */
    Issue copyIssueInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Enabling the options menu makes onPrepareOptionsMenu run, and that method is where the
        // total label gets its text.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.project_detail, container, false);
        ButterKnife.bind(this, view);
        Util.hideSoftKeyBoard(getActivity(), view);
        // obj must be ready before onActivityCreated, because showProjectDetail and initAdapter
        // both read its labels and date format.
        obj = Util.getIssueLable(getActivity());
        Log.d("data", "" + obj.getLabelRasidDate());
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click listeners are set here rather than in onCreateView. Every target view is
        // already bound by then, so each tap is routed to onClick.
        fabAddNewIssue = (FloatingActionButton) view.findViewById(R.id.fab_AddNewIssue);
        fabAddNewIssue.setOnClickListener(this);
        llBackProjectDetail.setOnClickListener(this);
        llProjectSiteMap.setOnClickListener(this);
        llZoomImage1.setOnClickListener(this);
        // This is the same view as imageViewProjectImageDetail, kept in the static field for
        // ZoomProjectImage.
        imageViewProjectImageDetailZoom = (ImageView) view.findViewById(R.id.imageView_ProjectImageDetail);
        llEditProjectFromDetail.setOnClickListener(this);
        // Without arguments the header keeps its layout values and projectInfo stays null. Every
        // step below that reads projectInfo depends on the caller having supplied it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectInfo = (Project) bundle.getSerializable(PROJECT_DETAIL);
            // This runs after the static image view has been assigned above, because
            // showProjectDetail draws the project image into that field.
            showProjectDetail(projectInfo);
            Log.d("data", "project id" + projectInfo.getProjectId());
        }
        // The bar stays visible until IssueInfoListTask.onPostExecute hides it.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        issueListRecycler.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for the RecyclerView so that it does not dispatch nested
        // scroll events to its scrolling parent.
        issueListRecycler.setNestedScrollingEnabled(false);
        initAdapter();
    }

    /**
     * Fills the header from projectInfo. It also sets a first issue count taken straight from the
     * database, which IssueInfoListTask later overwrites with the size of the loaded list.
     */
    private void showProjectDetail(Project projectInfo) {
        int count = LocalDatabase.getInstance().getIssueCount(projectInfo.getProjectId());
        // Both branches write the count as text, so a project with no issues shows "0" and one
        // with 12 shows "12".
        if (count != 0) {
            textViewTotalIssue.setText(String.valueOf(count));
        } else {
            textViewTotalIssue.setText("0");
        }

        // The creation date is shown in the format chosen in the label settings rather than in a
        // fixed pattern.
        String projectCreationDateFormet = Util.getDateWithFormat(obj.getLabelDateFormat(), projectInfo.getDate());
        textViewProjectDateVal.setText(projectCreationDateFormet);
        textViewProjectNameVal.setText(projectInfo.getProjectName());
        textViewProjectId.setText(projectInfo.getProjectSiteId());
        textViewProjectDisVal.setText(projectInfo.getProjectDis());
        textViewProjectLocationVal.setText(projectInfo.getProjectLocation());
        // The stored directory and file name are joined with a slash. For example, directory
        // "/data/img" and name "p.jpg" give "/data/img/p.jpg".
        String path = projectInfo.getProjectImagePath() + "/" + projectInfo.getProjectImageName();
        Log.d("data", "image path " + path);
        Bitmap bitmap = getImageFileFromSDCard(path);
        // A null bitmap means the file could not be opened or decoded. In that case the no_image
        // drawable is shown instead.
        if (bitmap != null) {
            imageViewProjectImageDetailZoom.setImageBitmap(bitmap);
        } else {
            imageViewProjectImageDetailZoom.setImageResource(R.drawable.no_image);
        }
    }

    /**
     * Decodes the whole file at full size into a Bitmap. An IOException, including a missing file,
     * is only printed and yields null. BitmapFactory also returns null for data it cannot decode,
     * so callers must handle null.
     */
    private Bitmap getImageFileFromSDCard(String filename) {
        Bitmap bitmap = null;
        File imageFile = new File(filename);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d("data", "onPrepareOptionsMenu project detail");
        Util.hideSoftKeyBoard(getActivity());
        obj = Util.getIssueLable(getActivity());
        // The label is kept to one line with an ellipsis at the end. For example, with the label
        // "Defect" it reads "Total Defect".
        textViewLabelTotalIssue.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelTotalIssue.setSingleLine(true);
        textViewLabelTotalIssue.setText("Total " + obj.getLabelIssueLabel());
    }

    /**
     * Attaches an adapter to the current list and starts the database load, then installs the row
     * listener. The recycler already has its layout manager at this point, because
     * onActivityCreated sets it first.
     */
    private void initAdapter() {
        issueListAdapter = new IssueListAdapter(getActivity());
        issueListAdapter.setIssueInfoList(issueInfoList, obj);
        issueListRecycler.setAdapter(issueListAdapter);
        // getIssueInfoListFromDB only starts an AsyncTask and returns. The progress dialog is
        // therefore dismissed right after the task starts, and the ProgressBar is what stays up
        // until the rows arrive.
        showProgressDialog();
        getIssueInfoListFromDB();
        dismissProgressDialog();
        // issueEditDelete opens the action dialog for a row, and issueDetail opens that issue's
        // detail screen. The two project callbacks have empty bodies on this screen.
        issueListAdapter.setListener(new IssueListAdapter.IssueListListener() {
            @Override
            public void issueEditDelete(Issue issueInfo, LinearLayout llConextMenu, int position) {
                showdialog(issueInfo, llConextMenu, position);
            }

            @Override
            public void issueDetail(Issue issue) {
                Log.d("data", "click");
                IssueDetailFragment issueDetail = new IssueDetailFragment();
                Bundle bundle = new Bundle();
                // The issue travels serialized. The "from" marker tells IssueDetailFragment that
                // it was opened from the project detail screen.
                bundle.putSerializable(IssueDetailFragment.ISSUE_DETAIL, issue);
                bundle.putString("from", "project_detail");
                issueDetail.setArguments(bundle);
                // The detail screen is added to the project list container with a back-stack
                // entry, so Back returns to this screen.
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, issueDetail, "issue_detail");
            }

            @Override
            public void itemClick(int position, View view, List<Project> projectInfoList) {

            }

            @Override
            public void bookInfo(Project projectInfo) {

            }
        });
    }

    /**
     * Converts the anchor view's position to screen coordinates in p and opens the popup there.
     * showPopup builds a new PopupWindow on each call.
     */
    private void showContextMenu(final Issue issueInfo, LinearLayout llConextMenu, final int position) {
        int[] location = new int[2];
        llConextMenu.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
        if (popup == null) {
            showPopup(getActivity(), p, issueInfo, position);
        } else {
            showPopup(getActivity(), p, issueInfo, position);
        }
    }

    /**
     * Shows a fixed-width popup with three actions (edit, delete and share by mail) for one issue.
     * Each call replaces the popup field.
     */
    private void showPopup(final FragmentActivity context, Point p, final Issue issueInfo, final int position) {
        int popupWidth = 430;
        // inflate the layout of the popup window
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_popup_menu, viewGroup);
        // create the popup window
        popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setOutsideTouchable(true);
        // The popup's top-left corner is placed 30 pixels right of and below the anchor's
        // top-left. An anchor at (100, 500) puts the popup at (130, 530).
        int OFFSET_X = 30;
        int OFFSET_Y = 30;
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
        final LinearLayout llPopUp1 = (LinearLayout) layout.findViewById(R.id.llOnePopup);
        final LinearLayout llPopUp2 = (LinearLayout) layout.findViewById(R.id.llTwoPopup);
        final LinearLayout llPopUp3 = (LinearLayout) layout.findViewById(R.id.llThreePopup);
        // Edit closes the popup first, then pushes EditIssue with the issue serialized under
        // EDIT_ISSUE.
        llPopUp1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popup.dismiss();
                EditIssue editIssue = new EditIssue();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                editIssue.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, editIssue, "edit_issue");

            }
        });
        // Delete only opens the confirmation dialog. Nothing is removed unless the user answers
        // Yes there.
        llPopUp2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showConfirmDialog(issueInfo, position);
                popup.dismiss();
            }
        });

        llPopUp3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_SEND_MULTIPLE is used so that up to two image attachments can ride along
                // with the plain-text body.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                String issueCreateDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateRaised());
                String issueDueDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateFix());
                // Each line of the body uses the user's own labels for the dates and the assignee.
                // Both dates are reformatted with the date format from the label settings.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Title - " + issueInfo.getIssueTitle() + "\n"
                                + obj.getLabelRasidDate() + " - " + issueCreateDate + "\n"
                                + obj.getLabelDueDate() + " - " + issueDueDate + "\n"
                                + obj.getLabelAssignTo() + " - " + issueInfo.getIssueAssignTo() + "\n"
                                + "Status - " + issueInfo.getIssueStatus() + "\n"
                                + "Description - " + issueInfo.getIssueDes());
                List<String> filePaths = new ArrayList<>();
                // An image is attached only when its directory path is non-empty. The path is the
                // directory joined with the file name by a slash.
                if (!(TextUtils.isEmpty(issueInfo.getIssueImagePathOne()))) {
                    filePaths.add(issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName());
                }
                if (!(TextUtils.isEmpty(issueInfo.getIssueImagePathTwo()))) {
                    filePaths.add(issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName());
                }
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < filePaths.size(); i++) {
                    String file = filePaths.get(i);
                    // Each attachment is first copied to a folder under external storage and named
                    // by its index in filePaths. If only the second image is present, it becomes
                    // IMG_0.jpg. A later share overwrites the files that an earlier share
                    // exported.
                    String dstPath = Environment.getExternalStorageDirectory() + "/Audit_Assistant/";
                    File fileIn = new File(file);
                    File dscFile = new File(dstPath);
                    try {
                        File expFile = exportFile(fileIn, dscFile, i);
                        // An image that fails to export is skipped, and the mail is still offered
                        // with whatever attachments did export.
                        if (expFile != null) {
                            uris.add(Uri.fromFile(expFile));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        uris);
                // The chooser lets the user pick the mail app. The request code is 7.
                startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 7);
            }
        });
    }

    /**
     * Builds the row action dialog with four actions (edit, delete, share and copy) plus a close
     * control. The issue is stored in copyIssueInfo first, so the copy task works on this row.
     */
    private void showdialog(final Issue issueInfo, LinearLayout llConextMenu, final int position) {
        copyIssueInfo = issueInfo;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, none of the listeners below are set. The dialog is still
        // created and shown, with no custom view.
        if (layoutInflater != null) {
            View layout = layoutInflater.inflate(R.layout.custom_popup_menu2, viewGroup);
            builder.setView(layout);
            final LinearLayout llPopUp1 = (LinearLayout) layout.findViewById(R.id.llOnePopup);
            final LinearLayout llPopUp2 = (LinearLayout) layout.findViewById(R.id.llTwoPopup);
            final LinearLayout llPopUp3 = (LinearLayout) layout.findViewById(R.id.llThreePopup);
            final LinearLayout llPopUp4 = (LinearLayout) layout.findViewById(R.id.llFourPopup);
            LinearLayout removediaolg = (LinearLayout) layout.findViewById(R.id.removediaolg);
            llPopUp1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The dialog is dismissed before EditIssue is pushed onto the back stack, so
                    // it does not remain over the edit screen.
                    alert.dismiss();
                    EditIssue editIssue = new EditIssue();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                    editIssue.setArguments(bundle);
                    Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, editIssue, "edit_issue");

                }
            });
            llPopUp2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The confirmation dialog is created before this dialog is dismissed. The
                    // delete itself happens only on Yes.
                    showConfirmDialog(issueInfo, position);
                    alert.dismiss();
                }
            });

            llPopUp3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    // This builds the same mail as the popup's share action, minus the empty
                    // subject: a text body plus up to two exported images named IMG_0.jpg and
                    // IMG_1.jpg.
                    alert.dismiss();
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.setType("text/plain");
                    String issueCreateDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateRaised());
                    String issueDueDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateFix());
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "Title - " + issueInfo.getIssueTitle() + "\n"
                                    + obj.getLabelRasidDate() + " - " + issueCreateDate + "\n"
                                    + obj.getLabelDueDate() + " - " + issueDueDate + "\n"
                                    + obj.getLabelAssignTo() + " - " + issueInfo.getIssueAssignTo() + "\n"
                                    + "Status - " + issueInfo.getIssueStatus() + "\n"
                                    + "Description - " + issueInfo.getIssueDes());
                    List<String> filePaths = new ArrayList<>();
                    if (!(TextUtils.isEmpty(issueInfo.getIssueImagePathOne()))) {
                        filePaths.add(issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName());
                    }
                    if (!(TextUtils.isEmpty(issueInfo.getIssueImagePathTwo()))) {
                        filePaths.add(issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName());
                    }
                    ArrayList<Uri> uris = new ArrayList<>();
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
                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                            uris);
                    startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 7);
                }
            });
            llPopUp4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copying starts in the background after the dialog closes. The task reads the
                    // issue from copyIssueInfo, which was set when this dialog opened.
                    alert.dismiss();
                    copyIssue();
                }
            });
            removediaolg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {alert.dismiss();
                }
            });
        }
        // alert is assigned only here, after all the listeners above are registered. Those
        // listeners read the field when clicked, which is always after this point.
        alert = builder.create();
        alert.show();
    }

    private void copyIssue() {
        // The command string must match the check in doInBackground. With any other value the task
        // inserts nothing and only reloads the list.
        new CopyIssueInfoTask().execute("copy_issue");
    }

    /**
     * Copies copyIssueInfo into a new Issue row, including fresh copies of its image files.
     * Afterwards it reloads this list and the project list.
     */
    private class CopyIssueInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("data", "onPreExecute");
            // Runs on the main thread before the background work starts. onPostExecute dismisses
            // the dialog.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0].equals("copy_issue")) {
                Log.d("data", "doInBackground");
                Issue issueObj = new Issue();
                // The copy's title gets " Copy" appended, so "Leak" becomes "Leak Copy". The other
                // text fields, the dates and the project are carried over unchanged.
                issueObj.setIssueTitle(copyIssueInfo.getIssueTitle()+" Copy");
                issueObj.setIssueAssignTo(copyIssueInfo.getIssueAssignTo());
                issueObj.setIssueStatus(copyIssueInfo.getIssueStatus());
                issueObj.setIssueCategory(copyIssueInfo.getIssueCategory());
                issueObj.setIssueDateRaised(copyIssueInfo.getIssueDateRaised());
                issueObj.setIssueDateFix(copyIssueInfo.getIssueDateFix());
                issueObj.setIssueDes(copyIssueInfo.getIssueDes());
                issueObj.setProjectId(copyIssueInfo.getProjectId());
                issueObj.setProjectName(copyIssueInfo.getProjectName());
                // The name must be non-null here. An empty name leaves image one unset on the
                // copy. A name equal to "issueImageOne", in any case, is carried over as is, with
                // no path and no file copied.
                if (!copyIssueInfo.getIssueImageOneName().isEmpty()) {
                    if (copyIssueInfo.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
                        issueObj.setIssueImageOneName("issueImageOne");
                        Log.d("data", "copy image1= " + copyIssueInfo.getIssueImageOneName());
                    } else {
                        Log.d("data", "copy image1= " + copyIssueInfo.getIssueImageOneName());
                        // The new name has one-second resolution, in the form "picture_" followed
                        // by the date, a 'T', the time and ".jpg". Two names made within the same
                        // second would therefore be equal.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                        String timeStamp = dateFormat.format(new Date());
                        String imageFileNameOne = "picture_" + timeStamp + ".jpg";
                        issueObj.setIssueImageOneName(imageFileNameOne);
                        // The copy's directory comes from Util using the internal-path setting in
                        // obj. It can differ from the original image's directory.
                        String imageStorePathOne = Util.getImageStorePath(getActivity(), obj.getInternalPath(), imageFileNameOne);
                        Log.d("data", "imageStorePath" + imageStorePathOne);
                        issueObj.setIssueImagePathOne(imageStorePathOne);

                        File sourceFilePathOne = new File(copyIssueInfo.getIssueImagePathOne(), copyIssueInfo.getIssueImageOneName());
                        File destFilePathOne = new File(imageStorePathOne, imageFileNameOne);
                        // A failed file copy is only printed. The new row is still inserted and
                        // refers to the new name.
                        try {
                            copyImageFile(sourceFilePathOne, destFilePathOne);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // wait so the second image gets a different timestamp-based file name
                try {
                    // The pause happens on every copy, whether or not either image exists, so each
                    // copy takes at least one second of background time.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same rules as for image one: empty leaves it unset, the name "issueImageTwo" is
                // carried over, and anything else gets a new timestamped file.
                if (!copyIssueInfo.getIssueImageTwoName().isEmpty()) {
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
                // The new row keeps the source's project id, so the reload in onPostExecute shows
                // it in this list.
                LocalDatabase.getInstance().addProjectIssue(issueObj);
            }
            return "Issue copyed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("data", "onPostExecute");
            // The adapter is first re-pointed at the current list. The reload started next then
            // replaces both the list and the adapter data with fresh rows, which include the copy.
            issueListAdapter.setIssueInfoList(issueInfoList, obj);
            issueListAdapter.notifyDataSetChanged();
            getIssueInfoListFromDB();
            // The project list is reloaded so that its issue count includes the new copy.
            updateProjectIssueCount(copyIssueInfo.getProjectId());
            dismissProgressDialog();
        }
    }

    /**
     * Searches the activity's fragments for the first ProjectList and reloads its projects. The
     * loop stops one short of the end, so the last fragment in the list is never checked. For
     * example, with [ProjectList, this] only index 0 is examined.
     */
    private void updateProjectIssueCount(int projectId) {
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
     * Loads every issue in the database, not only this project's, through AllIssueInfoListTask.
     * The result also replaces issueInfoList.
     */
    public void getIssueInfoListFromDatabase() {
        new AllIssueInfoListTask().execute();
    }

    /**
     * Copies src into dst as IMG_<i>.jpg. It returns null when the copy fails, or when dst is
     * missing and cannot be made; mkdir creates only the last level of the path.
     */
    private File exportFile(File src, File dst, int i) throws IOException {

        //if folder does not exist
        File expFile;
        // An existing dst is reused as is. Otherwise it is created, and if that fails no file is
        // written.
        if (!dst.exists()) {
            if (!dst.mkdir()) {
                return null;
            }
        }
        // The file name depends only on the index. For i = 1 the result is dst/IMG_1.jpg, and
        // FileOutputStream truncates any file already there.
        expFile = new File(dst.getPath() + File.separator + "IMG_" + i + ".jpg");
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // If either stream fails to open, its channel stays null. The transfer below then fails
        // inside its own try block, and the method returns null after closing any channel that did
        // open.
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(expFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Requests the whole source, from offset 0 through its full size, into the output
            // channel. An exception during the transfer turns into a null result rather than being
            // thrown.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception ignored) {
            return null;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
        return expFile;
    }

    /**
     * Asks before deleting. On Yes, it deletes from the database, the list and the adapter, then
     * updates this screen's count, deletes the image files and updates the project list.
     */
    private void showConfirmDialog(final Issue issueInfo, final int position) {
        // The dialog uses MyDialogTheme. The message ends with the issue title and a question
        // mark, for example "<confirm text> Leak?".
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.confirm_delete_msg) + " " + issueInfo.getIssueTitle() + "?");

        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // The row is removed by issue id, so the database delete does not depend
                        // on position.
                        LocalDatabase.getInstance().deleteIssueInfo(issueInfo.getIssueId());
                        dialog.dismiss();
                        // The database row is already gone at this point. The list and the adapter
                        // are updated by position, so position must still match the row that was
                        // tapped; the adapter removes the row's view.
                        issueInfoList.remove(position);
                        issueListAdapter.notifyItemRemoved(position);
                        issueListAdapter.notifyItemRangeChanged(position, issueInfoList.size());
                        // The count shown is the list size after the removal. A list of 5 shows 4.
                        textViewTotalIssue.setText(String.valueOf(issueInfoList.size()));
                        // The issue's image files go with it, as in FragmentIssue's delete.
                        new File(issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName()).delete();
                        new File(issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName()).delete();
                        // Lets the ProjectList screen refresh its per-project issue counts after
                        // the delete.
                        updateProjectListIssueCount();

                    }
                });

        String negativeText = getString(R.string.no);
        // No only closes the dialog. The database, the list and the files are left untouched.
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // negative button logic
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();
    }

    /**
     * Same search as updateProjectIssueCount: the first ProjectList found, before the last
     * fragment entry, reloads its projects.
     */
    private void updateProjectListIssueCount() {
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
     * Starts a reload of this project's issues and returns at once. The rows, the empty state, the
     * count and the progress bar are all updated later, in IssueInfoListTask.onPostExecute on the
     * main thread.
     */
    public void getIssueInfoListFromDB() {
        new IssueInfoListTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getProjectListFromDatabase() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        // Add passes the current project and a "from" marker to AddNewIssueFragment. The new
        // screen is pushed onto the back stack, so Back returns here.
        if (view == fabAddNewIssue) {
            Util.hideKeyBoard(getActivity());
            AddNewIssueFragment addNewIssue = new AddNewIssueFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "ProjectDetailFragment");
            bundle.putSerializable(AddNewIssueFragment.ADD_NEW_ISSUE, projectInfo);
            addNewIssue.setArguments(bundle);
            Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, addNewIssue, "add_new_issue");
        }
        if (view == llBackProjectDetail) {
            Util.hideKeyBoard(getActivity());
            // The pop happens only when the back stack has an entry, and popBackStackImmediate
            // performs it before returning.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
        if (view == llZoomImage1) {
            // The zoom dialog is shown through this fragment's own manager. ZoomProjectImage reads
            // the header image from the static field, which this screen's onActivityCreated has
            // set.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ZoomProjectImage dialog = new ZoomProjectImage();
            dialog.show(ft, "txn_tag");
        }
        if (view == llEditProjectFromDetail) {
            Util.hideKeyBoard(getActivity());
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            // This screen is removed and the top back-stack entry popped before
            // EditProjectFragment is pushed, so this instance is not left under the edit screen.
            trans.remove(this);
            trans.commit();
            manager.popBackStack();
            EditProjectFragment editProject = new EditProjectFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EditProjectFragment.EDIT_PROJECT, projectInfo);
            editProject.setArguments(bundle);
            Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, editProject, "edit_project");
        }
        if (view == llProjectSiteMap) {
            // The site map is shown in a plain Dialog built in showZoomImage, not in a
            // DialogFragment.
            showZoomImage();
        }
    }

    /**
     * Loads the project's site map image into a plain Dialog, showing no_image if it cannot be
     * decoded. The close control dismisses the dialog.
     */
    private void showZoomImage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.zoom_image);
        dialog.setTitle("Title...");

        ImageView imageViewZoom = (ImageView) dialog.findViewById(R.id.imageView_Zoom);
        // if button is clicked, close the custom dialog
        LinearLayout llRemoveDialog = (LinearLayout) dialog.findViewById(R.id.ll_RemoveDialog);
        // Same directory-slash-name join as the project image, but using the site map's own
        // directory and file name.
        String path = projectInfo.getSiteMapImagePath() + "/" + projectInfo.getSiteMapImageName();
        Log.d("data", "image path " + path);
        Bitmap bitmap = getImageFileFromSDCard(path);
        if (bitmap != null) {
            imageViewZoom.setImageBitmap(bitmap);
        } else {
            imageViewZoom.setImageResource(R.drawable.no_image);
        }
        llRemoveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void notifyFr(String txt) {
        Log.d("data", "call fragment notity");
        // A public entry point that reloads this project's issues through the same task that the
        // first load uses.
        getIssueInfoListFromDB();
    }

    @SuppressLint("ValidFragment")
    public class ZoomSiteMapImage extends DialogFragment {
        ImageView imageViewZoom;
        LinearLayout llRemoveDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView =
                    inflater.inflate(R.layout.zoom_image, container, false);
            getDialog().setTitle("DialogFragment Tutorial");
            imageViewZoom = (ImageView) rootView.findViewById(R.id.imageView_Zoom);
            llRemoveDialog = (LinearLayout) rootView.findViewById(R.id.ll_RemoveDialog);
            String path = projectInfo.getSiteMapImagePath() + "/" + projectInfo.getSiteMapImageName();
            Log.d("data", "image path " + path);
            // A null bitmap falls back to no_image, exactly as in showZoomImage.
            Bitmap bitmap = getImageFileFromSDCard(path);
            if (bitmap != null) {
                imageViewZoom.setImageBitmap(bitmap);
            } else {
                imageViewZoom.setImageResource(R.drawable.no_image);
            }

            llRemoveDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZoomSiteMapImage.this.dismiss();
                }
            });
            return rootView;
        }
    }

    @SuppressLint("ValidFragment")
    public static class ZoomProjectImage extends DialogFragment {
        ImageView imageViewZoom;
        LinearLayout llRemoveDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView =
                    inflater.inflate(R.layout.zoom_image, container, false);
            getDialog().setTitle("DialogFragment Tutorial");
            imageViewZoom = (ImageView) rootView.findViewById(R.id.imageView_Zoom);
            llRemoveDialog = (LinearLayout) rootView.findViewById(R.id.ll_RemoveDialog);
            // The cast needs the header's drawable to be a BitmapDrawable, which setImageBitmap in
            // showProjectDetail provides when the image file decodes.
            Bitmap bitmap = ((BitmapDrawable) imageViewProjectImageDetailZoom.getDrawable()).getBitmap();
            imageViewZoom.setImageBitmap(bitmap);

            llRemoveDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZoomProjectImage.this.dismiss();
                }
            });
            return rootView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        this.context = context;
    }

    /**
     * Loads the issues of projectInfo's project in the background. It then swaps the list, the
     * adapter data, the empty state and the count on the main thread.
     */
    private class IssueInfoListTask extends AsyncTask<Void, Void, List<Issue>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Issue> doInBackground(Void... params) {
            // The query runs off the main thread. projectInfo must already be set, which
            // onActivityCreated does before initAdapter starts this task.
            return LocalDatabase.getInstance().getIssue(projectInfo.getProjectId());
        }

        @Override
        protected void onPostExecute(List<Issue> issueList) {
            Log.d("data", "" + issueList.size());
            super.onPostExecute(issueList);
            // The field is replaced by the freshly loaded list on the main thread, together with
            // the adapter's, so the delete handler's position indexes the rows shown.
            issueInfoList = issueList;
            // A non-empty result shows the list and hides the empty layout. Otherwise the empty
            // layout is shown with a message built from the singular and plural issue labels.
            if (issueList != null && !issueList.isEmpty()) {
                issueListRecycler.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                issueListAdapter.setIssueInfoList(issueList, obj);
                issueListAdapter.notifyDataSetChanged();


            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                issueListRecycler.setVisibility(View.GONE);
                text_empty.setText("There are no " + obj.getLabelIssueLabelPlural() + " added yet to this project. Please Tap on “+” button to add new " + obj.getLabelIssueLabel() + ".");
            }
            // The total shown is the number of rows just loaded, so 3 rows display "3".
            textViewTotalIssue.setText(String.valueOf(issueList.size()));
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads all issues across all projects into issueInfoList, wrapped in the progress dialog from
     * onPreExecute to onPostExecute.
     */
    private class AllIssueInfoListTask extends AsyncTask<Void, Void, List<Issue>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<Issue> doInBackground(Void... params) {
            // The field is assigned here, on the background thread, and the same list is returned
            // for onPostExecute.
            issueInfoList = LocalDatabase.getInstance().getAllIssue();
            return issueInfoList;
        }

        @Override
        protected void onPostExecute(List<Issue> issueList) {
            Log.d("data", "" + issueList.size());
            super.onPostExecute(issueList);
            if (issueList != null && !issueList.isEmpty()) {
                issueListRecycler.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                issueListAdapter.setIssueInfoList(issueList, obj);
                issueListAdapter.notifyDataSetChanged();


            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                issueListRecycler.setVisibility(View.GONE);
                // The empty message differs from the per-project one: it ends at "added yet" and
                // has no "to this project".
                text_empty.setText("There are no " + obj.getLabelIssueLabelPlural() + " added yet. Please Tap on “+” button to add new " + obj.getLabelIssueLabel() + ".");
            }
            dismissProgressDialog();

        }
    }

    /**
     * Copies sourceFile byte for byte into destFile, replacing any existing content. A missing
     * source returns quietly and creates no destination file. All other errors of the copy are
     * swallowed, and both channels are closed in any case.
     */
    private void copyImageFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            if (!sourceFile.exists()) {
                return;
            }
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // The copy writes from position 0 of the truncated destination, so the result has
                // the source's exact length. For example, a 2 048-byte source yields a 2 048-byte
                // file.
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception ignored) {

        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
}
