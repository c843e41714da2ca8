/*
 * Drives the company-details settings page in a live MainActivity and checks that what it saves
 * reaches the default shared preferences and comes back in a second activity. Three fields are
 * typed, two gallery pickers are answered with generated PNG files, and the stored texts and image
 * paths are read back. A second MainActivity must show the same texts and both images, and must no
 * longer raise the tab 2 reminder dialog.
 */
package com.brarorio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.app.Root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingConfiguartionFragmentTest {

    @Test
    public void companyDetailsAreSavedShownAgainAndEndTheReportReminder() throws IOException {
        TestDatabase.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);
        // With nothing saved yet, opening tab 2 must raise an AlertDialog; the second activity is
        // checked against this later.
        assertTrue(reminderShown());

        View page = showTab(main, 3);
        ((EditText) page.findViewById(R.id.edtCompanyName)).setText("Acme Audits");
        ((EditText) page.findViewById(R.id.edtPersonName)).setText("Ann Lee");
        ((EditText) page.findViewById(R.id.edtContactNumber)).setText("0123 456");

        pickFromGallery(main, page.findViewById(R.id.imageView_CaptureImgeByGallery));
        pickFromGallery(main, page.findViewById(R.id.imgSignature));
        page.findViewById(R.id.ll_AddSettingCompanyInfo).performClick();

        SharedPreferences preferences = Root.getDefaultAppSharedPreferences(main);
        assertEquals("Acme Audits", preferences.getString("company_name", ""));
        assertEquals("Ann Lee", preferences.getString("authorize_person", ""));
        // Each image is stored as a folder key plus a file-name key, which are joined here to find
        // the saved copy.
        File logo = new File(preferences.getString("company_logo_image_path", ""), preferences.getString("company_logo", ""));
        File sign = new File(preferences.getString("company_person_signature_image_path", ""), preferences.getString("company_person_signature", ""));
        assertTrue(logo.isFile());
        assertTrue(sign.isFile());
        // The logo copy must sit under the private files folder, not under the cache folder the
        // picked PNG came from.
        assertTrue(logo.getParent().startsWith(main.getFilesDir().getPath()));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getShownDialogs still holds the first activity's reminder, which may still be showing,
        // so the list is cleared before tab 2 opens again.
        ShadowDialog.reset();
        showTab(again, 2);
        assertFalse(reminderShown());
        page = showTab(again, 3);
        assertEquals("Acme Audits", ((EditText) page.findViewById(R.id.edtCompanyName)).getText().toString());
        assertEquals("Ann Lee", ((EditText) page.findViewById(R.id.edtPersonName)).getText().toString());
        assertEquals("0123 456", ((EditText) page.findViewById(R.id.edtContactNumber)).getText().toString());
        // The saved logo reappears in imageView_ProjectImage, not in the button that picked it.
        assertNotNull(((ImageView) page.findViewById(R.id.imageView_ProjectImage)).getDrawable());
        assertNotNull(((ImageView) page.findViewById(R.id.imgSignature)).getDrawable());
    }

    private static View showTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(index).select();
        idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<item id>, so this
        // lookup assumes that item ids equal positions.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + index).getView();
    }

    /** Whether the Reports tab shows its "fill in the report settings" reminder. */
    private static boolean reminderShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the button, then answers the picker it opens with a new PNG. */
    private static void pickFromGallery(MainActivity main, View button) throws IOException {
        button.performClick();
        // The click must have started an activity for result; otherwise this call gives null and
        // reading .intent throws.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The file is named after the button id, so the logo and the signature get separate files.
        File png = new File(main.getCacheDir(), button.getId() + ".png");
        // PNG is lossless, so the quality value of 100 below is ignored.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the result is sent, so the fragment reads a complete file.
        out.close();
        // receiveResult pairs the started intent with its request code and delivers RESULT_OK with
        // the PNG's file Uri as data.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
