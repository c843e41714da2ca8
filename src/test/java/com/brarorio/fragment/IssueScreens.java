package com.brarorio.fragment;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the project detail, Issues tab and issue detail screens share: issues put in
 * the database with image files of their own, MainActivity started as a user starts it, and a wait
 * for the screens' AsyncTasks.
 */
final class IssueScreens {

    final LocalDatabase db = TestDatabase.fresh();
    final File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
    MainActivity activity;

    int addProject(String name, String code) throws IOException {
        return addProject(name, code, "projectImage", "siteMapImage");
    }

    int addProject(String name, String code, String image, String siteMap) throws IOException {
        Project project = new Project();
        project.setProjectImageName(image);
        project.setProjectImagePath(images.getPath());
        project.setSiteMapImageName(siteMap);
        project.setSiteMapImagePath(images.getPath());
        project.setProjectName(name);
        project.setProjectSiteId(code);
        project.setDate("05-03-2024");
        project.setProjectDis(name + " description");
        project.setProjectLocation(name + " street");
        db.addProjectInfo(project);
        return db.getLastId();
    }

    /** An issue with two image files of the given widths (0: no image, the placeholder name). */
    Issue addIssue(int projectId, String title, String status, String category, String assignTo, int width)
            throws IOException {
        Issue issue = new Issue();
        issue.setProjectId(projectId);
        issue.setProjectName("P" + projectId);
        issue.setIssueTitle(title);
        issue.setIssueStatus(status);
        issue.setIssueCategory(category);
        issue.setIssueAssignTo(assignTo);
        issue.setIssueDateRaised("07-03-2024");
        issue.setIssueDateFix("21-04-2024");
        issue.setIssueDes(title + " text");
        issue.setIssueImageOneName(width == 0 ? "issueImageOne" : image(title + "_1.png", width));
        issue.setIssueImageTwoName(width == 0 ? "issueImageTwo" : image(title + "_2.png", width + 1));
        issue.setIssueImagePathOne(width == 0 ? "" : images.getPath());
        issue.setIssueImagePathTwo(width == 0 ? "" : images.getPath());
        db.addProjectIssue(issue);
        return issue;
    }

    String image(String name, int width) throws IOException {
        images.mkdirs();
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", new File(images, name));
        return name;
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Runs the AsyncTasks started so far, and those that their onPostExecute starts, to the end
     * and shows their results. execute() runs the tasks one by one on AsyncTask.SERIAL_EXECUTOR,
     * so a marker queued behind them runs once they are done.
     */
    static void settle() {
        for (int round = 0; round < 4; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            try {
                if (!done.await(60, TimeUnit.SECONDS)) {
                    fail("background work did not end");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a view and lets what it started finish. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
