/*
 * Tests the Issues tab of MainActivity. It covers the list of every issue across projects, the
 * empty state, the advanced search dialog and the button that ends a search, and the detail screen
 * with its image zoom. It also covers the delete and share actions of the row menu. Each test
 * stores its data through a new IssueScreens before the app starts; openIssuesTab then selects tab
 * 1 and keeps the page's RecyclerView in list, which titles and the row lookups read. The full
 * list is expected newest first, while search results come in insertion order. The last test
 * counts the JVM's open file descriptors to see that binding a row again leaves no image file
 * open.
 */
package com.brarorio.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarorio.R;
import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentIssueTest {

    private IssueScreens s;
    /**
     * RecyclerView of the Issues tab, set by openIssuesTab and read again after searches, deletes
     * and Back.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        // A new helper for each test.
        s = new IssueScreens();
    }

    /** Starts the app and opens the Issues tab. */
    private FragmentIssue openIssuesTab() {
        s.start();
        TabLayout tabs = s.activity.findViewById(R.id.home_tab_layout);
        tabs.getTabAt(1).select();
        IssueScreens.settle();
        // The page is fetched by its class, and its list is kept for the other helpers.
        FragmentIssue page = s.fragment(FragmentIssue.class);
        list = page.getView().findViewById(R.id.issuelist_RecyclerIssue);
        return page;
    }

    /**
     * Collects the title of each adapter position from 0 upwards, so the result follows the order
     * on screen, including rows that were never scrolled to.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(IssueScreens.row(list, i), R.id.textView_IssueTitle));
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Width in pixels of the bitmap the ImageView shows; the tests compare it with the number
     * passed when the issue was added (30), or 31 for image two.
     */
    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Opens a row's context menu dialog and taps one of its items; the tests use llTwoPopup to
     * delete and llThreePopup to share.
     */
    private static void tapRowMenu(View row, int item) {
        IssueScreens.tap(row.findViewById(R.id.ll_ContextMenu));
        IssueScreens.tap(ShadowDialog.getLatestDialog().findViewById(item));
    }

    @Test
    public void issuesTabListsEveryIssueOfEveryProject() throws Exception {
        int a = s.addProject("Alpha", "A1");
        int b = s.addProject("Beta", "B1");
        // Crack is added after Leak, so it is expected in row 0.
        s.addIssue(a, "Leak", "Open", "Not Applicable", "Ann", 30);
        s.addIssue(b, "Crack", "Close", "Safety", "Bob", 0);
        FragmentIssue page = openIssuesTab();
        ViewPager pager = s.activity.findViewById(R.id.home_view_pager);
        // The page equals what the pager's adapter returns for the current position, so tab 1
        // shows this FragmentIssue.
        assertSame(page, ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
        assertEquals("Issues", page.textViewIssueListTitle.getText().toString());

        assertEquals(2, list.getAdapter().getItemCount());
        View newest = IssueScreens.row(list, 0);
        assertEquals("Crack", text(newest, R.id.textView_IssueTitle));
        ImageView strip = newest.findViewById(R.id.imageView_LineStrip);
        // The strip colour follows the status: the first constant is expected for Close and the
        // second for Open.
        assertEquals(0xFF43A047, ((GradientDrawable) strip.getDrawable()).getColor().getDefaultColor());
        View older = IssueScreens.row(list, 1);
        strip = older.findViewById(R.id.imageView_LineStrip);
        assertEquals(0xFFE53935, ((GradientDrawable) strip.getDrawable()).getColor().getDefaultColor());
        assertEquals("07 Mar 2024", text(older, R.id.textView_IssueCreatDate));
        assertEquals("21 Apr 2024", text(older, R.id.textView_IssueDueDate));
        assertEquals("Ann", text(older, R.id.textView_IssueAssignToVal));
        assertEquals("Open", text(older, R.id.textView_IssueStatusVal));
        // Leak's row image has the width 30 passed to addIssue.
        assertEquals(30, width((ImageView) older.findViewById(R.id.imageView_ProjectImage)));
    }

    @Test
    public void issuesTabWithNoIssueShowsTheEmptyText() {
        FragmentIssue page = openIssuesTab();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("There are no Issues added yet. Please Tap on \u201c+\u201d button to add new Issue.",
                text(page.getView(), R.id.text_empty));
    }

    private Dialog openSearch(FragmentIssue page) {
        IssueScreens.tap(page.getView().findViewById(R.id.ll_SearchIssueList));
        return ShadowDialog.getLatestDialog();
    }

    /** Searches with the status "Open" and the other filters left at their prompts. */
    private void searchOpenIssues(FragmentIssue page) {
        Dialog search = openSearch(page);
        ((Spinner) search.findViewById(R.id.spinner_SearchIssueStatus)).setSelection(1);
        IssueScreens.settle();
        IssueScreens.tap(search.findViewById(R.id.btn_AdvanceSearch));
    }

    @Test
    public void advancedSearchFiltersAndBackShowsAllAgain() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 0);
        s.addIssue(a, "Crack", "Close", "Not Applicable", "Bob", 0);
        s.addIssue(a, "Stain", "Open", "Other", "Cid", 0);
        FragmentIssue page = openIssuesTab();

        searchOpenIssues(page);
        // Search results keep insertion order, Leak before Stain, while the full list after Back
        // is newest first.
        assertEquals(List.of("Leak", "Stain"), titles());
        View back = page.getView().findViewById(R.id.fab_BackToIssueList);
        assertEquals(View.VISIBLE, back.getVisibility());
        // During a search the back button is shown and the add button is GONE.
        assertEquals(View.GONE, page.getView().findViewById(R.id.fab_AddNewIssue_IssueList).getVisibility());

        IssueScreens.tap(back);
        assertEquals(List.of("Stain", "Crack", "Leak"), titles());
    }

    @Test
    public void advancedSearchLeftAtItsPromptsFindsEveryIssue() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 0);
        s.addIssue(a, "Crack", "Close", "Not Applicable", "Bob", 0);
        FragmentIssue page = openIssuesTab();

        Dialog search = openSearch(page);
        Spinner category = search.findViewById(R.id.spinner_SearchIssueCategoryVise);
        // With every filter at its prompt the search returns every issue, and afterwards the
        // category spinner still shows its prompt.
        IssueScreens.tap(search.findViewById(R.id.btn_AdvanceSearch));
        assertEquals(List.of("Leak", "Crack"), titles());
        assertEquals("Select Category", text(category.getSelectedView(), R.id.textView_ManageTagType));

        search = openSearch(page);
        ((Spinner) search.findViewById(R.id.spinner_SearchIssueStatus)).setSelection(2);
        IssueScreens.settle();
        IssueScreens.tap(search.findViewById(R.id.btn_AdvanceSearch));
        assertEquals("No match found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void issueRowOpensItsDetailWithBothImagesEnlargedOnATap() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "In Progress", "Safety", "Ann", 30);
        openIssuesTab();
        IssueScreens.tap(IssueScreens.row(list, 0));

        // The detail fragment is added under the tag issue_detail_issue, and its view is placed in
        // the page's root_fragment_issue_list container.
        IssueDetailFragment detail = (IssueDetailFragment) s.activity.getSupportFragmentManager().findFragmentByTag("issue_detail_issue");
        View view = detail.getView();
        assertSame(s.activity.findViewById(R.id.root_fragment_issue_list), view.getParent());
        // The expected title ends with a space.
        assertEquals("Issue Detail ", text(view, R.id.textViewIssueDetailTitle));
        assertEquals("Leak", text(view, R.id.textView_DtlIssueTitle));
        assertEquals("Ann", text(view, R.id.textView_DtlIssueAssignTo));
        assertEquals("In Progress", text(view, R.id.textView_DtlIssueStatus));
        assertEquals("07 Mar 2024", text(view, R.id.textView_DtlIssueCreatDate));
        assertEquals("21 Apr 2024", text(view, R.id.textView_DtlIssueDueDate));
        assertEquals("Leak text", text(view, R.id.textView_DtlIssueDes));
        assertEquals(30, width((ImageView) view.findViewById(R.id.imageView_DtlIssueImageOne)));

        // Tapping image two opens a dialog fragment tagged txn_tag whose image is 31 pixels wide,
        // so it shows image two rather than image one.
        IssueScreens.tap(view.findViewById(R.id.imageView_DtlIssueImageTwo));
        DialogFragment zoom = (DialogFragment) s.activity.getSupportFragmentManager().findFragmentByTag("txn_tag");
        assertEquals(31, width((ImageView) zoom.getDialog().findViewById(R.id.imageView_Zoom)));
    }

    @Test
    public void deleteAfterTheConfirmRemovesTheIssueAndItsImages() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        s.addIssue(a, "Crack", "Open", "Safety", "Ann", 0);
        openIssuesTab();
        // Row 1 is Leak, the older issue; it is deleted only after the confirm dialog's positive
        // button.
        tapRowMenu(IssueScreens.row(list, 1), R.id.llTwoPopup);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        IssueScreens.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(1, s.db.getAllIssue().size());
        assertEquals("Crack", s.db.getAllIssue().get(0).getIssueTitle());
        // Leak's two image files in the helper's image folder go with it.
        assertFalse(new File(s.images, "Leak_1.png").exists());
        assertFalse(new File(s.images, "Leak_2.png").exists());
        assertEquals(List.of("Crack"), titles());
    }

    @Test
    public void shareSendsTheIssueAsTextWithItsImages() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openIssuesTab();
        // Row 0 is the only issue, Leak; llThreePopup shares it.
        tapRowMenu(IssueScreens.row(list, 0), R.id.llThreePopup);

        Intent chooser = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND_MULTIPLE intent carrying both text and images.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // One field per line, joined by \n: title, raised date, fix date, assignee, status and
        // description.
        assertEquals("Title - Leak\nDate Raised - 07 Mar 2024\nDate Fix - 21 Apr 2024\nAssign To - Ann\nStatus - Open\nDescription - Leak text",
                send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // Both images are attached, and the second matches Leak_2.png in length.
        assertEquals(new File(s.images, "Leak_2.png").length(), new File(images.get(1).getPath()).length());
    }

    @Test
    public void deleteOfASearchResultLeavesTheOtherIssuesListed() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 0);
        s.addIssue(a, "Crack", "Close", "Not Applicable", "Bob", 0);
        s.addIssue(a, "Stain", "Open", "Other", "Cid", 0);
        FragmentIssue page = openIssuesTab();
        searchOpenIssues(page);
        assertEquals(List.of("Leak", "Stain"), titles());
        // Row 1 of the search result is Stain; deleting it leaves Leak in the result, and Crack
        // and Leak, newest first, in the full list after Back.
        tapRowMenu(IssueScreens.row(list, 1), R.id.llTwoPopup);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        IssueScreens.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("Leak"), titles());
        IssueScreens.tap(page.getView().findViewById(R.id.fab_BackToIssueList));
        assertEquals(List.of("Crack", "Leak"), titles());
    }

    @Test
    public void deleteInAScrolledListRemovesThatIssue() throws Exception {
        int a = s.addProject("Alpha", "A1");
        // Thirty issues, more than fit on screen; Issue 0 is the oldest and sits last.
        for (int i = 0; i < 30; i++) {
            s.addIssue(a, "Issue " + i, "Open", "Safety", "Ann", 0);
        }
        openIssuesTab();
        // Position 29, the oldest issue, is only reached after scrolling, so its row view may be a
        // recycled one.
        list.scrollToPosition(29);
        tapRowMenu(IssueScreens.row(list, 29), R.id.llTwoPopup);
        IssueScreens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(29, s.db.getAllIssue().size());
        assertEquals(29, list.getAdapter().getItemCount());
        // Database and adapter both hold 29, and the last row is now Issue 1, so the issue removed
        // is the one in the tapped row.
        assertEquals("Issue 1", text(IssueScreens.row(list, 28), R.id.textView_IssueTitle));
    }

    @Test
    public void shareWhenTheExportFolderCannotBeMadeSendsTheTextAlone() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openIssuesTab();
        // External storage is moved under the image folder, where the share cannot make its export
        // folder; the text is still sent, with an empty stream list.
        ShadowEnvironment.setExternalStorageDirectory(new File(s.images, "unmounted/sdcard").toPath());
        tapRowMenu(IssueScreens.row(list, 0), R.id.llThreePopup);

        Intent send = shadowOf(s.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title - Leak"));
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }

    @Test
    public void aSearchWithTheAssigneeLeftEmptyDropsTheEarlierAssignee() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 0);
        s.addIssue(a, "Crack", "Open", "Safety", "Bob", 0);
        FragmentIssue page = openIssuesTab();
        Dialog search = openSearch(page);
        AutoCompleteTextView assignTo = search.findViewById(R.id.autocompleteTextView_AssignTo);
        ListView suggestions = new ListView(s.activity);
        suggestions.setAdapter(assignTo.getAdapter());
        // A suggestion click is simulated by calling the field's item-click listener with a
        // ListView over the same adapter, position 1 and id 1; the search then shows only Crack.
        assignTo.getOnItemClickListener().onItemClick(suggestions, assignTo, 1, 1);
        IssueScreens.tap(search.findViewById(R.id.btn_AdvanceSearch));
        assertEquals(List.of("Crack"), titles());

        IssueScreens.tap(page.getView().findViewById(R.id.fab_BackToIssueList));
        // After Back, a new search with the assignee left empty must not keep the earlier pick, so
        // both Open issues come back.
        searchOpenIssues(page);
        assertEquals(List.of("Leak", "Crack"), titles());
    }

    @Test
    public void rowsShownAgainLeaveNoImageFileOpen() throws Exception {
        int a = s.addProject("Alpha", "A1");
        s.addIssue(a, "Leak", "Open", "Safety", "Ann", 30);
        openIssuesTab();
        // The cast needs a JVM on a Unix-like system that provides the com.sun management bean.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        // Row 0 is rebound forty times; fewer than 10 new open descriptors means each binding
        // closes any image file it opens.
        for (int i = 0; i < 40; i++) {
            list.getAdapter().notifyItemChanged(0);
            IssueScreens.row(list, 0);
        }
        assertTrue(os.getOpenFileDescriptorCount() - open < 10);
    }
}
