/*
 * Fragment screen that collects a new project's name, code, description, location, creation date
 * and two optional pictures (a project image and a site map), validates them and saves the project
 * to LocalDatabase. Pictures flow from onClick through an optional runtime permission request to a
 * gallery or camera intent, then through the CropImage activity back into onActivityResult, where
 * the cropped bitmap is kept in memory and previewed; captureType and imageType carry the user's
 * choice across these asynchronous steps. Saving runs submitForm, which checks the name, the code
 * and code uniqueness before handing the field values to InsertProjectInfoTask, which writes any
 * chosen pictures as JPEG files and inserts the Project off the main thread. The location field
 * gets place suggestions from a GoogleApiClient built in onStart and released in onStop. Text
 * watchers show live character counts and re-run field validation as the user types.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.brarorio.util.PlaceArrayAdapter;
import com.brarorio.util.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */

public class AddNewProject extends BaseFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Root view inflated in onCreateView; onActivityCreated and onStart look up every widget
     * through it, so both depend on onCreateView having run first.
     */
    View view;
    // global variable declaration
    String captureType = "";
    /**
     * Set by loadProjectImage to "projectImage" or "siteMapImage"; onActivityResult reads it to
     * decide whether the cropped picture goes into bitMap or bitMapSite. The captureType field
     * declared just above ("gallery", "camera", "mapGallery" or "mapCamera", set in onClick)
     * decides the source intent and which preview ImageView showImagePreview fills.
     */
    String imageType = "";
    String userImageUrl = "";
    /**
     * Request codes: cameraIntent starts with REQUEST_CAMERA (0) and galleryIntent with
     * SELECT_FILE (1); onActivityResult tells the two results apart by them.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    protected int LOAD_IMAGE_CAMERA = 0, CROP_IMAGE = 1, LOAD_IMAGE_GALLARY = 2;
    /**
     * Decoded cropped bitmaps for the project image and the site map, kept in memory from
     * onActivityResult until InsertProjectInfoTask writes them to disk.
     */
    Bitmap bitMap, bitMapSite;
    @BindView(R.id.editText_ProjectName)
    EditText editTextProjectName;
    @BindView(R.id.editText_ProjectDescription)
    EditText editTextProjectDis;
    @BindView(R.id.editText_ProjectCreationDate)
    TextView textViewProjectCreatDate;
    @BindView(R.id.editText_ProjectSiteId)
    EditText editTextProjectSiteId;
    @BindView(R.id.ll_BackAddNewProject)
    LinearLayout llBackAddNewProject;
    /**
     * Label settings from Util.getIssueLable, reloaded in onResume; its date format drives the
     * creation date text, the date picker output and the conversion done before insert.
     */
    GeneralCustomization generalCustomization;
    Uri path;
    @BindView(R.id.ll_AddProjectDb)
    LinearLayout llAddProjectDb;
    /**
     * Path of the public pictures folder that getOutputPhotoFile prepares for camera shots;
     * deleteTempFile empties it after a save. Stays null until a camera capture is started.
     */
    private String tempUri;
    /**
     * selectedtime and selectedtimetosend receive day-month-year text from the date picker
     * callback, joined by "-".
     */
    String selectedtime = "", selectedtimetosend = "", selecteddate = "";
    DatePickerDialog datePickerDialog;
    /**
     * Static, so it holds the view found by the most recent onActivityCreated across instances of
     * this fragment.
     */
    public static TextView textViewDateLabel;
    /**
     * The initial values act as markers for "no picture chosen": showImagePreview replaces them
     * with a "picture_" timestamp name, doInBackground writes a file only when the name differs
     * from the marker, and onPostExecute restores both after a save.
     */
    String imageFileName = "projectImage", siteMapImageFileName = "siteMapImage";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Client id given to enableAutoManage in onStart and released by stopAutoManage in onStop.
     */
    private int GOOGLE_API_CLIENT_ID = 0;
    private AutoCompleteTextView mAutocompleteTextView;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Southwest and northeast corners of the LatLngBounds passed to PlaceArrayAdapter in onStart.
     */
    private LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Error labels shown below the fields; the validators write messages into them or clear them.
     */
    TextView errorProjectName, errorProjectLocation, errorProjectCode, errorProjectDes;
    TextInputLayout inputTypeProjectLocation, inputTypeProjectCode, inputTypeProjectDes;
    Calendar calendar;
    /**
     * Absolute path of the last file name produced by getImageStorePath or setImageUri.
     */
    String imagePath = "";
    private String userChoosenTask;
    /**
     * Request code for the camera and storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    @BindView(R.id.imageView_ProjectImage)
    ImageView imageViewProjectImage;

    @BindView(R.id.imageView_ProjectSiteMap)
    ImageView imageViewProjectSiteMap;

    @BindView(R.id.fabGalleryImage)
    LinearLayout imageViewGallery;

    @BindView(R.id.fabCaptureImage)
    LinearLayout imageViewCamera;

    @BindView(R.id.imageView_CaptureSiteMapByGallery)
    LinearLayout imageViewCaptureSiteMapByGallery;

    @BindView(R.id.imageView_CaptureSiteMapByCamera)
    LinearLayout imageViewCaptureSiteMapByCamera;

    @BindView(R.id.inputTypeProjectName)
    TextInputLayout inputTypeProjectName;
    Intent GalIntent, CamIntent, CropIntent;
    /**
     * Live character counters for the description, code and name fields, updated by the ChCount
     * watchers.
     */
    TextView textViewCount,textViewCountProjectCode,textViewCountProjectName;

    /**
     * Hides the soft keyboard as soon as the fragment is created, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.hideSoftKeyBoard(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Opts in to options menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected are
        // called for this fragment.
        setHasOptionsMenu(true);
        view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.add_new_project, container, false);
        Util.hideSoftKeyBoard(getActivity(), view);
        // onActivityCreated assigns every @BindView field again with findViewById on this view, so
        // the widgets are set whether or not this binding finds them.
        ButterKnife.bind(getActivity(), view);
        Log.e("debugtesting","...................");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every widget is looked up on the view inflated in onCreateView; these lookups must run
        // before the listener and watcher setup below, which uses the fields.
        imageViewProjectImage = (ImageView) view.findViewById(R.id.imageView_ProjectImage);
        imageViewProjectSiteMap = (ImageView) view.findViewById(R.id.imageView_ProjectSiteMap);
        imageViewGallery = (LinearLayout) view.findViewById(R.id.fabGalleryImage);
        imageViewCamera = (LinearLayout) view.findViewById(R.id.fabCaptureImage);
        imageViewCaptureSiteMapByCamera = (LinearLayout) view.findViewById(R.id.imageView_CaptureSiteMapByCamera);
        imageViewCaptureSiteMapByGallery = (LinearLayout) view.findViewById(R.id.imageView_CaptureSiteMapByGallery);
        editTextProjectName = (EditText) view.findViewById(R.id.editText_ProjectName);
        textViewProjectCreatDate = (TextView) view.findViewById(R.id.editText_ProjectCreationDate);
        editTextProjectDis = (EditText) view.findViewById(R.id.editText_ProjectDescription);
        editTextProjectSiteId = (EditText) view.findViewById(R.id.editText_ProjectSiteId);
        mAutocompleteTextView = (AutoCompleteTextView) view
                .findViewById(R.id.autoCompleteTextViewProjectLocation);
        textViewDateLabel = (TextView) view.findViewById(R.id.textViewDateLabel);
        llAddProjectDb = (LinearLayout) view.findViewById(R.id.ll_AddProjectDb);
        llBackAddNewProject = (LinearLayout) view.findViewById(R.id.ll_BackAddNewProject);
        errorProjectName = (TextView) view.findViewById(R.id.errorProjectName);
        errorProjectLocation = (TextView) view.findViewById(R.id.errorProjectLocation);
        errorProjectCode = (TextView) view.findViewById(R.id.errorProjectCode);
        errorProjectDes = (TextView) view.findViewById(R.id.errorProjectDes);
        inputTypeProjectName = (TextInputLayout) view.findViewById(R.id.inputTypeProjectName);
        inputTypeProjectLocation = (TextInputLayout) view.findViewById(R.id.location);
        inputTypeProjectCode = (TextInputLayout) view.findViewById(R.id.inputTypeSiteId);
        inputTypeProjectDes = (TextInputLayout) view.findViewById(R.id.inputTypeProjectDes);
        textViewCount = (TextView) view.findViewById(R.id.textView_Count);
        textViewCountProjectName = (TextView) view.findViewById(R.id.textView_CountProjectName);
        textViewCountProjectCode = (TextView) view.findViewById(R.id.textView_CountProjectCode);
        // One listener, onClick, handles every tap; it tells the source apart by comparing the
        // tapped view with these fields.
        llAddProjectDb.setOnClickListener(this);
        imageViewGallery.setOnClickListener(this);
        imageViewCamera.setOnClickListener(this);
        imageViewCaptureSiteMapByCamera.setOnClickListener(this);
        imageViewCaptureSiteMapByGallery.setOnClickListener(this);
        textViewProjectCreatDate.setOnClickListener(this);
        llBackAddNewProject.setOnClickListener(this);
        // The customization must be loaded before the next line, which formats today's date with
        // its label date format.
        generalCustomization = Util.getIssueLable(getActivity());
        String projectCreationDate = Util.getCurrentDate(generalCustomization.getLabelDateFormat());
        textViewProjectCreatDate.setText(projectCreationDate);
        // MyTextWatcher re-runs the matching validator after every edit; the ChCount helpers below
        // add a second watcher to three of these fields for the counters.
        editTextProjectName.addTextChangedListener(new MyTextWatcher(editTextProjectName));
        mAutocompleteTextView.addTextChangedListener(new MyTextWatcher(mAutocompleteTextView));
        editTextProjectSiteId.addTextChangedListener(new MyTextWatcher(editTextProjectSiteId));
        editTextProjectDis.addTextChangedListener(new MyTextWatcher(editTextProjectDis));
        descriptionChCount(editTextProjectDis);
        projectNameChCount(editTextProjectName);
        projectCodeChCount(editTextProjectSiteId);
    }

    /**
     * Caps the name at 100 characters and keeps textViewCountProjectName showing the current
     * length. setFilters replaces any filters already set on the field.
     */
    private void projectNameChCount(final EditText editTextProjectName) {
        editTextProjectName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        editTextProjectName.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                int count_var = editTextProjectName.length();
                String value = String.valueOf(count_var);
                Log.e("count", "" + value);
                textViewCountProjectName.setText(value);
                // Typed text is aligned to the top left; an emptied field goes back to centred
                // gravity.
                if (s.length() > 0) {
                    editTextProjectName.setGravity(Gravity.LEFT | Gravity.TOP);
                } else
                    editTextProjectName.setGravity(Gravity.CENTER);
                // Turns the counter red once the length reaches the 100 character cap; shorter
                // text leaves the colour as it is.
                if (Integer.parseInt(value) == 100) {
                    textViewCountProjectName.setTextColor(Color.parseColor("#FF0000"));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same counter scheme as projectNameChCount with a 350 character cap, shown in textViewCount.
     */
    private void descriptionChCount(final EditText description) {
        description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});
        description.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                int count_var = description.length();
                String value = String.valueOf(count_var);
                Log.e("count", "" + value);
                textViewCount.setText(value);
                if (s.length() > 0) {
                    description.setGravity(Gravity.LEFT | Gravity.TOP);
                } else
                    description.setGravity(Gravity.CENTER);
                // Red once the description reaches its 350 character cap.
                if (Integer.parseInt(value) == 350) {
                    textViewCount.setTextColor(Color.parseColor("#FF0000"));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same counter scheme with a 12 character cap on the code, shown in textViewCountProjectCode.
     * The cap counts raw input, before storeProjectInfoInDB upper-cases it and removes "/", so a
     * saved code can be shorter than 12.
     */
    private void projectCodeChCount(final EditText projectCode) {
        projectCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        projectCode.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                int count_var = projectCode.length();
                String value = String.valueOf(count_var);
                Log.e("count", "" + value);
                textViewCountProjectCode.setText(value);
                if (s.length() > 0) {
                    projectCode.setGravity(Gravity.LEFT | Gravity.TOP);
                } else
                    projectCode.setGravity(Gravity.CENTER);
                if (Integer.parseInt(value) == 12) {
                    textViewCountProjectCode.setTextColor(Color.parseColor("#FF0000"));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each picture trigger records captureType first, because loadProjectImage reads it later,
     * possibly only after the permission dialog returns. On API 23 and above runtime permissions
     * are checked first; below that the picker starts at once.
     */
    @Override
    public void onClick(View view) {
        if (view == imageViewGallery) {
            captureType = "gallery";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission();
            } else
                loadProjectImage();
        }

        if (view == imageViewCamera) {
            captureType = "camera";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission();
            } else
            loadProjectImage();
        }

        if (view == imageViewCaptureSiteMapByGallery) {
            captureType = "mapGallery";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission();
            } else
                loadProjectImage();
        }

        if (view == imageViewCaptureSiteMapByCamera) {
            captureType = "mapCamera";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission();
            } else
            loadProjectImage();
        }

        // Year, Month and Day receive today's date when the date label is tapped; dateSet then
        // opens the picker on today as well.
        if (view == textViewProjectCreatDate) {
            calendar = Calendar.getInstance();
            Year = calendar.get(Calendar.YEAR);
            Month = calendar.get(Calendar.MONTH);
            Day = calendar.get(Calendar.DAY_OF_MONTH);
            dateSet();
        }
        if (view == llAddProjectDb) {
            submitForm();
        }
        // Hides the keyboard and leaves the screen by popping the back stack, only when it has an
        // entry.
        if (view == llBackAddNewProject) {
            Util.hideKeyBoard(getActivity());
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    int Year, Month, Day;

    /**
     * The add-project menu item is consumed (returns true) with no action; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_add_project_db:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    /**
     * Static flag, "no" until InsertProjectInfoTask finishes an insert and sets it to "yes"; this
     * class never sets it back.
     */
    static public String projectInsert = "no";

    /**
     * Checks run in order and stop at the first failure: non-empty name, non-empty code, then
     * uniqueness of the code in the database. Location and description are not required for
     * saving.
     */
    private void submitForm() {
        if (!validateProjectName()) {
            return;
        }
        if (!validateProjectCode()) {
            return;
        }
        // The toast shows as soon as the code is found free, before the background insert starts.
        if (!projectCodeExists()) {
            Toast.makeText(getActivity(), "" + getString(R.string.successfully_inserted), Toast.LENGTH_SHORT).show();
            storeProjectInfoInDB();
        }
    }

    /**
     * Returns true and shows the "exists" error when the entered code is already in the database.
     * Returns false when the code is free. The lookup uses the code as it is saved, upper-cased
     * and without "/".
     */
    private boolean projectCodeExists() {
        // Normalised exactly as storeProjectInfoInDB saves it, so typing "ab/12" looks up "AB12"
        // and matches a stored "AB12".
        boolean codeExists = LocalDatabase.getInstance().checkProjectCode(editTextProjectSiteId.getText().toString().toUpperCase().replaceAll("/", ""));
        if (codeExists) {
            errorProjectCode.setText(getString(R.string.err_msg_project_code_exist));
            editTextProjectSiteId.setGravity(Gravity.LEFT);
        } else {
            errorProjectCode.setText("");
            inputTypeProjectCode.setErrorEnabled(false);
            editTextProjectSiteId.setGravity(Gravity.LEFT);
            return false;
        }
        return true;

    }

    /**
     * Whitespace-only names count as empty because of trim. On empty the error text is set and
     * false returned; otherwise the error text and the layout's error state are cleared.
     */
    private boolean validateProjectName() {
        if (editTextProjectName.getText().toString().trim().isEmpty()) {
            errorProjectName.setText(getString(R.string.err_msg_project_name));
            editTextProjectName.setGravity(Gravity.LEFT);
            return false;
        } else {
            errorProjectName.setText("");
            inputTypeProjectName.setErrorEnabled(false);
            editTextProjectName.setGravity(Gravity.LEFT);
        }
        return true;
    }

    /**
     * Unlike the name check, an empty location only resets gravity and returns false, leaving
     * errorProjectLocation unchanged; submitForm does not call it, only MyTextWatcher does.
     */
    private boolean validateProjectLocation() {
        if (mAutocompleteTextView.getText().toString().isEmpty()) {
            mAutocompleteTextView.setGravity(Gravity.LEFT);
            return false;
        } else {
            errorProjectLocation.setText("");
            mAutocompleteTextView.setGravity(Gravity.LEFT);
        }
        return true;
    }

    /**
     * The raw text is checked without trim; on failure the error text is set, otherwise it and the
     * layout's error state are cleared.
     */
    private boolean validateProjectCode() {
        if (editTextProjectSiteId.getText().toString().isEmpty()) {
            errorProjectCode.setText(getString(R.string.err_msg_project_code));
            editTextProjectSiteId.setGravity(Gravity.LEFT);
            return false;
        } else {
            errorProjectCode.setText("");
            inputTypeProjectCode.setErrorEnabled(false);
            editTextProjectSiteId.setGravity(Gravity.LEFT);
        }
        return true;
    }

    /**
     * Like validateProjectLocation, an empty description sets no message; it is reached only from
     * MyTextWatcher.
     */
    private boolean validateProjectDes() {
        if (editTextProjectDis.getText().toString().trim().isEmpty()) {
            editTextProjectDis.setGravity(Gravity.LEFT);
            return false;
        } else {
            errorProjectDes.setText("");
            inputTypeProjectDes.setErrorEnabled(false);
            editTextProjectDis.setGravity(Gravity.LEFT);
        }
        return true;
    }

    /**
     * Gives the view focus and, only when the focus request succeeds, asks the window to keep the
     * soft keyboard visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds a unique name, current milliseconds plus ".png", in the app-private "imageDir"
     * directory (getDir creates that directory if missing) and records it in imagePath; the file
     * itself is not created.
     */
    public String getImageStorePath() {
        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, System.currentTimeMillis() + ".png");
        imagePath = mypath.getAbsolutePath();
        return imagePath;
    }


    /**
     * When all three permissions are already granted the picker opens directly; otherwise the
     * system dialog is shown and onRequestPermissionsResult continues. The inner version check
     * repeats the one in onClick, so on older versions this method does nothing.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadProjectImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The three grants are read at indexes 0 to 2, matching the order of the request
                // array; if any is denied the picker is not opened and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    loadProjectImage();
                }
                break;
        }
    }

    /**
     * Maps captureType to imageType and starts the matching intent; an unrecognised captureType
     * starts nothing.
     */
    private void loadProjectImage() {
        if (captureType.equals("camera")) {
            imageType = "projectImage";
            userChoosenTask = "Take Photo";
            cameraIntent();
        }
        if (captureType.equals("gallery")) {
            imageType = "projectImage";
            userChoosenTask = "Choose from Library";
            galleryIntent();
        }
        if (captureType.equals("mapGallery")) {
            userChoosenTask = "Choose from Library";
            imageType = "siteMapImage";
            galleryIntent();
        }
        if (captureType.equals("mapCamera")) {
            userChoosenTask = "Take Photo";
            imageType = "siteMapImage";
            cameraIntent();
        }
    }

    /**
     * Opens a chooser for any image content; the picked Uri comes back in onActivityResult under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    private Uri picUri;

    /**
     * EXTRA_OUTPUT makes the camera write the photo to picUri. picUri is kept in a field because
     * onActivityResult crops that Uri instead of reading the returned intent, whose data may be
     * null in this mode.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        picUri = getOutputPhotoFile(); // uri of the file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri); // set the image file name
        startActivityForResult(intent, REQUEST_CAMERA);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Returns a Uri for a new "IMG_" timestamp ".jpg" file in a folder named after the app under
     * the public Pictures directory, or null when that folder can't be created. tempUri is set
     * before the check, so deleteTempFile can find the folder later.
     */
    private Uri getOutputPhotoFile() {
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss",
                Locale.US).format(new Date());

        File directory = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));

        tempUri = directory.getPath();
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("getOutputPhotoFile", "Failed to create storage directory.");
            return null;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            File newfile = new File(directory.getPath() + File.separator + "IMG_"
                    + timeStamp + ".jpg");
            String uriSting = (newfile.getPath());
            if (uriSting.substring(0, 7).matches("file://")) {
                uriSting = uriSting.substring(7);
            }
            File mPhotoFile = new File(uriSting);
            return FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()
                    + ".provider", mPhotoFile);
        } else {
            return Uri.fromFile(new File(directory.getPath() + File.separator + "IMG_"
                    + timeStamp + ".jpg"));
        }
    }

    /**
     * All three branches need RESULT_OK. Gallery and camera results both go into CropImage with
     * this fragment as target, so the crop result returns here under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE; only that branch decodes a bitmap and updates the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE && data != null) {
                Uri imageUri = data.getData();
                Log.d("data", "img " + imageUri.getPath());
                CropImage.activity(imageUri)
                        .start(getContext(), this);
            }
            // No null check on data here: the photo is read from picUri, which cameraIntent set
            // before the camera started.
            if (requestCode == REQUEST_CAMERA) {
                CropImage.activity(picUri)
                        .start(getContext(), this);
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Log.d("data", "resultUri " + resultUri.getPath());
                    // imageType picks the field that keeps the bitmap for saving; showImagePreview
                    // separately uses captureType to pick the ImageView and file name.
                    if (imageType.equals("projectImage")) {
                        try {
                            bitMap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                            showImagePreview(bitMap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (imageType.equals("siteMapImage")) {
                        try {
                            bitMapSite = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                            showImagePreview(bitMapSite);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }

    /**
     * Only copies the camera output Uri into path.
     */
    private void onCaptureImageResult(Intent data) {
        path = picUri;
    }

    /**
     * Decodes the picked image into bitMap, leaving bitMap null when data is null or decoding
     * throws.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        bitMap = null;
        if (data != null) {
            try {
                bitMap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the bitmap and names the picture "picture_" plus yyyyMMdd, "T", HHmmss and ".jpg".
     * Replacing the default name is what makes InsertProjectInfoTask write the file; a later pick
     * of the same kind replaces the name again.
     */
    private void showImagePreview(Bitmap bm) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        String dateString = formatter.format(new Date());
        Log.e("data", "front image");
        if (captureType.equalsIgnoreCase("gallery")) {
            imageViewProjectImage.setImageBitmap(bm);
            imageFileName = "picture_" + dateString + ".jpg";
        }
        if (captureType.equalsIgnoreCase("camera")) {
            imageViewProjectImage.setImageBitmap(bm);
            imageFileName = "picture_" + dateString + ".jpg";
        }
        if (captureType.equalsIgnoreCase("mapGallery")) {
            imageViewProjectSiteMap.setImageBitmap(bm);
            siteMapImageFileName = "picture_" + dateString + ".jpg";
        }
        if (captureType.equalsIgnoreCase("mapCamera")) {
            imageViewProjectSiteMap.setImageBitmap(bm);
            siteMapImageFileName = "picture_" + dateString + ".jpg";
        }
    }

    /**
     * Encodes as WEBP at quality 90 and returns Base64 text; Base64.DEFAULT inserts line breaks
     * into long output.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Same WEBP quality 90 encoding as bitmapToBase64, returned as raw bytes.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Shrinks by whole-number ratios from integer division. Example: a 1000x500 bitmap with a
     * 300x300 limit gives ratio 1000/300 = 3, so width 300 and height 500/3 = 166; the height is
     * already within 300, so the result is 300x166. A bitmap within both limits keeps its own
     * size.
     */
    private Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int nWidth = bWidth;
        int nHeight = bHeight;
        if (nWidth > reqWidth) {
            int ratio = bWidth / reqWidth;
            if (ratio > 0) {
                nWidth = reqWidth;
                nHeight = bHeight / ratio;
            }
        }
        // The height pass divides the original dimensions, so when it runs it replaces the width
        // chosen by the first pass.
        if (nHeight > reqHeight) {
            int ratio = bHeight / reqHeight;
            if (ratio > 0) {
                nHeight = reqHeight;
                nWidth = bWidth / ratio;
            }
        }
        return Bitmap.createScaledBitmap(b, nWidth, nHeight, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("data", "on resume call add new project");
        // Reloaded on every resume so dates formatted afterwards use the current label settings.
        generalCustomization = Util.getIssueLable(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // enableAutoManage allows one auto-managed client per id per activity. onStop calls
            // stopAutoManage so this new client can register id 0 again on the next onStart. If
            // registration throws, the empty catch also skips setting up the location adapter
            // below.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Places.GEO_DATA_API)
                    .enableAutoManage(getActivity(), GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();

            mAutocompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewProjectLocation);
            // The dropdown queries the adapter only after three characters are typed.
            mAutocompleteTextView.setThreshold(3);
            mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
            // The adapter is built without a client (null); onConnected supplies one and
            // onConnectionSuspended takes it away again.
            mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
            mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);
        } catch (Exception e) {
        }
    }


    // Set a date
    public void dateSet() {
        // The picker opens on today's date; the chosen date replaces the creation date text,
        // formatted with the label date format.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based: March arrives as 2. The +1 gives the calendar
                        // month for the text, while pickedDate.set takes the raw value.
                        selectedtime = selectedtime + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        selectedtimetosend = selectedtime;
                        Calendar pickedDate = Calendar.getInstance();
                        pickedDate.set(year, monthOfYear, dayOfMonth);
                        String dateSet = Util.changeDatePickerDateFormat(pickedDate.getTime(), generalCustomization.getLabelDateFormat());
                        textViewProjectCreatDate.setText(dateSet);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // The picker is shown on the platform android.app.FragmentManager, so the context is cast
        // to Activity; a failed cast or show is silently dropped.
        try {
            Activity activity = (Activity) getContext();
            dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
        }

    }

    public Uri setImageUri() {
        // Image file in the app's private "imageDir" directory
        ContextWrapper cw = new ContextWrapper(getActivity());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, System.currentTimeMillis() + ".png");
        Uri imgUri = Uri.fromFile(mypath);
        imagePath = mypath.getAbsolutePath();
        return imgUri;
    }

    /**
     * Values go to the task in a fixed order that doInBackground reads by index: 0 is the
     * "add_project" command, then name, date text, description, location and the normalised code
     * at 1 to 5.
     */
    private void storeProjectInfoInDB() {
        String projectName = editTextProjectName.getText().toString();
        String projectDate = textViewProjectCreatDate.getText().toString();
        String projectDis = editTextProjectDis.getText().toString();
        String projectLocation = mAutocompleteTextView.getText().toString();
        String projectSiteId = editTextProjectSiteId.getText().toString().toUpperCase().replaceAll("/", "");
        new InsertProjectInfoTask().execute("add_project", projectName, projectDate, projectDis, projectLocation, projectSiteId);
    }

    /**
     * Writes bitMapSite into dir under siteMapImageFileName. Pictures wider than 800 pixels are
     * scaled to fit an 800 by 800 box and saved as JPEG quality 60; others are saved unscaled at
     * quality 50. Any exception is printed and the save carries on.
     */
    private void storeSiteMapImage(File dir, String imageStorePath) {
        File file = new File(dir, siteMapImageFileName);
        try {
            OutputStream output = new FileOutputStream(file);
            float MAX_IMAGE_SIZE = 800.0f;
            Log.d("data", "bitmap width and height =" + bitMapSite.getWidth() + " " + bitMapSite.getHeight());
            if (bitMapSite.getWidth() > 800) {
                // Example: a 2000x1000 site map gives ratio min(0.4, 0.8) = 0.4 and is written at
                // 800x400.
                Bitmap scaledBitmap = scaleDown(bitMapSite, MAX_IMAGE_SIZE, true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            } else {
                bitMapSite.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same procedure as storeSiteMapImage, for bitMap under imageFileName.
     */
    private void storeProjectImage(File dir, String imageStorePath) {
        File file = new File(dir, imageFileName);
        try {
            OutputStream output = new FileOutputStream(file);
            float MAX_IMAGE_SIZE = 800.0f;
            Log.d("data", "bitmap width and height =" + bitMap.getWidth() + " " + bitMap.getHeight());
            if (bitMap.getWidth() > 800) {
                Bitmap scaledBitmap = scaleDown(bitMap, MAX_IMAGE_SIZE, true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            } else {
                bitMap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            }
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the image inside a maxImageSize square keeping its aspect ratio, rounding each side.
     * Example: 1600x1200 with 800 gives ratio min(0.5, 0.667) = 0.5, so 800x600. The callers only
     * pass images wider than 800 pixels, where the ratio is below 1.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }

    /**
     * Deletes every file directly inside the folder recorded in tempUri, where camera photos were
     * written; the kept copies are the JPEG files written by InsertProjectInfoTask. With no camera
     * capture tempUri is null, new File throws NullPointerException and the catch ignores it.
     */
    private void deleteTempFile() {
        Log.d("data", "temp uri " + tempUri);
        try {
            File dir = new File(tempUri);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Started on the activity with request code 2, so the result goes to the hosting activity's
     * onActivityResult under code 2 rather than through this fragment's handling above.
     */
    public void GetImageFromGallery() {
        GalIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(Intent.createChooser(GalIntent, "Select Image From Gallery"), 2);
    }

    /**
     * Saves the project off the main thread: onPreExecute shows the progress dialog,
     * doInBackground builds the Project, writes chosen pictures and inserts it, and onPostExecute
     * refreshes the list, leaves the screen and resets state.
     */
    private class InsertProjectInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AddNewProject.this.showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0].equals("add_project")) {
                Project project = new Project();
                project.setProjectName(params[1]);
                // The date text is converted by Util.convertDateDDMMYY from the label date format
                // it was shown in.
                String dateDMYFormat = Util.convertDateDDMMYY(generalCustomization.getLabelDateFormat(), params[2]);
                project.setDate(dateDMYFormat);
                project.setProjectDis(params[3]);
                project.setProjectLocation(params[4]);
                project.setProjectSiteId(params[5]);
                project.setProjectImageName(imageFileName);
                project.setSiteMapImageName(siteMapImageFileName);
                // A file name still equal to its default marker means no picture was chosen, so no
                // path is set and no file is written for it.
                if (!imageFileName.equals("projectImage")) {
                    // The returned path is used as a directory; the image file goes inside it
                    // under its own name, while the Project records the directory path.
                    String imageStorePath = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), imageFileName);
                    Log.d("data", "" + imageStorePath);
                    File dir = new File(imageStorePath);
                    System.out.println(dir.toString());
                    project.setProjectImagePath(imageStorePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                        storeProjectImage(dir, imageStorePath);
                    } else {
                        storeProjectImage(dir, imageStorePath);
                    }
                }
                if (!siteMapImageFileName.equals("siteMapImage")) {
                    String imageStorePath = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), siteMapImageFileName);
                    Log.d("data", "" + imageStorePath);
                    File dir = new File(imageStorePath);
                    System.out.println(dir.toString());
                    project.setSiteMapImagePath(imageStorePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                        storeSiteMapImage(dir, imageStorePath);
                    } else {
                        storeSiteMapImage(dir, imageStorePath);
                    }
                }
                // The insert runs after both picture writes; a failed write does not stop it
                // because the store methods catch their own exceptions.
                LocalDatabase.getInstance().addProjectInfo(project);
                projectInsert = "yes";
            }
            return "Project inserted";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Looks for a ProjectList among the fragment manager's fragments and reloads its data
            // from the database so the new project appears; the loop stops at the first match.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm != null) {
                // refresh the project list if it is among the loaded fragments
                List<Fragment> fragList = fm.getFragments();
                for (int i = 0; i < fragList.size() - 1; i++) {
                    Fragment f = fragList.get(i);
                    if (f != null && f instanceof ProjectList) {
                        ((ProjectList) f).getProjectListFromDatabase();
                        break;
                    }
                }
            }
            Util.hideKeyBoard(getActivity());

            AddNewProject.this.deleteTempFile();
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                AddNewProject.this.getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
            // Restoring the default names marks both pictures as not chosen again.
            imageFileName = "projectImage";
            siteMapImageFileName = "siteMapImage";
            AddNewProject.this.dismissProgressDialog();
            AddNewProject.this.deleteTempFile();
        }
    }

    /**
     * Per-field watcher that re-runs a validator after each change, chosen by the id of the view
     * it was built with; ids not listed do nothing.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.autoCompleteTextViewProjectLocation:
                    validateProjectLocation();
                    break;
                case R.id.editText_ProjectName:
                    validateProjectName();
                    break;
                case R.id.editText_ProjectDescription:
                    validateProjectDes();
                    break;
                case R.id.editText_ProjectSiteId:
                    validateProjectCode();
                    break;
            }
        }
    }

    /**
     * On picking a suggestion, takes its place id and asks GeoDataApi for the details with the
     * client built in onStart; the answer arrives in mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(i);
            final String placeId = String.valueOf(item.placeId);
            Log.i("location", "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i("location", "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * A failed query is logged and ignored; on success the first Place in the buffer is read. The
     * location saved with the project is the field's text, not this Place.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("location", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            // Selecting the first object buffer.
            final Place place = places.get(0);

        }
    };

    /**
     * Hands the connected client to the adapter so it can fetch suggestions.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i("location", "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e("location", "Google Places API connection suspended.");
    }

    /**
     * A failed connection is only logged; the adapter keeps no client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.e("location", "Google Places API connection failed with error code: "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Exceptions, including a null client when onStart failed before building one, are
        // dropped.
        try {
            Log.d("data", "on stop call add new project");
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideKeyBoard(getActivity());
        try {
            // Repeats the onStop teardown; errors from a client already released are dropped.
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
        }
    }
}
