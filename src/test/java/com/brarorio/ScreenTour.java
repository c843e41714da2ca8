/*
 * Each save first idles the main looper, then measures, lays out and draws the window's decor view
 * into a 1080 by 1920 bitmap. Robolectric records started activities instead of launching them, so
 * the tour builds each next screen from the recorded intent. Files get a running number prefix so
 * they sort in the order they were captured.
 */
package com.brarorio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.brarorio.activity.GenerateReport;
import com.brarorio.activity.MainActivity;
import com.brarorio.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from Splash as on a first run, through AppIntro into MainActivity, each of its
 * tabs and the forms their add buttons open, and writes a PNG of each screen under target/screens/ for a person to look at. Run it with
 * the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTour {

    /**
     * A relative path, so it resolves against the working directory of the run.
     */
    private final File screens = new File("target/screens");
    /**
     * Incremented before each file name is formatted, so numbering starts at 01.
     */
    private int count;

    @Test
    public void tour() throws IOException {
        screens.mkdirs();
        Splash splash = Robolectric.setupActivity(Splash.class);
        save(splash, "splash");
        // Moves the looper clock three seconds forward so work Splash posts with a delay up to
        // that long runs and records its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        Intent intro = shadowOf(splash).getNextStartedActivity();
        AppIntro appIntro = Robolectric.buildActivity(AppIntro.class, intro).setup().get();
        save(appIntro, "intro");
        appIntro.findViewById(R.id.btn_StartIntro).performClick();

        Intent home = shadowOf(appIntro).getNextStartedActivity();
        // Fails the tour if the intro's start button leads anywhere but MainActivity.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TabLayout tabs = main.findViewById(R.id.home_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Lets work posted by the tab change run before the capture.
            shadowOf(Looper.getMainLooper()).idle();
            save(main, "tab_" + tabs.getTabAt(i).getText());
        }

        // The forms that the tabs' add buttons open.
        tabs.getTabAt(0).select();
        main.findViewById(R.id.fab_AddNewProject).performClick();
        save(main, "add_project");
        // Closes the form just opened so the next tab's button is reached from the plain tab view.
        main.onBackPressed();
        tabs.getTabAt(1).select();
        main.findViewById(R.id.fab_AddNewIssue_IssueList).performClick();
        save(main, "add_issue");
        main.onBackPressed();
        tabs.getTabAt(2).select();
        main.findViewById(R.id.fab_GenerateReport).performClick();
        // The report form is its own activity, so it is built from the recorded intent rather than
        // captured inside MainActivity.
        Intent report = shadowOf(main).getNextStartedActivity();
        save(Robolectric.buildActivity(GenerateReport.class, report).setup().get(), "generate_report");
    }

    private void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact specs force a 1080 by 1920 frame whatever the default screen setup, matching the
        // bitmap size below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third save named "tab_Issue List" becomes "03_tab_Issue_List.png":
        // every character outside letters, digits and underscore becomes an underscore.
        String file = String.format("%02d_%s.png", ++count, name.replaceAll("[^A-Za-z0-9_]", "_"));
        // The stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
