/*
 * Drives report generation the way a user would, under Robolectric. setUp seeds a fresh database
 * with project Alpha and two issues, writes their photos to external storage, and starts
 * MainActivity. Each test then opens GenerateReport from the Reports tab or from a project row's
 * menu, picks spinner positions and taps Generate; the generate helper waits for the screen to
 * finish and returns the single file written. The test reads that file back with iText or Apache
 * POI and checks its pages, text, cells and images. The helpers share the started intent: open
 * stores it and generate hands the result back under it, so open must run first. Two tests drive
 * ReportGenerationDialogFragment instead, which writes into a different folder.
 */
package com.brarorio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.fragment.ReportGenerationDialogFragment;
import com.brarorio.model.Issue;
import com.brarorio.model.PdfReportInfo;
import com.brarorio.model.Project;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports made as a user makes them: from the Reports tab's button or a project row's menu,
 * through GenerateReport's spinners, then read back from Audit_Assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class GenerateReportTest {

    /**
     * generate requires exactly one file here, and the no-match test requires that the folder was
     * never created.
     */
    private final File reportFolder = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant");
    private MainActivity main;
    /**
     * Set by open and reused by generate, so the result is delivered for the same intent that
     * started GenerateReport.
     */
    private Intent started;

    /**
     * Project Alpha (with a site map) holds "crack" (Ann, Open, two 40 x 30 photos) and "leak"
     * (Bob, Close, no photo, stored as AddNewIssueFragment stores it).
     */
    @Before
    public void setUp() throws Exception {
        // Every test starts from these rows only: Alpha, then "crack" and "leak" linked to it.
        LocalDatabase db = TestDatabase.fresh();
        Project project = new Project();
        project.setProjectName("Alpha");
        project.setProjectSiteId("AL1");
        project.setProjectLocation("Main St");
        project.setDate("01-02-2024");
        project.setSiteMapImagePath(photo("map.png"));
        project.setSiteMapImageName("map.png");
        db.addProjectInfo(project);
        // getLastId returns the id of the project just inserted, which both issues must carry to
        // belong to Alpha.
        int projectId = db.getLastId();
        db.addProjectIssue(issue(projectId, "crack", "Ann", "Open", photo("one.png"), photo("two.png")));
        // leak has null photo paths, so issue() gives it the placeholder image names rather than
        // file names.
        db.addProjectIssue(issue(projectId, "leak", "Bob", "Close", null, null));
        // Built after the inserts, so the project list that fromProjectRow reads at position 0
        // already holds Alpha.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes a solid red 40 x 30 PNG under photos and returns the folder, not the file; callers
     * pair that folder with a separate name, as the site map and issue photos do. Calling it again
     * with the same name overwrites the file.
     */
    private String photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "photos");
        // The result of mkdirs is ignored, so later calls work when the folder already exists.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // PNG is lossless, so the exact 40 pixel width survives and can be checked in the Excel
        // test.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return dir.getPath();
    }

    /**
     * Category, dates and description are fixed and the description is built from the title, so
     * "crack" gets "crack found". A null photo path gets the issueImageOne or issueImageTwo
     * placeholder name, and a real path gets one.png or two.png.
     */
    private Issue issue(int projectId, String title, String assignTo, String status, String pathOne, String pathTwo) {
        Issue issue = new Issue();
        issue.setProjectId(projectId);
        issue.setIssueTitle(title);
        issue.setIssueAssignTo(assignTo);
        issue.setIssueStatus(status);
        issue.setIssueCategory("Wall");
        issue.setIssueDateRaised("05-03-2024");
        issue.setIssueDateFix("06-03-2024");
        issue.setIssueDes(title + " found");
        issue.setIssueImagePathOne(pathOne);
        issue.setIssueImageOneName(pathOne == null ? "issueImageOne" : "one.png");
        issue.setIssueImagePathTwo(pathTwo);
        issue.setIssueImageTwoName(pathTwo == null ? "issueImageTwo" : "two.png");
        return issue;
    }

    /**
     * Tab index 2 is the Reports tab; its floating button starts GenerateReport, which open then
     * builds.
     */
    private GenerateReport fromReportsTab() {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        main.findViewById(R.id.fab_GenerateReport).performClick();
        return open();
    }

    private GenerateReport fromProjectRow() {
        RecyclerView projects = main.findViewById(R.id.projectlist_Recycler);
        // A RecyclerView has no view holders until it is measured and laid out. Without this step
        // findViewHolderForAdapterPosition(0) would return null.
        projects.measure(0, 0);
        projects.layout(0, 0, 1080, 1920);
        projects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_ProjectRowMenu).performClick();
        // The row menu opens as a dialog, and its llThreePopup entry is what starts
        // GenerateReport; open asserts that.
        ShadowDialog.getLatestDialog().findViewById(R.id.llThreePopup).performClick();
        return open();
    }

    /**
     * Takes the intent MainActivity last started, checks that it targets GenerateReport, and
     * builds that activity from the same intent, so any extras the tap added reach the screen.
     */
    private GenerateReport open() {
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(GenerateReport.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GenerateReport.class, started).setup().get();
    }

    /**
     * Selection callbacks are delivered through the main looper; idling runs them before the next
     * step reads the screen.
     */
    private void choose(GenerateReport screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Generate, waits for the screen to close, hands its result back and returns the file. */
    private File generate(GenerateReport screen) throws Exception {
        screen.findViewById(R.id.ll_Generate_Report).performClick();
        // The report is not ready when performClick returns. The loop sleeps 50 ms and drains the
        // looper each time, up to 400 times, which is about 20 seconds, then fails if the screen
        // still has not finished.
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // Delivers result code 100 to MainActivity as if the finished screen had returned it; the
        // report list and dialog checks after generate rely on this.
        shadowOf(main).receiveResult(started, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = reportFolder.listFiles();
        // Storage is new for each test, so exactly one file means this run wrote exactly one
        // report.
        assertEquals(1, files.length);
        // Report names begin with the project's site code.
        assertTrue(files[0].getName().startsWith("AL1"));
        return files[0];
    }

    /** The images drawn on a page. */
    private int images(PdfReader reader, int page) throws Exception {
        // A one-element array lets the anonymous listener update a count, which a local int would
        // not allow.
        final int[] count = {0};
        // Only renderImage counts; the text callbacks are required by the interface and do
        // nothing.
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void renderImage(ImageRenderInfo info) {
                count[0]++;
            }

            public void beginTextBlock() {
            }

            public void renderText(TextRenderInfo info) {
            }

            public void endTextBlock() {
            }
        });
        return count[0];
    }

    /**
     * The list on MainActivity that shows saved reports.
     */
    private ListView reportList() {
        return main.findViewById(R.id.listView);
    }

    @Test
    public void pdfWithImagesHasTheCoverAndThePhotos() throws Exception {
        // With the site map from setUp, the logo and signature photos set here give the three
        // images counted on the cover.
        SharedPreferences.Editor settings = Root.getDefaultAppSharedPreferences(main).edit();
        settings.putString("company_name", "Acme Audits").putString("authorize_person", "Jo Smith");
        settings.putString("PREPARE_FOR_VAL", "City Council");
        settings.putString("company_logo", "one.png").putString("company_logo_image_path", photo("one.png"));
        settings.putString("company_person_signature", "two.png").putString("company_person_signature_image_path", photo("two.png"));
        settings.commit();
        GenerateReport screen = fromReportsTab();
        // Position 1 is Alpha, the only project; leaving position 0 gives the select-project error
        // checked in noProjectOrNoMatchingIssueMakesNoFile.
        choose(screen, R.id.spinnerProjectName, 1);
        File file = generate(screen);

        PdfReader reader = new PdfReader(file.getPath());
        assertEquals(2, reader.getNumberOfPages());
        String cover = PdfTextExtractor.getTextFromPage(reader, 1);
        // The stored date 01-02-2024 appears as "01 Feb 2024", and "Identified Issues : 2" counts
        // both issues because no status filter was chosen.
        for (String text : new String[]{"Alpha", "Main St", "AL1", "01 Feb 2024", "Prepared For : City Council",
                "Identified Issues : 2", "Auditor Name : Jo Smith", "Acme Audits", "Page 1"}) {
            assertTrue(text, cover.contains(text));
        }
        assertEquals(3, images(reader, 1));
        String issues = PdfTextExtractor.getTextFromPage(reader, 2);
        assertTrue(issues.contains("crack") && issues.contains("leak") && issues.contains("Page 2"));
        // Two images: crack's two photos, since leak has none.
        assertEquals(2, images(reader, 2));
        // The list holds the new report only after generate has handed the result back.
        assertEquals(1, reportList().getAdapter().getCount());
        assertEquals(file.getName(), ((PdfReportInfo) reportList().getAdapter().getItem(0)).getName());
    }

    @Test
    public void pdfWithoutImagesKeepsOnlyTheChosenStatus() throws Exception {
        // With neither a site map nor a project image, the cover still shows the project's details.
        new File(Environment.getExternalStorageDirectory(), "photos/map.png").delete();
        GenerateReport screen = fromReportsTab();
        choose(screen, R.id.spinnerProjectName, 1);
        // Position 3 keeps only leak, whose status is Close, as the issue count and page text
        // below confirm.
        choose(screen, R.id.spinnerIssueStatus, 3);
        // Position 1 gives a report without pictures, which is why page 2 shows no images even
        // though crack has photos.
        choose(screen, R.id.spinnerImage, 1);
        PdfReader reader = new PdfReader(generate(screen).getPath());

        assertEquals(2, reader.getNumberOfPages());
        String cover = PdfTextExtractor.getTextFromPage(reader, 1);
        // The cover's issue count follows the status filter, 1 here against 2 in the unfiltered
        // report.
        assertTrue(cover.contains("Main St") && cover.contains("Identified Issues : 1"));
        assertEquals(0, images(reader, 1));
        String issues = PdfTextExtractor.getTextFromPage(reader, 2);
        assertTrue(issues.contains("leak") && !issues.contains("crack"));
        assertEquals(0, images(reader, 2));
    }

    @Test
    public void excelWithImagesFromTheProjectRowLeadsToTheReportsTab() throws Exception {
        GenerateReport screen = fromProjectRow();
        // Position 1 makes an Excel report, which is why the file is read as an XSSF workbook.
        choose(screen, R.id.spinnerReportType, 1);
        choose(screen, R.id.spinnerImageResize, 2);
        // Confirms that position 2 maps to the third size label.
        assertEquals(screen.getString(R.string.imagesize3), ((Spinner) screen.findViewById(R.id.spinnerImageResize)).getSelectedItem());
        File file = generate(screen);

        XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file));
        Sheet sheet = workbook.getSheetAt(0);
        // The project name is in row 0, column 1, and the issue count is stored as the text "2" in
        // row 5.
        assertEquals("Alpha", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("2", sheet.getRow(5).getCell(1).getStringCellValue());
        // With pictures, row 6 is a header whose first column is "Photo 1" and issues start at row
        // 7. The title then sits in column 2 and the assignee in column 4, two columns further
        // right than in the report without pictures, where leak's title is in column 0.
        assertEquals("Photo 1", sheet.getRow(6).getCell(0).getStringCellValue());
        assertEquals("crack", sheet.getRow(7).getCell(2).getStringCellValue());
        assertEquals("Bob", sheet.getRow(8).getCell(4).getStringCellValue());
        // Two shapes: crack's two photos.
        assertEquals(2, ((XSSFSheet) sheet).getDrawingPatriarch().getShapes().size());
        // "Large Images" keeps the photos at full size.
        byte[] picture = workbook.getAllPictures().get(0).getData();
        // "Large Images" embeds the photo at its source width of 40 pixels.
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(picture)).getWidth());

        // After the result is delivered, MainActivity shows a dialog whose positive button moves
        // to the Reports tab.
        AlertDialog goToReport = (AlertDialog) ShadowDialog.getLatestDialog();
        goToReport.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.home_tab_layout)).getSelectedTabPosition());
        assertEquals(1, reportList().getAdapter().getCount());
    }

    @Test
    public void excelWithoutImagesKeepsOnlyTheChosenAssignee() throws Exception {
        GenerateReport screen = fromReportsTab();
        choose(screen, R.id.spinnerProjectName, 1);
        choose(screen, R.id.spinnerReportType, 1);
        choose(screen, R.id.spinnerImage, 1);
        Spinner assignTo = screen.findViewById(R.id.spinnerAssignTo);
        // Bob is found by label rather than by a fixed position, because the list is built from
        // the assignees stored in the database.
        for (int i = 0; i < assignTo.getCount(); i++) {
            if (assignTo.getItemAtPosition(i).toString().equals("Bob")) {
                choose(screen, R.id.spinnerAssignTo, i);
            }
        }
        Sheet sheet = new XSSFWorkbook(new FileInputStream(generate(screen))).getSheetAt(0);

        // Only leak matches Bob, so the count is "1".
        assertEquals("1", sheet.getRow(5).getCell(1).getStringCellValue());
        // Without pictures the title is in column 0 and the status in column 3.
        assertEquals("leak", sheet.getRow(7).getCell(0).getStringCellValue());
        assertEquals("Close", sheet.getRow(7).getCell(3).getStringCellValue());
        // One issue fills row 7 only, so no row 8 exists.
        assertNull(sheet.getRow(8));
        // No pictures were embedded, so the sheet has no drawing at all.
        assertNull(((XSSFSheet) sheet).getDrawingPatriarch());
    }

    @Test
    public void noProjectOrNoMatchingIssueMakesNoFile() throws Exception {
        GenerateReport screen = fromReportsTab();
        // The missing-project error is set during the click, so no waiting is needed before
        // reading it.
        screen.findViewById(R.id.ll_Generate_Report).performClick();
        assertEquals(screen.getString(R.string.err_msg_select_project_name),
                ((TextView) screen.findViewById(R.id.textViewErrorSelectProject)).getText().toString());

        choose(screen, R.id.spinnerProjectName, 1);
        // Status position 2 matches neither of Alpha's issues.
        choose(screen, R.id.spinnerIssueStatus, 2);
        screen.findViewById(R.id.ll_Generate_Report).performClick();
        // A fixed pause, then an idle, gives the toast time to appear.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There is no Issue recorded for this project", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The folder is never created when there is nothing to write.
        assertFalse(reportFolder.exists());
        // No report row is saved either.
        assertEquals(0, LocalDatabase.getInstance().getPdfReportCount());
    }

    /** Real decoding: legacy graphics hand back a made-up bitmap for any file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pdfWithImagesLeavesOutAPhotoThatCannotBeRead() throws Exception {
        // Truncating one.png leaves a file that exists but cannot be decoded; the page should keep
        // only two.png.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "photos/one.png")).close();
        GenerateReport screen = fromReportsTab();
        choose(screen, R.id.spinnerProjectName, 1);
        PdfReader reader = new PdfReader(generate(screen).getPath());

        String issues = PdfTextExtractor.getTextFromPage(reader, 2);
        assertTrue(issues.contains("crack") && issues.contains("leak"));
        assertEquals(1, images(reader, 2));
    }

    /** The report dialog over the project list, with Alpha chosen; it writes into "Site Inspection". */
    private ReportGenerationDialogFragment reportDialog() {
        // Shown over MainActivity; idling the looper creates its view before the spinner is looked
        // up.
        ReportGenerationDialogFragment dialog = new ReportGenerationDialogFragment();
        dialog.show(main.getSupportFragmentManager(), "report");
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) dialog.getView().findViewById(R.id.spinnerProjectName)).setSelection(1);
        // Runs the project selection's callbacks before the caller reads the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Like generate, expects exactly one file, here in "Site Inspection".
     */
    private File siteInspectionReport() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Site Inspection").listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void reportDialogExcelShowsEachIssuesOwnAssignee() throws Exception {
        View dialog = reportDialog().getView();
        ((Spinner) dialog.findViewById(R.id.spinnerReportType)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinnerImage)).setSelection(2);
        // Runs both spinner selections before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // No waiting follows: the test expects the file to exist as soon as performClick returns.
        dialog.findViewById(R.id.btnGenerateReport).performClick();

        Sheet sheet = new XSSFWorkbook(new FileInputStream(siteInspectionReport())).getSheetAt(0);
        // leak, the newer issue, comes first in row 7 and crack follows in row 8, each with its
        // own assignee in column 2.
        assertEquals("leak", sheet.getRow(7).getCell(0).getStringCellValue());
        assertEquals("Bob", sheet.getRow(7).getCell(2).getStringCellValue());
        assertEquals("Ann", sheet.getRow(8).getCell(2).getStringCellValue());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportDialogPdfLeavesOutAMissingPhoto() throws Exception {
        // Deleting one.png makes the photo missing rather than unreadable.
        new File(Environment.getExternalStorageDirectory(), "photos/one.png").delete();
        ReportGenerationDialogFragment dialog = reportDialog();
        // What the Generate button runs on its own thread.
        dialog.createPdfWithImage(LocalDatabase.getInstance().getIssue(LocalDatabase.getInstance().getProject().get(0).getProjectId()), main);

        // The dialog's PDF has the issues on page 1.
        PdfReader reader = new PdfReader(siteInspectionReport().getPath());
        String issues = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(issues.contains("crack") && issues.contains("leak"));
        // One image: two.png, since one.png is gone.
        assertEquals(1, images(reader, 1));
    }
}
