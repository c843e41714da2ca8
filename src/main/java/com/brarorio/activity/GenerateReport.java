/*
 * Lets the user pick a project and a set of filters, then writes that project's matching issues to
 * an .xlsx sheet or to an A4 PDF in the Audit_Assistant folder of external storage, and records
 * the file name in the local database. onCreate finds the views and fills six spinners. Their
 * listeners copy each choice into generateReportParameters, or into fields such as size and the
 * selected project's name, code, date and image paths. It also loads company details and column
 * labels from shared preferences. A tap on the generate area first passes isInvalid, then fetches
 * the matching issues through getIssueListForReport, shows a progress dialog and starts a worker
 * thread for the chosen format. The sheet writers hand control back through handler, while the PDF
 * writers close the dialog and finish the activity from the worker thread; both paths end with
 * result code 100.
 */
package com.brarorio.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarorio.R;
import com.brarorio.adapter.IssueAssignToAdapter;
import com.brarorio.adapter.IssueListAdapter;
import com.brarorio.adapter.IssueProjectTypeAdapter;
import com.brarorio.adapter.IssueSearchTypeAdapter;
import com.brarorio.adapter.IssueStatusTypeAdapter;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.GenerateReportParameters;
import com.brarorio.model.Issue;
import com.brarorio.model.ItemDataIssueStatusType;
import com.brarorio.model.PdfReportInfo;
import com.brarorio.model.Project;
import com.brarorio.ui.BaseActivity;
import com.brarorio.util.HeaderFooterPageEvent;
import com.brarorio.util.Util;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class GenerateReport extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares one value, and each onCreate reloads it. The writers take
     * the date pattern and the assign-to, raised-date and due-date labels from it, and the
     * empty-result toasts take the issue label from it.
     */
    static GeneralCustomization settingGenCus;
    @BindView(R.id.btnGenerateReport)
    Button btnGenerateReport;
    @BindView(R.id.imageView_Logout)
    ImageView imageView_Logout;
    @BindView(R.id.textViewErrorSelectProject)
    TextView textViewErrorSelectProject;
    @BindView(R.id.spinnerProjectName)
    Spinner spinnerProjectName;
    @BindView(R.id.spinnerReportType)
    Spinner spinnerReportType;
    @BindView(R.id.spinnerIssueStatus)
    Spinner spinnerIssueStatus;
    @BindView(R.id.spinnerImage)
    Spinner spinnerImage;
    @BindView(R.id.spinnerImageResize)
    Spinner spinnerImageResize;
    @BindView(R.id.spinnerAssignTo)
    Spinner spinnerAssignTo;
    LinearLayout llGenerateReport;
    LinearLayout llBackGenerateReport;
    IssueAssignToAdapter issueAssignToAdapter;
    Context context = this;
    IssueListAdapter issueListAdapter;
    File reportDirectory;
    /**
     * Holds the issues that match generateReportParameters at the moment of the last tap; each
     * worker thread also receives the same list as a parameter.
     */
    private List<Issue> filterdIssueInfoList;
    /**
     * The sheet writers point this at the report file, and getImageFileFromSDCard later repoints
     * it at whichever image it read last.
     */
    private File file;
    ArrayAdapter<String> arrayAdapterForResizeImage;
    private List<Issue> issueInfoList = new ArrayList<>();
    List<Issue> issueNameList = new ArrayList<>();
    private List<Project> projectInfoList = new ArrayList<>();
    IssueProjectTypeAdapter issueProjectTypeAdapter;
    /**
     * Set by the project spinner listener and null until that listener first fires. The writers
     * read its location directly rather than through a copied string field.
     */
    Project selectedProject;
    String statusType = "";
    String projectId = "";
    String projectName = "";
    /**
     * Each image path field is joined to its matching name field with "/" to find the cover-page
     * pictures, so an empty name yields a directory path that decodes to no bitmap.
     */
    String projectImageName = "";
    String projectImagePath = "";
    String projectSiteImageName = "";
    String projectSiteImagePath = "";
    String projectLocation = "";
    IssueSearchTypeAdapter issueSearchTypeAdapter;
    String selectedItemText = "";
    String projectCode = "";
    String projectDate = "";
    String companyLocation = "";
    // BitmapFactory inSampleSize applied to report images; 0 keeps the original size
    int size = 0;
    private Dialog loadingDialog;
    String html = "<html> <body> <h2>Basic HTML Table</h2><table style=width:100><tr><th>Firstname</th> <th>Lastname</th><th>Age</th> </tr> <tr> <td>Jill</td> <td>Smith</td> <td>50</td> </tr> <tr> <td>Eve</td> <td>Jackson</td> <td>94</td> </tr> <tr> <td>John</td> <td>Doe</td> <td>80</td> </tr> </table> </body> </html>";

    GeneralCustomization generalCustomization;
    String fileName = "";
    private String strCompanyName = "";

    /**
     * Company, signer and logo details read from default shared preferences in onCreate; a missing
     * key leaves an empty string, which prints as blank text or, for image names, finds no
     * picture.
     */
    private String strPreparedFor = "";
    private String strLogoName = "";
    private String strCompanyLocation = "";
    private String strSignatureName = "";
    private String strPersonName = "";
    private String strLabel = "";
    /**
     * Column and cover labels with readable fallbacks. title reads the same GENEARL_LABEL key as
     * strLabel but falls back to "Title" instead of an empty string.
     */
    private String title = "";
    private String preparedFor = "";
    private String assignTo = "";
    private String dateRaised = "";
    private String dueDate = "";
    /**
     * Compared with the exact string "true" in addContent; any other stored value leaves out the
     * cover page and puts two blank lines in its place.
     */
    private String isCoverPage = "";
    String logoPath = "";
    String signaturePath = "";
    IssueStatusTypeAdapter issueStatusTypeAdapter;
    /**
     * Intent extra read in onCreate. When it equals "project_list", ignoring case, the project
     * spinner has no placeholder entry and preselects the project named by the "projectName"
     * extra.
     */
    String from = "";
    /**
     * The filter handed to getIssueListForReport. The spinner listeners fill in project id and
     * name, issue status, report type, image type and assign-to, so it reflects the last choice
     * made on each spinner.
     */
    List<GenerateReportParameters> reportList = new ArrayList<>();
    GenerateReportParameters generateReportParameters;
    String setProjectNameOnSpinner = "";
    List<PdfReportInfo> pdfReportInfoList;
    private ProgressDialog progressDialog;

    /**
     * Creates the parameter object before the spinners are filled, because every spinner listener
     * writes into it, and only then reads preference strings that the writers use later on a
     * worker thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_report);
        Util.hideKeyBoard(GenerateReport.this);
        // Reloaded on each creation because the field is static; the static copy and
        // generalCustomization below come from the same call with different contexts.
        settingGenCus = Util.getIssueLable(GenerateReport.this);

        pdfReportInfoList = new ArrayList<>();
        generalCustomization = Util.getIssueLable(getApplicationContext());
        // These assignments fill the spinner and text fields straight from the layout, so they
        // hold views whatever the @BindView annotations do.
        spinnerProjectName = findViewById(R.id.spinnerProjectName);
        spinnerReportType = findViewById(R.id.spinnerReportType);
        spinnerIssueStatus = findViewById(R.id.spinnerIssueStatus);
        spinnerImage = findViewById(R.id.spinnerImage);
        spinnerImageResize = findViewById(R.id.spinnerImageResize);
        spinnerAssignTo = findViewById(R.id.spinnerAssignTo);
        textViewErrorSelectProject = findViewById(R.id.textViewErrorSelectProject);
        llGenerateReport = findViewById(R.id.ll_Generate_Report);

        llBackGenerateReport = findViewById(R.id.ll_BackGenReport);
        llGenerateReport.setOnClickListener(GenerateReport.this);
        llBackGenerateReport.setOnClickListener(this);

        // Must exist before setAdvanceSearchSpinner runs, since the listeners attached there call
        // its setters.
        generateReportParameters = new GenerateReportParameters();

        Intent myIntent = getIntent();
        // from is later compared with equalsIgnoreCase, so the launching intent is expected to
        // supply this extra.
        from = myIntent.getStringExtra("from");
        setProjectNameOnSpinner = myIntent.getStringExtra("projectName");

        Log.d("data", "from " + from);
        setAdvanceSearchSpinner(spinnerProjectName, spinnerReportType, spinnerIssueStatus, spinnerImage, spinnerAssignTo, spinnerImageResize);

        // Company name and brief are read once here; changes to the preferences while the screen
        // is open do not reach a report.
        strCompanyName = Root.getDefaultAppSharedPreferences(this).getString("company_name", "");
        strCompanyLocation = Root.getDefaultAppSharedPreferences(this).getString("company_brief", "");
        strPreparedFor = Root.getDefaultAppSharedPreferences(this).getString("PREPARE_FOR_VAL", "");
        strLogoName = Root.getDefaultAppSharedPreferences(this).getString("company_logo", "");
        logoPath = Root.getDefaultAppSharedPreferences(this).getString("company_logo_image_path", "");
        strSignatureName = Root.getDefaultAppSharedPreferences(this).getString("company_person_signature", "");
        signaturePath = Root.getDefaultAppSharedPreferences(this).getString("company_person_signature_image_path", "");

        strPersonName = Root.getDefaultAppSharedPreferences(this).getString("authorize_person", "");
        strLabel = Root.getDefaultAppSharedPreferences(this).getString("GENEARL_LABEL", "");

        // The four header labels feed the sheet header row; each falls back to a plain English
        // word when the user has stored nothing.
        title = Root.getDefaultAppSharedPreferences(this).getString("GENEARL_LABEL", "Title");
        preparedFor = Root.getDefaultAppSharedPreferences(this).getString("GENERAL_PREPAREDFOR", "Prepared For");
        assignTo = Root.getDefaultAppSharedPreferences(this).getString("GENERAL_ASSIGNTO", "Assign To");
        dateRaised = Root.getDefaultAppSharedPreferences(this).getString("GENERAL_DATERAISED", "Date Raised");
        dueDate = Root.getDefaultAppSharedPreferences(this).getString("GENERAL_DUEDATE", "Date Fix");
        // Defaults to "true", so a cover page is added unless the setting was stored as some other
        // value.
        isCoverPage = Root.getDefaultAppSharedPreferences(this).getString("REPORT_COVERPAGE", "true");
    }

    /**
     * Fills all six spinners. The project spinner is set up first and picks its helper by the
     * "from" extra; the order of the remaining five does not matter because each writes only its
     * own parameter or field.
     */
    private void setAdvanceSearchSpinner(Spinner spinnerProjectName, Spinner spinnerReportType, Spinner spinnerIssueStatus, Spinner spinnerImage, Spinner spinnerAssignTo, Spinner spinnerImageResize) {

        // Launched from the project list, the spinner shows only real projects and jumps to the
        // one already chosen there; otherwise a "select project" placeholder heads the list.
        if (from.equalsIgnoreCase("project_list")) {
            setItemInProjectViseSpinnerProjectList(spinnerProjectName);
        } else {
            setItemInProjectViseSpinner(spinnerProjectName);
        }


        setReportTypeViseSpinner(spinnerReportType);
        setItemInIssueTypeSpinner(spinnerIssueStatus);
        setItemImageTypeViseSpinner(spinnerImage);
        setItemInAssignToViseSpinner(spinnerAssignTo);
        setSizeOfImageViseSpinner(spinnerImageResize);
    }

    /**
     * Project spinner without a placeholder. The first project is a real entry, so a project is
     * always selected once the listener fires, and the error text is never needed here.
     */
    private void setItemInProjectViseSpinnerProjectList(final Spinner spinnerIssueProjectVise) {
        projectInfoList = LocalDatabase.getInstance().getProject();

        // If the database returns null or an empty list, the adapter field keeps its earlier value
        // (null on first use) and the spinner is given that.
        if (projectInfoList != null) {
            if (!projectInfoList.isEmpty()) {
                issueProjectTypeAdapter = new IssueProjectTypeAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, projectInfoList);
            }
        }
        spinnerIssueProjectVise.setAdapter(issueProjectTypeAdapter);
        spinnerIssueProjectVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projectInfoList directly, which matches the spinner rows
                // because the same list was handed to the adapter.
                selectedProject = projectInfoList.get(position);
                projectName = selectedProject.getProjectName();
                projectImagePath = selectedProject.getProjectImagePath();
                projectImageName = selectedProject.getProjectImageName();

                projectSiteImagePath = selectedProject.getSiteMapImagePath();
                projectSiteImageName = selectedProject.getSiteMapImageName();
                // Kept as text only for logging; the parameter object below receives the numeric
                // id.
                projectId = String.valueOf(selectedProject.getProjectId());
                projectCode = selectedProject.getProjectSiteId();
                projectDate = selectedProject.getDate();

                generateReportParameters.setProjectId(selectedProject.getProjectId());
                generateReportParameters.setProjectName(selectedProject.getProjectName());

                // Reloads the project's issues on every selection; report generation runs its own
                // filtered query and does not read this list.
                issueInfoList = LocalDatabase.getInstance().getIssue(selectedProject.getProjectId());
                Log.d("data", projectId + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selects the first project whose name equals the "projectName" extra, ignoring case. With
        // no match the spinner stays on index 0, the first real project.
        if (from.equalsIgnoreCase("project_list")) {
            for (int position = 0; position < projectInfoList.size(); position++) {
                Project myobj = projectInfoList.get(position);
                if (myobj.getProjectName().equalsIgnoreCase(setProjectNameOnSpinner)) {
                    spinnerIssueProjectVise.setSelection(position);
                    break;
                }
            }
        }
    }

    /**
     * Project spinner with a placeholder at the top. The placeholder carries only a name, so
     * choosing it leaves projectName equal to the select_project text, which isInvalid rejects.
     */
    private void setItemInProjectViseSpinner(final Spinner spinnerIssueProjectVise) {
        // Only the name is set; its id, paths and date keep whatever defaults Project gives them,
        // and the listener copies those into the fields when the placeholder is chosen.
        Project obj = new Project();
        obj.setProjectName(getString(R.string.select_project));
        projectInfoList = LocalDatabase.getInstance().getProject();
        // Inserted at index 0 so the spinner starts on the placeholder and every real project sits
        // one position later than in the database list.
        projectInfoList.add(0, obj);

        if (projectInfoList != null) {
            if (!projectInfoList.isEmpty()) {
                issueProjectTypeAdapter = new IssueProjectTypeAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, projectInfoList);
            }
        }
        spinnerIssueProjectVise.setAdapter(issueProjectTypeAdapter);
        spinnerIssueProjectVise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedProject = projectInfoList.get(position);
                projectName = selectedProject.getProjectName();
                projectImagePath = selectedProject.getProjectImagePath();
                projectImageName = selectedProject.getProjectImageName();

                projectSiteImagePath = selectedProject.getSiteMapImagePath();
                projectSiteImageName = selectedProject.getSiteMapImageName();
                projectId = String.valueOf(selectedProject.getProjectId());
                projectCode = selectedProject.getProjectSiteId();
                projectDate = selectedProject.getDate();

                generateReportParameters.setProjectId(selectedProject.getProjectId());
                generateReportParameters.setProjectName(selectedProject.getProjectName());

                issueInfoList = LocalDatabase.getInstance().getIssue(selectedProject.getProjectId());
                Log.d("data", projectId + "");
                // Clears the error text as soon as a real project is picked, using the same
                // comparison as isInvalid.
                if (!projectName.equalsIgnoreCase(getString(R.string.select_project))) {
                    textViewErrorSelectProject.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (from.equalsIgnoreCase("project_list")) {
            for (int position = 0; position < projectInfoList.size(); position++) {
                Project myobj = projectInfoList.get(position);
                if (myobj.getProjectName().equalsIgnoreCase(projectInfoList.get(position).getProjectName())) {
                    spinnerIssueProjectVise.setSelection(position);
                    break;
                }
            }
        }
    }


    /**
     * Status spinner with five fixed entries. The chosen text goes into the filter's issue status,
     * and "All" is preselected so a report covers every status unless the user narrows it.
     */
    private void setItemInIssueTypeSpinner(Spinner spinnerStatus) {
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<ItemDataIssueStatusType>();
        list.add(new ItemDataIssueStatusType(getString(R.string.open)));
        list.add(new ItemDataIssueStatusType(getString(R.string.in_progress)));
        list.add(new ItemDataIssueStatusType(getString(R.string.on_hold)));
        list.add(new ItemDataIssueStatusType(getString(R.string.close)));
        list.add(new ItemDataIssueStatusType(getString(R.string.All)));

        issueStatusTypeAdapter = new IssueStatusTypeAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerStatus.setAdapter(issueStatusTypeAdapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemDataIssueStatusType obj = list.get(position);
                statusType = obj.getText();
                generateReportParameters.setIssueStatus(statusType);
                Log.d("data", statusType + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before this loop, so the preselected "All" entry is what
        // reaches generateReportParameters. With the list above the loop stops at index 4.
        for (int i = 0; i < list.size(); i++) {
            ItemDataIssueStatusType obj = list.get(i);
            if (obj.getText().equalsIgnoreCase(getString(R.string.All))) {
                spinnerStatus.setSelection(i);
                break;
            }
        }
    }

    /**
     * Report type spinner: PDF at index 0, Excel at index 1. generateReportBtnClicked treats any
     * text other than the excel string as a PDF request.
     */
    private void setReportTypeViseSpinner(Spinner spinnerReportType) {
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<ItemDataIssueStatusType>();
        list.add(new ItemDataIssueStatusType(getString(R.string.pdf)));
        list.add(new ItemDataIssueStatusType(getString(R.string.excel)));

        issueStatusTypeAdapter = new IssueStatusTypeAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerReportType.setAdapter(issueStatusTypeAdapter);
        spinnerReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemDataIssueStatusType obj = list.get(position);
                selectedItemText = obj.getText();
                generateReportParameters.setReportType(selectedItemText);
                Log.d("data", selectedItemText + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Assign-to spinner built from the assignees stored in the issue table, headed by a "Select
     * one" entry.
     */
    private void setItemInAssignToViseSpinner(final Spinner spinnerAssignTo) {
        List<Issue> assignTolist = LocalDatabase.getInstance().getAssignToFromIssueTable();

        Issue obj = new Issue();
        // "Select one" is placed at index 0 and reaches the filter like any other name; how the
        // query treats it is up to getIssueListForReport.
        obj.setIssueAssignTo("Select one");
        assignTolist.add(0, obj);

        if (assignTolist != null) {
            if (!assignTolist.isEmpty()) {
                issueAssignToAdapter = new IssueAssignToAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, assignTolist);
            }
        }

        spinnerAssignTo.setAdapter(issueAssignToAdapter);
        spinnerAssignTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected Issue's toString(), not getIssueAssignTo(); the "Select one"
                // placeholder at index 0 is stored the same way. selectedItemText is shared with the
                // report-type and image-type callbacks, so it holds whichever fired last. Only the
                // parameter object is read when generating.
                selectedItemText = spinnerAssignTo.getSelectedItem().toString();
                generateReportParameters.setAssignTo(selectedItemText);
                Log.d("data", selectedItemText + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Image size spinner with three fixed entries; its listener converts the chosen text into the
     * size field used as BitmapFactory's inSampleSize.
     */
    private void setSizeOfImageViseSpinner(Spinner spinnerImageResize) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.imagesize1));
        list.add(getString(R.string.imagesize2));
        list.add(getString(R.string.imagesize3));

        arrayAdapterForResizeImage = new ArrayAdapter<String>(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerImageResize.setAdapter(arrayAdapterForResizeImage);

        // Preselects the second entry, imagesize2, before the listener is attached; size keeps 0
        // until the listener reports a selection.
        spinnerImageResize.setSelection(1);
        spinnerImageResize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String obj = spinnerImageResize.getSelectedItem().toString();
                Log.d("datahaispinnerka", "" + obj);
                // Worked example for a 4000 x 3000 photo: imagesize2 gives size 2 and a 2000 x
                // 1500 bitmap, imagesize1 gives size 4 and 1000 x 750 (one sixteenth of the
                // pixels), and imagesize3 gives 0, which sends the writers down the full-size
                // branch.
                if (obj.equals(getString(R.string.imagesize2))) {
                    size = 2;
                } else if (obj.equals(getString(R.string.imagesize1))) {
                    size = 4;
                } else {
                    size = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Image type spinner: "with image" at index 0 and "without image" at index 1. Any text other
     * than without_image makes generateReportBtnClicked choose a writer that embeds photos.
     */
    private void setItemImageTypeViseSpinner(Spinner spinnerImage) {
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<ItemDataIssueStatusType>();
        list.add(new ItemDataIssueStatusType(getString(R.string.with_image)));
        list.add(new ItemDataIssueStatusType(getString(R.string.without_image)));

        issueStatusTypeAdapter = new IssueStatusTypeAdapter(this, R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerImage.setAdapter(issueStatusTypeAdapter);

        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemDataIssueStatusType obj = list.get(position);
                selectedItemText = obj.getText();
                generateReportParameters.setImageType(selectedItemText);
                Log.d("data", selectedItemText + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Handles both clickable areas. Generating a report only starts when validation passes; the
     * back area closes the screen with a slide animation.
     */
    @Override
    public void onClick(View v) {
        if (v == llGenerateReport) {
            // isInvalid returns true when there is an error, hence the negation.
            if (!isInvalid()) {
                generateReportBtnClicked();
            }
        }

        if (v == llBackGenerateReport) {
            this.finish();
            // Runs right after finish so the closing screen slides out to the right instead of
            // using the default transition.
            overridePendingTransition(R.anim.slide_out_right,
                    R.anim.slide_in_left);
        }
    }

    /**
     * Checks only the project choice, because every other filter always carries a spinner value.
     * It returns true and shows the error when projectName equals the placeholder text; an empty
     * projectName, its value before the project listener first fires, passes.
     */
    private boolean isInvalid() {

        boolean isError = false;

        if (!projectName.equalsIgnoreCase(getString(R.string.select_project))) {
            textViewErrorSelectProject.setText("");
        } else {
            isError = true;
            textViewErrorSelectProject.setText(getString(R.string.err_msg_select_project_name));
        }
        return isError;
    }

    /**
     * Chooses one of four writers from the report type and image type. Every branch runs the same
     * filtered query, and an empty result shows a toast and leaves the activity open instead of
     * creating a file.
     */
    private void generateReportBtnClicked() {
        TimeZone tz = TimeZone.getDefault();
        Calendar c = Calendar.getInstance(tz);
        // HH is the 24-hour clock, so a report made at 2 am and one made at 2 pm on the same day
        // get different names.
        final SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss",Locale.ENGLISH);

        // For Excel the name is projectCode followed by the dd_MM_yyyy_HH_mm_ss timestamp and
        // ".xlsx"; with code "A1" it starts "A1" and ends ".xlsx". The sheet writers read this
        // field.
        if (generateReportParameters.getReportType().equalsIgnoreCase(getString(R.string.excel))) {
            fileName = projectCode + sdf1.format(c.getTime()) + ".xlsx";

            // The image type only chooses between the two sheet writers; the query is identical in
            // both branches.
            if (generateReportParameters.getImageType().equalsIgnoreCase(getString(R.string.without_image))) {

                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(GenerateReport.this, generateReportParameters);
                if (!filterdIssueInfoList.isEmpty()) {
                    // The dialog is shown only when there is something to write, and it is closed
                    // by handler once the sheet thread finishes.
                    showProgressDialog();
                    createExcelWithoutImage(filterdIssueInfoList);
                } else {
                    Toast.makeText(GenerateReport.this, "There is no " + settingGenCus.getLabelIssueLabel() + " recorded for this project", Toast.LENGTH_SHORT).show();
                }
            } else {

                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(GenerateReport.this, generateReportParameters);
                if (!filterdIssueInfoList.isEmpty()) {
                    showProgressDialog();
                    createExcelWithImage(filterdIssueInfoList);
                } else {
                    Toast.makeText(GenerateReport.this, "There is no " + settingGenCus.getLabelIssueLabel() + " recorded for this project", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            fileName = sdf1.format(c.getTime()) + "_report.pdf";
            if (generateReportParameters.getImageType().equalsIgnoreCase(getString(R.string.without_image))) {

                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(GenerateReport.this, generateReportParameters);
                for (int i = 0; i < filterdIssueInfoList.size(); i++) {
                    Issue obj = filterdIssueInfoList.get(i);
                    Log.d("data", " " + obj.getIssueTitle());
                }
                if (!filterdIssueInfoList.isEmpty()) {
                    showProgressDialog();
                    createPdfWithoutIamge(filterdIssueInfoList);
                } else {
                    Toast.makeText(GenerateReport.this, "There is no " + settingGenCus.getLabelIssueLabel() + " recorded for this project", Toast.LENGTH_SHORT).show();
                }

            } else {
                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(GenerateReport.this, generateReportParameters);
                for (int i = 0; i < filterdIssueInfoList.size(); i++) {
                    Issue obj = filterdIssueInfoList.get(i);
                    Log.d("data", " " + obj.getIssueTitle());
                }
                if (!filterdIssueInfoList.isEmpty()) {
                    showProgressDialog();
                    createPdfWithImage(filterdIssueInfoList);
                } else {
                    Toast.makeText(GenerateReport.this, "There is no " + settingGenCus.getLabelIssueLabel() + " recorded for this project", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Writes the sheet on a new thread so the UI thread stays free, then posts an empty Message so
     * handler closes the dialog and finishes on handler's thread.
     */
    private void createExcelWithoutImage(final List<Issue> filterdIssueInfoList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                generateExcelWithoutImage(filterdIssueInfoList);
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread. It ignores the message content; returning false also lets the
     * Handler's own handleMessage run, which does nothing on a plain Handler.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            dismissProgressDialog();
            // Result code 100 goes back to the launching activity. It is set whether or not the
            // file was written, because the writers log their errors instead of throwing.
            setResult(100);
            finish();

            return false;
        }
    });


    private void createExcelWithImage(final List<Issue> filterdIssueInfoList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                generateExcelWithImage(filterdIssueInfoList);
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds a text-only sheet: six label and value rows about the project, a grey header row,
     * then one row per issue. It saves the workbook to reportDirectory/fileName and adds a
     * database record of type "Excel".
     */
    public void generateExcelWithoutImage(List<Issue> filterdIssueInfoList) {
        FileOutputStream outputStream = null;
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream below throws, and that is logged.
            reportDirectory = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant");
            if (!reportDirectory.exists()) {
                reportDirectory.mkdirs();
            }
            file = new File(reportDirectory, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // XSSFWorkbook produces the .xlsx format that matches the extension chosen in
        // generateReportBtnClicked.
        Workbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet("Sample sheet");

        // Three fonts back three styles: bold 14-point black for labels, plain 14-point black for
        // values, and bold 12-point white for the header row.
        Font mainheaderFont = wb.createFont();
        mainheaderFont.setBold(true);
        mainheaderFont.setColor(IndexedColors.BLACK.getIndex());
        mainheaderFont.setFontHeightInPoints((short) 14);

        Font mainTextFont = wb.createFont();
        mainTextFont.setColor(IndexedColors.BLACK.getIndex());
        mainTextFont.setFontHeightInPoints((short) 14);

        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        headerFont.setColor(IndexedColors.WHITE.getIndex());
        headerFont.setFontHeightInPoints((short) 12);

        CellStyle mainstyle = wb.createCellStyle();
        mainstyle.setAlignment(HorizontalAlignment.CENTER);
        mainstyle.setFont(mainheaderFont);

        CellStyle mainTextstyle = wb.createCellStyle();
        mainTextstyle.setAlignment(HorizontalAlignment.CENTER);
        mainTextstyle.setFont(mainTextFont);

        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setFont(headerFont);
        // POI draws the grey foreground colour only with a fill pattern set, so SOLID_FOREGROUND
        // is what makes the header cells grey behind the white text.
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // Rows 0 to 5 form the summary block, with the label in column 0 and the value in column
        // 1: name, site location, code, date, prepared-for and issue count.
        Row row0 = sheet.createRow(0);
        Cell cell0_1 = row0.createCell(0);
        cell0_1.setCellValue(new XSSFRichTextString("Project Name : "));
        cell0_1.setCellStyle(mainstyle);

        Cell cell0_2 = row0.createCell(1);
        cell0_2.setCellValue(new XSSFRichTextString(projectName));
        cell0_2.setCellStyle(mainTextstyle);

        Row row04 = sheet.createRow(1);
        Cell cell0_7 = row04.createCell(0);
        cell0_7.setCellValue(new XSSFRichTextString("Site Location : "));
        cell0_7.setCellStyle(mainstyle);

        Cell cell0_8 = row04.createCell(1);
        // selectedProject is the Project last picked in the spinner; validation guarantees a real project
        // before this runs.
        cell0_8.setCellValue(new XSSFRichTextString(selectedProject.getProjectLocation()));
        cell0_8.setCellStyle(mainTextstyle);

        Row row1 = sheet.createRow(2);
        Cell cell1_1 = row1.createCell(0);
        cell1_1.setCellValue(new XSSFRichTextString("Project Code : "));
        cell1_1.setCellStyle(mainstyle);

        Cell cell1_2 = row1.createCell(1);
        cell1_2.setCellValue(new XSSFRichTextString(projectCode));
        cell1_2.setCellStyle(mainTextstyle);

        Row row2 = sheet.createRow(3);
        Cell cell2_1 = row2.createCell(0);
        cell2_1.setCellValue(new XSSFRichTextString("Project Date : "));
        cell2_1.setCellStyle(mainstyle);

        // Reformats the stored project date with the pattern the user chose in settings.
        String issueCreateDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), projectDate);

        Cell cell2_2 = row2.createCell(1);
        cell2_2.setCellValue(new XSSFRichTextString(issueCreateDate));

        cell2_2.setCellStyle(mainTextstyle);

        Row row3 = sheet.createRow(4);
        Cell cell3_1 = row3.createCell(0);
        cell3_1.setCellValue(new XSSFRichTextString("Prepared For : "));
        cell3_1.setCellStyle(mainstyle);

        Cell cell3_2 = row3.createCell(1);
        cell3_2.setCellValue(new XSSFRichTextString(strPreparedFor));
        cell3_2.setCellStyle(mainTextstyle);

        Row row4 = sheet.createRow(5);
        Cell cell4_1 = row4.createCell(0);
        cell4_1.setCellValue(new XSSFRichTextString("Identified Issues : "));
        cell4_1.setCellStyle(mainstyle);

        Cell cell4_2 = row4.createCell(1);
        // Counts the filtered issues, so a status or assignee filter lowers this number below the
        // project's total.
        cell4_2.setCellValue(new XSSFRichTextString(String.valueOf(filterdIssueInfoList.size())));
        cell4_2.setCellStyle(mainTextstyle);

        // Header row 6 uses the preference labels for title, assign-to and the two dates, and
        // fixed English text for Description, Status and Tag.
        Row row = sheet.createRow(6);
        Cell cellA = row.createCell(0);
        cellA.setCellValue(new XSSFRichTextString(title));
        cellA.setCellStyle(style);

        Cell cellF = row.createCell(1);
        cellF.setCellValue(new XSSFRichTextString("Description"));
        cellF.setCellStyle(style);

        Cell cellB = row.createCell(2);
        cellB.setCellValue(new XSSFRichTextString(assignTo));
        cellB.setCellStyle(style);

        Cell cellC = row.createCell(3);
        cellC.setCellValue(new XSSFRichTextString("Status"));
        cellC.setCellStyle(style);

        Cell cellD = row.createCell(4);
        cellD.setCellValue(new XSSFRichTextString(dateRaised));
        cellD.setCellStyle(style);

        Cell cellE = row.createCell(5);
        cellE.setCellValue(new XSSFRichTextString(dueDate));
        cellE.setCellStyle(style);

        Cell cellG = row.createCell(6);
        cellG.setCellValue(new XSSFRichTextString("Tag"));
        cellG.setCellStyle(style);

        // Data rows start at 7, directly under the header; rownum advances with i, so issue i
        // lands on row i + 7.
        int rownum = 7;
        for (int i = 0; i < filterdIssueInfoList.size(); i++, rownum++) {
            Row row5 = sheet.createRow(rownum);

            int cellnum = 0;
            Cell cell = row5.createCell(cellnum++);
            // Plain String values here, unlike the rich-text cells above, and no style is applied,
            // so data rows use the workbook default font.
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueTitle()));

            cell = row5.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueDes()));

            cell = row5.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueAssignTo()));

            cell = row5.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueStatus()));

            String issueCreate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), filterdIssueInfoList.get(i).getIssueDateRaised());
            String issueDue = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), filterdIssueInfoList.get(i).getIssueDateFix());

            cell = row5.createCell(cellnum++);
            cell.setCellValue((issueCreate));


            cell = row5.createCell(cellnum++);
            cell.setCellValue((issueDue));

            cell = row5.createCell(cellnum++);
            // A category equal to the notApplicable text, ignoring case, prints as a single space
            // instead of that text.
            if (filterdIssueInfoList.get(i).getIssueCategory().equalsIgnoreCase(getString(R.string.notApplicable))) {
                cell.setCellValue(" ");
            } else {
                cell.setCellValue((filterdIssueInfoList.get(i).getIssueCategory()));
            }

            // Widths are in 1/256 of a character, so 30 * 250 = 7500 gives about 29 characters per
            // column. These calls sit inside the loop and run once per issue with the same values.
            sheet.setColumnWidth(0, 30 * 250);
            sheet.setColumnWidth(1, 30 * 250);
            sheet.setColumnWidth(2, 30 * 250);
            sheet.setColumnWidth(3, 30 * 250);
            sheet.setColumnWidth(4, 30 * 250);
            sheet.setColumnWidth(5, 30 * 250);
            sheet.setColumnWidth(6, 30 * 250);
        }

        // A local File shadows the field of the same name; both point at reportDirectory/fileName.
        File file = new File(reportDirectory, fileName);
        // Write errors are logged and not rethrown, so the database record below is added whether
        // or not the file was saved.
        try {
            outputStream = new FileOutputStream(file);
            wb.write(outputStream);
            Log.w("FileUtils", "Writing file" + file);

        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            // Closing is attempted in every case, and a failure while closing is ignored.
            try {
                if (null != outputStream)
                    outputStream.close();
            } catch (Exception ex) {
            }
        }
        // The record's date uses dd-MM-yyyy in the default time zone, unlike the underscore
        // pattern in the file name.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Registers the file under the name chosen at tap time with type "Excel", so the stored
        // name matches the file on disk.
        PdfReportInfo obj = new PdfReportInfo();
        obj.setName(fileName);
        obj.setType("Excel");
        obj.setDate(sdf.format(c.getTime()));
        Log.e("filename", fileName);
        LocalDatabase.getInstance().addPdfReportFileName(obj);
    }

    /**
     * Same layout as the text-only sheet, but two picture columns come first and each photo is
     * drawn as a floating picture anchored inside its row. A photo that fails to load or decode is
     * skipped, and its row keeps the text cells.
     */
    private void generateExcelWithImage(List<Issue> filterdIssueInfoList) {
        FileOutputStream outputStream = null;
        try {
            reportDirectory = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant");
            if (!reportDirectory.exists()) {
                reportDirectory.mkdirs();
            }
            file = new File(reportDirectory, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Workbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet("Sample sheet");

        Font mainheaderFont = wb.createFont();
        mainheaderFont.setBold(true);
        mainheaderFont.setColor(IndexedColors.BLACK.getIndex());
        mainheaderFont.setFontHeightInPoints((short) 14);

        Font mainTextFont = wb.createFont();
        mainTextFont.setColor(IndexedColors.BLACK.getIndex());
        mainTextFont.setFontHeightInPoints((short) 14);

        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        headerFont.setColor(IndexedColors.WHITE.getIndex());
        headerFont.setFontHeightInPoints((short) 12);

        // Summary cells are left-aligned here, whereas the text-only sheet centres them.
        CellStyle mainstyle = wb.createCellStyle();
        mainstyle.setAlignment(HorizontalAlignment.LEFT);
        mainstyle.setFont(mainheaderFont);


        CellStyle mainTextstyle = wb.createCellStyle();
        mainTextstyle.setAlignment(HorizontalAlignment.LEFT);
        mainTextstyle.setFont(mainTextFont);



        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setFont(headerFont);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        Row row0 = sheet.createRow(0);
        Cell cell0_1 = row0.createCell(0);
        cell0_1.setCellValue(new XSSFRichTextString("Project Name : "));
        cell0_1.setCellStyle(mainstyle);

        Cell cell0_2 = row0.createCell(1);
        cell0_2.setCellValue(new XSSFRichTextString(projectName));
        cell0_2.setCellStyle(mainTextstyle);

        Row row04 = sheet.createRow(1);
        Cell cell0_7 = row04.createCell(0);
        cell0_7.setCellValue(new XSSFRichTextString("Site Location : "));
        cell0_7.setCellStyle(mainstyle);

        Cell cell0_8 = row04.createCell(1);
        cell0_8.setCellValue(new XSSFRichTextString(selectedProject.getProjectLocation()));
        cell0_8.setCellStyle(mainTextstyle);

        Row row1 = sheet.createRow(2);
        Cell cell1_1 = row1.createCell(0);
        cell1_1.setCellValue(new XSSFRichTextString("Project Code : "));
        cell1_1.setCellStyle(mainstyle);

        Cell cell1_2 = row1.createCell(1);
        cell1_2.setCellValue(new XSSFRichTextString(projectCode));
        cell1_2.setCellStyle(mainTextstyle);

        Row row2 = sheet.createRow(3);
        Cell cell2_1 = row2.createCell(0);
        cell2_1.setCellValue(new XSSFRichTextString("Project Date : "));
        cell2_1.setCellStyle(mainstyle);
        String issueCreateDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), projectDate);

        Cell cell2_2 = row2.createCell(1);
        cell2_2.setCellValue(new XSSFRichTextString(issueCreateDate));
        cell2_2.setCellStyle(mainTextstyle);

        Row row3 = sheet.createRow(4);
        Cell cell3_1 = row3.createCell(0);
        cell3_1.setCellValue(new XSSFRichTextString("Prepared For : "));
        cell3_1.setCellStyle(mainstyle);

        Cell cell3_2 = row3.createCell(1);
        cell3_2.setCellValue(new XSSFRichTextString(strPreparedFor));
        cell3_2.setCellStyle(mainTextstyle);

        Row row4 = sheet.createRow(5);
        Cell cell4_1 = row4.createCell(0);
        cell4_1.setCellValue(new XSSFRichTextString("Identified Issues : "));
        cell4_1.setCellStyle(mainstyle);

        Cell cell4_2 = row4.createCell(1);
        cell4_2.setCellValue(new XSSFRichTextString(String.valueOf(filterdIssueInfoList.size())));
        cell4_2.setCellStyle(mainTextstyle);

        // The header is shifted two columns to make room for "Photo 1" and "Photo 2", so the text
        // columns run from 2 to 8.
        Row row5 = sheet.createRow(6);
        Cell cellA1 = row5.createCell(0);
        cellA1.setCellValue(new XSSFRichTextString("Photo 1"));
        cellA1.setCellStyle(style);

        Cell cellA2 = row5.createCell(1);
        cellA2.setCellValue(new XSSFRichTextString("Photo 2"));
        cellA2.setCellStyle(style);

        Cell cellA = row5.createCell(2);
        cellA.setCellValue(new XSSFRichTextString(title));
        cellA.setCellStyle(style);

        Cell cellF = row5.createCell(3);
        cellF.setCellValue(new XSSFRichTextString("Description"));
        cellF.setCellStyle(style);

        Cell cellB = row5.createCell(4);
        cellB.setCellValue(new XSSFRichTextString(assignTo));
        cellB.setCellStyle(style);

        Cell cellC = row5.createCell(5);
        cellC.setCellValue(new XSSFRichTextString("Status"));
        cellC.setCellStyle(style);

        Cell cellD = row5.createCell(6);
        cellD.setCellValue(new XSSFRichTextString(dateRaised));
        cellD.setCellStyle(style);

        Cell cellE = row5.createCell(7);
        cellE.setCellValue(new XSSFRichTextString(dueDate));
        cellE.setCellStyle(style);

        Cell cellG = row5.createCell(8);
        cellG.setCellValue(new XSSFRichTextString("Tag"));
        cellG.setCellStyle(style);


        // Data rows start at 7, directly under the header row, as in the text-only sheet.
        int rownum = 7;

        for (int i = 0; i < filterdIssueInfoList.size(); i++, rownum++) {
            Row row = sheet.createRow(rownum);

            int cellnum = 0;

            // row height needed by the first photo, compared against the second one
            int photoOneRowHeight = 0;
            // Skipped when the path is empty; any failure inside is printed, and the row keeps its
            // default height unless photo two sets one.
            if (!TextUtils.isEmpty(filterdIssueInfoList.get(i).getIssueImagePathOne())) {
                try {

                    CreationHelper helper = wb.getCreationHelper();
                    // XSSF returns the sheet's existing drawing if one is already there, so asking
                    // for it on every row does not create new drawing layers.
                    Drawing drawing = sheet.createDrawingPatriarch();
                    ClientAnchor anchor = helper.createClientAnchor();
                    // MOVE_AND_RESIZE ties the picture to its cell, so it moves and stretches when
                    // the row or column is resized.
                    anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
                    // The stored directory and file name are joined with "/" to form the photo's
                    // full path.
                    File imgFile1 = new File(filterdIssueInfoList.get(i).getIssueImagePathOne() + "/" + filterdIssueInfoList.get(i).getIssueImageOneName());
                    // Pixel offsets inside the cell: the picture starts 10 px from the cell's left
                    // and top and is drawn 130 px wide.
                    int top = 10;
                    int left = 10;
                    int width = 130;


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without loading the
                    // pixels, so the picture height can be worked out cheaply.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile1.getAbsolutePath(), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    // Worked example for a photo 4000 px wide and 3000 px high: 130 * 3000 / 4000
                    // = 97 under integer division, minus 10 twice gives a drawn height of 77 px.
                    int height = (width * imageHeight) / imageWidth - top - top;
                    // For the same photo the row height is 97 * 16 = 1552; POI row heights are in
                    // twentieths of a point, so the row is 77.6 points tall.
                    photoOneRowHeight = (((width * imageHeight) / imageWidth)*16);
                    row.setHeight((short) photoOneRowHeight);
                    String imagePathOne = filterdIssueInfoList.get(i).getIssueImagePathOne() + "/" + filterdIssueInfoList.get(i).getIssueImageOneName();

                    // With a sample size the photo is decoded smaller before being embedded as
                    // PNG; otherwise the full-size decode below is used.
                    if (size > 0) {
                        ByteArrayOutputStream bStream1 = new ByteArrayOutputStream();
                        Bitmap bmp = resizeImage(imgFile1, size);
                        bmp.compress(Bitmap.CompressFormat.PNG, 10, bStream1);
                        byte[] byteArray = bStream1.toByteArray();
                        int camPictureIdx = wb.addPicture(byteArray, Workbook.PICTURE_TYPE_PNG);
                        // Both anchor corners sit in column 0 of this row, with horizontal offsets
                        // of 10 px and 140 px, which is 95250 and 1333500 EMU at 9525 EMU per
                        // pixel. The picture therefore stays inside one cell.
                        anchor.setCol1(0);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(left));
                        anchor.setDy1(Units.pixelToEMU(top));

                        anchor.setCol2(0);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(left + width));
                        anchor.setDy2(Units.pixelToEMU(top + height));
                        drawing.createPicture(anchor, camPictureIdx);
                    } else {
                        // Full-size branch with the same anchor as the sampled one; only the
                        // decode differs.
                        ByteArrayOutputStream bStream1 = new ByteArrayOutputStream();
                        getImageFileFromPath(imagePathOne).compress(Bitmap.CompressFormat.PNG, 10 /*ignored for PNG*/, bStream1);
                        byte[] byteArray = bStream1.toByteArray();
                        int camPictureIdx = wb.addPicture(byteArray, Workbook.PICTURE_TYPE_PNG);
                        anchor.setCol1(0);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(left));
                        anchor.setDy1(Units.pixelToEMU(top));

                        anchor.setCol2(0);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(left + width));
                        anchor.setDy2(Units.pixelToEMU(top + height));
                        drawing.createPicture(anchor, camPictureIdx);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Steps past picture column 0 whether or not a photo was drawn, keeping the text cells
            // lined up with the header.
            cellnum++;

            // Second photo, drawn in column 1 with the same sizing rules as the first.
            int photoTwoRowHeight = 0;
            if (!TextUtils.isEmpty(filterdIssueInfoList.get(i).getIssueImagePathTwo())) {
                try {

                    CreationHelper helper = wb.getCreationHelper();
                    Drawing drawing = sheet.createDrawingPatriarch();
                    ClientAnchor anchor = helper.createClientAnchor();
                    anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

                    File imgFile2 = new File(filterdIssueInfoList.get(i).getIssueImagePathTwo() + "/" + filterdIssueInfoList.get(i).getIssueImageTwoName());
                    int top = 10;
                    int left = 10;
                    int width = 130;


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile2.getAbsolutePath(), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    int height = (width * imageHeight) / imageWidth - top - top;
                    photoTwoRowHeight = (((width * imageHeight) / imageWidth)*16);

                    // The row keeps the taller of the two photo heights. When photo 1 is absent
                    // photoOneRowHeight stays 0, so photo 2 alone decides the height.
                    if(photoTwoRowHeight>photoOneRowHeight){
                        row.setHeight((short) photoTwoRowHeight);
                    }
                    if (size > 0) {
                        final Bitmap bmp2 = resizeImage(imgFile2, size);
                        ByteArrayOutputStream bStream2 = new ByteArrayOutputStream();
                        bmp2.compress(Bitmap.CompressFormat.PNG, 10, bStream2);
                        byte[] byteArray2 = bStream2.toByteArray();
                        int camPictureIdx = wb.addPicture(byteArray2, Workbook.PICTURE_TYPE_PNG);
                        // Both anchor corners sit in column 1 of this row, mirroring photo one's
                        // offsets.
                        anchor.setCol1(1);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(left));
                        anchor.setDy1(Units.pixelToEMU(top));

                        anchor.setCol2(1);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(left + width));
                        anchor.setDy2(Units.pixelToEMU(top + height));
                        drawing.createPicture(anchor, camPictureIdx);
                    } else {
                        ByteArrayOutputStream bStream2 = new ByteArrayOutputStream();
                        getImageFileFromPath(filterdIssueInfoList.get(i).getIssueImagePathTwo() + "/" + filterdIssueInfoList.get(i).getIssueImageTwoName()).compress(Bitmap.CompressFormat.PNG, 10 /*ignored for PNG*/, bStream2);
                        byte[] byteArray2 = bStream2.toByteArray();
                        int camPictureIdx = wb.addPicture(byteArray2, Workbook.PICTURE_TYPE_PNG);
                        anchor.setCol1(1);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(left));
                        anchor.setDy1(Units.pixelToEMU(top));

                        anchor.setCol2(1);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(left + width));
                        anchor.setDy2(Units.pixelToEMU(top + height));
                        drawing.createPicture(anchor, camPictureIdx);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Steps past picture column 1, so the title lands in column 2 under its header.
            cellnum++;

            // Title, description, assignee and status go into columns 2 to 5, then the two dates
            // and the tag into columns 6 to 8.
            Cell cell = row.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueTitle()));

            cell = row.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueDes()));

            cell = row.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueAssignTo()));

            cell = row.createCell(cellnum++);
            cell.setCellValue((filterdIssueInfoList.get(i).getIssueStatus()));



            String issueCreate, issueDue;

           // Both issue dates are reformatted with the settings pattern, as in the text-only
           // sheet.
           issueCreate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), filterdIssueInfoList.get(i).getIssueDateRaised());
                    issueDue = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), filterdIssueInfoList.get(i).getIssueDateFix());

            cell = row.createCell(cellnum++);
            cell.setCellValue((issueCreate));


            cell = row.createCell(cellnum++);
            cell.setCellValue((issueDue));

            cell = row.createCell(cellnum++);

            if (filterdIssueInfoList.get(i).getIssueCategory().equalsIgnoreCase(getString(R.string.notApplicable))) {
                cell.setCellValue(" ");
            } else {
                cell.setCellValue((filterdIssueInfoList.get(i).getIssueCategory()));
            }


            // 35 * 150 = 5250 units, about 20.5 characters per column, for all nine columns. As in
            // the text-only sheet, the calls repeat once per issue.
            sheet.setColumnWidth(0, 35 * 150);
            sheet.setColumnWidth(1, 35 * 150);
            sheet.setColumnWidth(2, 35 * 150);
            sheet.setColumnWidth(3, 35 * 150);
            sheet.setColumnWidth(4, 35 * 150);
            sheet.setColumnWidth(5, 35 * 150);
            sheet.setColumnWidth(6, 35 * 150);
            sheet.setColumnWidth(7, 35 * 150);
            sheet.setColumnWidth(8, 35 * 150);

        }

        // Saving, error logging and the database record follow the text-only sheet exactly.
        File file = new File(reportDirectory, fileName);
        try {
            outputStream = new FileOutputStream(file);
            wb.write(outputStream);
            Log.w("FileUtils", "Writing file" + file);

        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                if (null != outputStream)
                    outputStream.close();
            } catch (Exception ex) {
            }
        }
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Recorded with type "Excel", the same type the text-only sheet uses.
        PdfReportInfo obj = new PdfReportInfo();
        obj.setName(fileName);
        obj.setType("Excel");
        obj.setDate(sdf.format(c.getTime()));
        Log.e("filename", fileName);
        LocalDatabase.getInstance().addPdfReportFileName(obj);
    }


    /**
     * Runs the PDF writer without photos on a new thread. Afterwards it closes the dialog, sets
     * result 100 and finishes the activity directly from that thread instead of going through
     * handler.
     */
    public void createPdfWithoutIamge(List<Issue> issueList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                createPdfWithoutImage(issueList, GenerateReport.this);

                dismissProgressDialog();
                setResult(100);
                finish();
                reinitAdapter();

            }
        }).start();
    }

    /**
     * One-argument entry point for the photo PDF: it starts a thread that calls the two-argument
     * overload and then closes the screen, in the same order as the text-only PDF.
     */
    public void createPdfWithImage(List<Issue> issueList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resolves to the two-argument overload, which writes the whole document on this
                // worker thread before the dialog is closed.
                createPdfWithImage(issueList, GenerateReport.this);

                dismissProgressDialog();

                setResult(100);
                finish();
                reinitAdapter();
            }
        }).start();
    }

    /**
     * Writes an A4 PDF with photos, named from the project code plus a timestamp. A photo that
     * cannot be decoded is left out; any other failure is caught here and abandons the rest of the
     * document.
     */
    public void createPdfWithImage(List<Issue> issueList, Context c) {

        try {
            // The same Audit_Assistant folder the sheet writers use; a failed mkdirs surfaces as
            // an exception from FileOutputStream, which the outer catch prints.
            final File localFolder = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant");
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }

            TimeZone tz = TimeZone.getDefault();
            Calendar c1 = Calendar.getInstance(tz);
            final SimpleDateFormat sdf1 =  new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss",Locale.ENGLISH);
            final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

            // The PDF name is built here, not taken from the fileName field: projectCode, the
            // dd_MM_yyyy_HH_mm_ss timestamp, then ".pdf".
            String fileName = projectCode + sdf1.format(c1.getTime()) + ".pdf";
            File file = new File(localFolder, fileName);

            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("PDF");
            obj.setDate(sdf2.format(c1.getTime()));
            Log.e("filename", fileName);
            // The record is stored before the file is opened, so a later failure still leaves an
            // entry in the database.
            LocalDatabase.getInstance().addPdfReportFileName(obj);

            // Zero margins at creation; addContent sets the real margins after the document is
            // open.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);

            FileOutputStream out = new FileOutputStream(file);
            // The writer must be attached before document.open so that iText routes every page to
            // this stream.
            PdfWriter writer = PdfWriter.getInstance(document, out);

            // Defaults to "true" here, so the page event is registered unless the setting is
            // stored as something else; the text-only writer defaults to an empty string instead.
            String hasPageNumber = Root.getDefaultAppSharedPreferences(Root.getAppContext()).getString("REPORT_PAGENUMBER", "true");
            if (!TextUtils.isEmpty(hasPageNumber) && hasPageNumber.equals("true")) {
                HeaderFooterPageEvent event = new HeaderFooterPageEvent();
                writer.setPageEvent(event);
            }

            // The document must be open before content is added; addContent then writes the cover
            // page and the table.
            document.open();
            // document.close flushes the PDF before the stream is closed. If addContent throws,
            // the stream is still closed, the file is left incomplete and the outer catch prints
            // the error.
            try {
                addContent(document, issueList, true);
                document.close();
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared body of both PDF writers: an optional cover page, then one table holding every issue,
     * with or without photo columns.
     */
    private void addContent(Document document, List<Issue> issueList, boolean isImage) throws DocumentException, IOException {
        // iText applies margins set after open from the next page on, so the first page keeps the
        // zero margins given to the Document, and later pages get 20 points left and right and 40
        // top and bottom.
        document.setMargins(20, 20, 40, 40);

        if (isCoverPage.equals("true")) {
            // The cover is given the count as text; newPage then starts the issue table on a fresh
            // page.
            addCoverPage(document, issueList.size() + "");
            document.newPage();
        } else {
            // Without a cover, two blank lines push the table down from the top of the first page.
            Paragraph preface = new Paragraph();
            addEmptyLine(preface, 2);
            document.add(preface);
        }
        // The flag passed in by the caller decides between the three-column photo table and the
        // single-column text table.
        if (isImage) {
            createTableWithImage(document, issueList);
        } else {
            createTableWithoutImage(document, issueList);
        }
    }

    /**
     * Lays out the cover: project name, a picture beside location, code and date, then
     * prepared-for, issue count, signature, auditor name, logo and company name, each centred.
     */
    private void addCoverPage(Document document, String issueNum) throws DocumentException, IOException {
        com.itextpdf.text.Font mainFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 22, com.itextpdf.text.Font.BOLD);
        mainFont.setColor(new BaseColor(34, 120, 212));

        com.itextpdf.text.Font subFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 18, com.itextpdf.text.Font.BOLD);
        com.itextpdf.text.Font greysubFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 18, com.itextpdf.text.Font.BOLD);
        greysubFont.setColor(new BaseColor(196, 196, 196));

        Paragraph preface = new Paragraph();
        addEmptyLine(preface, 2);
        document.add(preface);

        Paragraph title = new Paragraph(projectName, mainFont);
        title.setAlignment(Element.ALIGN_CENTER);
        document.add(title);

        // Three columns in the ratio 10 : 130 : 410. The widths are relative because the table
        // width is not locked, so the table keeps its default width and divides it by these
        // shares.
        PdfPTable table = new PdfPTable(3);
        table.setTotalWidth(new float[]{10, 130, 410});
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        // A 1-point white phrase gives the narrow first cell content without anything visible, so
        // it acts as a spacer.
        com.itextpdf.text.Font invisibleFontForMarging = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 1, com.itextpdf.text.Font.BOLD);
        invisibleFontForMarging.setColor(BaseColor.WHITE);
        Phrase spacerPhrase = new Phrase();
        Phrase phraseinvisible = new Phrase("Hello", invisibleFontForMarging);
        spacerPhrase.add(phraseinvisible);

        PdfPCell cell = new PdfPCell(spacerPhrase);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        // The site map is preferred, then the project image, and an empty borderless cell is used
        // when neither decodes.
        File imgFile = new File(projectImagePath + "/" + projectImageName);
        File imgSiteMap = new File(projectSiteImagePath + "/" + projectSiteImageName);
        Bitmap bmProject = getImageFileFromSDCard(imgFile);
        Bitmap bmSiteMap = getImageFileFromSDCard(imgSiteMap);
        if (bmSiteMap != null) {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            // The quality argument is ignored for PNG, so the image is encoded losslessly.
            bmSiteMap.compress(Bitmap.CompressFormat.PNG, 10, bStream);
            Image image = Image.getInstance(bStream.toByteArray());
            // With fit set to true the image is scaled to the width of its cell.
            PdfPCell cell1 = new PdfPCell(image, true);
            table.addCell(cell1);
        } else if (bmProject != null) {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bmProject.compress(Bitmap.CompressFormat.PNG, 10, bStream);
            Image image = Image.getInstance(bStream.toByteArray());
            PdfPCell cell1 = new PdfPCell(image, true);
            table.addCell(cell1);
        } else {
            // iText drops a row that is not complete, so an empty cell keeps the text cell's row.
            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell1);
        }


        // Location, code and date are stacked in one cell, separated by blank lines.
        Phrase projectInfoPhrase = new Phrase();
        Phrase contentForProject = new Phrase(selectedProject.getProjectLocation(), subFont);
        projectInfoPhrase.add(contentForProject);
        projectInfoPhrase.add("\n\n");
        Phrase projectCodeFont = new Phrase(projectCode, subFont);
        projectInfoPhrase.add(projectCodeFont);
        projectInfoPhrase.add("\n\n");
        // Formats the project date with the settings pattern through getDateWithFormat, a
        // different helper from the changeDateWithFormat call the tables use.
        String date = Util.getDateWithFormat(settingGenCus.getLabelDateFormat(), projectDate);
        Phrase dateFont = new Phrase(date, subFont);
        projectInfoPhrase.add(dateFont);
        projectInfoPhrase.add("\n\n");

        PdfPCell cell6 = new PdfPCell(projectInfoPhrase);
        cell6.setPaddingLeft(30);
        cell6.setPaddingTop(20);
        cell6.setPaddingBottom(20);
        cell6.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell6);
        document.add(table);

        preface = new Paragraph();
        // We add one empty line
        addEmptyLine(preface, 1);
        document.add(preface);


        // Grey bold text; strPreparedFor comes from preferences and may be empty.
        Paragraph preparedFor = new Paragraph("Prepared For : " + strPreparedFor, greysubFont);
        preparedFor.setAlignment(Element.ALIGN_CENTER);
        document.add(preparedFor);

        preface = new Paragraph();
        // We add one empty line
        addEmptyLine(preface, 1);
        document.add(preface);

        // issueNum is the size of the filtered list, passed in as text.
        Paragraph issueCount = new Paragraph("Identified Issues : " + issueNum, subFont);
        issueCount.setAlignment(Element.ALIGN_CENTER);
        document.add(issueCount);

        preface = new Paragraph();
        addEmptyLine(preface, 2);
        document.add(preface);

        // No signature file, or one that cannot be decoded, just leaves the image out.
        File sign = new File(signaturePath + "/" + strSignatureName);
        Bitmap bitmapSign = getImageFileFromSDCard(sign);
        if (bitmapSign != null) {
            ByteArrayOutputStream bStream_sign = new ByteArrayOutputStream();
            bitmapSign.compress(Bitmap.CompressFormat.PNG, 10, bStream_sign);
            Image image_sign = Image.getInstance(bStream_sign.toByteArray());
            image_sign.setAlignment(Element.ALIGN_CENTER);
            // Forced to 150 x 150 points, so a non-square signature is stretched.
            image_sign.scaleAbsolute(150, 150);
            document.add(image_sign);
        }

        // The auditor name follows the signature and uses the same grey style as the prepared-for
        // line.
        Paragraph authorizedPerson = new Paragraph("Auditor Name : " + strPersonName, greysubFont);
        authorizedPerson.setAlignment(Element.ALIGN_CENTER);
        document.add(authorizedPerson);

        preface = new Paragraph();
        // We add one empty line
        addEmptyLine(preface, 1);
        document.add(preface);

        // The logo follows the same rule as the signature: it is drawn only when a bitmap decodes,
        // and it is also forced to 150 x 150 points.
        File imgLogo = new File(logoPath + "/" + strLogoName);
        Bitmap bitmapLogo = getImageFileFromSDCard(imgLogo);
        if (bitmapLogo != null) {
            ByteArrayOutputStream bStream_logo = new ByteArrayOutputStream();
            bitmapLogo.compress(Bitmap.CompressFormat.PNG, 10, bStream_logo);
            Image image_logo = Image.getInstance(bStream_logo.toByteArray());
            image_logo.setAlignment(Element.ALIGN_CENTER);
            image_logo.scaleAbsolute(150, 150);
            document.add(image_logo);
        }

        preface = new Paragraph();
        addEmptyLine(preface, 1);
        document.add(preface);
        // The company name closes the cover page in the 18-point bold sub font.
        Paragraph companyName = new Paragraph(strCompanyName, subFont);
        companyName.setAlignment(Element.ALIGN_CENTER);
        document.add(companyName);
    }

    /**
     * Each nested paragraph holding one space takes one line, so number blank lines are added;
     * zero or a negative number adds none.
     */
    private static void addEmptyLine(Paragraph paragrapah, int number) {
        for (int i = 0; i < number; i++) {
            paragrapah.add(new Paragraph(" "));
        }
    }

    /**
     * Text-only twin of the two-argument photo writer: same naming, record-first order and stream
     * handling, but addContent receives false.
     */
    public void createPdfWithoutImage(List<Issue> issueList, Context c) {
        try {
            final File localFolder = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant");
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }
            TimeZone tz = TimeZone.getDefault();
            Calendar c1 = Calendar.getInstance(tz);
            final SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss",Locale.ENGLISH);
            final SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

            String fileName = projectCode + sdf1.format(c1.getTime()) + ".pdf";
            File file = new File(localFolder, fileName);

            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("PDF");
            obj.setDate(sdf2.format(c1.getTime()));
            Log.e("filename", fileName);
            LocalDatabase.getInstance().addPdfReportFileName(obj);

            Document document = new Document(PageSize.A4, 0, 0, 0, 0);

            FileOutputStream out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);

            // Defaults to an empty string, so the page event is registered only when the setting
            // is stored exactly as "true".
            String hasPageNumber = Root.getDefaultAppSharedPreferences(Root.getAppContext()).getString("REPORT_PAGENUMBER", "");
            if (!TextUtils.isEmpty(hasPageNumber) && hasPageNumber.equals("true")) {
                HeaderFooterPageEvent event = new HeaderFooterPageEvent();
                writer.setPageEvent(event);
            }

            document.open();
            try {
                addContent(document, issueList, false);
                document.close();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at fpath, returning null when the file is missing or cannot be decoded,
     * since decodeStream gives null for data it cannot read.
     */
    private Bitmap getImageFileFromSDCard(File fpath) {
        Bitmap b = null;
        String imagePathString = String.valueOf(fpath);
        // Repoints the shared file field at this image as a side effect; the returned bitmap does
        // not depend on it.
        file = new File(imagePathString);
        try (FileInputStream fis = new FileInputStream(file)) {
            b = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public void reinitAdapter() {

    }


    /**
     * Returns null for a missing or undecodable file. The sheet callers compress the result
     * directly, so a bad path throws into their catch; the PDF table checks the file first.
     */
    private Bitmap getImageFileFromPath(String path) {
        Bitmap b = null;
        File file = new File(path);
        try (FileInputStream fis = new FileInputStream(file)) {
            b = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Builds one table with a row per issue: up to two photo cells, then a details cell.
     */
    private void createTableWithImage(Document document, List<Issue> issueList) throws DocumentException, IOException {
        PdfPTable table = new PdfPTable(3);
        // The widths add up to 540 points and are locked, which fits within the 555 points left on
        // an A4 page (595 wide) after 20-point side margins.
        table.setTotalWidth(new float[]{130, 130, 280});
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        // Asks iText to keep the table on one page where it fits, rather than splitting it at the
        // first page break.
        table.setKeepTogether(true);

        com.itextpdf.text.Font normalFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 12, com.itextpdf.text.Font.NORMAL);
        normalFont.setColor(BaseColor.WHITE);
        com.itextpdf.text.Font normalTableFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 12, com.itextpdf.text.Font.NORMAL);
        normalTableFont.setColor(BaseColor.BLACK);

        // Blue 16-point bold for issue titles, grey 13-point for labels and black bold 14-point
        // for values.
        com.itextpdf.text.Font headingFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 16, com.itextpdf.text.Font.BOLD);
        headingFont.setColor(BaseColor.BLUE);

        com.itextpdf.text.Font labelFontColor = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 13, com.itextpdf.text.Font.NORMAL);
        labelFontColor.setColor(BaseColor.GRAY);

        com.itextpdf.text.Font valueFontColor = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 14, com.itextpdf.text.Font.BOLD);
        valueFontColor.setColor(BaseColor.BLACK);

        normalTableFont.setColor(BaseColor.RED);
        for (int i = 0; i < issueList.size(); i++) {
            Issue obj = issueList.get(i);

            // A photo is embedded only when its path is set and Util.isReadableImage accepts the
            // joined path; the decode calls below rely on that check.
            if (!TextUtils.isEmpty(obj.getIssueImagePathOne()) && Util.isReadableImage(obj.getIssueImagePathOne() + "/" + obj.getIssueImageOneName())) {
                String imagePath = obj.getIssueImagePathOne() + "/" + obj.getIssueImageOneName();

                // The sampled branch shrinks the photo by size before embedding; the other branch
                // embeds it at full size.
                if (size > 0) {
                    File imgFile1 = new File(imagePath);
                    Bitmap photo = resizeImage(imgFile1, size);

                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    // The quality argument is ignored for PNG; the encoded bytes feed
                    // Image.getInstance directly.
                    photo.compress(Bitmap.CompressFormat.PNG, 5, photoStream);
                    Image img1 = Image.getInstance(photoStream.toByteArray());
                    Log.e("CheckingwidhandHeight", " " + img1.getWidth() + " " + img1.getHeight());
                    // With fit set to true the photo scales to the 130-point column, less the
                    // 5-point side padding.
                    PdfPCell cell1 = new PdfPCell(img1, true);
                    cell1.setPaddingTop(10);
                    cell1.setPaddingRight(5);
                    cell1.setPaddingLeft(5);
                    cell1.setPaddingBottom(10);
                    // Only a bottom border is drawn, giving a rule under each issue rather than a
                    // grid.
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);
                } else {
                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    getImageFileFromPath(imagePath).compress(Bitmap.CompressFormat.PNG, 5, photoStream);
                    Image img1 = Image.getInstance(photoStream.toByteArray());
                    Log.e("CheckingwidhandHeight", " " + img1.getWidth() + " " + img1.getHeight());
                    PdfPCell cell1 = new PdfPCell(img1, true);
                    cell1.setPaddingTop(10);
                    cell1.setPaddingRight(5);
                    cell1.setPaddingLeft(5);
                    cell1.setPaddingBottom(10);
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);
                }
            } else {
                // An empty cell stands in for a missing or unreadable first photo, so the details
                // cell still starts on a fresh row.
                PdfPCell cell1 = new PdfPCell();
                cell1.setPadding(10);
                cell1.setBorder(Rectangle.BOTTOM);
                table.addCell(cell1);
            }

            // When the second photo is missing, no cell is added for it, so the details cell
            // follows directly after the first photo cell.
            if (!TextUtils.isEmpty(obj.getIssueImagePathTwo()) && Util.isReadableImage(obj.getIssueImagePathTwo() + "/" + obj.getIssueImageTwoName())) {
                String imagePath = obj.getIssueImagePathTwo() + "/" + obj.getIssueImageTwoName();
                if (size > 0) {

                    File imgFile1 = new File(imagePath);
                    Bitmap photo = resizeImage(imgFile1, size);

                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 5, photoStream);
                    Image img1 = Image.getInstance(photoStream.toByteArray());
                    Log.e("CheckingwidhandHeight", " " + img1.getWidth() + " " + img1.getHeight());
                    PdfPCell cell1 = new PdfPCell(img1, true);
                    cell1.setPaddingTop(10);
                    cell1.setPaddingRight(5);
                    cell1.setPaddingLeft(5);
                    cell1.setPaddingBottom(10);
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);
                } else {
                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    getImageFileFromPath(imagePath).compress(Bitmap.CompressFormat.PNG, 5, photoStream);
                    Image img1 = Image.getInstance(photoStream.toByteArray());
                    Log.e("CheckingwidhandHeight", " " + img1.getWidth() + " " + img1.getHeight());
                    PdfPCell cell1 = new PdfPCell(img1, true);
                    cell1.setPaddingTop(10);
                    cell1.setPaddingRight(5);
                    cell1.setPaddingLeft(5);
                    cell1.setPaddingBottom(10);
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);
                }
            }

            // Both dates are reformatted with the settings pattern before they are shown.
            String issueCreateDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), obj.getIssueDateRaised());
            String issueDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), obj.getIssueDateFix());

            // The details cell stacks the title, then label and value pairs on separate lines:
            // assignee, status, tag, raised date, due date and description.
            Phrase detailsPhrase = new Phrase();
            Phrase titlePhrase = new Phrase(obj.getIssueTitle(), headingFont);
            detailsPhrase.add(titlePhrase);
            detailsPhrase.add("\n\n");

            // The assign-to, raised and due labels come from settings; Status, Tag and Description
            // are fixed English text.
            Chunk c6 = new Chunk(settingGenCus.getLabelAssignTo() + " : ", labelFontColor);
            detailsPhrase.add(c6);
            Chunk c61 = new Chunk(obj.getIssueAssignTo() + "\n", valueFontColor);
            detailsPhrase.add(c61);

            Chunk c1 = new Chunk("Status : ", labelFontColor);
            detailsPhrase.add(c1);
            Chunk c2 = new Chunk(obj.getIssueStatus() + "\n", valueFontColor);
            detailsPhrase.add(c2);

            Chunk c10 = new Chunk("Tag : ", labelFontColor);
            detailsPhrase.add(c10);
            // A category equal to the notApplicable text, ignoring case, shows as a blank value
            // after the Tag label.
            if (obj.getIssueCategory().equalsIgnoreCase(getString(R.string.notApplicable))) {
                Chunk c11 = new Chunk(" " + "\n", valueFontColor);
                detailsPhrase.add(c11);
            } else {
                Chunk c11 = new Chunk(obj.getIssueCategory() + "\n", valueFontColor);
                detailsPhrase.add(c11);
            }


            Chunk c4 = new Chunk(settingGenCus.getLabelRasidDate() + " : ", labelFontColor);
            detailsPhrase.add(c4);
            Chunk c41 = new Chunk(issueCreateDate + "\n", valueFontColor);
            detailsPhrase.add(c41);

            Chunk c12 = new Chunk(settingGenCus.getLabelDueDate() + " : ", labelFontColor);
            detailsPhrase.add(c12);
            Chunk c13 = new Chunk(issueDate + "\n", valueFontColor);
            detailsPhrase.add(c13);

            Chunk c7 = new Chunk("Description : ", labelFontColor);
            detailsPhrase.add(c7);

            Chunk c71 = new Chunk(obj.getIssueDes() + "\n", valueFontColor);
            detailsPhrase.add(c71);

            PdfPCell cell = new PdfPCell(detailsPhrase);
            // Asks for all three columns; how many it gets depends on how many photo cells already
            // sit in the current row.
            cell.setColspan(3);
            cell.setPaddingTop(20);
            cell.setPaddingBottom(20);
            cell.setPaddingRight(20);
            cell.setBorder(Rectangle.BOTTOM);
            table.addCell(cell);

        }
        // The table is added once, after every issue has been placed in it.
        document.add(table);
    }

    /**
     * Single-column version of the issue table: each issue gets one details cell with the same
     * fonts, labels and order as the photo table.
     */
    private void createTableWithoutImage(Document document, List<Issue> issueList) throws DocumentException, IOException {
        PdfPTable table = new PdfPTable(1);
        // One locked 540-point column, the same total width as the photo table.
        table.setTotalWidth(new float[]{540});
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setKeepTogether(true);

        com.itextpdf.text.Font normalFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 12, com.itextpdf.text.Font.NORMAL);
        normalFont.setColor(BaseColor.WHITE);
        com.itextpdf.text.Font normalTableFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 12, com.itextpdf.text.Font.NORMAL);
        normalTableFont.setColor(BaseColor.BLACK);

        com.itextpdf.text.Font headingFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 16, com.itextpdf.text.Font.BOLD);
        headingFont.setColor(BaseColor.BLUE);

        com.itextpdf.text.Font labelFontColor = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 13, com.itextpdf.text.Font.NORMAL);
        labelFontColor.setColor(BaseColor.GRAY);

        com.itextpdf.text.Font valueFontColor = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.UNDEFINED, 14, com.itextpdf.text.Font.BOLD);
        valueFontColor.setColor(BaseColor.BLACK);

        normalTableFont.setColor(BaseColor.RED);
        for (int i = 0; i < issueList.size(); i++) {
            Issue obj = issueList.get(i);

            String issueCreateDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), obj.getIssueDateRaised());
            String issueDate = Util.changeDateWithFormat(settingGenCus.getLabelDateFormat(), obj.getIssueDateFix());

            Phrase detailsPhrase = new Phrase();
            Phrase titlePhrase = new Phrase(obj.getIssueTitle(), headingFont);
            detailsPhrase.add(titlePhrase);
            detailsPhrase.add("\n\n");

            Chunk c6 = new Chunk(settingGenCus.getLabelAssignTo() + " : ", labelFontColor);
            detailsPhrase.add(c6);
            Chunk c61 = new Chunk(obj.getIssueAssignTo() + "\n", valueFontColor);
            detailsPhrase.add(c61);

            Chunk c1 = new Chunk("Status : ", labelFontColor);
            detailsPhrase.add(c1);
            Chunk c2 = new Chunk(obj.getIssueStatus() + "\n", valueFontColor);
            detailsPhrase.add(c2);

            Chunk c10 = new Chunk("Tag : ", labelFontColor);
            detailsPhrase.add(c10);
            if (obj.getIssueCategory().equalsIgnoreCase(getString(R.string.notApplicable))) {
                Chunk c11 = new Chunk(" " + "\n", valueFontColor);
                detailsPhrase.add(c11);
            } else {
                Chunk c11 = new Chunk(obj.getIssueCategory() + "\n", valueFontColor);
                detailsPhrase.add(c11);
            }


            Chunk c4 = new Chunk(settingGenCus.getLabelRasidDate() + " : ", labelFontColor);
            detailsPhrase.add(c4);
            Chunk c41 = new Chunk(issueCreateDate + "\n", valueFontColor);
            detailsPhrase.add(c41);

            Chunk c12 = new Chunk(settingGenCus.getLabelDueDate() + " : ", labelFontColor);
            detailsPhrase.add(c12);
            Chunk c13 = new Chunk(issueDate + "\n", valueFontColor);
            detailsPhrase.add(c13);

            Chunk c7 = new Chunk("Description : ", labelFontColor);
            detailsPhrase.add(c7);

            Chunk c71 = new Chunk(obj.getIssueDes() + "\n", valueFontColor);
            detailsPhrase.add(c71);

            // With a single column no colspan is needed, and each issue takes exactly one row.
            PdfPCell cell = new PdfPCell(detailsPhrase);
            cell.setPaddingTop(20);
            cell.setPaddingBottom(20);
            cell.setPaddingRight(20);
            cell.setBorder(Rectangle.BOTTOM);
            table.addCell(cell);
        }
        // Added once after the loop, with keepTogether set as in the photo table.
        document.add(table);
    }

    /**
     * Decodes the file with the given inSampleSize. BitmapFactory rounds the sample size down to a
     * power of two and treats values below 1 as 1. Returns null when the file is missing or cannot
     * be decoded, so the sheet's compress calls that follow throw and land in its catch.
     */
    public Bitmap resizeImage(File file, int size) {


        // The sample size comes straight from the size field: 2 halves each side, 4 quarters each
        // side.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = size;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }
}
