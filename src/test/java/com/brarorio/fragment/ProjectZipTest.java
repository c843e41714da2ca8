/*
 * Robolectric tests that export a project to a zip from its row menu and import such a zip through
 * an ACTION_VIEW intent. setUp seeds a fresh database with the project Harbour (site code H1) and
 * three issues: Crack by Bob raised 05-03-2024 with one.jpg, Leak by Bob raised 20-03-2024 with
 * two.jpg, and Rust by Ann raised 06-03-2024 with three.jpg. Exports land in AuditAssistantTemp on
 * external storage, and the tests unzip them to check entry names and JSON. Other tests then use
 * the zip list's share and delete buttons, or copy the zip to Downloads, wipe the images and
 * database, and open the app on it.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static com.brarorio.fragment.ProjectScreens.addIssue;
import static com.brarorio.fragment.ProjectScreens.addProject;
import static com.brarorio.fragment.ProjectScreens.confirm;
import static com.brarorio.fragment.ProjectScreens.images;
import static com.brarorio.fragment.ProjectScreens.list;
import static com.brarorio.fragment.ProjectScreens.page;
import static com.brarorio.fragment.ProjectScreens.pickDate;
import static com.brarorio.fragment.ProjectScreens.rowMenu;
import static com.brarorio.fragment.ProjectScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives a tall screen, so that list rows are laid out and getChildAt and
 * findViewHolderForAdapterPosition find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProjectZipTest {

    /**
     * The export writes its zips here, and exported() scans this folder.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "AuditAssistantTemp");
    private LocalDatabase db;
    /**
     * Id returned by addProject, used as projectId for the seeded issues.
     */
    private int harbour;

    @Before
    public void setUp() {
        db = TestDatabase.fresh();
        // The image files are written before the rows that reference them, so the export can find
        // every image.
        images("site.jpg", "one.jpg", "two.jpg", "three.jpg");
        harbour = addProject("Harbour", "H1", "site.jpg");
        addIssue(harbour, "Crack", "Bob", "05-03-2024", "one.jpg");
        addIssue(harbour, "Leak", "Bob", "20-03-2024", "two.jpg");
        addIssue(harbour, "Rust", "Ann", "06-03-2024", "three.jpg");
    }

    /** The one zip made by the export. */
    private File exported() {
        File zip = null;
        for (File file : temp.listFiles()) {
            if (file.getName().endsWith(".zip")) {
                // A second zip in the folder fails this check, so exactly one export is expected.
                assertEquals(null, zip);
                zip = file;
            }
        }
        // The export names the file Pro_ followed by the project name and an underscore.
        assertTrue(zip.getName().startsWith("Pro_Harbour_"));
        return zip;
    }

    private static Map<String, String> entries(File zip) throws IOException {
        // A TreeMap keeps the names sorted, so keySet().toString() gives a stable alphabetical
        // list to compare.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the current entry, which ends this loop before
                // getNextEntry moves on.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Entries are decoded as UTF-8 text; the test images hold only their ASCII names,
                // so they decode cleanly.
                entries.put(entry.getName(), bytes.toString("UTF-8"));
            }
        }
        return entries;
    }

    /**
     * Exports row 0 (Harbour) through the llFivePopup menu entry, with no assignee or date filter.
     */
    private MainActivity export() throws InterruptedException {
        MainActivity main = start(new Intent());
        rowMenu(main, 0, R.id.llFivePopup);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_GenerateZip).performClick();
        IssueScreens.settle();
        return main;
    }

    @Test
    public void exportWithAnAssigneeAndADateRangeHoldsJustTheIssuesTheyKeep() throws Exception {
        MainActivity main = start(new Intent());
        rowMenu(main, 0, R.id.llFivePopup);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Harbour", ((TextView) dialog.findViewById(R.id.textView_ZipProjectName)).getText().toString());
        AutoCompleteTextView assignTo = dialog.findViewById(R.id.autocompleteTextView_AssignTo);
        assignTo.setText("Bo");
        // Filtering of the suggestions is asynchronous, so this polls up to 100 times, 50 ms apart
        // (about 5 seconds), until exactly one suggestion is left. "Bo" rules out Ann.
        for (int i = 0; i < 100 && assignTo.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assignTo.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the single suggestion fills the field with "Bob".
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals("Bob", assignTo.getText().toString());
        // The range is 1 to 15 March 2024. Bob's Crack (05-03) falls inside, Bob's Leak (20-03)
        // falls after it, and Rust belongs to Ann. That leaves one issue, so one.jpg and site.jpg
        // are the only images.
        pickDate(main, dialog.findViewById(R.id.textView_StartDate), 2024, 2, 1);
        pickDate(main, dialog.findViewById(R.id.textView_EndDate), 2024, 2, 15);
        assertEquals("15 Mar 2024", ((TextView) dialog.findViewById(R.id.textView_EndDate)).getText().toString());
        dialog.findViewById(R.id.btn_GenerateZip).performClick();
        IssueScreens.settle();

        Map<String, String> entries = entries(exported());
        assertEquals("[issue.json, one.jpg, project.json, site.jpg]", entries.keySet().toString());
        JSONArray issues = new JSONArray(entries.get("issue.json"));
        assertEquals(1, issues.length());
        assertEquals("Crack", issues.getJSONObject(0).getString("issueTitle"));
        // project.json stores the site code under the key "id".
        assertEquals("H1", new JSONArray(entries.get("project.json")).getJSONObject(0).getString("id"));
        // The generated zip also appears as a single row in ZipFileFragment's list.
        ListView zips = page(main, ZipFileFragment.class).getView().findViewById(R.id.listView_ZipFile);
        assertEquals(1, zips.getAdapter().getCount());
    }

    @Test
    public void zipListSharesAndDeletesAnExport() throws Exception {
        MainActivity main = export();
        File zip = exported();
        // Without filters, all three issue images are packed next to the two JSON files and
        // site.jpg.
        assertEquals("[issue.json, one.jpg, project.json, site.jpg, three.jpg, two.jpg]", entries(zip).keySet().toString());
        ListView zips = page(main, ZipFileFragment.class).getView().findViewById(R.id.listView_ZipFile);
        View row = zips.getChildAt(0);
        assertEquals(zip.getName(), ((TextView) row.findViewById(R.id.textView_ZipFileName)).getText().toString());

        row.findViewById(R.id.btn_ShareZipFile).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brarorio.provider", stream.getAuthority());
        // The stream is a FileProvider content URI under the external_files root, with read
        // permission granted on it.
        assertEquals("/external_files/AuditAssistantTemp/" + zip.getName(), stream.getPath());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.findViewById(R.id.btn_DeleteZipFile).performClick();
        // Delete only acts after confirmation. After the Yes tap, the file, the database entry and
        // the adapter row are all gone.
        confirm();
        assertFalse(zip.exists());
        assertTrue(db.getZipFileList().isEmpty());
        assertEquals(0, zips.getAdapter().getCount());
    }

    @Test
    public void importOfAnExportedZipAddsTheProjectIssuesAndImagesToAFreshDatabase() throws Exception {
        export();
        // The zip is copied into Downloads. The images and the database are then wiped, so the
        // import must restore both.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File shared = new File(downloads, exported().getName());
        Files.copy(exported().toPath(), shared.toPath());
        for (File image : images().listFiles()) {
            image.delete();
        }
        // db is reassigned after deleting, so the assertions below read the new database.
        RuntimeEnvironment.getApplication().deleteDatabase("Audit_Assistant-db");
        db = TestDatabase.fresh();
        // Storage permissions are granted so the import can read from Downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(shared), "application/zip"));
        // idleFor advances the looper clock by 3 seconds, so delayed main-thread work runs as well
        // as immediate work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        IssueScreens.settle();

        List<Project> projects = db.getProject();
        assertEquals(1, projects.size());
        assertEquals("Harbour", projects.get(0).getProjectName());
        assertEquals("H1", projects.get(0).getProjectSiteId());
        List<Issue> issues = db.getIssue(projects.get(0).getProjectId());
        assertEquals(3, issues.size());
        for (Issue issue : issues) {
            // Each issue's first image exists at the path stored for it after the import.
            assertTrue(new File(issue.getIssueImagePathOne(), issue.getIssueImageOneName()).exists());
        }
        assertTrue(new File(projects.get(0).getProjectImagePath(), "site.jpg").exists());
        // The import removes the zip it was opened with from Downloads.
        assertFalse(shared.exists());
        // The Projects list shows the imported project.
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    /** Opens the app with the zip, as a file manager does, on an empty database. */
    private MainActivity open(Uri zip) {
        // Same reset as the plain-file import: no database rows and granted storage permissions,
        // with the zip passed as the intent's data.
        RuntimeEnvironment.getApplication().deleteDatabase("Audit_Assistant-db");
        db = TestDatabase.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(new Intent(Intent.ACTION_VIEW).setDataAndType(zip, "application/zip"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        IssueScreens.settle();
        return main;
    }

    @Test
    public void importTakesTheSharedZipAndLeavesOtherZipsInDownloads() throws Exception {
        export();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // An unrelated zip in Downloads that holds only a project.json; it must survive the
        // import.
        File other = new File(downloads, "Pro_Tower.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(other))) {
            out.putNextEntry(new ZipEntry("project.json"));
            out.write(("[{\"projectName\":\"Tower\",\"date\":\"01-03-2024\",\"dis\":\"\","
                    + "\"projectImageName\":\"projectImage\",\"projectLocation\":\"\",\"id\":\"T1\"}]").getBytes());
        }
        // The exported zip is passed as a FileProvider content URI rather than a file URI.
        Uri shared = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.brarorio.provider", exported());

        open(shared);
        List<Project> projects = db.getProject();
        assertEquals(1, projects.size());
        assertEquals("Harbour", projects.get(0).getProjectName());
        assertEquals(3, db.getIssue(projects.get(0).getProjectId()).size());
        // Only Harbour was imported, and Pro_Tower.zip was left in place.
        assertTrue(other.exists());
    }

    @Test
    public void aZipCutShortIsKept() throws Exception {
        export();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File cut = new File(downloads, exported().getName());
        // The copy keeps only the first 40 bytes of the export. After the import attempt, that
        // file must still exist.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(exported().toPath()), 40));

        open(Uri.fromFile(cut));
        assertTrue(cut.exists());
    }
}
