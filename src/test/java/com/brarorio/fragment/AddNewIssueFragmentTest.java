/*
 * Drives the add-issue form inside MainActivity under Robolectric, then checks what is stored in
 * LocalDatabase and what the screens show afterwards. Each test starts from a fresh database
 * holding one project, Alpha, whose id is kept in projectId. The form is reached in one of two
 * ways: through the project detail (project row, then its add button) or through the add button on
 * the Issues tab. Camera captures are answered by hand. The test takes the started intent, writes
 * a photo under the file name the intent's output URI carries, feeds back the result and runs the
 * marking step. The last test rebuilds the activity from saved state with the fragment's static
 * path and captureType cleared, to see that the camera result still reaches the editor.
 */
package com.brarorio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.brarorio.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewIssueFragmentTest {

    /**
     * Replaced by a fresh database in each setUp; tests read the saved issues back from it after
     * tapping save.
     */
    private LocalDatabase db;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Id of Alpha, compared with the project id of the saved issue in the first test.
     */
    private int projectId;

    @Before
    public void setUp() throws Exception {
        db = TestDatabase.fresh();
        IssueFormScreens.deviceSetUp();
        Project project = new Project();
        project.setProjectName("Alpha");
        project.setProjectSiteId("AL1");
        project.setDate("01-02-2024");
        db.addProjectInfo(project);
        // Read straight after addProjectInfo and before the activity starts, so it is Alpha's id.
        projectId = db.getLastId();
        // setup() takes the activity through create, start and resume, so the home screen is laid
        // out before any test clicks on it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        IssueScreens.settle();
    }

    @Test
    public void addsIssueWithMarkedCameraPhotoFromProjectDetail() throws Exception {
        // Only one project exists, so findViewById finds its row, and the click opens that
        // project's detail.
        main.findViewById(R.id.ll_ProjectRow).performClick();
        IssueScreens.settle();
        main.findViewById(R.id.fab_AddNewIssue).performClick();
        IssueScreens.settle();
        ((EditText) main.findViewById(R.id.editText_IssueTitle)).setText("Crack in wall");
        ((EditText) main.findViewById(R.id.editText_IssueDescription)).setText("North side");

        // Robolectric records an activity started for result instead of launching it, so the test
        // can take the camera intent and answer it itself.
        main.findViewById(R.id.imageView_CaptureIssueOneImgeByCamera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The home screen is paused and stopped as it would be while the camera covers it; restart
        // and resume further down bring it back after the result.
        controller.pause().stop();
        // The photo is written under the camera photo directory, named by the last segment of the
        // EXTRA_OUTPUT URI, so a file exists with the name the fragment put in that URI.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        IssueFormScreens.writePhoto(new File(Util.getCameraPhotoDir(main), output.getLastPathSegment()));
        // The data intent is null, so the only link to the photo is the URI inside the started
        // intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo is marked and confirmed before the home screen resumes; the stored picture has
        // to carry this stroke.
        IssueFormScreens.markAndDone(main);
        controller.restart().resume();
        IssueScreens.settle();

        main.findViewById(R.id.ll_AddNewIssueDb).performClick();
        IssueScreens.settle();

        List<Issue> issues = db.getAllIssue();
        // Exactly one row shows that the save ran once and added nothing else.
        assertEquals(1, issues.size());
        Issue issue = issues.get(0);
        assertEquals("Crack in wall", issue.getIssueTitle());
        assertEquals("North side", issue.getIssueDes());
        assertEquals(projectId, issue.getProjectId());
        // Photo two was never taken, and its stored name is the text issueImageTwo rather than a
        // file name.
        assertEquals("issueImageTwo", issue.getIssueImageTwoName());
        File photo = new File(issue.getIssueImagePathOne(), issue.getIssueImageOneName());
        // The stored picture is the photo with the stroke drawn on it.
        assertTrue(shadowOf(AddNewIssueFragment.bitmapOne).getDescription().contains("Path [Point("));
        // Matches picture_ followed by eight digits, a T, six digits and .jpg; for example
        // picture_12345678T123456.jpg passes, while picture_1234T12.jpg fails.
        assertTrue(issue.getIssueImageOneName().matches("picture_\\d{8}T\\d{6}\\.jpg"));
        // A length above zero shows the file was written at the stored path and name.
        assertTrue(photo.length() > 0);
        // The form is closed; the project detail and the Issues tab both list the issue.
        assertEquals("1", ((TextView) main.findViewById(R.id.textView_TotalIssue)).getText().toString());
        // Both lists are searched, the project detail's issuelist_Recycler and the Issues tab's
        // issuelist_RecyclerIssue, so the save has to update each of them.
        assertTrue(IssueFormScreens.showsText(main.findViewById(R.id.issuelist_Recycler), "Crack in wall"));
        assertTrue(IssueFormScreens.showsText(main.findViewById(R.id.issuelist_RecyclerIssue), "Crack in wall"));
    }

    @Test
    public void emptyTitleShowsErrorAndPhotoTwoNeedsPhotoOne() throws Exception {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        IssueScreens.settle();
        main.findViewById(R.id.fab_AddNewIssue_IssueList).performClick();
        IssueScreens.settle();

        // Saving with an empty title only shows the title error: the database stays empty and the
        // form's root layout is still found.
        main.findViewById(R.id.ll_AddNewIssueDb).performClick();
        IssueScreens.settle();
        assertEquals(main.getString(R.string.err_msg_issue_title),
                ((TextView) main.findViewById(R.id.errorIssueName)).getText().toString());
        assertTrue(db.getAllIssue().isEmpty());
        assertNotNull(main.findViewById(R.id.root_layoutAddNewIssue));

        // Tapping photo two's camera before photo one exists shows the R.string.first toast, and
        // no activity is started, so getNextStartedActivity returns null.
        main.findViewById(R.id.imageView_CaptureIssueTwoImageByCamera).performClick();
        assertEquals(main.getString(R.string.first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Selects tab 1 and taps its add button, settling after each step, and leaves the add-issue
     * form open for the calling test.
     */
    private void openFormFromIssuesTab() {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        IssueScreens.settle();
        main.findViewById(R.id.fab_AddNewIssue_IssueList).performClick();
        IssueScreens.settle();
    }

    @Test
    public void typedTextStaysWhenTheMenuIsPreparedAgain() {
        openFormFromIssuesTab();
        ((EditText) main.findViewById(R.id.editText_IssueTitle)).setText("Crack in wall");
        ((EditText) main.findViewById(R.id.editText_IssueDescription)).setText("North side");
        ((EditText) main.findViewById(R.id.autocompleteTextViewAssignTo)).setText("Bob");
        // Makes the activity prepare its options menu again; the three typed values must still be
        // in their fields afterwards.
        main.invalidateOptionsMenu();
        IssueScreens.settle();

        assertEquals("Crack in wall", ((EditText) main.findViewById(R.id.editText_IssueTitle)).getText().toString());
        assertEquals("North side", ((EditText) main.findViewById(R.id.editText_IssueDescription)).getText().toString());
        assertEquals("Bob", ((EditText) main.findViewById(R.id.autocompleteTextViewAssignTo)).getText().toString());
    }

    @Test
    public void aCameraPhotoOpensTheEditorAfterTheAppWasKilledMeanwhile() throws Exception {
        openFormFromIssuesTab();
        main.findViewById(R.id.imageView_CaptureIssueOneImgeByCamera).performClick();
        // Only the URI handed to the camera is kept, because after the restart it is the value the
        // editor must be opened with.
        Uri output = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle state = new Bundle();
        // The bundle is filled while the activity stops, and the activity is then destroyed, as
        // happens before Android kills a background process.
        controller.pause().stop().saveInstanceState(state).destroy();
        // A new process starts with the static fields at their initial values.
        AddNewIssueFragment.path = null;
        AddNewIssueFragment.captureType = "";
        // setup(state) recreates the activity from the saved bundle, and the form is then found
        // again under the tag add_new_issue.
        main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        IssueScreens.settle();

        // The result arrives straight at the restored fragment with request code 0 and no data, so
        // only restored state can lead back to the photo.
        main.getSupportFragmentManager().findFragmentByTag("add_new_issue").onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(output.toString(), shadowOf(main).getNextStartedActivity().getStringExtra("image_path"));
        assertEquals("CaptureIssueOneByCamera", AddNewIssueFragment.captureType);
    }
}
