/*
 * Static helpers for Robolectric tests of the Projects tab. They start MainActivity and drain the
 * main looper, find an attached fragment by type, and drive a row's popup menu, the date picker
 * and a confirm dialog. They also seed projects and issues straight into LocalDatabase. The
 * seeding helpers and images(...) share one folder under the app's files dir, so files written
 * there are the ones the seeded rows point at. The dialog helpers read
 * ShadowDialog.getLatestDialog(), so each must follow the tap that opens its dialog.
 */
package com.brarorio.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarorio.R;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps a user takes on the Projects tab, shared by the project tests.
 */
final class ProjectScreens {

    /**
     * Never instantiated; every member is static.
     */
    private ProjectScreens() {
    }

    static MainActivity start(Intent intent) {
        // setup() runs the activity through create, start, resume and visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs work posted to the main looper during startup, so callers can assert on
        // built views right away.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first fragment in the support manager that is an instance of the type. It throws
     * AssertionError instead of returning null, so a missing page fails at the lookup.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(MainActivity main) {
        // getView() is null until ProjectList has built its view, so this works only after start.
        return page(main, ProjectList.class).getView().findViewById(R.id.projectlist_Recycler);
    }

    /** Taps the menu view of a row, then the entry of the row menu. */
    static void rowMenu(MainActivity main, int row, int entry) {
        RecyclerView list = list(main);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must already be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_ProjectRowMenu).performClick();
        // The row menu is the newest dialog, and entry is the id of a view inside it.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field and picks the day in the date picker. */
    static void pickDate(MainActivity main, View field, int year, int month, int day) {
        field.performClick();
        // The picker is a framework fragment (getFragmentManager, not the support one), added by a
        // transaction. Running pending transactions makes it findable by its tag.
        main.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based here: the zip test passes 2024, 2, 15 and then reads "15 Mar 2024"
        // from the field.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The OK tap dismisses the picker through another transaction, so this flushes it before
        // idling.
        main.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers Yes in the confirm dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the Yes tap before the caller checks their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Seeds a project with a fixed date, location and description, and points its image path at
     * the images folder. Returns getLastId() after the insert, which the tests use as the project
     * id.
     */
    static int addProject(String name, String code, String imageName) {
        Project project = new Project();
        project.setProjectName(name);
        project.setProjectSiteId(code);
        project.setDate("05-03-2024");
        project.setProjectLocation("Town");
        project.setProjectDis("About " + name);
        project.setProjectImageName(imageName);
        project.setProjectImagePath(images().getPath());
        LocalDatabase.getInstance().addProjectInfo(project);
        return LocalDatabase.getInstance().getLastId();
    }

    /**
     * Status, category and second image name are fixed, and the fix date equals the raised date.
     * Only image one's name is taken from the caller.
     */
    static void addIssue(int projectId, String title, String assignTo, String raised, String imageName) {
        Issue issue = new Issue();
        issue.setProjectId(projectId);
        issue.setProjectName("P" + projectId);
        issue.setIssueTitle(title);
        issue.setIssueAssignTo(assignTo);
        issue.setIssueStatus("Open");
        issue.setIssueCategory("Safety");
        issue.setIssueDateRaised(raised);
        issue.setIssueDateFix(raised);
        issue.setIssueDes("About " + title);
        issue.setIssueImageOneName(imageName);
        issue.setIssueImageTwoName("issueImageTwo");
        issue.setIssueImagePathOne(images().getPath());
        issue.setIssueImagePathTwo(images().getPath());
        LocalDatabase.getInstance().addProjectIssue(issue);
    }

    /** The folder images go into with the default settings; writes each named file in it. */
    static File images(String... names) {
        // The folder is images under getFilesDir(). mkdirs() is harmless when the folder already
        // exists.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file holds its own name as bytes, so every file is non-empty and its
                // content is readable as text.
                out.write(name.getBytes());
            } catch (IOException e) {
                // Turns the checked IOException into a test failure.
                throw new AssertionError(e);
            }
        }
        // Called with no names, it only returns the folder, which is how the seeding helpers get
        // its path.
        return dir;
    }
}
