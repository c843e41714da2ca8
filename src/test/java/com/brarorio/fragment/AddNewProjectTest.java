/*
 * Tests the add-project form of MainActivity against a fresh LocalDatabase and holds the static
 * helpers that EditProjectFragmentTest imports. The first test fills every field, picks a date in
 * the material date picker and answers the gallery and crop screens through pickAndCrop. It then
 * saves, waits for the form fragment to leave and reads the project back. The second test sets off
 * each validation error in turn (missing name, missing code, code already in use) and checks that
 * nothing is saved. The helpers find fragments by tag, run or wait on the main looper, write a
 * test picture, test for a JPEG header and search view trees for text.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Project;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewProjectTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View form;

    @Before
    public void setUp() {
        TestDatabase.fresh();
        // Permissions are granted on the application before the activity is built, so any camera
        // or storage check the form makes passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Taps the add-project button and keeps in form the root view of the fragment tagged
     * add_new_project; screen idles the looper first so the fragment transaction has run.
     */
    private void openForm() {
        main.findViewById(R.id.fab_AddNewProject).performClick();
        form = screen(main, "add_new_project");
    }

    @Test
    public void addsAProjectWithAnImageFromTheGallery() throws Exception {
        openForm();
        type(form, R.id.editText_ProjectName, "Harbour Wall");
        type(form, R.id.editText_ProjectSiteId, "hw/01");
        type(form, R.id.editText_ProjectDescription, "North pier repairs");
        AutoCompleteTextView location = form.findViewById(R.id.autoCompleteTextViewProjectLocation);
        // Focus comes first and text second, as when a user types into the field.
        location.requestFocus();
        location.setText("Pier Road");
        // Polls at most 300 times, 10 ms apart (about 3 s), running main-looper tasks each round,
        // and stops as soon as the suggestion adapter holds an item.
        for (int i = 0; i < 300 && location.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // The first suggestion must be the typed text itself.
        assertEquals("Pier Road", location.getAdapter().getItem(0).toString());

        form.findViewById(R.id.editText_ProjectCreationDate).performClick();
        idle();
        // The picker is a platform fragment tagged Datepickerdialog, so it is looked up through
        // getFragmentManager and not the support manager.
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument is zero-based: index 2 is the third month, which is why the saved
        // date string holds 03 as its month.
        picker.onDayOfMonthSelected(2023, 2, 15);
        // The chosen day only reaches the form once the dialog's OK button is tapped.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();

        form.findViewById(R.id.fabGalleryImage).performClick();
        // The gallery button starts a chooser; pickAndCrop answers it with a 1200x900 picture and
        // confirms the crop.
        pickAndCrop(controller, picture(main, 1200, 900));

        form.findViewById(R.id.ll_AddProjectDb).performClick();
        // The project is read only after the form fragment has gone, since the save finishes off
        // the main thread.
        waitUntilClosed(main, "add_new_project");
        List<Project> projects = LocalDatabase.getInstance().getProject();
        assertEquals(1, projects.size());
        Project project = projects.get(0);
        assertEquals("Harbour Wall", project.getProjectName());
        // hw/01 is stored as HW01: the site id is upper-cased and the / is dropped.
        assertEquals("HW01", project.getProjectSiteId());
        assertEquals("Pier Road", project.getProjectLocation());
        assertEquals("15-03-2023", project.getDate());
        // No site map was chosen, and its stored name is the text siteMapImage.
        assertEquals("siteMapImage", project.getSiteMapImageName());
        assertTrue(project.getProjectImageName().startsWith("picture_"));
        // The picked PNG is stored as a JPEG whose name starts with picture_.
        assertTrue(isJpeg(new File(project.getProjectImagePath(), project.getProjectImageName())));
        assertTrue(shows(main.findViewById(R.id.projectlist_Recycler), "Harbour Wall"));
    }

    @Test
    public void anEmptyNameAnEmptyCodeOrACodeInUseShowsItsErrorAndSavesNothing() {
        Project existing = new Project();
        existing.setProjectName("Old Pier");
        existing.setProjectSiteId("AB12");
        // One project already uses the code AB12 before the form opens.
        LocalDatabase.getInstance().addProjectInfo(existing);
        openForm();
        TextView errorName = form.findViewById(R.id.errorProjectName);
        TextView errorCode = form.findViewById(R.id.errorProjectCode);

        // Only a code is given, so the name error is the one shown.
        type(form, R.id.editText_ProjectSiteId, "CD34");
        form.findViewById(R.id.ll_AddProjectDb).performClick();
        assertEquals(main.getString(R.string.err_msg_project_name), errorName.getText().toString());

        type(form, R.id.editText_ProjectName, "New Pier");
        type(form, R.id.editText_ProjectSiteId, "");
        form.findViewById(R.id.ll_AddProjectDb).performClick();
        // With a name now given, the name error is cleared to an empty string and the code error
        // reports the empty code.
        assertEquals("", errorName.getText().toString());
        assertEquals(main.getString(R.string.err_msg_project_code), errorCode.getText().toString());

        // Saved upper-cased and without "/", this code is the one in use.
        type(form, R.id.editText_ProjectSiteId, "ab/12");
        form.findViewById(R.id.ll_AddProjectDb).performClick();
        // The in-use message replaces the empty-code message in the same errorProjectCode view.
        assertEquals(main.getString(R.string.err_msg_project_code_exist), errorCode.getText().toString());

        idle();
        // After idling, only the earlier project exists and the form is still attached under its
        // tag.
        assertEquals(1, LocalDatabase.getInstance().getProject().size());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("add_new_project"));
    }

    /**
     * Answers the gallery with the picture, then taps "Crop" on the crop screen. The gallery and
     * the crop screen cover the home screen, which stops and comes back when they return.
     */
    static void pickAndCrop(ActivityController<MainActivity> controller, File picture) {
        MainActivity main = controller.get();
        // The home screen is stopped before any result arrives, as when the gallery covers it.
        controller.pause().stop();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // The first recorded start must be the gallery, wrapped in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The reply carries a file URI to the test picture as its data, as a gallery pick would.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // Receiving the pick makes the form start the cropper's CropImageActivity, checked by
        // class name.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is actually built from the form's intent, so its own code sets the
        // result code and intent.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup content = cropScreen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // The crop screen's result code and intent are passed back to the home screen unchanged.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        controller.restart().resume();
        idle();
    }

    /**
     * Writes a width by height PNG in one opaque colour to picked.png in the app's files
     * directory, replacing any earlier file, and returns it; PNG output ignores the quality value
     * 100.
     */
    static File picture(Activity activity, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        File file = new File(activity.getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static boolean isJpeg(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        // True only if the first two bytes are 0xFF and then 0xD8, the start marker every JPEG
        // begins with; && skips the second read when the first byte differs, and an empty file
        // reads -1 and gives false.
        boolean jpeg = in.read() == 0xFF && in.read() == 0xD8;
        in.close();
        return jpeg;
    }

    /**
     * Runs queued main-looper tasks so a just-committed fragment transaction has taken effect,
     * then returns the view of the fragment with that tag, and fails the test if no such fragment
     * exists.
     */
    static View screen(FragmentActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        return fragment.getView();
    }

    /** Lets the save task finish in the background, then runs its onPostExecute. */
    static void waitUntilClosed(FragmentActivity activity, String tag) throws InterruptedException {
        // At most 500 rounds of 10 ms (about 5 s); the assertion after the loop fails the test if
        // the fragment is still attached.
        for (int i = 0; i < 500 && activity.getSupportFragmentManager().findFragmentByTag(tag) != null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Works for EditText and AutoCompleteTextView alike, since both are TextViews.
     */
    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search returning true at the first TextView whose text equals text exactly;
     * contentEquals compares against any CharSequence, including styled text.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the tasks already queued on the main looper, such as posted results and fragment
     * transactions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
