/*
 * Displays one issue's title, assignee, dates, status, description and up to two stored images,
 * taking field labels and the date format from the customization returned by Util.getIssueLable.
 * onCreateView inflates and binds the views and loads the customization. onActivityCreated then
 * applies the labels and reads the Issue and the "from" value from the arguments, and
 * onPrepareOptionsMenu reapplies labels and dates each time the menu is prepared. Taps go to
 * onClick: an image opens the nested ZoomIssueImage dialog, which reads the static image views and
 * clickOnImage, and edit swaps this screen for EditIssue in a container chosen by "from".
 */
package com.brarorio.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.brarorio.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows one Issue passed in the arguments under ISSUE_DETAIL. Labels and the date format come from
 * the customization settings. Up to two issue images open full size in ZoomIssueImage, and there are
 * edit and back actions.
 */
public class IssueDetailFragment extends BaseFragment implements View.OnClickListener {
    /*
       * Declaration Variables
     * */
    public static String ISSUE_DETAIL = "issue_detail";
    /**
     * These are static so the static nested ZoomIssueImage can read their bitmaps. They always refer to
     * the views from the most recent onCreateView.
     */
    static ImageView imageViewDtlIssueImageOne, imageViewDtlIssueImageTwo;
    public static float screen_width;
    /**
     * Set just before ZoomIssueImage is shown. "image1" or "image2" selects which image the dialog
     * enlarges.
     */
    static String clickOnImage = "";
    @BindView(R.id.ll_IssueDtlImage1)
    LinearLayout llIssueDtlImage1;
    @BindView(R.id.ll_IssueDtlImage2)
    LinearLayout llIssueDtlImage2;
    @BindView(R.id.textViewIssueDetailTitle)
    TextView textViewIssueDetailTitle;
    @BindView(R.id.textView_DtlIssueTitle)
    TextView textViewDtlIssueTitle;
    @BindView(R.id.textView_DtlIssueAssignTo)
    TextView textViewDtlIssueAssignTo;
    @BindView(R.id.textView_DtlIssueCreatDate)
    TextView textViewDtlIssueCreatDate;
    @BindView(R.id.textView_DtlIssueDueDate)
    TextView textViewDtlIssueDueDate;
    @BindView(R.id.textView_DtlIssueStatus)
    TextView textViewDtlIssueStatus;
    @BindView(R.id.textView_DtlIssueDes)
    TextView textView_DtlIssueDes;
    @BindView(R.id.textViewLabelIssueDtlCreateDate)
    TextView textViewLabelIssueDtlCreateDate;
    @BindView(R.id.textViewLabelIssueDtlDueDate)
    TextView textViewLabelIssueDtlDueDate;
    @BindView(R.id.textViewLabelIssueDtlAssignTo)
    TextView textViewLabelIssueDtlAssignTo;
    @BindView(R.id.llZoomImage1)
    LinearLayout llZoomImage1;
    @BindView(R.id.llZoomImage2)
    LinearLayout llZoomImage2;
    @BindView(R.id.ll_EditIssueFromDetail)
    LinearLayout llEditIssueFromDetail;
    @BindView(R.id.ll_BackIssueDetail)
    LinearLayout llBackIssueDetail;
    private String fullScreenInd;
    private Bitmap bmp;

    /**
     * Customization labels and date pattern; reloaded in onPrepareOptionsMenu.
     */
    GeneralCustomization obj;
    Issue issueInfo;
    View view;
    private RelativeLayout layout;
    LinearLayoutManager layoutManager;
    int id = 0;

