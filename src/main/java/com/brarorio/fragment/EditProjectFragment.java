/*
 * Lets the user change a stored project and save it back. onActivityCreated fills the form from
 * the Project in the arguments and hooks every tappable view to onClick. An image tap records
 * which image and which source, then, once permitted, starts a picker whose result passes through
 * the crop screen before landing in bitMap or bitMapSite. Save validates in submitForm and hands
 * the field texts to EditProjectInfoTask, which updates projectInfo off the main thread, writes
 * any new images, stores the record, then refreshes a ProjectList on screen and leaves.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Project;
import com.brarorio.util.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * AddNewProject's form for an existing project, passed under EDIT_PROJECT. It keeps the project's
 * id, its code unless changed, and each image that is not replaced, and saves through
 * LocalDatabase.editProjectInfo.
 */
public class EditProjectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which the caller passes the Project; onActivityCreated reads it without a
     * null check, so the argument must be set.
     */
    public static String EDIT_PROJECT = "edit_project";
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request codes for the picker results. The crop screen returns under its own library code and
     * permissions use a separate callback, so SELECT_FILE and PERMISSION_REQUEST_CODE both being 1
     * does not clash.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    View view;
    @BindView(R.id.imageView_ProjectImage)
    ImageView imageViewProjectImage;
    @BindView(R.id.imageView_ProjectSiteMap)
    ImageView imageView_ProjectSiteMap;
    @BindView(R.id.editText_ProjectName)
    EditText editTextProjectName;
    @BindView(R.id.inputTypeProjectName)
    TextInputLayout inputTypeProjectName;
    @BindView(R.id.editText_ProjectCreationDate)
    TextView textViewProjectCreatDate;
    @BindView(R.id.editText_ProjectDescription)
    EditText editTextProjectDis;
    @BindView(R.id.editText_ProjectSiteId)
    EditText editTextProjectSiteId;
    @BindView(R.id.fabCaptureImage)
    LinearLayout imageViewCamera;
    @BindView(R.id.fabGalleryImage)
    LinearLayout imageViewGallery;
    @BindView(R.id.imageView_CaptureSiteMapByCamera)
    LinearLayout imageView_CaptureSiteMapByCamera;
    @BindView(R.id.imageView_CaptureSiteMapByGallery)
    LinearLayout imageView_CaptureSiteMapByGallery;
    @BindView(R.id.ll_EditProjectDb)
    LinearLayout ll_EditProjectDb;
    @BindView(R.id.ll_BackEditProject)
    LinearLayout ll_BackEditProject;
    TextView errorProjectName, errorProjectCode;
    AutoCompleteTextView autoCompleteTextViewProjectLocation;
    GeneralCustomization generalCustomization;
    Project projectInfo;
    // Set by the last image tap: which image it replaces and where the picture comes from.
    boolean siteMap, camera;
    Uri picUri;
    // A new image has its bitmap here until the save writes it under its file name.
    Bitmap bitMap, bitMapSite;
    String imageFileName, siteMapImageFileName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.edit_project, container, false);
        // ButterKnife fills the @BindView fields from this view; the three remaining views are
        // looked up by hand afterwards.
        ButterKnife.bind(this, view);
        errorProjectName = (TextView) view.findViewById(R.id.errorProjectName);
        errorProjectCode = (TextView) view.findViewById(R.id.errorProjectCode);
        autoCompleteTextViewProjectLocation = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewProjectLocation);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        generalCustomization = Util.getIssueLable(getActivity());
        // The form writes into this same object at save time.
        projectInfo = (Project) getArguments().getSerializable(EDIT_PROJECT);
        editTextProjectName.setText(projectInfo.getProjectName());
        editTextProjectSiteId.setText(projectInfo.getProjectSiteId());
        // The date is shown in the label date format, and the save parses the field back with that
        // same format, so while editing the text field is the only holder of the date.
        textViewProjectCreatDate.setText(Util.getDateWithFormat(generalCustomization.getLabelDateFormat(), projectInfo.getDate()));
        autoCompleteTextViewProjectLocation.setText(projectInfo.getProjectLocation());
        editTextProjectDis.setText(projectInfo.getProjectDis());
        // Directory and name are stored apart; a missing file leaves the view empty.
        imageViewProjectImage.setImageBitmap(BitmapFactory.decodeFile(projectInfo.getProjectImagePath() + "/" + projectInfo.getProjectImageName()));
        imageView_ProjectSiteMap.setImageBitmap(BitmapFactory.decodeFile(projectInfo.getSiteMapImagePath() + "/" + projectInfo.getSiteMapImageName()));
        imageViewCamera.setOnClickListener(this);
        imageViewGallery.setOnClickListener(this);
        imageView_CaptureSiteMapByCamera.setOnClickListener(this);
        imageView_CaptureSiteMapByGallery.setOnClickListener(this);
        textViewProjectCreatDate.setOnClickListener(this);
        ll_EditProjectDb.setOnClickListener(this);
        ll_BackEditProject.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == imageViewCamera || view == imageViewGallery
                || view == imageView_CaptureSiteMapByCamera || view == imageView_CaptureSiteMapByGallery) {
            // Both flags are set before asking for permission because onRequestPermissionsResult
            // calls loadImage without knowing which view was tapped. Example: the site-map gallery
            // button gives siteMap true and camera false.
            siteMap = view == imageView_CaptureSiteMapByCamera || view == imageView_CaptureSiteMapByGallery;
            camera = view == imageViewCamera || view == imageView_CaptureSiteMapByCamera;
            // As in AddNewProject, the picker opens once all three permissions are granted.
            if (hasPermissions()) {
                loadImage();
            } else {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        }
        if (view == textViewProjectCreatDate) {
            dateSet();
        }
        if (view == ll_EditProjectDb) {
            submitForm();
        }
        if (view == ll_BackEditProject) {
            Util.hideKeyBoard(getActivity());
            // Back pops the back stack only when it has an entry; with none, the tap just hides
            // the keyboard.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * True only if all three permissions are granted; a single refusal sends the next tap to the
     * request again.
     */
    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results are ignored and the permissions checked afresh, so the picker opens
        // only if all three are held now; a refusal ends the flow silently.
        if (requestCode == PERMISSION_REQUEST_CODE && hasPermissions()) {
            loadImage();
        }
    }

    private void loadImage() {
        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to picUri, which the crop screen then reads.
            picUri = Util.getOutputPhotoFile(getActivity());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        }
        // Applies the slide animations to the picker's entry.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, a cancelled crop included, leaves the shown images and pending
        // bitmaps as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE && data != null) {
                // The crop screen is started from this fragment, so its result comes back here
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(data.getData()).start(getContext(), this);
            }
            if (requestCode == REQUEST_CAMERA) {
                CropImage.activity(picUri).start(getContext(), this);
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                            CropImage.getActivityResult(data).getUri());
                    // The file name is stamped to the second when the crop ends; the file itself
                    // is written only at save.
                    String fileName = "picture_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".jpg";
                    // The siteMap flag from the last tap decides which image the crop replaces; a
                    // second crop for the same image overwrites the pending bitmap and name.
                    if (siteMap) {
                        bitMapSite = bitmap;
                        siteMapImageFileName = fileName;
                        imageView_ProjectSiteMap.setImageBitmap(bitmap);
                    } else {
                        bitMap = bitmap;
                        imageFileName = fileName;
                        imageViewProjectImage.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    // A crop that can't be read is only logged, and the image keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The picker opens on today's date, not on the date already in the field.
     */
    public void dateSet() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based like the picker's monthOfYear, so they
                        // are set as given; the time of day stays at now, which the label format
                        // may not show.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        textViewProjectCreatDate.setText(Util.changeDatePickerDateFormat(calendar.getTime(), generalCustomization.getLabelDateFormat()));
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * The checks of AddNewProject: a name, a code, and a code that no other project uses. The
     * code is checked in the form it is stored in, upper-cased and without "/".
     */
    private void submitForm() {
        // Worked example: "ab/12" becomes "AB12", while "/" alone becomes empty and is rejected as
        // a missing code.
        String projectSiteId = editTextProjectSiteId.getText().toString().toUpperCase().replaceAll("/", "");
        if (editTextProjectName.getText().toString().trim().isEmpty()) {
            errorProjectName.setText(getString(R.string.err_msg_project_name));
            return;
        }
        errorProjectName.setText("");
        if (projectSiteId.isEmpty()) {
            errorProjectCode.setText(getString(R.string.err_msg_project_code));
            return;
        }
        int codeProjectId = LocalDatabase.getInstance().checkProjectCodeAndReturnId(projectSiteId);
        // A result of 0 is read as no project holding the code, and a match with this project's
        // own id passes, so saving without changing the code works. Example: editing project 7, a
        // lookup of 7 passes and a lookup of 3 fails.
        if (codeProjectId != 0 && codeProjectId != projectInfo.getProjectId()) {
            errorProjectCode.setText(getString(R.string.err_msg_project_code_exist));
            return;
        }
        errorProjectCode.setText("");
        Toast.makeText(getActivity(), "" + getString(R.string.successfully_updated), Toast.LENGTH_SHORT).show();
        // Name, description and location go as typed, untrimmed; only the code is normalized. The
        // order here must match the indexes EditProjectInfoTask reads.
        new EditProjectInfoTask().execute(editTextProjectName.getText().toString(), textViewProjectCreatDate.getText().toString(),
                editTextProjectDis.getText().toString(), autoCompleteTextViewProjectLocation.getText().toString(), projectSiteId);
    }

    /**
     * Writes the picture as AddNewProject does (wider than 800 px: scaled to 800, quality 60;
     * else quality 50) into the image folder, and returns that folder.
     */
    private String storeImage(Bitmap bitmap, String fileName) {
        // Example of the quality branch: a bitmap exactly 800 px wide is not wider than 800, so it
        // is written unscaled at quality 50.
        String imageStorePath = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), fileName);
        try {
            OutputStream output = new FileOutputStream(new File(imageStorePath, fileName));
            if (bitmap.getWidth() > 800) {
                Util.scaleDown(bitmap, 800.0f, true).compress(Bitmap.CompressFormat.JPEG, 60, output);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            // The returned folder is what the caller stores as the image path, with the file name
            // kept apart.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageStorePath;
    }

    /**
     * params: [0] name, [1] date text, [2] description, [3] location, [4] site code.
     */
    private class EditProjectInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog shows before the background work
            // starts.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // projectInfo is changed in place here on the worker thread; the date text is parsed
            // back with the same label format it was shown in.
            projectInfo.setProjectName(params[0]);
            projectInfo.setDate(Util.convertDateDDMMYY(generalCustomization.getLabelDateFormat(), params[1]));
            projectInfo.setProjectDis(params[2]);
            projectInfo.setProjectLocation(params[3]);
            projectInfo.setProjectSiteId(params[4]);
            // A replaced image is written anew and its old file deleted; the other keeps its file.
            if (bitMap != null) {
                // The old file is deleted first; the new one gets its own timestamped name and
                // possibly another folder, and both are stored on the project.
                new File(projectInfo.getProjectImagePath() + "/" + projectInfo.getProjectImageName()).delete();
                projectInfo.setProjectImagePath(storeImage(bitMap, imageFileName));
                projectInfo.setProjectImageName(imageFileName);
            }
            if (bitMapSite != null) {
                new File(projectInfo.getSiteMapImagePath() + "/" + projectInfo.getSiteMapImageName()).delete();
                projectInfo.setSiteMapImagePath(storeImage(bitMapSite, siteMapImageFileName));
                projectInfo.setSiteMapImageName(siteMapImageFileName);
            }
            // Saved after both images so the record carries their final paths and names.
            LocalDatabase.getInstance().editProjectInfo(projectInfo);
            return "Project updated";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Refreshes the first ProjectList found among the activity's fragments so the list
            // shows the edit on return; without one nothing is refreshed.
            List<Fragment> fragList = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : fragList) {
                if (f instanceof ProjectList) {
                    ((ProjectList) f).getProjectListFromDatabase();
                    break;
                }
            }
            // Leaves the same way the Back button does.
            Util.hideKeyBoard(getActivity());
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }
}
