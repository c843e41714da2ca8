/*
 * Checks three things in Util against the Robolectric application context: its date conversions,
 * the issue labels it builds from the default shared preferences, and the folders it picks for
 * images. Dates are kept as day-month-year text and shown in the label's date format. Labels fall
 * back to fixed defaults until settings are saved.
 */
package com.brarorio.util;

import android.content.Context;
import android.os.Environment;

import com.brarorio.app.Root;
import com.brarorio.model.GeneralCustomization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Robolectric builds a new application for each test, so preferences committed in one test are
     * not seen by another.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void datesAreStoredDayMonthYearAndShownInTheLabelFormat() {
        String format = Util.getIssueLable(context).getLabelDateFormat();
        // Calendar months start at 0, so (2024, 2, 5) is 5 March 2024, which is stored below as
        // 05-03-2024.
        String shown = Util.changeDatePickerDateFormat(new java.util.GregorianCalendar(2024, 2, 5).getTime(), format);
        String stored = Util.convertDateDDMMYY(format, shown);
        assertEquals("05-03-2024", stored);
        assertEquals(shown, Util.getDateWithFormat(format, stored));
        assertEquals(shown, Util.changeDateWithFormat(format, stored));
        // EditIssue's picker stores the date unpadded.
        assertEquals(shown, Util.getDateWithFormat(format, "5-3-2024"));
        // A date that does not parse comes back as it was.
        assertEquals("not a date", Util.getDateWithFormat(format, "not a date"));
        // Month 31 is impossible, and a lenient parse would roll it to 31-07-2026; this assertion
        // pins that such text comes back untouched.
        assertEquals("31-31-2024", Util.convertDateDDMMYY("dd-MM-yyyy", "31-31-2024"));
    }

    @Test
    public void labelsComeFromTheSettingsOrTheirDefaults() {
        GeneralCustomization defaults = Util.getIssueLable(context);
        assertEquals("Issue", defaults.getLabelIssueLabel());
        assertEquals("Issues", defaults.getLabelIssueLabelPlural());
        assertEquals("Assign To", defaults.getLabelAssignTo());
        assertEquals("Date Raised", defaults.getLabelRasidDate());
        assertEquals("Date Fix", defaults.getLabelDueDate());
        assertEquals("Prepared For", defaults.getLabelPreparedFor());
        assertEquals("", defaults.getDefaultIssueTitle());
        assertEquals("true", defaults.getInternalPath());

        // commit writes synchronously, so the next getIssueLable call already sees all four
        // values.
        Root.getDefaultAppSharedPreferences(context).edit()
                .putString("DEFAULT_TITLE", "Crack")
                .putString("DEFAULT_DESCRIPTION", "Wall crack")
                .putString("DEFAULT_ASSIGNTO", "Ann")
                .putString("INTERNAL_PATH", "false")
                .commit();
        GeneralCustomization saved = Util.getIssueLable(context);
        assertEquals("Crack", saved.getDefaultIssueTitle());
        assertEquals("Wall crack", saved.getDefaultDescription());
        assertEquals("Ann", saved.getDefaultAssignTo());
        assertEquals("false", saved.getInternalPath());
    }

    @Test
    public void imagesGoToPrivateOrExternalStorage() {
        // The flag is the string "true" or "false", as INTERNAL_PATH stores it, and the returned
        // path must already exist as a directory.
        File internal = new File(Util.getImageStorePath(context, "true", "picture_1.jpg"));
        assertTrue(internal.isDirectory());
        assertTrue(internal.getPath().startsWith(context.getFilesDir().getPath()));

        File external = new File(Util.getImageStorePath(context, "false", "picture_1.jpg"));
        assertTrue(external.isDirectory());
        assertTrue(external.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }
}
