/*
 * Exercises the default-values page on tab 4. The first test saves through the page's
 * ll_AddSettingDefultVal view and expects the values to prefill the new-issue form opened from tab
 * 1. The second test saves from the toolbar menu and checks the error on each field. Saved values
 * go to the default shared preferences under DEFAULT_TITLE, DEFAULT_DESCRIPTION, DEFAULT_ASSIGNTO
 * and INTERNAL_PATH.
 */
package com.brarorio.fragment;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.brarorio.R;
import com.brarorio.TestDatabase;
import com.brarorio.activity.MainActivity;
import com.brarorio.app.Root;
import com.brarorio.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingDefaultValueFragmentTest {

    @Test
    public void savedDefaultsFillANewIssueAndTheSwitchPicksTheImageFolder() {
        TestDatabase.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = showTab(main, 4);
        text(page, R.id.textDefaultTitle).setText("Crack");
        text(page, R.id.textDefaultDescription).setText("Crack in the wall");
        text(page, R.id.autocompleteTextViewSetting_AssignTo).setText("Ann");
        // One click on the switch in fresh settings must store INTERNAL_PATH as "false", which
        // Util.getIssueLable reports back through getInternalPath.
        page.findViewById(R.id.storageSwitch).performClick();
        page.findViewById(R.id.ll_AddSettingDefultVal).performClick();
        assertEquals("false", Util.getIssueLable(main).getInternalPath());

        // The saved defaults must prefill the form that tab 1's add button opens; after idle, that
        // form is found by its fragment tag.
        showTab(main, 1).findViewById(R.id.fab_AddNewIssue_IssueList).performClick();
        idle();
        View form = main.getSupportFragmentManager().findFragmentByTag("add_new_issue").getView();
        assertEquals("Crack", text(form, R.id.editText_IssueTitle).getText().toString());
        assertEquals("Crack in the wall", text(form, R.id.editText_IssueDescription).getText().toString());
        assertEquals("Ann", text(form, R.id.autocompleteTextViewAssignTo).getText().toString());
    }

    @Test
    public void theMenuSaveShowsAnErrorOnEachBlankFieldAndSavesOnlyWhenAllAreFilled() {
        TestDatabase.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = showTab(main, 4);
        SharedPreferences preferences = Root.getDefaultAppSharedPreferences(main);
        EditText title = text(page, R.id.textDefaultTitle);
        EditText description = text(page, R.id.textDefaultDescription);
        EditText assignTo = text(page, R.id.autocompleteTextViewSetting_AssignTo);

        // With all three fields empty, each field gets an error and nothing is written, not even
        // DEFAULT_TITLE.
        saveFromMenu(page);
        assertNotNull(title.getError());
        assertNotNull(description.getError());
        assertNotNull(assignTo.getError());
        assertFalse(preferences.contains("DEFAULT_TITLE"));

        // Text that is only spaces counts as blank.
        title.setText("Crack");
        description.setText("   ");
        saveFromMenu(page);
        assertNull(title.getError());
        assertNotNull(description.getError());
        assertNotNull(assignTo.getError());
        // The title is now valid but still not saved, so saving is all or nothing: one blank field
        // blocks every key.
        assertFalse(preferences.contains("DEFAULT_TITLE"));

        description.setText("Crack in the wall");
        assignTo.setText("Ann");
        // This is the same switch click as in the first test, so INTERNAL_PATH is written as
        // "false" along with the texts.
        page.findViewById(R.id.storageSwitch).performClick();
        saveFromMenu(page);
        assertNull(description.getError());
        assertNull(assignTo.getError());
        assertEquals("Crack", preferences.getString("DEFAULT_TITLE", ""));
        assertEquals("Crack in the wall", preferences.getString("DEFAULT_DESCRIPTION", ""));
        assertEquals("Ann", preferences.getString("DEFAULT_ASSIGNTO", ""));
        assertEquals("false", preferences.getString("INTERNAL_PATH", ""));
    }

    /** Taps Save in the page's own toolbar, which is the action bar while the page shows. */
    private static void saveFromMenu(View page) {
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's action as a tap would, without opening the menu;
        // flags of 0 ask for no special close behaviour.
        toolbar.getMenu().performIdentifierAction(R.id.menu_add_default_value, 0);
        idle();
    }

    private static View showTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.home_tab_layout)).getTabAt(index).select();
        idle();
        // This is the page tag that FragmentPagerAdapter assigns, and it is valid only while item
        // ids equal positions.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_pager + ":" + index).getView();
    }

    private static EditText text(View root, int id) {
        // An id missing from root gives null, and a view of another type throws
        // ClassCastException.
        return (EditText) root.findViewById(id);
    }

    private static void idle() {
        // Lets queued main-looper tasks, such as fragment transactions and menu handling, run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
