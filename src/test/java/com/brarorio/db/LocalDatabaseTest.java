/*
 * Exercises LocalDatabase directly against a fresh database in each test. setUp resets the
 * singleton and starts a bare FragmentActivity, whose strings supply the status and prompt labels
 * that the filter methods compare against. Most tests call addSample and then check list order,
 * edits, deletes and the filters used by search, reports and zip export. The last test writes
 * version 1 and version 2 files by hand and reopens them to check that they are upgraded to
 * version 3.
 */
package com.brarorio.db;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.model.GenerateReportParameters;
import com.brarorio.model.Issue;
import com.brarorio.model.ManageTag;
import com.brarorio.model.PdfReportInfo;
import com.brarorio.model.Project;
import com.brarorio.model.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private LocalDatabase db;
    private FragmentActivity activity;
    /**
     * Ids of the two sample projects, set by addSample; tests that skip it leave them at 0.
     */
    private int alpha;
    private int beta;

    @Before
    public void setUp() {
        db = TestDatabase.fresh();
        // Needed only for getString and as the context passed to the filter methods.
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Only name, site code and date are set; the id comes back through getLastId.
     */
    private int addProject(String name, String code) {
        Project project = new Project();
        project.setProjectName(name);
        project.setProjectSiteId(code);
        project.setDate("01-02-2024");
        db.addProjectInfo(project);
        return db.getLastId();
    }

    private void addIssue(int projectId, String title, String assignTo, String status, String category, String raised) {
        Issue issue = new Issue();
        issue.setProjectId(projectId);
        issue.setIssueTitle(title);
        issue.setIssueAssignTo(assignTo);
        issue.setIssueStatus(status);
        issue.setIssueCategory(category);
        issue.setIssueDateRaised(raised);
        db.addProjectIssue(issue);
    }

    /**
     * Two projects: alpha with "crack" (Ann, open, Wall, 05-03-2024) and "leak" (Bob, close, Roof,
     * 20-03-2024); beta with "stain" (Ann, close, Wall, 28-03-2024).
     */
    private void addSample() {
        alpha = addProject("Alpha", "AL1");
        beta = addProject("Beta", "BE1");
        addIssue(alpha, "crack", "Ann", s(R.string.open), "Wall", "05-03-2024");
        addIssue(alpha, "leak", "Bob", s(R.string.close), "Roof", "20-03-2024");
        addIssue(beta, "stain", "Ann", s(R.string.close), "Wall", "28-03-2024");
    }

    private String s(int id) {
        return activity.getString(id);
    }

    /**
     * Turns issues into titles, so assertions check both membership and order.
     */
    private static List<String> titles(List<Issue> issues) {
        List<String> titles = new ArrayList<>();
        for (Issue issue : issues) {
            titles.add(issue.getIssueTitle());
        }
        return titles;
    }

    @Test
    public void projectsAreListedNewestFirstEditedAndDeletedWithTheirIssues() {
        addSample();
        List<Project> projects = db.getProject();
        // Projects come back newest first: Beta, added last, is at index 0.
        assertEquals("Beta", projects.get(0).getProjectName());
        assertEquals("Alpha", projects.get(1).getProjectName());
        assertEquals(beta, db.getLastId());
        assertEquals(2, db.getCountProjectList());

        Project edited = db.getProjectById(alpha).get(0);
        edited.setProjectName("Alpha 2");
        edited.setSiteMapImageName("map.jpg");
        db.editProjectInfo(edited);
        // Index 1 after the edit shows that editing keeps the row's place and id.
        assertEquals("Alpha 2", db.getProject().get(1).getProjectName());
        assertEquals("map.jpg", db.getProject().get(1).getSiteMapImageName());
        assertEquals(alpha, db.getProject().get(1).getProjectId());

        assertTrue(db.checkProjectCode("AL1"));
        // The code lookup is case-sensitive: "al1" finds nothing.
        assertFalse(db.checkProjectCode("al1"));
        assertEquals(beta, db.checkProjectCodeAndReturnId("BE1"));
        // An unknown code returns 0 rather than an id.
        assertEquals(0, db.checkProjectCodeAndReturnId("XX"));

        assertEquals(2, db.getIssueCount(alpha));
        db.deleteProjectInfo(alpha);
        // Issues are removed with a separate call after the project.
        db.deleteAllIssue(alpha);
        assertEquals(1, db.getProject().size());
        assertEquals(0, db.getIssueCount(alpha));
        assertEquals(Arrays.asList("stain"), titles(db.getAllIssue()));
    }

    @Test
    public void issuesAreListedNewestFirstEditedAndDeleted() {
        addSample();
        // getIssue and getAllIssue list newest first.
        assertEquals(Arrays.asList("leak", "crack"), titles(db.getIssue(alpha)));
        assertEquals(Arrays.asList("stain", "leak", "crack"), titles(db.getAllIssue()));
        assertEquals(3, db.getCountIssueList());
        // Distinct assignees: Ann has two issues but is counted once.
        assertEquals(2, db.getAssignToFromIssueTable().size());

        Issue leak = db.getIssue(alpha).get(0);
        leak.setIssueTitle("leak fixed");
        leak.setIssueStatus(s(R.string.on_hold));
        db.editProjectIssueInfo(leak);
        Issue read = db.getIssue(alpha).get(0);
        assertEquals("leak fixed", read.getIssueTitle());
        assertEquals(s(R.string.on_hold), read.getIssueStatus());
        // Editing updates the row in place and keeps its id.
        assertEquals(leak.getIssueId(), read.getIssueId());

        db.deleteIssueInfo(leak.getIssueId());
        assertEquals(Arrays.asList("crack"), titles(db.getIssue(alpha)));
    }

    @Test
    public void advancedSearchAppliesEachFilterOnlyWhenChosen() {
        addSample();
        String anyStatus = s(R.string.select_status);
        String anyCategory = s(R.string.select_category);
        // The select prompts and the All status disable their filters, as do an empty assignee and
        // project id 0.
        assertEquals(3, db.getAllFilteredIssue(activity, anyStatus, "", 0, anyCategory).size());
        assertEquals(3, db.getAllFilteredIssue(activity, s(R.string.All), "", 0, anyCategory).size());
        // These results come in insertion order, unlike getIssue.
        assertEquals(Arrays.asList("leak", "stain"),
                titles(db.getAllFilteredIssue(activity, s(R.string.close), "", 0, anyCategory)));
        assertEquals(Arrays.asList("crack", "stain"),
                titles(db.getAllFilteredIssue(activity, anyStatus, "Ann", 0, anyCategory)));
        assertEquals(Arrays.asList("crack", "leak"),
                titles(db.getAllFilteredIssue(activity, anyStatus, "", alpha, anyCategory)));
        assertEquals(Arrays.asList("leak"),
                titles(db.getAllFilteredIssue(activity, anyStatus, "", 0, "Roof")));
        // All four filters combine: only crack is open, Ann's, in Alpha and Wall.
        assertEquals(Arrays.asList("crack"),
                titles(db.getAllFilteredIssue(activity, s(R.string.open), "Ann", alpha, "Wall")));
    }

    @Test
    public void reportIssuesApplyEachFilterOnlyWhenChosen() {
        addSample();
        GenerateReportParameters all = new GenerateReportParameters();
        // The select-project label and "Select one" mean any project and any assignee.
        all.setProjectName(s(R.string.select_project));
        all.setIssueStatus(s(R.string.All));
        all.setAssignTo("Select one");
        assertEquals(3, db.getIssueListForReport(activity, all).size());

        GenerateReportParameters project = new GenerateReportParameters();
        project.setProjectName("Alpha");
        project.setProjectId(alpha);
        project.setIssueStatus(s(R.string.All));
        project.setAssignTo("Select one");
        assertEquals(Arrays.asList("crack", "leak"), titles(db.getIssueListForReport(activity, project)));

        project.setIssueStatus(s(R.string.close));
        assertEquals(Arrays.asList("leak"), titles(db.getIssueListForReport(activity, project)));

        all.setAssignTo("Ann");
        assertEquals(Arrays.asList("crack", "stain"), titles(db.getIssueListForReport(activity, all)));
    }

    @Test
    public void zipIssuesApplyProjectAssigneeAndDateRange() {
        addSample();
        // Zero and empty strings disable each of project, assignee, both dates and status.
        assertEquals(3, db.getIssueListForGenZipFile(0, "", "", "", "").size());
        assertEquals(Arrays.asList("crack", "leak"), titles(db.getIssueListForGenZipFile(alpha, "", "", "", "")));
        assertEquals(Arrays.asList("crack"), titles(db.getIssueListForGenZipFile(alpha, "Ann", "", "", "")));
        // Dates are dd-MM-yyyy, and 01-03 to 21-03 covers crack (05-03) and leak (20-03) but not
        // stain (28-03).
        assertEquals(Arrays.asList("crack", "leak"),
                titles(db.getIssueListForGenZipFile(0, "", "01-03-2024", "21-03-2024", "")));
        assertEquals(Arrays.asList("leak", "stain"),
                titles(db.getIssueListForGenZipFile(0, "", "20-03-2024", "31-03-2024", "")));
    }

    @Test
    public void zipDateRangeMayBeOpenAtEitherEndAndSpanMonths() {
        addSample();
        assertEquals(Arrays.asList("leak", "stain"), titles(db.getIssueListForGenZipFile(0, "", "20-03-2024", "", "")));
        // Only an end date is given, and leak on that date is kept, so the upper bound is
        // inclusive too.
        assertEquals(Arrays.asList("crack", "leak"), titles(db.getIssueListForGenZipFile(0, "", "", "20-03-2024", "")));
        // As plain text "02-04-2024" sorts before "10-03-2024", so this range only works if dates
        // are compared as dates across months.
        assertEquals(Arrays.asList("leak", "stain"), titles(db.getIssueListForGenZipFile(0, "", "10-03-2024", "02-04-2024", "")));
        // Spans February into March and keeps crack, 05-03, alone.
        assertEquals(Arrays.asList("crack"), titles(db.getIssueListForGenZipFile(0, "", "15-02-2024", "10-03-2024", "")));
    }

    @Test
    public void zipIssuesKeepTheChosenStatus() {
        addSample();
        // Status works like the other filters: a status keeps its issues, All keeps every issue.
        assertEquals(Arrays.asList("leak", "stain"), titles(db.getIssueListForGenZipFile(0, "", "", "", s(R.string.close))));
        assertEquals(3, db.getIssueListForGenZipFile(0, "", "", "", s(R.string.All)).size());
    }

    @Test
    public void tagsReportsAndZipsAreKept() {
        ManageTag wall = new ManageTag();
        wall.setName("Wall");
        ManageTag roof = new ManageTag();
        roof.setName("Roof");
        // Tags are added as one list.
        db.addTagInfo(new ArrayList<>(Arrays.asList(wall, roof)));
        List<ManageTag> tags = db.getTag();
        assertEquals(2, tags.size());
        ManageTag renamed = tags.get(0);
        renamed.setName("Walls");
        db.editManageTag(renamed);
        db.deleteManageTag(tags.get(1).getId());
        assertEquals(1, db.getTag().size());
        assertEquals("Walls", db.getTag().get(0).getName());

        for (String name : new String[]{"a.pdf", "b.xlsx"}) {
            PdfReportInfo report = new PdfReportInfo();
            report.setName(name);
            report.setType(name.endsWith("pdf") ? "PDF" : "Excel");
            report.setDate("01-02-2024");
            db.addPdfReportFileName(report);
        }
        assertEquals(2, db.getPdfReportCount());
        // Reports are listed newest first: b.xlsx was added second.
        PdfReportInfo newest = db.getPdfReportInfo().get(0);
        assertEquals("b.xlsx", newest.getName());
        assertEquals("Excel", newest.getType());
        db.deleteReportList(newest.getId());
        assertEquals(1, db.getPdfReportCount());

        // The project id goes in as an int and comes back as the text "7".
        db.insertZipFileName(7, "Pro_a.zip", "/x/Pro_a.zip", "01-02-2024");
        db.insertZipFileName(7, "Pro_b.zip", "/x/Pro_b.zip", "02-02-2024");
        ZipFile zip = db.getZipFileList().get(0);
        assertEquals("Pro_b.zip", zip.getZipFileName());
        assertEquals("/x/Pro_b.zip", zip.getZipFilePath());
        assertEquals("7", zip.getZipProjectId());
        db.deleteZipInfo(zip.getZipId());
        assertEquals(1, db.getZipFileList().size());
    }

    @Test
    public void versionOneAndTwoDatabasesAreUpgraded() {
        // The file behind the singleton, replaced in each loop pass by a hand-written older one.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Audit_Assistant-db");
        LocalDatabase current = db;
        for (int version = 1; version <= 2; version++) {
            // The open handle is closed before deleting; the first pass closes the database from
            // setUp, later passes the one reopened in the previous pass.
            closeAndDelete(current, file);
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            // A hand-written older project table, holding one row the upgrade must keep.
            old.execSQL("create table PROJECT_INFO_TABLE(_ID integer primary key autoincrement, PROJECT_NAME varchar,"
                    + " PROJECT_LOCATION varchar, PROJECT_IMAGE_NAME varchar, PROJECT_CREATION_DATE varchar,"
                    + " PROJECT_SITE_ID varchar, PROJECT_DISCRIPTION varchar, PROJECT_IMAGE_PATH varchar)");
            // Only version 2 has ZIP_TABLE, so upgrading version 1 must create it before
            // insertZipFileName can work.
            if (version == 2) {
                old.execSQL("create table ZIP_TABLE(ZIP_ID integer primary key autoincrement, ZIP_PROJECT_ID varchar,"
                        + " ZIP_NAME varchar, ZIP_DATE varchar, ZIP_PATH varchar)");
            }
            old.execSQL("insert into PROJECT_INFO_TABLE(PROJECT_NAME) values('Old')");
            // The stored version is what makes the next open run the upgrade from 1 or 2.
            old.setVersion(version);
            old.close();

            // Reopens through the singleton, which upgrades the file; current is updated so the
            // next pass closes this handle.
            LocalDatabase upgraded = TestDatabase.fresh();
            current = upgraded;
            Project project = upgraded.getProject().get(0);
            assertEquals("Old", project.getProjectName());
            project.setSiteMapImageName("map.jpg");
            upgraded.editProjectInfo(project);
            assertEquals("map.jpg", upgraded.getProject().get(0).getSiteMapImageName());
            upgraded.insertZipFileName(1, "Pro_a.zip", "/x/Pro_a.zip", "01-02-2024");
            assertEquals(1, upgraded.getZipFileList().size());

            SQLiteDatabase check = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Both starting versions must end at version 3.
            assertEquals(3, check.getVersion());
            check.close();
        }
    }

    /**
     * Reads LocalDatabase's private database field to close its handle, so the file can be deleted
     * and recreated.
     */
    private static void closeAndDelete(LocalDatabase database, File file) {
        try {
            java.lang.reflect.Field field = LocalDatabase.class.getDeclaredField("database");
            field.setAccessible(true);
            ((SQLiteDatabase) field.get(database)).close();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SQLiteDatabase.deleteDatabase(file);
    }
}
