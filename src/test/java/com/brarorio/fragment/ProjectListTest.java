/*
 * Exercises the project list page of MainActivity: the newest-first listing, the empty view,
 * search filtering, deleting, copying, and the checks in the copy dialog. ProjectScreens' static
 * helpers put projects, issues and image files in place, start the activity and drive row menus
 * and dialogs. IssueScreens.settle waits for the background tasks that deletes, copies and reloads
 * start. Most tests fill the database before starting the activity, because the list reads it when
 * the page is built. The other tests call upDateTotalIssueCount or start a second activity to see
 * later changes.
 */
package com.brarorio.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.brarorio.fragment.ProjectScreens.addIssue;
import static com.brarorio.fragment.ProjectScreens.addProject;
import static com.brarorio.fragment.ProjectScreens.confirm;
import static com.brarorio.fragment.ProjectScreens.images;
import static com.brarorio.fragment.ProjectScreens.list;
import static com.brarorio.fragment.ProjectScreens.page;
import static com.brarorio.fragment.ProjectScreens.pickDate;
import static com.brarorio.fragment.ProjectScreens.rowMenu;
import static com.brarorio.fragment.ProjectScreens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the RecyclerView room to lay out every row of these short lists.
 * rowName and getChildCount depend on each row having a view holder without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProjectListTest {

    private LocalDatabase db;

    @Before
    public void setUp() {
        // Each test starts on an empty database.
        db = TestDatabase.fresh();
        // A static field keeps its value from one test to the next, so it is reset before each
        // test runs.
        ProjectList.deleteProject = "no";
    }

    /**
     * This only works for rows that are laid out, because findViewHolderForAdapterPosition returns
     * null for other positions.
     */
    private static String rowName(RecyclerView list, int row) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(R.id.textView_ProjectRowName)).getText().toString();
    }

    @Test
    public void listShowsProjectsNewestFirstAndTheEmptyViewWhenThereIsNone() {
        MainActivity main = start(new Intent());
        View page = page(main, ProjectList.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());

        addProject("Harbour", "H1", "projectImage");
        addProject("Tower", "T1", "projectImage");
        // A second activity is started so the list reads the two projects added after the first
        // start. Tower was added last, so it is row 0.
        main = start(new Intent());
        page = page(main, ProjectList.class).getView();
        RecyclerView list = list(main);
        assertEquals(View.GONE, page.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tower", rowName(list, 0));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("H1", ((TextView) row.findViewById(R.id.textView_ProjectRowCode)).getText().toString());
        assertEquals("05 Mar 2024", ((TextView) row.findViewById(R.id.textView_ProjectRowDate)).getText().toString());
    }

    /** Taps Search in the toolbar: the search box opens. */
    private static MaterialSearchView search(MainActivity main) {
        Toolbar toolbar = page(main, ProjectList.class).getView().findViewById(R.id.toolbar);
        // Runs the toolbar's search action directly, which opens the search box. The box is then
        // looked up again in the same page.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        return page(main, ProjectList.class).getView().findViewById(R.id.search_view);
    }

    @Test
    public void searchKeepsTheMatchingProjectsInAnyCaseAndCloseShowsAllAgain() {
        addProject("North Tower", "N1", "projectImage");
        addProject("Harbour", "H1", "projectImage");
        addProject("Old tower", "O1", "projectImage");
        MainActivity main = start(new Intent());
        MaterialSearchView search = search(main);
        assertEquals(View.VISIBLE, search.getVisibility());

        ((EditText) search.getChildAt(0)).setText("TOWER");
        // The filter runs on a posted message, so the main looper is idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());
        // "TOWER" matches both tower names whatever their case, and the rows stay newest first.
        // Old tower, added last, comes before North Tower.
        assertEquals("Old tower", rowName(list, 0));
        assertEquals("North Tower", rowName(list, 1));

        search.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.getVisibility());
        // After closing, all three rows are laid out again, and Harbour sits between the other
        // two.
        assertEquals(3, list.getChildCount());
        assertEquals("Harbour", rowName(list, 1));
    }

    @Test
    public void deleteRemovesTheProjectItsIssuesAndImagesAndTheIssuesTabDropsThem() throws Exception {
        // The four image files are written first so the test can check which of them the delete
        // removes.
        images("site.jpg", "one.jpg", "two.jpg", "keep.jpg");
        int doomed = addProject("Harbour", "H1", "site.jpg");
        addIssue(doomed, "Crack", "Bob", "01-03-2024", "one.jpg");
        addIssue(doomed, "Leak", "Ann", "02-03-2024", "two.jpg");
        int kept = addProject("Tower", "T1", "projectImage");
        addIssue(kept, "Rust", "Bob", "03-03-2024", "keep.jpg");
        MainActivity main = start(new Intent());

        // Tower is newest, so row 1 is Harbour. Deleting goes through the row menu, then the
        // confirmation, then a wait for the background delete.
        rowMenu(main, 1, R.id.llTwoPopup);
        confirm();
        IssueScreens.settle();

        assertEquals(1, db.getProject().size());
        assertTrue(db.getIssue(doomed).isEmpty());
        assertEquals(1, db.getIssue(kept).size());
        assertFalse(new File(images(), "site.jpg").exists());
        assertFalse(new File(images(), "one.jpg").exists());
        assertFalse(new File(images(), "two.jpg").exists());
        // Only the deleted project's own image and its issues' images go. keep.jpg belongs to
        // Tower's issue and must stay.
        assertTrue(new File(images(), "keep.jpg").exists());
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Tower", rowName(list(main), 0));

        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        IssueScreens.settle();
        RecyclerView issues = page(main, FragmentIssue.class).getView().findViewById(R.id.issuelist_RecyclerIssue);
        assertEquals(1, issues.getAdapter().getItemCount());
    }

    @Test
    public void deleteWhileSearchingRemovesThatRowAndKeepsTheOthers() throws Exception {
        addProject("North Tower", "N1", "projectImage");
        addProject("Harbour", "H1", "projectImage");
        addProject("Old tower", "O1", "projectImage");
        MainActivity main = start(new Intent());
        MaterialSearchView search = search(main);
        ((EditText) search.getChildAt(0)).setText("tower");
        shadowOf(Looper.getMainLooper()).idle();

        rowMenu(main, 1, R.id.llTwoPopup);
        confirm();
        IssueScreens.settle();
        RecyclerView list = list(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Old tower", rowName(list, 0));

        search.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the search shows the two projects left, with Harbour still in place and the
        // database holding both.
        assertEquals(2, list.getChildCount());
        assertEquals("Harbour", rowName(list, 1));
        assertEquals(2, db.getProject().size());
    }

    @Test
    public void upDateTotalIssueCountReloadsTheList() {
        // The activity starts on an empty list, and the project is added afterwards. Only the call
        // to upDateTotalIssueCount can make the list show it.
        MainActivity main = start(new Intent());
        addProject("Harbour", "H1", "projectImage");
        page(main, ProjectList.class).upDateTotalIssueCount(0);
        IssueScreens.settle();
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    /**
     * Copying asks for confirmation first, and the copy dialog opens only after that.
     */
    private void openCopyDialog(MainActivity main, int row) {
        rowMenu(main, row, R.id.llFourPopup);
        confirm();
    }

    @Test
    public void copyMakesANamedCopyWithTheEnteredCodeAndCopiesOfAllIssuesAndImages() throws Exception {
        images("site.jpg", "one.jpg");
        int source = addProject("Harbour", "H1", "site.jpg");
        addIssue(source, "Crack", "Bob", "01-03-2024", "one.jpg");
        // The second issue keeps the placeholder image name, so the copy has to cope with an issue
        // that has no image file.
        addIssue(source, "Leak", "Ann", "02-03-2024", "issueImageOne");
        MainActivity main = start(new Intent());

        openCopyDialog(main, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Harbour", ((EditText) dialog.findViewById(R.id.editText_CopyProjectName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editText_CopyProjectName)).setText("Quay");
        ((EditText) dialog.findViewById(R.id.editText_CopyProjectSiteId)).setText("Q1");
        // Month 3 is stored as 04 in the date asserted below, so the month passed here counts from
        // zero as Calendar months do.
        pickDate(main, dialog.findViewById(R.id.textView_CopyProjectCreationDate), 2024, 3, 9);
        dialog.findViewById(R.id.btn_CopyProject).performClick();
        IssueScreens.settle();

        List<Project> projects = db.getProject();
        assertEquals(2, projects.size());
        // The copy is newest, so it is index 0. Its name is the entered name plus " Copy", and the
        // code and date are the entered ones.
        Project copy = projects.get(0);
        assertEquals("Quay Copy", copy.getProjectName());
        assertEquals("Q1", copy.getProjectSiteId());
        assertEquals("09-04-2024", copy.getDate());
        assertTrue(new File(copy.getProjectImagePath(), copy.getProjectImageName()).exists());
        // The copied project image must be a file of its own, not the source's site.jpg.
        assertFalse("site.jpg".equals(copy.getProjectImageName()));
        List<Issue> issues = db.getIssue(copy.getProjectId());
        assertEquals(2, issues.size());
        assertEquals(2, db.getIssue(source).size());
        // The order of the copied issues is not assumed, so Crack is picked out by its title.
        Issue crack = issues.get(0).getIssueTitle().equals("Crack") ? issues.get(0) : issues.get(1);
        assertTrue(new File(crack.getIssueImagePathOne(), crack.getIssueImageOneName()).exists());
        assertFalse("one.jpg".equals(crack.getIssueImageOneName()));
        assertEquals("Quay Copy", rowName(list(main), 0));
        assertEquals("Harbour", rowName(list(main), 1));
    }

    @Test
    public void copyKeepsEachIssueImageInAFileOfItsOwn() throws Exception {
        // IssueScreens writes real PNGs whose widths differ for each image (10 and 11, 20 and 21),
        // so every original file differs from the others.
        IssueScreens screens = new IssueScreens();
        int source = screens.addProject("Harbour", "H1");
        screens.addIssue(source, "Crack", "Open", "Safety", "Bob", 10);
        screens.addIssue(source, "Leak", "Open", "Safety", "Ann", 20);
        MainActivity main = start(new Intent());
        openCopyDialog(main, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_CopyProjectSiteId)).setText("Q1");
        // Only the code is changed, because the prefilled name is accepted as it is.
        dialog.findViewById(R.id.btn_CopyProject).performClick();
        IssueScreens.settle();

        List<Issue> copies = screens.db.getIssue(screens.db.getProject().get(0).getProjectId());
        assertEquals(2, copies.size());
        // Each copied image is compared byte for byte with the original of the same title and
        // number. A swapped or shared file would fail the check.
        for (Issue copy : copies) {
            File one = new File(screens.images, copy.getIssueTitle() + "_1.png");
            File two = new File(screens.images, copy.getIssueTitle() + "_2.png");
            assertArrayEquals(Files.readAllBytes(one.toPath()),
                    Files.readAllBytes(new File(copy.getIssueImagePathOne(), copy.getIssueImageOneName()).toPath()));
            assertArrayEquals(Files.readAllBytes(two.toPath()),
                    Files.readAllBytes(new File(copy.getIssueImagePathTwo(), copy.getIssueImageTwoName()).toPath()));
        }
    }

    @Test
    public void copyDialogShowsItsErrorsAndCopiesNothing() throws Exception {
        addProject("Harbour", "H1", "projectImage");
        addProject("Tower", "T1", "projectImage");
        MainActivity main = start(new Intent());
        // Row 1 is Harbour, which was added before Tower.
        openCopyDialog(main, 1);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText_CopyProjectName);
        EditText code = dialog.findViewById(R.id.editText_CopyProjectSiteId);
        TextView nameError = dialog.findViewById(R.id.errorProjectName);
        TextView codeError = dialog.findViewById(R.id.errorProjectCode);
        Button copy = dialog.findViewById(R.id.btn_CopyProject);

        // A name of spaces alone counts as empty and shows the name error.
        name.setText("  ");
        copy.performClick();
        assertEquals(main.getString(R.string.err_msg_project_name), nameError.getText().toString());
        name.setText("Harbour");
        code.setText("");
        copy.performClick();
        assertEquals(main.getString(R.string.err_msg_project_code), codeError.getText().toString());
        // T1 is already Tower's code, so a copy must not reuse it.
        code.setText("T1");
        copy.performClick();
        assertEquals(main.getString(R.string.err_msg_project_code_exist), codeError.getText().toString());
        // The dialog stays open after the rejected clicks, and the settle confirms that no copy
        // was made in the background either.
        IssueScreens.settle();

        assertTrue(dialog.isShowing());
        assertEquals(2, db.getProject().size());
    }
}
