/*
 * Shows a dialog of five spinners for project, report type, issue status, image option and
 * assignee. Their listeners copy each choice into one shared GenerateReportParameters object and
 * into project fields, and the button turns that selection into a report file under "Site
 * Inspection" on external storage. Excel workbooks are built with Apache POI on the calling thread
 * from every issue of the chosen project. PDFs are built with iText on a new thread from the list
 * LocalDatabase filters by the parameters. Labels and cover-page data come from default shared
 * preferences, and each file written is recorded through addPdfReportFileName.
 */
package com.brarorio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.brarorio.util.HeaderFooterPageEvent;
import com.brarorio.util.Util;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * All selection state lives in plain instance fields. onCreate and onActivityCreated only call
 * through to the superclass and nothing is put into a saved-instance bundle, so the spinner
 * choices, loaded project data and generated file name last only as long as this instance.
 */
public class ReportGenerationDialogFragment extends DialogFragment {
    @BindView(R.id.imageView_Logout)
    ImageView imageView_Logout;
    @BindView(R.id.spinnerProjectName)
    Spinner spinnerProjectName;
    @BindView(R.id.spinnerReportType)
    Spinner spinnerReportType;
    @BindView(R.id.spinnerIssueStatus)
    Spinner spinnerIssueStatus;
    @BindView(R.id.spinnerImage)
    Spinner spinnerImage;
    @BindView(R.id.spinnerAssignTo)
    Spinner spinnerAssignTo;
    /**
     * issueStatusTypeAdapter is reassigned by the report-type, status and image setup methods in
     * that order, so after onCreateView it refers to the image spinner's adapter. Each spinner
     * still keeps the adapter it was handed when setAdapter ran.
     */
    IssueProjectTypeAdapter issueProjectTypeAdapter;
    IssueSearchTypeAdapter issueSearchTypeAdapter;
    IssueStatusTypeAdapter issueStatusTypeAdapter;
    IssueAssignToAdapter issueAssignToAdapter;
    IssueListAdapter issueListAdapter;
    /**
     * Points at the element of projectInfoList that matches the project spinner's position. When
     * position 0 is selected, this is the prompt entry inserted by setItemInProjectViseSpinner.
     */
    Project selectedProject;
    private ProgressDialog progressDialog;
    /**
     * Written by every spinner listener and read by generateReportBtnClicked, the HTML detail
     * builders and LocalDatabase.getIssueListForReport, so it is the single record of what the
     * user picked.
     */
    GenerateReportParameters generateReportParameters;
    GeneralCustomization generalCustomization;
    @BindView(R.id.btnGenerateReport)
    Button btnGenerateReport;
    /**
     * Issues returned for the two PDF branches, fetched again on each button press just before the
     * list is handed to a worker thread.
     */
    private List<Issue> filterdIssueInfoList;
    /**
     * Set by both Excel writers to the "Site Inspection" folder and reused there to build the
     * output File.
     */
    File reportDirectory;
    /**
     * Shared scratch File. getImageFileFromSDCard overwrites it with each image path it opens,
     * coverPageDetail reads it right after those calls, and the Excel writers also assign it, so
     * any call added between those steps changes what coverPageDetail reads.
     */
    private File file;
    /**
     * Replaced with a new empty list in onCreateView.
     */
    List<PdfReportInfo> pdfReportInfoList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every issue of the project last picked in the spinner, reloaded by the project listener. The
     * cover-page issue count and both HTML detail builders read this list rather than
     * filterdIssueInfoList, and it stays empty until a project is selected.
     */
    private List<Issue> issueInfoList = new ArrayList<>();
    List<Issue> issueNameList = new ArrayList<>();
    private List<Project> projectInfoList = new ArrayList<>();
    /**
     * statusType through projectDate mirror the latest spinner choices. projectCode is the prefix
     * of the Excel and PDF file names, and projectName, projectCode and projectDate fill the cover
     * page and the summary rows of both workbooks.
     */
    String statusType = "";
    String projectId = "";
    String projectName = "";
    String selectedItemText = "";
    String projectCode = "";
    String projectDate = "";
    String html = "<html> <body> <h2>Basic HTML Table</h2><table style=width:100><tr><th>Firstname</th> <th>Lastname</th><th>Age</th> </tr> <tr> <td>Jill</td> <td>Smith</td> <td>50</td> </tr> <tr> <td>Eve</td> <td>Jackson</td> <td>94</td> </tr> <tr> <td>John</td> <td>Doe</td> <td>80</td> </tr> </table> </body> </html>";
    /**
     * Set by generateReportBtnClicked before either Excel writer runs, because both build their
     * output File from it. The PDF branches also set it, but the PDF writers compute their own
     * local name with the project code, so for PDFs this value is not the name of the written
     * file.
     */
    String fileName = "";
    /**
     * Raw preference values with empty defaults, used as report content: company name,
     * prepared-for text, the file names of the logo and signature images inside "Site Inspection",
     * and the authorised person's name.
     */
    private String strCompanyName = "", strPreparedFor = "", strLogoName = "", strSignatureName = "", strPersonName = "";
    private String strLabel = "";
    /**
     * Column and field labels. title and preparedFor read the same preference keys as strLabel and
     * strPreparedFor but fall back to readable defaults, so with nothing saved title is "Title"
     * while strLabel is empty.
     */
    private String title = "";
    private String preparedFor = "";
    private String assignTo = "";
    private String dateRaised = "";
    private String dueDate = "";
    /**
     * Kept as the raw preference string. Only the exact value "true" adds a cover page, so "TRUE"
     * or an empty value leaves it out.
     */
    private String isCoverPage = "";
    List<GenerateReportParameters> reportList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_report_generation_dialog, container);
        Util.hideSoftKeyBoard(getActivity(), view);
        pdfReportInfoList = new ArrayList<>();
        generalCustomization = Util.getIssueLable(getActivity());
        // The views are looked up directly with findViewById, which fills the annotated fields
        // without relying on annotation binding.
        spinnerProjectName = (Spinner) view.findViewById(R.id.spinnerProjectName);
        spinnerReportType = (Spinner) view.findViewById(R.id.spinnerReportType);
        spinnerIssueStatus = (Spinner) view.findViewById(R.id.spinnerIssueStatus);
        spinnerImage = (Spinner) view.findViewById(R.id.spinnerImage);
        spinnerAssignTo = (Spinner) view.findViewById(R.id.spinnerAssignTo);
        btnGenerateReport = (Button) view.findViewById(R.id.btnGenerateReport);
        imageView_Logout = (ImageView) view.findViewById(R.id.imageView_Logout);
        // Must exist before setAdvanceSearchSpinner attaches listeners, because every listener
        // writes straight into this object when a selection event arrives.
        generateReportParameters = new GenerateReportParameters();

        // Populates all five spinners. This queries LocalDatabase for projects and assignees on
        // the calling thread while the view is being created.
        setAdvanceSearchSpinner(spinnerProjectName, spinnerReportType, spinnerIssueStatus, spinnerImage, spinnerAssignTo);
        btnGenerateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateReportBtnClicked();
            }
        });
        imageView_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read after the spinners are set up. This order is harmless because the listeners only
        // store selections, and these fields are used later, during generation.
        strCompanyName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_name", "");
        strPreparedFor = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENERAL_PREPAREDFOR", "");
        strLogoName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_logo", "");
        strSignatureName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_person_signature", "");
        strPersonName = Root.getDefaultAppSharedPreferences(getActivity()).getString("authorize_person", "");
        strLabel = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENEARL_LABEL", "");

        //Labels
        title = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENEARL_LABEL", "Title");
        preparedFor = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENERAL_PREPAREDFOR", "Prepared For");
        assignTo = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENERAL_ASSIGNTO", "Assign To");
        dateRaised = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENERAL_DATERAISED", "Date Raised");
        dueDate = Root.getDefaultAppSharedPreferences(getActivity()).getString("GENERAL_DUEDATE", "Date Fix");
        // With the default "false", no cover page is added unless the setting was saved as "true".
        isCoverPage = Root.getDefaultAppSharedPreferences(getActivity()).getString("REPORT_COVERPAGE", "false");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dismisses the dialog for any message it receives. Returning false lets the Handler's own
     * handleMessage run afterwards as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismiss();
            return false;
        }
    });

    /**
     * Each helper builds a list, wraps it in an adapter and attaches a listener that calls one
     * setter group of generateReportParameters: project id and name, report type, issue status,
     * image type or assignee.
     */
    private void setAdvanceSearchSpinner(Spinner spinnerProjectName, Spinner spinnerReportType, Spinner spinnerIssueStatus, Spinner spinnerImage, Spinner spinnerAssignTo) {
        setItemInProjectViseSpinner(spinnerProjectName);
        setReportTypeViseSpinner(spinnerReportType);
        setItemInIssueTypeSpinner(spinnerIssueStatus);
        setItemImageTypeViseSpinner(spinnerImage);
        setItemInAssignToViseSpinner(spinnerAssignTo);
    }

    private void setItemImageTypeViseSpinner(Spinner spinnerImage) {
        // Position 0 is a prompt entry, and selecting it stores the prompt text as the image type.
        // generateReportBtnClicked compares only against the without-image string, so both the
        // prompt and the with-image entry produce a report with images.
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<>();
        list.add(new ItemDataIssueStatusType(getString(R.string.select_image_type)));
        list.add(new ItemDataIssueStatusType(getString(R.string.with_image)));
        list.add(new ItemDataIssueStatusType(getString(R.string.without_image)));
        issueStatusTypeAdapter = new IssueStatusTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerImage.setAdapter(issueStatusTypeAdapter);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes the same list the adapter was built from, so list.get(i) is
                // the row the user sees.
                ItemDataIssueStatusType item = list.get(i);
                selectedItemText = item.getText();
                generateReportParameters.setImageType(selectedItemText);
                Log.d("data", "" + selectedItemText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setItemInProjectViseSpinner(Spinner spinnerIssueProjectVise) {
        // A bare Project holding only the prompt name is inserted at index 0, so spinner positions
        // line up with projectInfoList. Position 1 is the first stored project.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Choosing position 0 selects the prompt object, so the id, site id and date
                // copied below are whatever a newly constructed Project holds.
                selectedProject = projectInfoList.get(i);
                projectName = selectedProject.getProjectName();
                projectId = String.valueOf(selectedProject.getProjectId());
                projectCode = selectedProject.getProjectSiteId();
                projectDate = selectedProject.getDate();
                generateReportParameters.setProjectId(selectedProject.getProjectId());
                generateReportParameters.setProjectName(selectedProject.getProjectName());
                // Runs on every selection, so switching projects replaces issueInfoList before any
                // report or count is built from it. The query runs on the main thread.
                issueInfoList = LocalDatabase.getInstance().getIssue(selectedProject.getProjectId());
                Log.d("data", "" + projectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setItemInIssueTypeSpinner(Spinner spinnerStatus) {
        // Position 0 is a prompt whose text is stored as the status like any other entry. How that
        // value narrows the PDF issue list is decided inside getIssueListForReport.
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<>();
        list.add(new ItemDataIssueStatusType(getString(R.string.select_status)));
        list.add(new ItemDataIssueStatusType(getString(R.string.open)));
        list.add(new ItemDataIssueStatusType(getString(R.string.in_progress)));
        list.add(new ItemDataIssueStatusType(getString(R.string.on_hold)));
        list.add(new ItemDataIssueStatusType(getString(R.string.close)));
        issueStatusTypeAdapter = new IssueStatusTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerStatus.setAdapter(issueStatusTypeAdapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ItemDataIssueStatusType item = list.get(i);
                statusType = item.getText();
                generateReportParameters.setIssueStatus(statusType);
                Log.d("data", "" + statusType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setReportTypeViseSpinner(Spinner spinnerReportType) {
        // Only text that matches the Excel string, ignoring case, routes to the Excel writers. The
        // prompt at position 0 and the PDF entry both lead to a PDF, because
        // generateReportBtnClicked tests for Excel alone.
        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<>();
        list.add(new ItemDataIssueStatusType(getString(R.string.select_report_type)));
        list.add(new ItemDataIssueStatusType(getString(R.string.pdf)));
        list.add(new ItemDataIssueStatusType(getString(R.string.excel)));
        issueStatusTypeAdapter = new IssueStatusTypeAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, list);
        spinnerReportType.setAdapter(issueStatusTypeAdapter);
        spinnerReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ItemDataIssueStatusType item = list.get(i);
                selectedItemText = item.getText();
                generateReportParameters.setReportType(selectedItemText);
                Log.d("data", "" + selectedItemText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setItemInAssignToViseSpinner(Spinner spinnerAssignTo) {
        // Unlike the other spinners, this list has no prompt row, so the first assignee is the
        // initial choice. When the query returns null or an empty list, issueAssignToAdapter keeps
        // its previous value, which is null on the first call, and that value is what setAdapter
        // receives.
        List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();
        if (assignToList != null && !assignToList.isEmpty()) {
            issueAssignToAdapter = new IssueAssignToAdapter(getActivity(), R.layout.spinner_row_issue_type, R.id.textView_IssueType, assignToList);
        }
        spinnerAssignTo.setAdapter(issueAssignToAdapter);
        spinnerAssignTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selectedItemText is shared by three spinners and holds whichever fired last.
                // Report generation reads generateReportParameters, not this field.
                selectedItemText = spinnerAssignTo.getSelectedItem().toString();
                // The text comes from the selected item's toString, so the string stored here
                // depends on how the adapter's item type renders itself.
                generateReportParameters.setAssignTo(selectedItemText);
                Log.d("data", "" + selectedItemText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the report type and image type back from generateReportParameters and picks one of
     * four writers. Both getters are called directly with equalsIgnoreCase, so they must already
     * hold text; in the normal flow the spinner listeners supply it.
     */
    private void generateReportBtnClicked() {
        TimeZone tz = TimeZone.getDefault();
        Calendar c = Calendar.getInstance(tz);
        // HH is the 24-hour clock. Names resolve to the second, and a new FileOutputStream on an
        // existing name truncates that file.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH);
        // The Excel name is the project code followed directly by
        // day_month_year_hour_minute_second and ".xlsx", with no separator after the code.
        if (generateReportParameters.getReportType().equalsIgnoreCase(getString(R.string.excel))) {
            fileName = projectCode + sdf1.format(c.getTime()) + ".xlsx";
            if (generateReportParameters.getImageType().equalsIgnoreCase(getString(R.string.without_image))) {
                // The dialog is dismissed before the Excel work starts, but that work then runs
                // synchronously on this same thread. The toast below therefore appears only after
                // the workbook has been written or its write error logged.
                Util.hideKeyBoard(getActivity());
                dismiss();
                generateExcelWithoutImage();
                Toast.makeText(getActivity(), "Successfully Generated", Toast.LENGTH_SHORT).show();
            } else {
                Util.hideKeyBoard(getActivity());
                dismiss();
                generateExcelWithImage();
                Toast.makeText(getActivity(), "Not Image Generated", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This name ends in "_report.pdf" and carries no project code. The PDF writers build
            // their own name, so this value only stays in the field.
            fileName = sdf1.format(c.getTime()) + "_report.pdf";
            if (generateReportParameters.getImageType().equalsIgnoreCase(getString(R.string.without_image))) {
                // The filtered list is fetched on the main thread before the worker starts, so the
                // worker thread only builds the document.
                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(getActivity(), generateReportParameters);
                // The loop only logs titles and does not change the list.
                for (int i = 0; i < filterdIssueInfoList.size(); i++) {
                    Issue obj = filterdIssueInfoList.get(i);
                    Log.d("data", " " + obj.getIssueTitle());
                }
                Util.hideKeyBoard(getActivity());
                dismiss();
                createPdfWithoutIamge(filterdIssueInfoList);
                // The toast is shown right after the worker thread starts, so it does not mean the
                // PDF has been written. A failure inside the worker is only printed to the stack
                // trace.
                Toast.makeText(getActivity(), "Without Image Generated", Toast.LENGTH_SHORT).show();
            } else {
                filterdIssueInfoList = LocalDatabase.getInstance().getIssueListForReport(getActivity(), generateReportParameters);
                for (int i = 0; i < filterdIssueInfoList.size(); i++) {
                    Issue obj = filterdIssueInfoList.get(i);
                    Log.d("data", " " + obj.getIssueTitle());
                }
                Util.hideKeyBoard(getActivity());
                dismiss();
                // Unlike the other three paths, this one shows no toast.
                createPdfWithImage(filterdIssueInfoList);
            }

        }
    }

    /**
     * Runs the two-argument overload on a new plain thread. getActivity() is evaluated on that
     * thread, and reinitAdapter runs on the same thread once the writer returns.
     */
    public void createPdfWithImage(final List<Issue> issueList) {
        Thread t = new Thread((new Runnable() {
            @Override
            public void run() {
                createPdfWithImage(issueList, getActivity());
                reinitAdapter();
            }
        }));
        t.start();
    }

    /**
     * Writes the PDF into "Site Inspection" on external storage, named projectCode +
     * dd_MM_yyyy_HH_mm_ss + ".pdf". Any exception is printed and swallowed, so the caller never
     * sees a failure.
     */
    public void createPdfWithImage(List<Issue> issueList, Context context) {
        try {
            //Create pdf folder
            File localFolder = new File(Environment.getExternalStorageDirectory(), "Site Inspection");
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }
            // Both timestamps come from the same Calendar, so the date stored in the database
            // matches the moment in the file name.
            TimeZone tz = TimeZone.getDefault();
            Calendar c = Calendar.getInstance(tz);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String fileName = projectCode + sdf1.format(c.getTime()) + ".pdf";
            File file = new File(localFolder, fileName);
            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("PDF");
            obj.setDate(sdf2.format(c.getTime()));
            Log.e("filename", fileName);
            // The database record is added before the file is opened, so if writing throws later,
            // the record stays even though no complete file exists.
            LocalDatabase.getInstance().addPdfReportFileName(obj);
            // The margins start at zero. addContent sets the real margins after open, and iText
            // applies margins changed on an open document from the next page onward, so the first
            // page keeps zero margins.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);
            FileOutputStream out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            // Page numbering is switched on only when the preference string is exactly "true". The
            // HeaderFooterPageEvent is attached before open so that it sees every page.
            String pageNumber = Root.getDefaultAppSharedPreferences(Root.getAppContext()).getString("REPORT_PAGENUMBER", "");
            if (!TextUtils.isEmpty(pageNumber) && pageNumber.equals("true")) {
                HeaderFooterPageEvent event = new HeaderFooterPageEvent();
                writer.setPageEvent(event);
            }
            document.open();
            // The inner finally closes the stream even when addContent throws. document.close runs
            // only on success, and the exception then reaches the outer catch.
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
     * Reads a whole asset into a String, using available() as the buffer size and a single read
     * call, then decodes with the platform default charset. Any exception yields the empty string.
     */
    private String convertIntoString(Context context, String HTMLfile) {
        String text = "";
        try {
            InputStream is = context.getAssets().open(HTMLfile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Sets 20-point side margins and 40-point top and bottom margins, optionally writes the cover
     * page and a page break, then one table of the given issues. The cover count uses
     * issueInfoList, so 12 project issues filtered down to 4 show "Identified Issues : 12" above a
     * 4-row table.
     */
    private void addContent(Document document, List<Issue> issueList, boolean iswithimage)
            throws DocumentException, IOException {
        Font catFont = new Font(Font.FontFamily.UNDEFINED, 20, Font.BOLD);
        Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
                Font.BOLD);
        document.setMargins(20f, 20f, 40f, 40f);
        if (isCoverPage.equals("true")) {
            addCoverPage(document, String.valueOf(issueInfoList.size()));
            // newPage makes the table start on a fresh page, and it is also where the margins set
            // above take effect.
            document.newPage();
        }
        if (iswithimage) {
            createTableWithImage(document, issueList);
        } else {
            createTableWithoutImage(document, issueList);
        }


    }

    /**
     * Stacks centred paragraphs in a fixed order: project name in blue, code, date, prepared-for,
     * issue count, signature image, authorised person, logo image and company name, separated by
     * blank-line paragraphs. Empty preferences produce labels with nothing after the colon. The
     * local preparedFor here shadows the label field of the same name.
     */
    private void addCoverPage(Document document, String issueNum) throws DocumentException, IOException {
        Font mainFont = new Font(Font.FontFamily.UNDEFINED, 22, Font.BOLD);
        mainFont.setColor(new BaseColor(34, 120, 212));
        Font subFont = new Font(Font.FontFamily.UNDEFINED, 18, Font.BOLD);
        Font greysubFont = new Font(Font.FontFamily.UNDEFINED, 18, Font.BOLD);
        greysubFont.setColor(new BaseColor(196, 196, 196));
        Paragraph paragraph = new Paragraph();
        // Two blank lines push the project name down from the top margin. The later calls space
        // the blocks with one or two lines.
        addEmptyLine(paragraph, 2);
        document.add(paragraph);
        Paragraph projectNameTitle = new Paragraph(projectName, mainFont);
        projectNameTitle.setAlignment(Element.ALIGN_CENTER);
        document.add(projectNameTitle);
        Paragraph paragraph1 = new Paragraph();
        addEmptyLine(paragraph1, 2);
        document.add(paragraph1);
        Paragraph projectCodeTitle = new Paragraph(projectCode, subFont);
        projectCodeTitle.setAlignment(Element.ALIGN_CENTER);
        document.add(projectCodeTitle);

        Paragraph paragraph2 = new Paragraph();
        addEmptyLine(paragraph2, 1);
        document.add(paragraph2);

        Paragraph projectDateTitle = new Paragraph(projectDate, subFont);
        projectDateTitle.setAlignment(Element.ALIGN_CENTER);
        document.add(projectDateTitle);

        Paragraph paragraph3 = new Paragraph();
        addEmptyLine(paragraph3, 1);
        document.add(paragraph3);

        Paragraph preparedFor = new Paragraph("Prepared For : " + strPreparedFor, greysubFont);
        preparedFor.setAlignment(Element.ALIGN_CENTER);
        document.add(preparedFor);

        Paragraph paragraph4 = new Paragraph();
        addEmptyLine(paragraph4, 1);
        document.add(paragraph4);

        Paragraph identifyIssue = new Paragraph("Identified Issues : " + issueNum, subFont);
        identifyIssue.setAlignment(Element.ALIGN_CENTER);
        document.add(identifyIssue);

        Paragraph paragraph5 = new Paragraph();
        addEmptyLine(paragraph5, 2);
        document.add(paragraph5);

        // A missing or undecodable signature makes getImageFileFromSDCard return null. The image
        // is then left out while the text around it stays.
        Bitmap bmpSignature = getImageFileFromSDCard(strSignatureName);
        if (bmpSignature != null) {
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 10. Re-encoding only
            // turns the bitmap into bytes that iText's Image.getInstance can read.
            bmpSignature.compress((Bitmap.CompressFormat.PNG), 10, stream2);
            Image image2 = Image.getInstance(stream2.toByteArray());
            image2.setAlignment(Element.ALIGN_CENTER);
            // scaleAbsolute forces 150 by 150 points whatever the source proportions, so a 300 by
            // 100 pixel image is stretched into a square.
            image2.scaleAbsolute(150f, 150f);
            document.add(image2);
        }

        Paragraph authorizePerson = new Paragraph("Authorized Person : " + strPersonName, greysubFont);
        authorizePerson.setAlignment(Element.ALIGN_CENTER);
        document.add(authorizePerson);

        Paragraph paragraph6 = new Paragraph();
        addEmptyLine(paragraph6, 1);
        document.add(paragraph6);

        Bitmap bmp = getImageFileFromSDCard(strLogoName);
        if (bmp != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress((Bitmap.CompressFormat.PNG), 10, stream);
            Image image1 = Image.getInstance(stream.toByteArray());
            image1.setAlignment(Element.ALIGN_CENTER);
            image1.scaleAbsolute(150f, 150f);
            document.add(image1);
        }

        Paragraph paragraph7 = new Paragraph();
        addEmptyLine(paragraph7, 1);
        document.add(paragraph7);

        Paragraph companyName = new Paragraph(strCompanyName, subFont);
        companyName.setAlignment(Element.ALIGN_CENTER);
        document.add(companyName);
    }

    /**
     * Adds the given number of nested paragraphs, each holding a single space, which renders one
     * blank line apiece. Zero or a negative count adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }


    /**
     * Builds one three-column table with a row per issue: first photo, second photo, then a text
     * cell. The widths of 130, 130 and 280 points total 540, and setLockedWidth keeps that total,
     * which fits inside an A4 page of 595 points less the 20-point side margins. setKeepTogether
     * asks iText to start the table on a new page rather than split it when it fits on one.
     */
    private void createTableWithImage(Document document, List<Issue> issueList) throws DocumentException, IOException {
        PdfPTable table = new PdfPTable(3);
        table.setTotalWidth(new float[]{130, 130, 280});
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setKeepTogether(true);
        Font whiteFont = new Font(Font.FontFamily.UNDEFINED, 12, Font.NORMAL);
        whiteFont.setColor(BaseColor.WHITE);
        Font blackFont = new Font(Font.FontFamily.UNDEFINED, 12, Font.NORMAL);
        blackFont.setColor(BaseColor.BLACK);
        Font titleFont = new Font(Font.FontFamily.UNDEFINED, 16, Font.BOLD);
        titleFont.setColor(BaseColor.BLUE);
        Font headerFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD);
        headerFont.setColor(BaseColor.GRAY);
        Font plainFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL);
        plainFont.setColor(BaseColor.BLACK);
        blackFont.setColor(BaseColor.RED);

        // Cells are added in row-major order, so each issue must contribute exactly three cells.
        // Both branches for each photo add a cell, which keeps every later issue in its own row.
        for (int i = 0; i < issueList.size(); i++) {
            Issue issue = issueList.get(i);
            // A missing or undecodable photo gets the same empty cell as an issue without one.
            if (!TextUtils.isEmpty(issue.getIssueImagePathOne()) && Util.isReadableImage(issue.getIssueImagePathOne() + "/" + issue.getIssueImageOneName())) {
                String imageName1 = issue.getIssueImagePathOne() + "/" + issue.getIssueImageOneName();
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                getImageFileFromPath(imageName1).compress((Bitmap.CompressFormat.PNG), 10, stream1);
                Image image1 = Image.getInstance(stream1.toByteArray());
                // The true argument fits the image to the cell width, so the photo size follows
                // the 130-point column rather than the bitmap's pixel size.
                PdfPCell cell1 = new PdfPCell(image1, true);
                cell1.setPadding(10);
                // Each cell draws only its bottom edge, giving one rule under each issue.
                cell1.setBorder(Rectangle.BOTTOM);
                table.addCell(cell1);
            } else {
                PdfPCell cell1 = new PdfPCell();
                cell1.setPadding(10);
                cell1.setBorder(Rectangle.BOTTOM);
                table.addCell(cell1);
            }

            if (!TextUtils.isEmpty(issue.getIssueImagePathTwo()) && Util.isReadableImage(issue.getIssueImagePathTwo() + "/" + issue.getIssueImageTwoName())) {
                String imageName2 = issue.getIssueImagePathTwo() + "/" + issue.getIssueImageTwoName();
                ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                getImageFileFromPath(imageName2).compress((Bitmap.CompressFormat.PNG), 10, stream2);
                Image image2 = Image.getInstance(stream2.toByteArray());
                PdfPCell cell2 = new PdfPCell(image2, true);
                // The second photo gets 20 points of right padding instead of uniform padding,
                // which leaves a gap before the text column.
                cell2.setPaddingTop(10);
                cell2.setPaddingBottom(10);
                cell2.setPaddingRight(20);
                cell2.setBorder(Rectangle.BOTTOM);
                table.addCell(cell2);
            } else {
                PdfPCell cell2 = new PdfPCell();
                cell2.setPaddingTop(10);
                cell2.setPaddingBottom(10);
                cell2.setPaddingRight(20);
                cell2.setBorder(Rectangle.BOTTOM);
                table.addCell(cell2);
            }
            // The labels for assignee, raised date and due date come from preferences, while
            // Status and Description are fixed text. The four values joined with a newline print
            // as the word null when their getter returns null.
            Phrase phrase = new Phrase();
            Phrase contentTitle = new Phrase(issue.getIssueTitle(), titleFont);
            phrase.add(contentTitle);
            phrase.add("\n\n");
            phrase.add(new Chunk(assignTo + " : ", headerFont));
            phrase.add(issue.getIssueAssignTo() + "\n");
            phrase.add(new Chunk("Status : ", headerFont));
            phrase.add(issue.getIssueStatus() + "\n");
            phrase.add(new Chunk(dateRaised + " : ", headerFont));
            phrase.add(issue.getIssueDateRaised() + "\n");
            phrase.add(new Chunk(dueDate + " : ", headerFont));
            phrase.add(issue.getIssueDateFix() + "\n");
            phrase.add(new Chunk("Description : ", headerFont));
            phrase.add(issue.getIssueDes());
            PdfPCell cell3 = new PdfPCell(phrase);
            cell3.setPaddingTop(20);
            cell3.setPaddingBottom(20);
            cell3.setPaddingRight(20);
            cell3.setBorder(Rectangle.BOTTOM);
            table.addCell(cell3);
        }
        document.add(table);

    }

    /**
     * Uses the same text cell as the image table, in a single 540-point column, so both tables are
     * equally wide.
     */
    private void createTableWithoutImage(Document document, List<Issue> issueList) throws DocumentException, IOException {
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(new float[]{540});
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setKeepTogether(true);
        Font whiteFont = new Font(Font.FontFamily.UNDEFINED, 12, Font.NORMAL);
        whiteFont.setColor(BaseColor.WHITE);
        Font blackFont = new Font(Font.FontFamily.UNDEFINED, 12, Font.NORMAL);
        blackFont.setColor(BaseColor.BLACK);
        Font titleFont = new Font(Font.FontFamily.UNDEFINED, 16, Font.BOLD);
        titleFont.setColor(BaseColor.BLUE);
        Font headerFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.BOLD);
        headerFont.setColor(BaseColor.GRAY);
        Font plainFont = new Font(Font.FontFamily.UNDEFINED, 14, Font.NORMAL);
        plainFont.setColor(BaseColor.BLACK);
        blackFont.setColor(BaseColor.RED);

        for (int i = 0; i < issueList.size(); i++) {
            Issue issue = issueList.get(i);
            Phrase phrase = new Phrase();
            Phrase contentTitle = new Phrase(issue.getIssueTitle(), titleFont);
            phrase.add(contentTitle);
            phrase.add("\n\n");
            phrase.add(new Chunk(assignTo + " : ", headerFont));
            phrase.add(issue.getIssueAssignTo() + "\n");
            phrase.add(new Chunk("Status : ", headerFont));
            phrase.add(issue.getIssueStatus() + "\n");
            phrase.add(new Chunk(dateRaised + " : ", headerFont));
            phrase.add(issue.getIssueDateRaised() + "\n");
            phrase.add(new Chunk(dueDate + " : ", headerFont));
            phrase.add(issue.getIssueDateFix() + "\n");
            phrase.add(new Chunk("Description : ", headerFont));
            phrase.add(issue.getIssueDes());
            PdfPCell cell3 = new PdfPCell(phrase);
            cell3.setPaddingTop(20);
            cell3.setPaddingBottom(20);
            cell3.setPaddingRight(20);
            cell3.setBorder(Rectangle.BOTTOM);
            table.addCell(cell3);
        }
        document.add(table);

    }

    /**
     * Fills an HTML fragment template once for each issue of issueInfoList and concatenates the
     * results. The assignee, report-type and status placeholders take the dialog's selections from
     * generateReportParameters, not the issue's own values. The title, dates and description come
     * from each issue.
     */
    private String pdfWithoutImageDetail(String detail, List<GenerateReportParameters> parameterList) {
        String allIssuesDetail = "";
        int pageBreak = 1;
        int count = 0;
        int totalCount = 0;
        for (int i = 0; i < issueInfoList.size(); i++) {
            String issueDetail = detail;
            // Running total of description lengths decides where the template gets a page break
            if (issueInfoList.size() >= 3) {
                // The inner loop adds each description length once: at i = 2 it sums indexes 0 to
                // 2, at i = 4 indexes 3 and 4, and at i = 6 indexes 5 and 6. With fewer than three
                // issues nothing is summed, and totalCount stays 0.
                if (i % 2 == 0) {
                    if (i != 0) {
                        int start = 0;
                        if (i != 2) {
                            start = i - 1;
                        }
                        for (int k = start; k <= i; k++) {

                            count = issueInfoList.get(k).getIssueDes().length();
                            Log.e("Characters", String.valueOf(count));
                            totalCount = totalCount + count;
                            Log.e("TotalCharacters", String.valueOf(totalCount));
                        }
                    }
                }
            }
            // Example with descriptions of 900, 700, 600 and 500 characters. At i = 0 and 1 the
            // total is 0, so the 1200 branch runs with pageBreak 1 and 2, neither a multiple of 4.
            // At i = 2 the total is 2200 and i is even, so the first branch runs with odd
            // pageBreak 3. At i = 3 no branch matches, and #page_break# stays in that fragment.
            if ((i % 2 == 0) && totalCount >= 2000) {
                if (pageBreak % 2 == 0) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            } else if (totalCount <= 1200) {
                if (pageBreak % 4 == 0) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            } else if (totalCount <= 1700) {
                if (pageBreak % 3 <= 800) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            }
            // pageBreak equals i + 1 at every test, since it starts at 1 and rises once per issue.
            pageBreak++;
            // String.replace swaps every occurrence, so a placeholder repeated in the template is
            // filled each time. A null value from any getter makes replace throw a
            // NullPointerException.
            issueDetail = issueDetail.replace("#issue name#", issueInfoList.get(i).getIssueTitle());
            issueDetail = issueDetail.replace("#assign_to#", generateReportParameters.getAssignTo());
            issueDetail = issueDetail.replace("#report_type#", generateReportParameters.getReportType());
            issueDetail = issueDetail.replace("#date_raised#", issueInfoList.get(i).getIssueDateRaised());
            issueDetail = issueDetail.replace("#date_fixed#", issueInfoList.get(i).getIssueDateFix());
            issueDetail = issueDetail.replace("#issue_status#", generateReportParameters.getIssueStatus());
            issueDetail = issueDetail.replace("#description#", issueInfoList.get(i).getIssueDes());
            // Fragments are joined with no separator, so the template itself has to carry any
            // wrapping markup.
            allIssuesDetail = allIssuesDetail + issueDetail;
        }

        return allIssuesDetail;

    }

    /**
     * Decodes a file from "Site Inspection" into a Bitmap and, as a side effect, stores its File
     * in the shared file field. A missing file is caught as an IOException and printed, and
     * BitmapFactory returns null for data it cannot decode, so callers check for null.
     */
    private Bitmap getImageFileFromSDCard(String filename) {
        Bitmap bitmap = null;
        file = new File(
                Environment.getExternalStorageDirectory()
                        + "/Site Inspection/" + filename);
        try (FileInputStream fis = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses the same threading as createPdfWithImage: the writer and reinitAdapter run in that
     * order on one new thread, and getActivity() is read there rather than on the caller's thread.
     */
    public void createPdfWithoutIamge(final List<Issue> issueList) {
        Thread t = new Thread((new Runnable() {
            @Override
            public void run() {
                createPdfWithoutImage(issueList, getActivity());
                reinitAdapter();
            }
        }));
        t.start();
    }


    /**
     * Matches the image overload except that it passes false to addContent. The file name, the
     * database record added before writing and the exception handling behave the same way.
     */
    public void createPdfWithoutImage(List<Issue> issueList, Context context) {
        try {
            //Create pdf folder
            File localFolder = new File(Environment.getExternalStorageDirectory(), "Site Inspection");
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }
            TimeZone tz = TimeZone.getDefault();
            Calendar c = Calendar.getInstance(tz);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String fileName = projectCode + sdf1.format(c.getTime()) + ".pdf";
            File file = new File(localFolder, fileName);
            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("PDF");
            obj.setDate(sdf2.format(c.getTime()));
            Log.e("filename", fileName);
            LocalDatabase.getInstance().addPdfReportFileName(obj);
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);
            FileOutputStream out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            String pageNumber = Root.getDefaultAppSharedPreferences(Root.getAppContext()).getString("REPORT_PAGENUMBER", "");
            if (!TextUtils.isEmpty(pageNumber) && pageNumber.equals("true")) {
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
     * Works like pdfWithoutImageDetail with thresholds of 1000, 800 and 1500 characters, and also
     * embeds the two photos as Base64 text in #Image1# and #Image2#.
     */
    private String pdfWithImageDetail(String detail, List<GenerateReportParameters> parameterList) {
        String allIssuesDetail = "";
        int pageBreak = 1;
        int count = 0;
        int totalCount = 0;
        for (int i = 0; i < issueInfoList.size(); i++) {
            String issueDetail = detail;
            // Running total of description lengths decides where the template gets a page break
            if (issueInfoList.size() >= 3) {
                if (i % 2 == 0) {
                    if (i != 0) {
                        int start = 0;
                        if (i != 2) {
                            start = i - 1;
                        }
                        for (int k = start; k <= i; k++) {
                            count = issueInfoList.get(k).getIssueDes().length();
                            Log.e("Characters", String.valueOf(count));
                            totalCount = totalCount + count;
                            Log.e("TotalCharacters", String.valueOf(totalCount));
                        }
                    }
                }
            }
            // Example with descriptions of 400, 300 and 500 characters. At i = 0 and 1 the total
            // is 0, so the 800 branch runs with pageBreak 1 and 2, neither a multiple of 4. At i =
            // 2 the total reaches 1200, i is even and the total is at least 1000, and pageBreak 3
            // is odd, so all three fragments get the non-break marker.
            if ((i % 2 == 0) && totalCount >= 1000) {
                if (pageBreak % 2 == 0) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            } else if (totalCount <= 800) {
                if (pageBreak % 4 == 0) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            } else if (totalCount <= 1500) {
                // pageBreak is always at least 1, so pageBreak % 3 <= 0 holds only on multiples of
                // 3. When i is odd and the total exceeds 1500, none of the three branches runs and
                // #page_break# stays in the fragment.
                if (pageBreak % 3 <= 0) {
                    issueDetail = issueDetail.replace("#page_break#", "pagebreak");
                } else {
                    issueDetail = issueDetail.replace("#page_break#", "AAAAA");
                }
            }
            pageBreak++;
            issueDetail = issueDetail.replace("#issue name#", issueInfoList.get(i).getIssueTitle());
            issueDetail = issueDetail.replace("#assign_to#", generateReportParameters.getAssignTo());
            issueDetail = issueDetail.replace("#report_type#", generateReportParameters.getReportType());
            issueDetail = issueDetail.replace("#date_raised#", issueInfoList.get(i).getIssueDateRaised());
            issueDetail = issueDetail.replace("#date_fixed#", issueInfoList.get(i).getIssueDateFix());
            issueDetail = issueDetail.replace("#issue_status#", generateReportParameters.getIssueStatus());
            issueDetail = issueDetail.replace("#description#", issueInfoList.get(i).getIssueDes());


            // The photo file is read raw rather than decoded, so the Base64 text keeps the file's
            // own format, and Base64.DEFAULT inserts a line break every 76 characters. A missing
            // file skips the replace and leaves #Image1#, while a read error partway through
            // embeds the bytes read so far.
            String image1 = issueInfoList.get(i).getIssueImageOneName();
            String imageName1 = issueInfoList.get(i).getIssueImagePathOne() + "/" + issueInfoList.get(i).getIssueImageOneName();
            File imagePath1 = new File(imageName1);
            InputStream input = null;
            try {
                input = new FileInputStream(imagePath1);
                byte[] buffer = new byte[8192];
                int bytesRead;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {

                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = output.toByteArray();
                String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                issueDetail = issueDetail.replace("#Image1#", encoded);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String image2 = issueInfoList.get(i).getIssueImageTwoName();
            String imageName2 = issueInfoList.get(i).getIssueImagePathTwo() + "/" + issueInfoList.get(i).getIssueImageTwoName();
            File imagePath2 = new File(imageName2);

            // Passes only the file name, so the lookup is inside "Site Inspection". The bytes
            // embedded below come from the issue's own path instead, and this call also repoints
            // the shared file field.
            Bitmap bmpImage2 = getImageFileFromSDCard(image2);
            try {
                input = new FileInputStream(imagePath2);
                byte[] buffer = new byte[8192];
                int bytesRead;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {

                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = output.toByteArray();
                String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                issueDetail = issueDetail.replace("#Image2#", encoded);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            allIssuesDetail = allIssuesDetail + issueDetail;
        }

        return allIssuesDetail;

    }

    /**
     * Fills a cover-page template with the project and preference fields, then the signature and
     * logo files as Base64 text. #issues# receives strLabel, the label preference, not an issue
     * count.
     */
    private String coverPageDetail(String coverPageHtml, List<GenerateReportParameters> parameterList) {
        String filledCoverPage = "";

        coverPageHtml = coverPageHtml.replace("#project name#", projectName);
        coverPageHtml = coverPageHtml.replace("#company name#", strCompanyName);
        coverPageHtml = coverPageHtml.replace("#project code#", projectCode);
        coverPageHtml = coverPageHtml.replace("#date#", projectDate);
        coverPageHtml = coverPageHtml.replace("#prepared for#", strPreparedFor);
        coverPageHtml = coverPageHtml.replace("#issues#", strLabel);

        // getImageFileFromSDCard also points the file field at the signature image
        Bitmap image1 = getImageFileFromSDCard(strSignatureName);
        InputStream input = null;
            try {

                input = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int bytesRead;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {

                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = output.toByteArray();
                String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                coverPageHtml = coverPageHtml.replace("#SignatureImage#", encoded);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        coverPageHtml = coverPageHtml.replace("#person name#", strPersonName);

        // The logo read depends on the same side effect, so swapping the two
        // getImageFileFromSDCard calls would put each image's bytes into the other's placeholder.
        // If the logo file is missing, the field still names it, FileInputStream fails, and #Logo#
        // stays unreplaced.
        Bitmap image = getImageFileFromSDCard(strLogoName);
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = output.toByteArray();
            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
            coverPageHtml = coverPageHtml.replace("#Logo#", encoded);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // filledCoverPage starts empty, so the returned string is just the filled template.
        filledCoverPage = filledCoverPage + coverPageHtml;

        return filledCoverPage;

    }

    /**
     * Builds a single-sheet .xlsx on the calling thread: five summary rows, a blank row, a shaded
     * header row and one row per issue. It then writes the workbook to fileName in "Site
     * Inspection" and records it as an Excel report. fileName must already be set, which
     * generateReportBtnClicked does before calling.
     */
    public void generateExcelWithoutImage()  {
        try {
            try {
                reportDirectory = new File(Environment.getExternalStorageDirectory(), "Site Inspection");
                if (!reportDirectory.exists()) {
                    reportDirectory.mkdirs();
                }
                // Assigns the shared file field. The write below uses a separate local File with
                // the same path.
                file = new File(reportDirectory, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Creating Excel sheet
            Workbook workbook = new XSSFWorkbook();
            Sheet sheet = workbook.createSheet("Sample sheet");
            org.apache.poi.ss.usermodel.Font mainheaderFont = workbook.createFont();
            mainheaderFont.setBold(true);
            mainheaderFont.setColor(IndexedColors.BLACK.getIndex());
            mainheaderFont.setFontHeightInPoints((short) 14);
            org.apache.poi.ss.usermodel.Font mainTextFont = workbook.createFont();
            mainTextFont.setColor(IndexedColors.BLACK.getIndex());
            mainTextFont.setFontHeightInPoints((short) 14);
            org.apache.poi.ss.usermodel.Font headerFont = workbook.createFont();
            headerFont.setBold(true);
            headerFont.setColor(IndexedColors.WHITE.getIndex());
            headerFont.setFontHeightInPoints((short) 12);
            // Label cells use bold 14-point black and value cells plain 14-point black, both
            // centred. Header cells get white bold 12-point text on a 25 percent grey fill, and
            // SOLID_FOREGROUND is what makes that foreground colour appear.
            CellStyle mainstyle = workbook.createCellStyle();
            mainstyle.setAlignment(HorizontalAlignment.CENTER);
            mainstyle.setFont(mainheaderFont);
            CellStyle mainTextstyle = workbook.createCellStyle();
            mainTextstyle.setAlignment(HorizontalAlignment.CENTER);
            mainTextstyle.setFont(mainTextFont);
            CellStyle style = workbook.createCellStyle();
            style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setFont(headerFont);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // Creating a table
            int rownum = 0;
            Row row0 = sheet.createRow(rownum);
            Cell cell0_1 = row0.createCell(0);
            cell0_1.setCellValue(new XSSFRichTextString("Project Name : "));
            cell0_1.setCellStyle(mainstyle);
            Cell cell0_2 = row0.createCell(1);
            cell0_2.setCellValue(new XSSFRichTextString(projectName));
            cell0_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row1 = sheet.createRow(rownum);
            Cell cell1_1 = row1.createCell(0);
            cell1_1.setCellValue(new XSSFRichTextString("Project Code : "));
            cell1_1.setCellStyle(mainstyle);
            Cell cell1_2 = row1.createCell(1);
            cell1_2.setCellValue(new XSSFRichTextString(projectCode));
            cell1_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row2 = sheet.createRow(rownum);
            Cell cell2_1 = row2.createCell(0);
            cell2_1.setCellValue(new XSSFRichTextString("Project Date : "));
            cell2_1.setCellStyle(mainstyle);
            Cell cell2_2 = row2.createCell(1);
            cell2_2.setCellValue(new XSSFRichTextString(projectDate));
            cell2_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row3 = sheet.createRow(rownum);
            Cell cell3_1 = row3.createCell(0);
            cell3_1.setCellValue(new XSSFRichTextString("Prepared For : "));
            cell3_1.setCellStyle(mainstyle);
            Cell cell3_2 = row3.createCell(1);
            cell3_2.setCellValue(new XSSFRichTextString(strPreparedFor));
            cell3_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row4 = sheet.createRow(rownum);
            Cell cell4_1 = row4.createCell(0);
            cell4_1.setCellValue(new XSSFRichTextString("Identified Issues : "));
            cell4_1.setCellStyle(mainstyle);
            Cell cell4_2 = row4.createCell(1);
            // Counts every loaded issue of the project, so it matches the number of data rows
            // written below.
            cell4_2.setCellValue(new XSSFRichTextString(String.valueOf(issueInfoList.size())));
            cell4_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            // row5 is created empty as a spacer, which puts the header on row index 6 and the data
            // from index 7. Three issues, for example, fill indexes 7, 8 and 9.
            Row row5 = sheet.createRow(rownum);
            rownum = rownum + 1;
            Row row6 = sheet.createRow(rownum);
            Cell cellTitle = row6.createCell(0);
            // The title, assignee, raised and due headers use the preference labels, while
            // Description and Status are fixed text.
            cellTitle.setCellValue(new XSSFRichTextString(title));
            cellTitle.setCellStyle(style);

            Cell cellDescription = row6.createCell(1);
            cellDescription.setCellValue(new XSSFRichTextString("Description"));
            cellDescription.setCellStyle(style);
            Cell cellAssignTo = row6.createCell(2);
            cellAssignTo.setCellValue(new XSSFRichTextString(assignTo));
            cellAssignTo.setCellStyle(style);
            Cell cellStatus = row6.createCell(3);
            cellStatus.setCellValue(new XSSFRichTextString("Status"));
            cellStatus.setCellStyle(style);
            Cell cellDateRaised = row6.createCell(4);
            cellDateRaised.setCellValue(new XSSFRichTextString(dateRaised));
            cellDateRaised.setCellStyle(style);
            Cell cellDateFix = row6.createCell(5);
            cellDateFix.setCellValue(new XSSFRichTextString(dueDate));
            cellDateFix.setCellStyle(style);

            rownum = rownum + 1;
            // Rows come from issueInfoList, every issue loaded for the selected project, not from
            // the filtered list the PDF paths use. The status choice does not narrow these rows.
            for (int i = 0; i < issueInfoList.size(); i++) {
                Row row = sheet.createRow(rownum);
                rownum = rownum + 1;

                int cellnum = 0;
                // cellnum++ yields the old value, so the six values land in columns 0 to 5 in the
                // same order as the header.
                Cell cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueTitle());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDes());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueAssignTo());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueStatus());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDateRaised());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDateFix());
                // Widths are in 1/256 of a character, so 7500 is about 29 characters. They are set
                // inside the loop, so when there are no issues the columns keep their default
                // width.
                sheet.setColumnWidth(0, 7500);
                sheet.setColumnWidth(1, 7500);
                sheet.setColumnWidth(2, 7500);
                sheet.setColumnWidth(3, 7500);
                sheet.setColumnWidth(4, 7500);
                sheet.setColumnWidth(5, 7500);
            }
            // Now write to a file
            FileOutputStream os = null;
            // A failed write is only logged. Execution continues, and the database record below is
            // still added.
            File file = new File(reportDirectory, fileName);
            try {
                os = new FileOutputStream(file);
                workbook.write(os);
                Log.w("FileUtils", "Writing file" + file);
            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
            } finally {
                // An error while closing the stream is ignored and does not stop the record from
                // being added.
                try {
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
            // The recorded date uses yyyy-MM-dd from a new Calendar, read after the write has
            // finished.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("Excel");
            obj.setDate(sdf.format(c.getTime()));
            Log.e("filename", fileName);
            LocalDatabase.getInstance().addPdfReportFileName(obj);
            // Runs on the same thread as the workbook build, which is the thread that handled the
            // button click.
            reinitAdapter();
        } finally {
        }
    }

    /**
     * Uses the same layout as the text-only workbook, but with left-aligned summary cells and two
     * leading Photo columns, so the six text fields move to columns 2 to 7. Each photo is drawn as
     * a picture anchored inside its row's cell rather than stored as a cell value.
     */
    private void generateExcelWithImage()  {
        try {
            try {
                reportDirectory = new File(Environment.getExternalStorageDirectory(), "Site Inspection");
                if (!reportDirectory.exists()) {
                    reportDirectory.mkdirs();
                }
                file = new File(reportDirectory, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Creating Excel sheet
            Workbook workbook = new XSSFWorkbook();
            Sheet sheet = workbook.createSheet("Sample sheet");
            org.apache.poi.ss.usermodel.Font mainheaderFont = workbook.createFont();
            mainheaderFont.setBold(true);
            mainheaderFont.setColor(IndexedColors.BLACK.getIndex());
            mainheaderFont.setFontHeightInPoints((short) 14);
            org.apache.poi.ss.usermodel.Font mainTextFont = workbook.createFont();
            mainTextFont.setColor(IndexedColors.BLACK.getIndex());
            mainTextFont.setFontHeightInPoints((short) 14);
            org.apache.poi.ss.usermodel.Font headerFont = workbook.createFont();
            headerFont.setBold(true);
            headerFont.setColor(IndexedColors.WHITE.getIndex());
            headerFont.setFontHeightInPoints((short) 12);
            CellStyle mainstyle = workbook.createCellStyle();
            mainstyle.setAlignment(HorizontalAlignment.LEFT);
            mainstyle.setFont(mainheaderFont);
            CellStyle mainTextstyle = workbook.createCellStyle();
            mainTextstyle.setAlignment(HorizontalAlignment.LEFT);
            mainTextstyle.setFont(mainTextFont);
            CellStyle style = workbook.createCellStyle();
            style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setFont(headerFont);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // Creating a table
            int rownum = 0;
            Row row0 = sheet.createRow(rownum);
            Cell cell0_1 = row0.createCell(0);
            cell0_1.setCellValue(new XSSFRichTextString("Project Name : "));
            cell0_1.setCellStyle(mainstyle);
            Cell cell0_2 = row0.createCell(1);
            cell0_2.setCellValue(new XSSFRichTextString(projectName));
            cell0_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row1 = sheet.createRow(rownum);
            Cell cell1_1 = row1.createCell(0);
            cell1_1.setCellValue(new XSSFRichTextString("Project Code : "));
            cell1_1.setCellStyle(mainstyle);
            Cell cell1_2 = row1.createCell(1);
            cell1_2.setCellValue(new XSSFRichTextString(projectCode));
            cell1_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row2 = sheet.createRow(rownum);
            Cell cell2_1 = row2.createCell(0);
            cell2_1.setCellValue(new XSSFRichTextString("Project Date : "));
            cell2_1.setCellStyle(mainstyle);
            Cell cell2_2 = row2.createCell(1);
            cell2_2.setCellValue(new XSSFRichTextString(projectDate));
            cell2_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row3 = sheet.createRow(rownum);
            Cell cell3_1 = row3.createCell(0);
            cell3_1.setCellValue(new XSSFRichTextString("Prepared For : "));
            cell3_1.setCellStyle(mainstyle);
            Cell cell3_2 = row3.createCell(1);
            cell3_2.setCellValue(new XSSFRichTextString(strPreparedFor));
            cell3_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row4 = sheet.createRow(rownum);
            Cell cell4_1 = row4.createCell(0);
            cell4_1.setCellValue(new XSSFRichTextString("Identified Issues : "));
            cell4_1.setCellStyle(mainstyle);
            Cell cell4_2 = row4.createCell(1);
            cell4_2.setCellValue(new XSSFRichTextString(String.valueOf(issueInfoList.size())));
            cell4_2.setCellStyle(mainTextstyle);

            rownum = rownum + 1;
            Row row5 = sheet.createRow(rownum);
            rownum = rownum + 1;
            Row row6 = sheet.createRow(rownum);
            Cell cellImage1 = row6.createCell(0);
            cellImage1.setCellValue(new XSSFRichTextString("Photo 1"));
            cellImage1.setCellStyle(style);

            Cell cellImage2 = row6.createCell(1);
            cellImage2.setCellValue(new XSSFRichTextString("Photo 2"));
            cellImage2.setCellStyle(style);

            Cell cellTitle = row6.createCell(2);
            cellTitle.setCellValue(new XSSFRichTextString(title));
            cellTitle.setCellStyle(style);

            Cell cellDescription = row6.createCell(3);
            cellDescription.setCellValue(new XSSFRichTextString("Description"));
            cellDescription.setCellStyle(style);
            Cell cellAssignTo = row6.createCell(4);
            cellAssignTo.setCellValue(new XSSFRichTextString(assignTo));
            cellAssignTo.setCellStyle(style);
            Cell cellStatus = row6.createCell(5);
            cellStatus.setCellValue(new XSSFRichTextString("Status"));
            cellStatus.setCellStyle(style);
            Cell cellDateRaised = row6.createCell(6);
            cellDateRaised.setCellValue(new XSSFRichTextString(dateRaised));
            cellDateRaised.setCellStyle(style);
            Cell cellDateFix = row6.createCell(7);
            cellDateFix.setCellValue(new XSSFRichTextString(dueDate));
            cellDateFix.setCellStyle(style);

            rownum = rownum + 1;
            // rownum advances at the end of each pass, so the pictures and text of one issue share
            // the row index the anchors use.
            for (int i = 0; i < issueInfoList.size(); i++) {
                Row row = sheet.createRow(rownum);

                int cellnum = 0;
                int rowHeightCurrent = 0;
                //Insert image one in excel
                if (!TextUtils.isEmpty(issueInfoList.get(i).getIssueImagePathOne())) {
                    try {
                        CreationHelper helper = workbook.getCreationHelper();
                        //Creates the top-level drawing patriarch
                        Drawing drawing = sheet.createDrawingPatriarch();
                        //Creates an anchor
                        ClientAnchor anchor = helper.createClientAnchor();
                        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

                        File imgFile = new File(issueInfoList.get(i).getIssueImagePathOne() + "/" + issueInfoList.get(i).getIssueImageOneName());
                        int cellWidth = 130;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // inJustDecodeBounds reads the pixel size without loading the bitmap,
                        // which gives the aspect ratio used for the anchor.
                        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;

                        int dx1 = 10; //Pixels units
                        int dy1 = 10; //Pixels units
                        //Set width and height according to the aspect ratio and set the preferred width

                        int dx2 = cellWidth;
                        // For a 4000 by 3000 photo, 130 * 3000 / 4000 is 97 after integer
                        // division, so dy2 is 97 - 10 - 10 = 77. The row height becomes 97 * 16 =
                        // 1552 in twentieths of a point, about 77.6 points. The division happens
                        // before the multiplication by 16.
                        int dy2 = Math.round(((((dx2 * imageHeight) / imageWidth) - dy1 - dy1)));
                        int rowHeightImage = (dx2 * imageHeight) / imageWidth * 16;
                        rowHeightCurrent = rowHeightImage;
                        // The cast to short keeps only the low 16 bits, so a computed height above
                        // 32767 becomes negative.
                        row.setHeight((short) rowHeightImage);

                        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                        getImageFileFromPath(issueInfoList.get(i).getIssueImagePathOne() + "/" + issueInfoList.get(i).getIssueImageOneName()).compress((Bitmap.CompressFormat.PNG), 10, stream1);
                        byte[] imageBytes = stream1.toByteArray();
                        // addPicture stores the PNG bytes once in the workbook and returns the
                        // index that createPicture uses.
                        int pictureIndex = workbook.addPicture(imageBytes, Workbook.PICTURE_TYPE_PNG);
                        // Both corners lie in column 0 and the same row, with pixel offsets
                        // converted to EMUs. The picture therefore starts 10 pixels in from the
                        // cell's top-left corner and is 130 pixels wide.
                        anchor.setCol1(0);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(dx1));
                        anchor.setDy1(Units.pixelToEMU(dy1));
                        anchor.setCol2(0);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(dx1 + dx2));
                        anchor.setDy2(Units.pixelToEMU(dy1 + dy2));
                        drawing.createPicture(anchor, pictureIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cellnum++;
                //Insert image two in excel
                if (!TextUtils.isEmpty(issueInfoList.get(i).getIssueImagePathTwo())) {
                    try {
                        CreationHelper helper = workbook.getCreationHelper();
                        //Creates the top-level drawing patriarch
                        Drawing drawing = sheet.createDrawingPatriarch();
                        //Creates an anchor
                        ClientAnchor anchor = helper.createClientAnchor();
                        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

                        File imgFile = new File(issueInfoList.get(i).getIssueImagePathTwo() + "/" + issueInfoList.get(i).getIssueImageTwoName());
                        int cellWidth = 130;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;

                        int dx1 = 10; //Pixels units
                        int dy1 = 10; //Pixels units
                        //Set width and height according to the aspect ratio and set the preferred width

                        int dx2 = cellWidth;
                        int dy2 = Math.round(((((dx2 * imageHeight) / imageWidth) - dy1 - dy1)));
                        int rowHeightImage = (dx2 * imageHeight) / imageWidth * 16;
                        // The row keeps the taller of the two photo heights. If the first photo's
                        // path was empty, rowHeightCurrent is still 0, and any positive height
                        // applies.
                        if (rowHeightImage>rowHeightCurrent){
                            row.setHeight((short) rowHeightImage);
                        }

                        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                        getImageFileFromPath(issueInfoList.get(i).getIssueImagePathTwo() + "/" + issueInfoList.get(i).getIssueImageTwoName()).compress((Bitmap.CompressFormat.PNG), 10, stream1);
                        byte[] imageBytes = stream1.toByteArray();
                        int pictureIndex = workbook.addPicture(imageBytes, Workbook.PICTURE_TYPE_PNG);
                        // Same computation as the first photo, shifted one column to the right.
                        anchor.setCol1(1);
                        anchor.setRow1(rownum);
                        anchor.setDx1(Units.pixelToEMU(dx1));
                        anchor.setDy1(Units.pixelToEMU(dy1));
                        anchor.setCol2(1);
                        anchor.setRow2(rownum);
                        anchor.setDx2(Units.pixelToEMU(dx1 + dx2));
                        anchor.setDy2(Units.pixelToEMU(dy1 + dy2));
                        drawing.createPicture(anchor, pictureIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // cellnum advances for each photo column whether or not a picture was added, so
                // the text always starts at column 2.
                cellnum++;


                Cell cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueTitle());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDes());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueAssignTo());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueStatus());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDateRaised());
                cell = row.createCell(cellnum++);
                cell.setCellValue(issueInfoList.get(i).getIssueDateFix());
                // Eight columns of 5250/256, about 20.5 characters each, set again on every pass
                // of the loop.
                sheet.setColumnWidth(0, 5250);
                sheet.setColumnWidth(1, 5250);
                sheet.setColumnWidth(2, 5250);
                sheet.setColumnWidth(3, 5250);
                sheet.setColumnWidth(4, 5250);
                sheet.setColumnWidth(5, 5250);
                sheet.setColumnWidth(6, 5250);
                sheet.setColumnWidth(7, 5250);

                rownum = rownum + 1;
            }
            // Now write to a file
            FileOutputStream os = null;
            File file = new File(reportDirectory, fileName);
            try {
                os = new FileOutputStream(file);
                workbook.write(os);
                Log.w("FileUtils", "Writing file" + file);
            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
            } finally {
                try {
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            PdfReportInfo obj = new PdfReportInfo();
            obj.setName(fileName);
            obj.setType("Excel");
            obj.setDate(sdf.format(c.getTime()));
            Log.e("filename", fileName);
            // The record is added whether or not the write succeeded, the same as in the text-only
            // workbook.
            LocalDatabase.getInstance().addPdfReportFileName(obj);
            reinitAdapter();
        } finally {
        }
    }

    /**
     * Decodes like getImageFileFromSDCard but takes a full path and uses a local File, so it
     * leaves the shared file field alone. It returns null for a missing or undecodable file.
     * createTableWithImage checks the path with Util.isReadableImage first, while the Excel writer
     * relies on its surrounding catch.
     */
    private Bitmap getImageFileFromPath(String filename) {

        Bitmap bitmap = null;

        File file = new File(
                filename);

        try (FileInputStream fis = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Called after every report is written: on the worker thread for PDFs and on the click thread
     * for Excel. Its body is empty, so any work added here must be able to run on a background
     * thread.
     */
    public void reinitAdapter() {
    }

    /**
     * Loads the project list on AsyncTask's background thread and assigns it to projectInfoList,
     * the same field the project spinner listener indexes by position. onPostExecute only logs the
     * count.
     */
    private class ProjectInfoListTask extends AsyncTask<Void, Void, List<Project>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Project> doInBackground(Void... params) {
            projectInfoList = LocalDatabase.getInstance().getProject();
            return projectInfoList;
        }

        @Override
        protected void onPostExecute(List<Project> projects) {
            Log.d("data", "" + projects.size());
            super.onPostExecute(projects);
            if (projects != null && !projects.isEmpty()) {
            }

        }
    }
}