    //Setting Dimension
    private int displayWidth;
    private int displayHeight;
    private float scaleWidth = 1.0f;
    private float scaleHeight = 1.0f;
    private Matrix matrix = new Matrix();
    /**
     * Filled from the "from" argument; onClick uses it to decide where the edit screen is placed.
     */
    String from = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through the arguments instead.
     */
    public IssueDetailFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Enabling the options menu is what makes the framework call onPrepareOptionsMenu, which
        // refreshes the labels and dates.
        setHasOptionsMenu(true);
        // The container's context is used, so this fragment must be added to a container.
        // attachToRoot is false because the framework attaches the returned view itself.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.issue_detail, container, false);
        Util.hideSoftKeyBoard(getActivity(), view);
        llIssueDtlImage1 = view.findViewById(R.id.ll_IssueDtlImage1);
        llIssueDtlImage2 = view.findViewById(R.id.ll_IssueDtlImage2);
        // ButterKnife fills the @BindView fields here. The two image views are static, and
        // ButterKnife cannot bind static fields, so they are looked up by hand below. Each call
        // repoints those statics at the newest views.
        ButterKnife.bind(this, view);


        // Loaded here because onActivityCreated, which runs after onCreateView, reads it to set
        // the labels.
        obj = Util.getIssueLable(getActivity());
        imageViewDtlIssueImageOne = view.findViewById(R.id.imageView_DtlIssueImageOne);
        // Both image views and the two action layouts share this fragment's onClick, which picks
        // the action by comparing the clicked view by identity.
        imageViewDtlIssueImageOne.setOnClickListener(this);

        imageViewDtlIssueImageTwo = view.findViewById(R.id.imageView_DtlIssueImageTwo);
        imageViewDtlIssueImageTwo.setOnClickListener(this);

        llEditIssueFromDetail.setOnClickListener(this);
        llBackIssueDetail.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each label is held to one line and cut with an ellipsis at its end, so a long customized
        // label does not wrap.
        textViewLabelIssueDtlCreateDate.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlCreateDate.setSingleLine(true);
        textViewLabelIssueDtlCreateDate.setText(obj.getLabelRasidDate());

        textViewLabelIssueDtlDueDate.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlDueDate.setSingleLine(true);
        textViewLabelIssueDtlDueDate.setText(obj.getLabelDueDate());

        textViewLabelIssueDtlAssignTo.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlAssignTo.setSingleLine(true);
        textViewLabelIssueDtlAssignTo.setText(obj.getLabelAssignTo());


        // The title is the label plus a fixed suffix; for example, a label of "Snag" gives "Snag
        // Detail ".
        textViewIssueDetailTitle.setText(obj.getLabelIssueLabel() + " Detail ");

