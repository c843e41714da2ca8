/*
 * Robolectric tests of the Reports tab (tab index 2). They cover a reminder dialog shown while no
 * company name is saved, and the report list with its open, share and delete actions. A third test
 * covers the list after the SettingGeneralCustomization.settingChangeReport flag is set, with the
 * tab chosen before its page is laid out. Each report is seeded as an empty file under
 * Audit_Assistant on external storage, plus a PdfReportInfo row in LocalDatabase.
 */
package com.brarorio.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.PdfReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Reports tab: its list of reports (open, share, delete) and the settings reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /**
     * Starts MainActivity with a default intent, selects the third tab, and idles so the page and
     * any dialog it shows are built.
     */
    private MainActivity showReportsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private File report(String name, String type) throws Exception {
        // name is relative to Audit_Assistant, the folder the content URIs in the assertions point
        // into.
        File file = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant/" + name);
        file.getParentFile().mkdirs();
        // An empty file is enough, since the tests only open, share and check whether it exists.
        file.createNewFile();
        PdfReportInfo info = new PdfReportInfo();
        info.setName(name);
        info.setType(type);
        info.setDate("05-03-2024");
        LocalDatabase.getInstance().addPdfReportFileName(info);
        return file;
    }

    private View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // Measuring and laying out at a fixed 1080 by 1920 makes the ListView create child views,
        // so getChildAt returns the row at that visible position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private String reminder() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it has no standard message view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        // A dismissed dialog also counts as no reminder, so a reminder closed earlier in the test
        // does not count.
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    @Test
    public void reminderShowsWhileNoCompanySettingsAreSaved() {
        TestDatabase.fresh();
        MainActivity main = showReportsTab();
        assertEquals(main.getString(R.string.report_setting_msg), reminder());
        // Dismissed so that a later check sees a reminder only if a new one is shown.
        ShadowDialog.getLatestDialog().dismiss();

        // Saves company_name, then leaves and reselects the Reports tab so the page checks the
        // settings again.
        Root.getDefaultAppSharedPreferences(main).edit().putString("company_name", "Acme Audits").commit();
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(0).select();
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminder());
    }

    @Test
    public void listOpensSharesAndDeletesReports() throws Exception {
        TestDatabase.fresh();
        File pdf = report("AL1_a.pdf", "PDF");
        report("AL1_b.xlsx", "Excel");
        MainActivity main = showReportsTab();

        // The report added last is at row 0: the xlsx, seeded after the pdf.
        View excelRow = row(main, 0);
        assertEquals("AL1_b.xlsx", ((TextView) excelRow.findViewById(R.id.textViewReportName)).getText().toString());
        assertEquals("Excel", ((TextView) excelRow.findViewById(R.id.textViewReportType)).getText().toString());
        assertEquals("05-03-2024", ((TextView) excelRow.findViewById(R.id.textViewReportDate)).getText().toString());
        excelRow.findViewById(R.id.textViewOpenReport).performClick();
        // Open starts a chooser wrapping an ACTION_VIEW intent.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.brarorio.provider/external_files/Audit_Assistant/AL1_b.xlsx"), view.getData());
        // The xlsx file maps to the spreadsheetml MIME type.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        View pdfRow = row(main, 1);
        pdfRow.findViewById(R.id.textViewShareReport).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.brarorio.provider/external_files/Audit_Assistant/AL1_a.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", send.getType());

        // Delete needs the Yes tap. After it, the file is gone, the database count drops from 2 to
        // 1, and the adapter keeps only the xlsx.
        pdfRow.findViewById(R.id.textViewDeleteReport).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pdf.exists());
        assertEquals(1, LocalDatabase.getInstance().getPdfReportCount());
        ListView list = main.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("AL1_b.xlsx", ((PdfReportInfo) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void tabShownBeforeItsPageIsBuiltAfterASettingsChangeListsTheReports() throws Exception {
        TestDatabase.fresh();
        report("AL1_a.pdf", "PDF");
        // The flag is a static field, so the finally block resets it and it does not leak into
        // other tests in the same JVM.
        SettingGeneralCustomization.settingChangeReport = true;
        try {
            // Chosen before the first layout, the pager makes the Reports page current as it adds it.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
            ((TabLayout) controller.get().findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            // The rest of the lifecycle runs after the tab choice, so the pager first lays out
            // with tab 2 selected.
            MainActivity main = controller.start().resume().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The seeded pdf is the one report listed.
            assertEquals(1, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        } finally {
            SettingGeneralCustomization.settingChangeReport = false;
        }
    }
}
