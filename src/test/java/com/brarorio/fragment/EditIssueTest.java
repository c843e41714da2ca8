/*
 * Checks the edit-issue form, opened from the project detail through the first item of an issue
 * row's menu. Before MainActivity starts, the fresh database gets project Alpha and one issue
 * whose photo one is a real file, oldPhoto. One test edits the title and swaps photo one through
 * the gallery, then checks that untouched fields keep their values and that the old file is
 * deleted. Another checks that a photo marked in a form left with Back is not carried into the
 * next edit. The last checks that a camera result still reaches the editor after the activity was
 * destroyed and the static path and captureType were cleared.
 */
package com.brarorio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditIssueTest {

    private LocalDatabase db;

    @Before
    public void setUp() throws Exception {
        db = TestDatabase.fresh();
        IssueFormScreens.deviceSetUp();
    }

    /**
     * Set by openProjectWithIssue; tests check whether this file still exists after a save.
     */
    private File oldPhoto;
    /**
     * Kept so the camera test can stop, save and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Project Alpha with the issue "crack", whose photo one is oldPhoto; MainActivity shows the
     * project detail.
     */
    private MainActivity openProjectWithIssue() throws Exception {
        Project project = new Project();
        project.setProjectName("Alpha");
        project.setProjectSiteId("AL1");
        project.setDate("01-02-2024");
        db.addProjectInfo(project);
        // The store path is requested for old.jpg and the photo is written there, so the issue's
        // path and name point at a real, non-empty file.
        String images = Util.getImageStorePath(RuntimeEnvironment.getApplication(), "true", "old.jpg");
        oldPhoto = new File(images, "old.jpg");
        IssueFormScreens.writePhoto(oldPhoto);
        Issue issue = new Issue();
        // Taken straight after addProjectInfo, so the issue is filed under Alpha.
        issue.setProjectId(db.getLastId());
        issue.setProjectName("Alpha");
        issue.setIssueTitle("crack");
        issue.setIssueAssignTo("Ann");
        issue.setIssueStatus("Open");
        issue.setIssueCategory("Not Applicable");
        issue.setIssueDateRaised("05-03-2024");
        issue.setIssueDateFix("06-03-2024");
        issue.setIssueDes("north wall");
        issue.setIssueImageOneName("old.jpg");
        issue.setIssueImagePathOne(images);
        // Same name an issue saved without photo two has in the add-issue test.
        issue.setIssueImageTwoName("issueImageTwo");
        db.addProjectIssue(issue);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        IssueScreens.settle();
        // The single project row opens the detail, whose issue list holds "crack".
        main.findViewById(R.id.ll_ProjectRow).performClick();
        IssueScreens.settle();
        return main;
    }

    /**
     * Opens the row menu of the first issue in the project detail list and picks llOnePopup; the
     * tests then find the edit form's fields filled in.
     */
    private void openEdit(MainActivity main) throws Exception {
        main.findViewById(R.id.issuelist_Recycler).findViewById(R.id.ll_ContextMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llOnePopup).performClick();
        IssueScreens.settle();
    }

    /**
     * Photo one comes from the gallery: the recorded start is answered with a file URI to a
     * freshly written picked.jpg in the cache directory, then the photo is marked and confirmed.
     */
    private void markGalleryPhotoOne(MainActivity main) throws Exception {
        main.findViewById(R.id.imageView_CaptureIssueOneImgeByGallery).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "picked.jpg");
        IssueFormScreens.writePhoto(picked);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IssueFormScreens.markAndDone(main);
    }

    @Test
    public void editSavesChangesAndReplacesPhoto() throws Exception {
        MainActivity main = openProjectWithIssue();
        openEdit(main);

        EditText title = main.findViewById(R.id.editText_IssueTitle);
        // The form opens with the stored title and description.
        assertEquals("crack", title.getText().toString());
        assertEquals("north wall", ((EditText) main.findViewById(R.id.editText_IssueDescription)).getText().toString());
        title.setText("crack sealed");
        markGalleryPhotoOne(main);
        main.findViewById(R.id.ll_AddNewIssueDb).performClick();
        IssueScreens.settle();

        Issue saved = db.getAllIssue().get(0);
        assertEquals("crack sealed", saved.getIssueTitle());
        // Fields left alone in the form keep their stored values after the save.
        assertEquals("Ann", saved.getIssueAssignTo());
        assertEquals("Open", saved.getIssueStatus());
        assertEquals("05-03-2024", saved.getIssueDateRaised());
        assertEquals("06-03-2024", saved.getIssueDateFix());
        // The new photo is saved under a new, non-empty file, and the replaced old.jpg is deleted
        // from disk.
        assertNotEquals("old.jpg", saved.getIssueImageOneName());
        assertTrue(new File(saved.getIssueImagePathOne(), saved.getIssueImageOneName()).length() > 0);
        assertFalse(oldPhoto.exists());
        assertTrue(IssueFormScreens.showsText(main.findViewById(R.id.issuelist_Recycler), "crack sealed"));
        assertTrue(IssueFormScreens.showsText(main.findViewById(R.id.issuelist_RecyclerIssue), "crack sealed"));
    }

    @Test
    public void aPhotoLeftInAnAbandonedFormIsNotSavedWithTheNextEdit() throws Exception {
        MainActivity main = openProjectWithIssue();
        openEdit(main);
        markGalleryPhotoOne(main);
        // Back leaves the form without saving; the photo marked in it is dropped.
        main.findViewById(R.id.ll_BackAddNewIssue).performClick();
        IssueScreens.settle();

        // The second edit changes only the title, so photo one must remain old.jpg and its file
        // must still exist.
        openEdit(main);
        ((EditText) main.findViewById(R.id.editText_IssueTitle)).setText("crack sealed");
        main.findViewById(R.id.ll_AddNewIssueDb).performClick();
        IssueScreens.settle();

        Issue saved = db.getAllIssue().get(0);
        assertEquals("crack sealed", saved.getIssueTitle());
        assertEquals("old.jpg", saved.getIssueImageOneName());
        assertTrue(oldPhoto.exists());
    }

    @Test
    public void aCameraPhotoOpensTheEditorAfterTheAppWasKilledMeanwhile() throws Exception {
        MainActivity main = openProjectWithIssue();
        openEdit(main);
        main.findViewById(R.id.imageView_CaptureIssueOneImgeByCamera).performClick();
        // Only the URI handed to the camera is kept, as it is the value the editor must receive
        // later.
        Uri output = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle state = new Bundle();
        // State is saved while the activity stops, then the activity is destroyed, as before a
        // background process is killed.
        controller.pause().stop().saveInstanceState(state).destroy();
        // A new process starts with the static fields at their initial values.
        EditIssue.path = null;
        EditIssue.captureType = "";
        // Recreated from the bundle, the activity has the form again under the tag edit_issue.
        main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        IssueScreens.settle();

        // Request code 0 and null data; the editor must still be started with the original output
        // URI as image_path, and captureType must be set again.
        main.getSupportFragmentManager().findFragmentByTag("edit_issue").onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(output.toString(), shadowOf(main).getNextStartedActivity().getStringExtra("image_path"));
        assertEquals("CaptureIssueOneByCamera", EditIssue.captureType);
    }
}