        // Without arguments the issue is never shown and issueInfo stays null, while onClick and
        // onPrepareOptionsMenu read it. Callers must therefore pass ISSUE_DETAIL, and the edit
        // action also needs "from".
        Bundle bundle = getArguments();
        if (bundle != null) {
            issueInfo = (Issue) bundle.getSerializable(ISSUE_DETAIL);
            from = (String) bundle.get("from");
            showIssueDetail(issueInfo);
        }
    }

    private void showIssueDetail(Issue issueInfo) {
        /***** Format Date as Per Customization label *****/
        String issueCreateDate = Util.getDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateRaised());
        String issueDueDate = Util.getDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateFix());

        textViewDtlIssueTitle.setText(issueInfo.getIssueTitle());
        textViewDtlIssueAssignTo.setText(issueInfo.getIssueAssignTo());
        textViewDtlIssueCreatDate.setText(issueCreateDate);
        textViewDtlIssueDueDate.setText(issueDueDate);
        textViewDtlIssueStatus.setText(issueInfo.getIssueStatus());

        // An image name equal, ignoring case, to "issueImageOne" means no first image was stored,
        // so its row is hidden instead of a file being loaded. Otherwise the path is the
        // directory, then "/", then the name; for example, "dir" and "a.jpg" give "dir/a.jpg".
        if (!issueInfo.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
            String path = issueInfo.getIssueImagePathOne() + "/" + issueInfo.getIssueImageOneName();
            Log.d("data", "image path 1 " + path);
            // This is null if the file is missing or cannot be decoded. The view is then left
            // empty, which ZoomIssueImage checks for.
            Bitmap bitmapOne = getImageFileFromSDCard(path);
            imageViewDtlIssueImageOne.setImageBitmap(bitmapOne);
        } else {
            llIssueDtlImage1.setVisibility(View.GONE);
        }
        // Same rule for the second image, with "issueImageTwo" as the no-image name.
        if (!issueInfo.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
            String path = issueInfo.getIssueImagePathTwo() + "/" + issueInfo.getIssueImageTwoName();
            Log.d("data", "image path 2 " + path);
            Bitmap bitmapTwo = getImageFileFromSDCard(path);
            imageViewDtlIssueImageTwo.setImageBitmap(bitmapTwo);
        } else {
            llIssueDtlImage2.setVisibility(View.GONE);
        }
        textView_DtlIssueDes.setText(issueInfo.getIssueDes());
    }

    /**
     * Returns null when the file cannot be opened, because FileNotFoundException is an IOException
     * and is caught and logged here. It also returns null when BitmapFactory cannot decode the
     * bytes. No decode options are passed, so the image is decoded at full size.
     */
    private Bitmap getImageFileFromSDCard(String filename) {
        Bitmap bitmap = null;
        File file = new File(filename);
        try {
            FileInputStream fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and re-reads the customization, so a label or
        // date-format change made on another screen shows when this one returns. Only the three
        // labels and the two dates are refreshed here; the dates use changeDateWithFormat rather
        // than the getDateWithFormat used in showIssueDetail.
        super.onPrepareOptionsMenu(menu);
        Log.d("data", "onPrepareOptionsMenu issue detail");
        Util.hideSoftKeyBoard(getActivity());
        obj = Util.getIssueLable(getActivity());
        textViewLabelIssueDtlCreateDate.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlCreateDate.setSingleLine(true);
        textViewLabelIssueDtlCreateDate.setText(obj.getLabelRasidDate());

        textViewLabelIssueDtlDueDate.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlDueDate.setSingleLine(true);
        textViewLabelIssueDtlDueDate.setText(obj.getLabelDueDate());

        textViewLabelIssueDtlAssignTo.setEllipsize(TextUtils.TruncateAt.END);
        textViewLabelIssueDtlAssignTo.setSingleLine(true);
        textViewLabelIssueDtlAssignTo.setText(obj.getLabelAssignTo());

        String issueCreateDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateRaised());
        String issueDueDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfo.getIssueDateFix());

        textViewDtlIssueCreatDate.setText(issueCreateDate);
        textViewDtlIssueDueDate.setText(issueDueDate);

    }

    /**
     * Shows a popup menu anchored on the given layout. Titles are matched exactly and
     * case-sensitively, so the menu resource's item titles must be "Edit", "Delete" and "report".
     * Only Edit navigates, opening EditProjectFragment for projectInfo in the project list
     * container with a back-stack entry; the other two only show a toast. position is not read.
     */
    private void showContextMenu(final Project projectInfo, LinearLayout llConextMenu, int position) {

        PopupMenu dropDownMenu = new PopupMenu(getActivity(), llConextMenu);
        dropDownMenu.getMenuInflater().inflate(R.menu.context_menu, dropDownMenu.getMenu());
        //set menu item click
        dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //get title of the clicked item
                Toast.makeText(getActivity(), "You have clicked " + item.getTitle(), Toast.LENGTH_LONG).show();
                if (item.getTitle().equals("Edit")) {
                    Toast.makeText(getActivity(), "You have clicked edit", Toast.LENGTH_LONG).show();
                    EditProjectFragment editProject = new EditProjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EditProjectFragment.EDIT_PROJECT, projectInfo);
                    editProject.setArguments(bundle);
                    Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, editProject, "add_new_project");
                }
                if (item.getTitle().equals("Delete")) {
                    Toast.makeText(getActivity(), "You have clicked delete", Toast.LENGTH_LONG).show();
                }
                if (item.getTitle().equals("report")) {
                    Toast.makeText(getActivity(), "You have clicked report", Toast.LENGTH_LONG).show();
                }

                return true;

            }
        });
        dropDownMenu.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // The dialog opens only when a first image name is set. ZoomIssueImage learns which image
        // to enlarge from the static clickOnImage, so it is set before show.
        if (v == imageViewDtlIssueImageOne) {
            Log.d("data", "image name " + issueInfo.getIssueImageOneName() + " " + issueInfo.getIssueImageTwoName());
            if (!issueInfo.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
                clickOnImage = "image1";
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ZoomIssueImage dialogFragment = new ZoomIssueImage();
                // show adds the dialog through the given transaction under tag "txn_tag" and
                // commits it.
                dialogFragment.show(ft, "txn_tag");
            }
        }

        if (v == imageViewDtlIssueImageTwo) {
            if (!issueInfo.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
                clickOnImage = "image2";
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ZoomIssueImage dialogFragment = new ZoomIssueImage();
                dialogFragment.show(ft, "txn_tag");
            }
        }

        if (v == llBackIssueDetail) {
            Util.hideKeyBoard(getActivity());
            // Pops only when the back stack has entries; otherwise the tap just hides the
            // keyboard. popBackStackImmediate runs the pop at once rather than queuing it.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                getActivity().getSupportFragmentManager().popBackStackImmediate();

        }

        if (v == llEditIssueFromDetail) {
            Log.d("data", "edit issue detail call");
            Log.d("data", "from -- " + from);
            // The "from" argument picks the container for EditIssue, compared ignoring case.
            // "issue_list" uses root_fragment_issue_list and "project_detail" uses
            // root_fragment_project_list; any other value makes the tap do nothing beyond logging.
            if (from.equalsIgnoreCase("issue_list")) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                // Removing this fragment and queuing a back-stack pop take the detail screen away
                // before EditIssue is added. The commit and popBackStack are both asynchronous and
                // run in the order they were queued.
                trans.remove(this);
                trans.commit();
                manager.popBackStack();

                EditIssue editIssue = new EditIssue();
                Bundle bundle = new Bundle();
                // EditIssue receives the same Issue object under its EDIT_ISSUE key.
                bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                editIssue.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_issue_list, editIssue, "edit_issue");
            }


            if (from.equalsIgnoreCase("project_detail")) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(this);
                trans.commit();
                manager.popBackStack();

                EditIssue editIssue = new EditIssue();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EditIssue.EDIT_ISSUE, issueInfo);
                editIssue.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list, editIssue, "edit_issue");
            }
        }
    }

    @SuppressLint("ValidFragment")
    public static class ZoomIssueImage extends DialogFragment {
        ImageView imageViewZoom;
        LinearLayout llRemoveDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.zoom_image, container,
                    false);
            getDialog().setTitle("DialogFragment Tutorial");

            imageViewZoom = (ImageView) rootView.findViewById(R.id.imageView_Zoom);
            llRemoveDialog = (LinearLayout) rootView.findViewById(R.id.ll_RemoveDialog);
            // The image file may have failed to load, leaving the view without a drawable
            if (clickOnImage.equals("image1") && imageViewDtlIssueImageOne.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) imageViewDtlIssueImageOne.getDrawable()).getBitmap();
                imageViewZoom.setImageBitmap(bitmap);
            }
            if (clickOnImage.equals("image2") && imageViewDtlIssueImageTwo.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) imageViewDtlIssueImageTwo.getDrawable()).getBitmap();
                // Also skips a drawable that holds no bitmap.
                if (bitmap != null) {
                    imageViewZoom.setImageBitmap(bitmap);
                }
            }
            // Tapping this layout dismisses the dialog.
            llRemoveDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

            return rootView;
        }
    }

}
