/*
 * Drives the project detail screen through MainActivity the way a user reaches it: each test puts
 * projects and issues in the database through IssueScreens, opens one project from the list, then
 * taps rows, row menus and images. It checks what the screen shows and also what the database and
 * the images folder hold afterwards. openProject fills the view and list fields that tapRowMenu
 * and the assertions read, so it has to run first in every test. Each tap goes through
 * IssueScreens.tap, which waits for the AsyncTasks the tap started, so assertions see finished
 * loads and deletes.
 */
package com.brarorio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.model.Issue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailFragmentTest {

    /**
     * A fresh helper per test, so each test gets its own database through TestDatabase.fresh().
     */
    private IssueScreens s;
    private View view;
    private RecyclerView list;

    @Before
    public void setUp() {
        s = new IssueScreens();
    }

    /** Starts the app and taps the project row at the position. */
    private ProjectDetailFragment openProject(int position) {
        s.start();
        RecyclerView projects = s.fragment(ProjectList.class).getView().findViewById(R.id.projectlist_Recycler);
        IssueScreens.tap(IssueScreens.row(projects, position).findViewById(R.id.ll_ProjectRow));
        ProjectDetailFragment detail = (ProjectDetailFragment) s.activity.getSupportFragmentManager().findFragmentByTag("project_detail");
        view = detail.getView();
        list = view.findViewById(R.id.issuelist_Recycler);
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Opens the row's own context menu, which shows as a dialog, then taps the menu entry with the
     * given id in that dialog. IssueScreens.row lays the list out first, so the row's view holder
     * exists.
     */
    private void tapRowMenu(int position, int item) {
        IssueScreens.tap(IssueScreens.row(list, position).findViewById(R.id.ll_ContextMenu));
        IssueScreens.tap(ShadowDialog.getLatestDialog().findViewById(item));
    }

    @Test
    public void projectRowOpensItsDetailWithItsIssuesNewestFirst() throws Exception {
        // The image helper writes real PNG files 40 and 50 pixels wide, so the zoom checks below
        // can tell the project image from the site map by width.
        int a = s.addProject("Alpha", "A1", s.image("alpha.png", 40), s.image("map.png", 50));
        int b = s.addProject("Beta", "B1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 0);
        s.addIssue(b, "Other", "Open", "Safety", "Ann", 0);
        s.addIssue(a, "Crack", "Open", "Safety", "Ann", 0);
        // The list shows the newest project first, so Beta is row 0 and Alpha, added earlier, is
        // row 1.
        openProject(1);

        assertSame(s.activity.findViewById(R.id.root_fragment_project_list), view.getParent());
        assertEquals("Alpha", text(view, R.id.textView_ProjectNameVal));
        assertEquals("A1", text(view, R.id.textView_ProjectId));
        assertEquals("05 Mar 2024", text(view, R.id.textView_ProjectDateVal));
        assertEquals("Alpha description", text(view, R.id.textView_ProjectDisVal));
        assertEquals("Alpha street", text(view, R.id.textView_ProjectLocationVal));
        // The count is 2 and not 3 because Other belongs to Beta. Crack, added after Leak, must
        // come first in the issue list.
        assertEquals("2", text(view, R.id.textView_TotalIssue));
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Crack", text(IssueScreens.row(list, 0), R.id.textView_IssueTitle));
        assertEquals("Leak", text(IssueScreens.row(list, 1), R.id.textView_IssueTitle));

        IssueScreens.tap(view.findViewById(R.id.llZoomImage1));
        // The project image zoom is a DialogFragment found by its "txn_tag" tag. The site map zoom
        // below is read from the latest dialog instead.
        DialogFragment zoom = (DialogFragment) s.activity.getSupportFragmentManager().findFragmentByTag("txn_tag");
        assertEquals(40, width((ImageView) zoom.getDialog().findViewById(R.id.imageView_Zoom)));
        IssueScreens.tap(view.findViewById(R.id.llProjectSiteMap));
        assertEquals(50, width((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView_Zoom)));
    }

    @Test
    public void projectWithoutImageOrIssuesShowsThePlaceholders() throws Exception {
        // The default image names have no file on disk, so the screen falls back to a placeholder.
        // Its bitmap width of 64 is what both the detail image and its zoom must show.
        s.addProject("Alpha", "A1");
        openProject(0);
        assertEquals("0", text(view, R.id.textView_TotalIssue));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_empty).getVisibility());
        ImageView image = view.findViewById(R.id.imageView_ProjectImageDetail);
        assertEquals(64, width(image));

        IssueScreens.tap(view.findViewById(R.id.llZoomImage1));
        DialogFragment zoom = (DialogFragment) s.activity.getSupportFragmentManager().findFragmentByTag("txn_tag");
        assertEquals(64, width((ImageView) zoom.getDialog().findViewById(R.id.imageView_Zoom)));
    }

    @Test
    public void issueRowOpensItsDetailOverTheProject() throws Exception {
        int a = s.addProject("Alpha", "A1");
        // With width 30 the issue gets Leak_1.png 30 pixels wide and Leak_2.png 31 pixels wide. A
        // zoom width of 30 therefore proves that image one was opened.
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openProject(0);
        IssueScreens.tap(IssueScreens.row(list, 0));

        IssueDetailFragment detail = (IssueDetailFragment) s.activity.getSupportFragmentManager().findFragmentByTag("issue_detail");
        assertSame(s.activity.findViewById(R.id.root_fragment_project_list), detail.getView().getParent());
        assertEquals("Leak", text(detail.getView(), R.id.textView_DtlIssueTitle));
        IssueScreens.tap(detail.getView().findViewById(R.id.imageView_DtlIssueImageOne));
        DialogFragment zoom = (DialogFragment) s.activity.getSupportFragmentManager().findFragmentByTag("txn_tag");
        assertEquals(30, width((ImageView) zoom.getDialog().findViewById(R.id.imageView_Zoom)));
    }

    @Test
    public void deleteAfterTheConfirmDropsTheCountAndTheImages() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        s.addIssue(a, "Crack", "Open", "Safety", "Ann", 0);
        openProject(0);
        // Newest first puts Crack at row 0, so row 1 is Leak, the issue that has image files.
        // Deleting asks for confirmation first, and only the positive button removes the issue.
        tapRowMenu(1, R.id.llTwoPopup);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        IssueScreens.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("1", text(view, R.id.textView_TotalIssue));
        assertEquals(1, s.db.getIssue(a).size());
        assertEquals("Crack", text(IssueScreens.row(list, 0), R.id.textView_IssueTitle));
        assertFalse(new File(s.images, "Leak_1.png").exists());
        assertFalse(new File(s.images, "Leak_2.png").exists());
    }

    @Test
    public void copyAddsACopyWithCopiesOfItsImages() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openProject(0);
        // Copy needs no confirmation dialog. The new copy is newest, so it is index 0 both in the
        // database list and in the list on screen.
        tapRowMenu(0, R.id.llFourPopup);

        List<Issue> issues = s.db.getIssue(a);
        assertEquals(2, issues.size());
        Issue copy = issues.get(0);
        assertEquals("Leak Copy", copy.getIssueTitle());
        assertEquals("Ann", copy.getIssueAssignTo());
        assertEquals("Safety", copy.getIssueCategory());
        File one = new File(copy.getIssueImagePathOne(), copy.getIssueImageOneName());
        File two = new File(copy.getIssueImagePathTwo(), copy.getIssueImageTwoName());
        // The copy's two images must be separate files. Their lengths must match those of the
        // matching originals, and the original files must still be on disk after the copy.
        assertFalse(one.equals(two));
        assertEquals(new File(s.images, "Leak_1.png").length(), one.length());
        assertEquals(new File(s.images, "Leak_2.png").length(), two.length());
        assertTrue(new File(s.images, "Leak_1.png").exists());
        assertEquals("Leak Copy", text(IssueScreens.row(list, 0), R.id.textView_IssueTitle));
    }

    @Test
    public void deleteInAScrolledListRemovesThatIssue() throws Exception {
        int a = s.addProject("Alpha", "A1");
        // The titles run from Issue 0 to Issue 29, so newest first puts Issue 29 at position 0 and
        // Issue 0 at position 29.
        for (int i = 0; i < 30; i++) {
            s.addIssue(a, "Issue " + i, "Open", "Safety", "Ann", 0);
        }
        openProject(0);
        // Scrolling first puts position 29 in range before the row is looked up. Deleting it
        // removes Issue 0, which leaves Issue 1 as the last row at position 28.
        list.scrollToPosition(29);
        tapRowMenu(29, R.id.llTwoPopup);
        IssueScreens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("29", text(view, R.id.textView_TotalIssue));
        assertEquals(29, s.db.getIssue(a).size());
        assertEquals("Issue 1", text(IssueScreens.row(list, 28), R.id.textView_IssueTitle));
    }

    @Test
    public void shareWhenTheExportFolderCannotBeMadeSendsTheTextAlone() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openProject(0);
        // External storage is moved to a path under the images folder before sharing. The
        // assertions below expect the share to go out with its text and an empty stream list.
        ShadowEnvironment.setExternalStorageDirectory(new File(s.images, "unmounted/sdcard").toPath());
        tapRowMenu(0, R.id.llThreePopup);

        // The started activity is a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(s.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title - Leak"));
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }
}
