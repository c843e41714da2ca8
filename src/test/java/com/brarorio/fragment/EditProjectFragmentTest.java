/*
 * A single end-to-end test of editing a project through its row menu, built on the static helpers
 * of AddNewProjectTest. Two projects are stored, Quay and then Sea Wall, and Sea Wall gets an
 * issue, a real JPEG as its image and a site map name. The test first tries Quay's code to get the
 * in-use error, then puts back Sea Wall's own code, changes name, description and image, and
 * saves. It then checks that the id, date, issue, site map and the other project are unchanged,
 * that the new image is a JPEG and the old one is deleted, and that the list and the detail screen
 * show the new values.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.brarorio.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.brarorio.fragment.AddNewProjectTest.idle;
import static com.brarorio.fragment.AddNewProjectTest.isJpeg;
import static com.brarorio.fragment.AddNewProjectTest.pickAndCrop;
import static com.brarorio.fragment.AddNewProjectTest.picture;
import static com.brarorio.fragment.AddNewProjectTest.screen;
import static com.brarorio.fragment.AddNewProjectTest.shows;
import static com.brarorio.fragment.AddNewProjectTest.type;
import static com.brarorio.fragment.AddNewProjectTest.waitUntilClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProjectFragmentTest {

    @Test
    public void editsNameDescriptionAndImageKeepingIdIssuesAndSiteMap() throws Exception {
        LocalDatabase db = TestDatabase.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 10x10 JPEG is written as picture_old.jpg so the project starts with an image file for
        // the edit to replace.
        String dir = Util.getImageStorePath(RuntimeEnvironment.getApplication(), "true", "picture_old.jpg");
        File oldImage = new File(dir, "picture_old.jpg");
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, new FileOutputStream(oldImage));
        // The other project, whose code QY1 the edit tries to take.
        Project other = new Project();
        other.setProjectName("Quay");
        other.setProjectSiteId("QY1");
        db.addProjectInfo(other);
        Project project = new Project();
        project.setProjectName("Sea Wall");
        project.setProjectSiteId("SW10");
        project.setDate("01-02-2024");
        project.setProjectDis("Old text");
        project.setProjectImageName("picture_old.jpg");
        project.setProjectImagePath(dir);
        project.setSiteMapImageName("map.jpg");
        project.setSiteMapImagePath(dir);
        db.addProjectInfo(project);
        // The id is looked up by code, since two projects were inserted.
        int id = db.checkProjectCodeAndReturnId("SW10");
        Issue issue = new Issue();
        issue.setProjectId(id);
        issue.setIssueTitle("Crack");
        issue.setIssueStatus("Open");
        issue.setIssueDateRaised("01-02-2024");
        issue.setIssueDateFix("01-03-2024");
        issue.setIssueImageOneName("issueImageOne");
        issue.setIssueImageTwoName("issueImageTwo");
        db.addProjectIssue(issue);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first row is the newest project.
        main.findViewById(R.id.ll_ProjectRowMenu).performClick();
        // The row menu opens as a dialog; its item llOnePopup opens the form tagged edit_project.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.llOnePopup).performClick();
        android.view.View form = screen(main, "edit_project");
        assertEquals("Sea Wall", ((TextView) form.findViewById(R.id.editText_ProjectName)).getText().toString());
        // The stored day-month-year text is shown with the month as a short name.
        assertEquals("01 Feb 2024", ((TextView) form.findViewById(R.id.editText_ProjectCreationDate)).getText().toString());

        // Lower-case qy1 still collides with QY1, so the in-use error is shown and nothing is
        // saved.
        type(form, R.id.editText_ProjectSiteId, "qy1");
        form.findViewById(R.id.ll_EditProjectDb).performClick();
        assertEquals(main.getString(R.string.err_msg_project_code_exist),
                ((TextView) form.findViewById(R.id.errorProjectCode)).getText().toString());

        // The project's own code must not count as in use by itself.
        type(form, R.id.editText_ProjectSiteId, "SW10");
        type(form, R.id.editText_ProjectName, "Sea Wall East");
        type(form, R.id.editText_ProjectDescription, "New text");
        form.findViewById(R.id.fabGalleryImage).performClick();
        // A 600x400 picture replaces the image through the gallery and crop screens.
        pickAndCrop(controller, picture(main, 600, 400));
        form.findViewById(R.id.ll_EditProjectDb).performClick();
        waitUntilClosed(main, "edit_project");

        // The same id still finds the project, so the edit updated the row rather than adding a
        // new one.
        Project edited = db.getProjectById(id).get(0);
        assertEquals("Sea Wall East", edited.getProjectName());
        assertEquals("New text", edited.getProjectDis());
        assertEquals("SW10", edited.getProjectSiteId());
        assertEquals("01-02-2024", edited.getDate());
        // The issue filed under this id is still there, and Quay's code is unchanged.
        assertEquals(1, db.getIssue(id).size());
        assertEquals("QY1", db.getProjectById(db.checkProjectCodeAndReturnId("QY1")).get(0).getProjectSiteId());
        // The new image is a JPEG on disk and the old picture_old.jpg file is gone.
        assertTrue(isJpeg(new File(edited.getProjectImagePath(), edited.getProjectImageName())));
        assertFalse(oldImage.exists());
        // The site map name survives the edit.
        assertEquals("map.jpg", db.getProject().get(0).getSiteMapImageName());
        assertTrue(shows(main.findViewById(R.id.projectlist_Recycler), "Sea Wall East"));

        // Opening the edited row shows the detail screen with the new name and description.
        main.findViewById(R.id.ll_ProjectRow).performClick();
        android.view.View detail = screen(main, "project_detail");
        assertEquals("Sea Wall East", ((TextView) detail.findViewById(R.id.textView_ProjectNameVal)).getText().toString());
        assertEquals("New text", ((TextView) detail.findViewById(R.id.textView_ProjectDisVal)).getText().toString());
    }
}
