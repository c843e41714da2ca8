/*
 * Shows the stored projects in a searchable list and handles every action on a project from there:
 * opening, editing, deleting, copying it with its issues, launching a PDF report, and exporting it
 * to a zip or importing one. Projects and issues live in LocalDatabase; after a change the list is
 * read again through getProjectListFromDatabase or filtered again through processQuery. Long work
 * runs in AsyncTasks that share this fragment's fields. The copy tasks read copyProjectInfo and
 * lastId, the export reads projectId, projectName and the filter fields set by the filter dialog,
 * and the import reads zipFilePath. Export stages project.json, issue.json and images in a folder
 * and zips them flat; import unzips such an archive, adds its projects and issues, and copies its
 * .jpg files into the image store.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarorio.R;
import com.brarorio.activity.GenerateReport;
import com.brarorio.activity.MainActivity;
import com.brarorio.adapter.IssueStatusTypeAdapter;
import com.brarorio.adapter.ProjectListAdapter;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
import com.brarorio.model.ItemDataIssueStatusType;
import com.brarorio.model.Project;
import com.brarorio.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class ProjectList extends BaseFragment {

    /**
     * Public static flag that the delete task sets to "yes" once a project's issues and images
     * have been removed; it starts as "no" and is not reset anywhere in this class.
     */
    public static String deleteProject = "no";
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult, so that a pending import can continue.
     */
    private static final int PERMISSION_REQUEST_CODE = 111;
    public Toolbar toolbar;
    View view;
    /**
     * Views filled in by ButterKnife.bind in onCreateView; they are null before that call, so
     * initAdapter and every list refresh must run after it.
     */
    @BindView(R.id.projectlist_Recycler)
    FastScrollRecyclerView projectListRecycler;
    @BindView(R.id.layout_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.fab_AddNewProject)
    FloatingActionButton fabAddNewProject;
    LinearLayoutManager layoutManager;
    /**
     * Shows either the full projectInfoList or a filtered list built by processQuery.
     */
    ProjectListAdapter projectListAdapter;
    /**
     * Project picked for copying from the menu; submitForm writes the edited name, code and date
     * into it, and both copy tasks read it afterwards.
     */
    Project copyProjectInfo;

    /**
     * search box shown in the toolbar
     */
    private MaterialSearchView searchView;
    /**
     * Last search text. It is null until the first search, is cleared to empty when the search
     * view closes, and is applied again after a delete so that a filtered list stays filtered.
     */
    private String currentQuery;

    /**
     * getting action bar
     */
    private ActionBar actionBar;
    GeneralCustomization generalCustomization;
    /**
     * Full list as last read from the database. Search filters from it, and a delete removes the
     * entry from it before filtering again.
     */
    private List<Project> projectInfoList = new ArrayList<>();
    /**
     * Scratch list that the delete and copy tasks fill with the issues of one project.
     */
    private List<Issue> issueInfoList = new ArrayList<>();
    private Activity activity;
    /**
     * Action dialog built by showdialog. It is kept in a field so that its row listeners, which
     * are created before the dialog exists, can dismiss it when clicked.
     */
    private AlertDialog alert;
    Point p;
    PopupWindow popup;
    private SharedPreferences.Editor editor;
    private Context context;

    EditText editTextProjectName, editTextProjectCode;
    TextView textViewProjectCreationDate, errorProjectName, errorProjectCode;
    TextInputLayout inputTypeProjectName, inputTypeProjectCode;
    TextView textViewCountProjectName, textViewCountProjectCode;

    /**
     * Tracks whether the page is visible, so setUserVisibleHint acts only on the change from
     * hidden to visible and not on repeated visible calls.
     */
    boolean isVisited = false;
    /**
     * Database id of the last project read from an imported project.json; issues from issue.json
     * attach to it. The value 123 is the marker that unzip resets to and tests for, meaning no
     * project has been read yet.
     */
    int zipProjectLastId = 123;
    /**
     * assignToStr is the assignee export filter and is set only by picking a suggestion;
     * GenerateZipTask clears it after each export. The other two hold raw text from the date
     * picker.
     */
    String assignToStr = "", selectedtime = "", selectedtimetosend = "";
    /**
     * Main-thread handler that delays the start of an import from an opening Intent by three
     * seconds.
     */
    final Handler handler = new Handler();

    /**
     * Export filters: the start and end dates converted by Util.convertDateDDMMYY, and the chosen
     * status text. All three go to getIssueListForGenZipFile and are reset to empty once a zip has
     * been made.
     */
    String startDate = "", endDate = "", statusType = "";
    /**
     * Id read from getLastId after the copied project has been inserted; CopyIssueInfoTask stores
     * it as the project id of each copied issue.
     */
    int lastId = 0;
    /**
     * Source of an import: the Uri string from the opening Intent, or a path found by
     * getFilesFromDir.
     */
    String zipFilePath = "", zipFileName = "";
    /**
     * Set to 1 when issue.json comes before any project.json in the archive; the project.json
     * branch then reads issue.json after adding its projects.
     */
    private int issueJsonWaiting = 0;
    /**
     * Project being exported and the base name of its zip ("Pro_", the project name and a
     * timestamp). Both are set on Generate and read by GenerateZipTask and createZip.
     */
    int projectId;
    String projectName;

    /**
     * Project and filtered issues read by GenerateZipTask for one export.
     */
    List<Project> projectList;
    List<Issue> issueList;
    /**
     * PDF report counts taken before launching GenerateReport and after it returns; a rise means a
     * report was saved and triggers showDialog.
     */
    int count, newCount;
    IssueStatusTypeAdapter issueStatusTypeAdapter;

    public ProjectList() {

    }

    /**
     * Stores "status" under the tapTargetStatus key with commit, which writes synchronously before
     * the view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.hideKeyBoard(getActivity());
        editor = Root.getDefaultAppSharedPreferences(getActivity()).edit();

        editor.putString("tapTargetStatus", "status");
        editor.commit();
        Util.hideKeyBoard(getActivity());

    }

    /**
     * Inflates the list layout with the container's context, binds the ButterKnife fields and the
     * add-button click, and makes this toolbar the activity's action bar so the search menu
     * appears on it. setHasOptionsMenu is what makes the fragment receive onPrepareOptionsMenu.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.project_list, container, false);
        ButterKnife.bind(this, view);
        Util.hideSoftKeyBoard(getActivity(),view);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        setupSearch();
        return view;
    }

    /**
     * Runs once the activity exists, so the action bar can be read here. The label customization
     * is loaded before initAdapter because the adapter receives it. When the app was opened with a
     * zip Uri, the import starts after three seconds, and on Android 6.0 and later storage
     * permission is checked first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        generalCustomization = Util.getIssueLable(getActivity());
        initAdapter();

        //for unzip shared data
        String type = "zip";
        // The zip MIME type is only logged; the Intent's type is never compared with it.
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        Log.d("data", "mimetype = " + mimetype);
        if (getActivity().getIntent().getData() != null) {
            // The zip the app was opened with is imported once: the Intent keeps no data for a
            // view made again later.
            zipFilePath = getActivity().getIntent().getData().toString();
            getActivity().getIntent().setData(null);
            // The progress dialog shown here is dismissed by the import task's onPostExecute.
            showProgressDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    } else {
                        addShareProject();
                    }
                }
            }, 3000);
        }
    }


    /**
     * Starts the import on a background thread; zipFilePath must already be set.
     */
    private void addShareProject() {
        new AddShareProjectIssueInfoListTask().execute();
    }

    /**
     * Imports the zip in zipFilePath off the main thread, then, on the main thread, reloads the
     * list and closes the progress dialog shown in onActivityCreated.
     */
    private class AddShareProjectIssueInfoListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            //for unzip: zipFilePath is the Uri of the zip the app was opened with
            Log.d("data", "mimetype = " + zipFilePath);
            // The public Downloads folder is created when absent because the unzip target,
            // audit_unzip, sits inside it; both branches then import the same way.
            File dir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            if (!dir.exists()) {
                Log.d("dataa", "mimetype = " + zipFilePath);
                dir.mkdir();
                unzipFile(zipFilePath, zipFileName);

            } else {
                Log.d("dataaa", "mimetype = " + dir);
                unzipFile(zipFilePath, zipFileName);
            }

            return "add";
        }

        @Override
        protected void onPostExecute(String add) {
            Log.d("pro", "onPostExecute");
            getProjectListFromDatabase();
            dismissProgressDialog();

        }
    }

    /**
     * Extracts into Downloads/audit_unzip and imports from there. Any exception, such as an
     * unreadable Uri, is printed and ends the import without being rethrown, so the task still
     * reloads the list afterwards.
     */
    private void unzipFile(String zipfile, String s) {
        String zipFilePath = zipfile;
        String destDirectory = null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/audit_unzip");
        destDirectory = dir.toString();
        try {
            unzip(zipFilePath, destDirectory);
            // The zip goes only once it has been read in full, and only when it was opened as a
            // file: a content Uri's zip belongs to the app that shares it.
            if (ContentResolver.SCHEME_FILE.equals(Uri.parse(zipfile).getScheme())) {
                File file = new File(Uri.parse(zipfile).getPath());
                file.delete();
            }
        } catch (Exception ex) {
            // some errors occurred
            ex.printStackTrace();

        }
    }

    /**
     * Extracts a zip, given by its Uri (file or content), to a destination folder.
     */
    public void unzip(String zipFilePath, String destDirectory) throws IOException {
        // Entries are read one at a time from the stream. Each file is written to the destination
        // and then handled by name: project.json adds projects, issue.json adds issues, .jpg files
        // are copied into the image store, and other files are only extracted. mkdir makes one
        // level only, so the destination's parent must already exist.
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdir();

        }
        // each import starts with no project read yet and no issue.json waiting
        zipProjectLastId = 123;
        issueJsonWaiting = 0;
        // The zip is opened through the ContentResolver, which accepts file and content Uris
        // alike; an unreadable Uri throws here, and unzipFile catches it.
        ZipInputStream zipIn = new ZipInputStream(getActivity().getContentResolver().openInputStream(Uri.parse(zipFilePath)));
        ZipEntry entry = zipIn.getNextEntry();
        // iterates over entries in the zip file
        final String imageStorePath = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), "imageFileName");
        Log.d("data", "image store path " + imageStorePath);
        while (entry != null) {
            // Entry names are resolved against the destination and checked by canonical path. An
            // entry ../x.jpg resolves to Downloads/x.jpg and is skipped. ../audit_unzip2/x is
            // skipped too: its path starts with the base text, but not with the base plus a
            // separator.
            String filePath = destDirectory + File.separator + entry.getName();
            if (!isInsideDirectory(destDir, new File(filePath))) {
                Log.d("data", "skipping entry outside destination " + entry.getName());
                // The skipped entry is closed so that the stream moves past its data before the
                // next header is read.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
                continue;
            }

            if (!entry.isDirectory()) {
                // if the entry is a file, extracts it
                Log.d("data", "if the entry is a file");
                Log.d("data", "file " + entry.getName() + " " + filePath);
                // The entry is written to disk first because readJsonFile and the image copy both
                // read the extracted file, not the stream.
                extractFile(zipIn, filePath, entry.getName());
                //for project json file
                if (entry.getName().equalsIgnoreCase("project.json")) {
                    try {
                        // readJsonFile looks the name up in Downloads/audit_unzip, the same folder
                        // unzipFile passes in as the destination.
                        String jsonText = readJsonFile(entry.getName(), filePath);
                        JSONArray jArray = new JSONArray(jsonText);

                        // Every object in the array needs all six keys. A missing key throws
                        // JSONException, which skips the rest of this array but not the zip loop;
                        // projects already added stay.
                        for (int i = 0; i < jArray.length(); i++) {
                            String projectName = jArray.getJSONObject(i).getString("projectName");
                            String createionDate = jArray.getJSONObject(i).getString("date");
                            String discription = jArray.getJSONObject(i).getString("dis");
                            String projectImageName = jArray.getJSONObject(i).getString("projectImageName");
                            String projectLocation = jArray.getJSONObject(i).getString("projectLocation");
                            String siteId = jArray.getJSONObject(i).getString("id");

                            Project obj = new Project();
                            obj.setProjectName(projectName);
                            obj.setProjectImageName(projectImageName);
                            obj.setDate(createionDate);
                            obj.setProjectLocation(projectLocation);
                            obj.setProjectSiteId(siteId);
                            obj.setProjectDis(discription);
                            obj.setProjectImagePath(imageStorePath);

                            //check CODE
                            int projectId = LocalDatabase.getInstance().checkProjectCodeAndReturnId(siteId);
                            if (projectId == 0) {
                                //not exist
                                LocalDatabase.getInstance().addProjectInfo(obj);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The new project's id is read back by site id once the insert is
                                // done.
                                zipProjectLastId = LocalDatabase.getInstance().checkProjectCodeAndReturnId(siteId);
                                Log.d("data", "no exist zipProjectLastId = " + zipProjectLastId);
                                Log.d("AllIdInfo", "" + zipProjectLastId + "projectId" + projectId + "siteId" + siteId);
                            } else {
                                // With several projects in the array, the field ends up holding
                                // the last one's id, and every issue of this zip attaches to it:
                                // ids 4 then 7 leave 7.
                                zipProjectLastId = projectId;
                                Log.d("data", "exist zipProjectLastId = " + zipProjectLastId);
                                Log.d("AllIdInfoooo", "" + zipProjectLastId + "projectId" + projectId + "siteId" + siteId);
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // issue.json came earlier in the archive and was only extracted; now that a
                    // project id exists, its issues are read from the extracted copy.
                    if (issueJsonWaiting == 1) {
                        //for issue zip

                        //for issue
                        Log.d("data", "issue json");
                        try {
                            String jsonText = readJsonFile("issue.json", filePath);

                            JSONArray jArray = new JSONArray(jsonText);
                            Log.d("data", "issue json" + jArray.length());
                            for (int i = 0; i < jArray.length(); i++) {
                                String assignTo = jArray.getJSONObject(i).getString("issueAssignTo");
                                String issueCategory = jArray.getJSONObject(i).getString("issueCategory");
                                String issueDateFix = jArray.getJSONObject(i).getString("issueDateFix");
                                String issueDateRaised = jArray.getJSONObject(i).getString("issueDateRaised");
                                String issueDes = jArray.getJSONObject(i).getString("issueDes");
                                String issueImageOneName = jArray.getJSONObject(i).getString("issueImageOneName");
                                String issueImageTwoName = jArray.getJSONObject(i).getString("issueImageTwoName");
                                String issueStatus = jArray.getJSONObject(i).getString("issueStatus");
                                String issueTitle = jArray.getJSONObject(i).getString("issueTitle");
                                String projectName = jArray.getJSONObject(i).getString("projectName");

                                Issue obj = new Issue();
                                obj.setIssueTitle(issueTitle);
                                obj.setIssueAssignTo(assignTo);
                                obj.setIssueStatus(issueStatus);
                                obj.setIssueCategory(issueCategory);
                                obj.setIssueDateRaised(issueDateRaised);
                                obj.setIssueDateFix(issueDateFix);
                                obj.setIssueDes(issueDes);
                                obj.setIssueImageOneName(issueImageOneName);
                                obj.setIssueImageTwoName(issueImageTwoName);
                                // Each issue takes the imported project's local id; no id from the
                                // zip is used.
                                obj.setProjectId(zipProjectLastId);
                                obj.setProjectName(projectName);
                                obj.setIssueImagePathOne(imageStorePath);
                                obj.setIssueImagePathTwo(imageStorePath);
                                LocalDatabase.getInstance().addProjectIssue(obj);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }//catch
                    }
                }
                // Before any project has been read, issues have nothing to attach to, so the flag
                // defers them to the project.json branch. If the archive holds no project.json,
                // they are not added.
                if (entry.getName().equalsIgnoreCase("issue.json")) {

                    if (zipProjectLastId == 123) {
                        issueJsonWaiting = 1;//if there is no project than wait
                    } else {
                        //for issue
                        try {
                            String jsonText = readJsonFile(entry.getName(), filePath);

                            JSONArray jArray = new JSONArray(jsonText);
                            Log.d("data", "issue json" + jArray.length());
                            for (int i = 0; i < jArray.length(); i++) {
                                String assignTo = jArray.getJSONObject(i).getString("issueAssignTo");
                                String issueCategory = jArray.getJSONObject(i).getString("issueCategory");
                                String issueDateFix = jArray.getJSONObject(i).getString("issueDateFix");
                                String issueDateRaised = jArray.getJSONObject(i).getString("issueDateRaised");
                                String issueDes = jArray.getJSONObject(i).getString("issueDes");
                                String issueImageOneName = jArray.getJSONObject(i).getString("issueImageOneName");
                                String issueImageTwoName = jArray.getJSONObject(i).getString("issueImageTwoName");
                                String issueStatus = jArray.getJSONObject(i).getString("issueStatus");
                                String issueTitle = jArray.getJSONObject(i).getString("issueTitle");
                                String projectName = jArray.getJSONObject(i).getString("projectName");

                                Issue obj = new Issue();
                                obj.setIssueTitle(issueTitle);
                                obj.setIssueAssignTo(assignTo);
                                obj.setIssueStatus(issueStatus);
                                obj.setIssueCategory(issueCategory);
                                obj.setIssueDateRaised(issueDateRaised);
                                obj.setIssueDateFix(issueDateFix);
                                obj.setIssueDes(issueDes);
                                obj.setIssueImageOneName(issueImageOneName);
                                obj.setIssueImageTwoName(issueImageTwoName);
                                obj.setProjectId(zipProjectLastId);
                                obj.setProjectName(projectName);
                                obj.setIssueImagePathOne(imageStorePath);
                                obj.setIssueImagePathTwo(imageStorePath);
                                LocalDatabase.getInstance().addProjectIssue(obj);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }//catch
                    }
                }
                // Only names ending in lower-case .jpg are copied, and a failed copy does not stop
                // the import.
                if (entry.getName().endsWith(".jpg")) {
                    Log.d("data", "end with jpg" + entry.getName());
                    //for image
                    Log.d("data", "" + imageStorePath);
                    final File imageStoreDir = new File(imageStorePath);
                    System.out.println(imageStoreDir.toString());
                    File sourceFilePath = new File(filePath);//filePath
                    File destFilePath = new File(imageStorePath, entry.getName());
                    Log.d("data", "source file path " + sourceFilePath);
                    Log.d("data", "destFilePath  " + destFilePath);
                    // The store folder is created with its parents when absent; both branches then
                    // copy.
                    if (!imageStoreDir.exists()) {
                        imageStoreDir.mkdirs();
                        //move file
                        storeZipFileImage(sourceFilePath, destFilePath);

                    } else {
                        storeZipFileImage(sourceFilePath, destFilePath);

                    }
                }

            } else {
                // if the entry is a directory
                Log.d("data", "if the entry is a directory");
                // Directory entries only create the folder. Zips written by addDirToArchive
                // contain no directory entries.
                File entryDir = new File(filePath);
                entryDir.mkdir();
            }
            // closeEntry skips any unread data of the current entry before the next header.
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }//while
        zipIn.close();

        //delete file
        File dir = new File(destDirectory);
        // The whole extraction folder is removed after the loop, so the extracted files exist only
        // while entries are being processed; an open issue list, if one exists, is then reloaded.
        deleteUnZipFile(dir);
        getIssueInfoListFromDatabase();

    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test; the destination folder
     * itself also counts as inside.
     */
    private boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Extracts a zip entry (file entry)
     */
    private void extractFile(ZipInputStream zipIn, String filePath, String name) throws IOException {

        // Copies the current entry in 4096-byte chunks. read returns -1 at the end of this entry,
        // not at the end of the zip. A file already at that path is overwritten.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        int BUFFER_SIZE = 4096;
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        bos.close();
    }


    /**
     * Copies an extracted image into the store and prints any failure, so one bad image does not
     * end the import.
     */
    private void storeZipFileImage(File sourceFilePath, File destFilePath) {
        //move file
        try {
            copyImageProject(sourceFilePath, destFilePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the named file from Downloads/audit_unzip and joins its lines without separators,
     * which JSON parsing does not need. If the file is absent or cannot be read, it returns the
     * empty string, and new JSONArray then throws JSONException.
     */
    private String readJsonFile(String fileName, String filePath) {
        //for read json///////////////////////////////////////////////

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + "audit_unzip", fileName);
        String text = "";
        try {

            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                StringBuilder sb = new StringBuilder();
                String line = br.readLine();

                while (line != null) {
                    sb.append(line);

                    line = br.readLine();
                }
                text = sb.toString();

            } finally {
                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        }

        //for read json///////////////////////////////////////////////
        return text;
    }

    /**
     * Walks a folder tree for a file named Pro_*.zip, the pattern export gives its zips, and
     * stores its path and name for an import. return ends only the current folder's loop: after a
     * match in a subfolder the parent keeps scanning, and a later match there replaces it.
     */
    public void getFilesFromDir(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getFilesFromDir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".zip") && listFile[i].getName().startsWith("Pro_")
                            && !listFile[i].getName().equalsIgnoreCase("")) {
                        Log.d("data", "File path " + listFile[i].getAbsolutePath());
                        zipFilePath = listFile[i].getAbsolutePath();
                        Log.d("data", "File name " + listFile[i].getName());
                        zipFileName = listFile[i].getName();
                        return;

                    }
                }
            }
        }
    }

    /**
     * Called as the page shows or hides. On each switch to visible it reloads labels and projects,
     * but only when SettingGeneralCustomization.settingChangeProjectList is set, and it then
     * clears that flag so the reload happens once per change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isVisited) {
            isVisited = true;
            Log.d("data", "setUserVisibleHint" + isVisited);
            if (SettingGeneralCustomization.settingChangeProjectList) {
                generalCustomization = Util.getIssueLable(getActivity());
                getProjectListFromDatabase();
                SettingGeneralCustomization.settingChangeProjectList = false;
            }
        } else if (isVisited) {
            isVisited = false;
            Log.d("data", "setUserVisibleHint" + isVisited);
        }
    }

    /**
     * Setup search and add query listeners
     */
    private void setupSearch() {

        // Called from onCreateView and again from onPrepareOptionsMenu, and each call sets both
        // listeners again. Typing and submitting both filter at once.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                processQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                processQuery(newText);
                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Reopening the search puts the last query back without submitting it.
                searchView.setQuery(currentQuery, false);
            }

            @Override
            public void onSearchViewClosed() {
                // Closing clears the query and gives the adapter the full list again.
                currentQuery = "";
                projectListAdapter.setProjectInfoList(projectInfoList, generalCustomization);
            }
        });
    }

    /**
     * Process query string for matches with item arrays
     *
     * @param query string for matching
     */
    private void processQuery(String query) {
        // Filters by a case-insensitive substring of the project name: the query "ridg" keeps
        // "Bridge Site" and drops "Tower". An empty query keeps every project. The result is a new
        // list, so projectInfoList itself is never changed here.
        Log.d("data", "processQuery " + query);

        currentQuery = query;
        ArrayList<Project> result = new ArrayList<>();

        for (Project projectObj : projectInfoList) {
            if (projectObj.getProjectName().toLowerCase().contains(query.toLowerCase())) {
                result.add(projectObj);
                Log.d("data", "processQuery " + projectObj.getProjectName());
            }
        }

        projectListAdapter.setProjectInfoList(result, generalCustomization);
        projectListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("data", "onresume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display. The menu is cleared first so that items from other
        // fragments or earlier calls do not stack up, the up button is hidden on this root list,
        // and the search item is handed to the search view that expands from it.
        super.onPrepareOptionsMenu(menu);
        menu.clear();   // remove all menus

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        getActivity().getMenuInflater().inflate(R.menu.menu_search_project, menu);

        searchView.setMenuItem(menu.findItem(R.id.action_search));
        setupSearch();
    }

    /**
     * init adapter
     */
    private void initAdapter() {

        // The adapter starts with the current list, and getProjectListFromDatabase then fills it
        // from the database; nested scrolling of the list is turned off.
        layoutManager = new LinearLayoutManager(getActivity());
        projectListRecycler.setLayoutManager(layoutManager);
        projectListRecycler.setNestedScrollingEnabled(false);
        projectListAdapter = new ProjectListAdapter(getActivity());
        projectListAdapter.setProjectInfoList(projectInfoList, generalCustomization);
        projectListRecycler.setAdapter(projectListAdapter);
        getProjectListFromDatabase();
        // The adapter reports row taps through this listener. A detail tap opens
        // ProjectDetailFragment on the back stack with the project as a serialized argument; the
        // menu tap opens the action dialog.
        projectListAdapter.setListener(new ProjectListAdapter.ProjectListListener() {

            @Override
            public void itemClick(int position, View view, List<Project> projectInfoList) {

            }

            @Override
            public void projectDetail(Project projectInfo) {
                Log.d("data", "click");

                Util.hideKeyBoard(getActivity());
                ProjectDetailFragment editProject = new ProjectDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ProjectDetailFragment.PROJECT_DETAIL, projectInfo);
                editProject.setArguments(bundle);
                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list,
                        editProject, "project_detail");

            }

            @Override
            public void projectEditDelete(Project projectInfo, LinearLayout llConextMenu, int position) {
                showdialog(projectInfo, llConextMenu, position);

            }
        });


    }

    /**
     * Places the popup menu 30 pixels right of and below the row's menu view, measured in screen
     * coordinates.
     */
    private void showContextMenu(Project projectInfo, LinearLayout llConextMenu, int position) {

        int[] location = new int[2];
        llConextMenu.getLocationOnScreen(location);

        //Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];

        // Just in case if PopUp Window is already open
        if (popup == null) {
            showPopup(getActivity(), p, projectInfo, position);

        } else {
            // Open popup window
            showPopup(getActivity(), p, projectInfo, position);
        }

    }

    /**
     * Builds the action dialog for one project, with edit, delete, PDF report, copy and zip export
     * rows plus a close row. Every row dismisses the dialog itself; inflation uses activity, which
     * is set in onAttach.
     */
    private void showdialog(Project projectInfo, LinearLayout llConextMenu, int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, the dialog is still shown, but with no content.
        if (layoutInflater != null) {
            View layout = layoutInflater.inflate(R.layout.custom_pop_up_menu_project2, viewGroup);
            alertDialogBuilder.setView(layout);
            LinearLayout llPopUp1 = (LinearLayout) layout.findViewById(R.id.llOnePopup);
            LinearLayout llPopUp2 = (LinearLayout) layout.findViewById(R.id.llTwoPopup);
            LinearLayout llPopUp3 = (LinearLayout) layout.findViewById(R.id.llThreePopup);
            LinearLayout llPopUp4 = (LinearLayout) layout.findViewById(R.id.llFourPopup);
            LinearLayout llPopUp5 = (LinearLayout) layout.findViewById(R.id.llFivePopup);
            LinearLayout removediaolg = (LinearLayout) layout.findViewById(R.id.removediaolg);
            //Edit Project
            llPopUp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alert.dismiss();
                    EditProjectFragment editProject = new EditProjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EditProjectFragment.EDIT_PROJECT, projectInfo);
                    editProject.setArguments(bundle);

                    Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list,
                            editProject, "edit_project");

                }
            });

            //Delete Project
            llPopUp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Delete opens its confirmation first and then closes this dialog.
                    showConfirmDialog(projectInfo, position);
                    alert.dismiss();
                }
            });

            llPopUp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The report count before launch is kept so that onActivityResult can tell
                    // whether a new report was saved; request code 100 routes the result there.
                    count = LocalDatabase.getInstance().getPdfReportCount();
                    Intent myIntent = new Intent(getActivity(), GenerateReport.class);
                    myIntent.putExtra("from", "project_list");
                    myIntent.putExtra("projectName", projectInfo.getProjectName());
                    startActivityForResult(myIntent, 100);
                    alert.dismiss();
                }

            });

            llPopUp4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The chosen project is stored for the copy tasks, which run only after two
                    // more dialogs.
                    copyProjectInfo = projectInfo;
                    alert.dismiss();
                    showConfirmDialogForCopy(projectInfo, position);
                }

            });

            //Project name zip
            llPopUp5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    showZipFilterDialog(projectInfo);
                }
            });

            removediaolg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

        }//null check

        // The field is set here, before any row can be clicked, so the row listeners find the
        // dialog when they run.
        alert = alertDialogBuilder.create();
        alert.show();

    }

    /**
     * This is the method responsible for the creation and behavior of the popup window
     *
     * @param context     Context of the activity calling the popup
     * @param p           Position of where the popup should be displayed
     * @param projectInfo Project the menu entries act on
     * @param position    Position of the project in the list
     */
    private void showPopup(FragmentActivity context, Point p, Project projectInfo, int position) {
        // Offers the same five actions as showdialog in a PopupWindow 430 pixels wide, at the
        // position showContextMenu supplies. Each call replaces the popup field with a new window.
        int popupWidth = 430;

        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);

        // Inflate the popup layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_pop_up_menu_project, viewGroup);

        // Creating the PopupWindow
        popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        // Touches outside the popup close it.
        popup.setOutsideTouchable(true);
        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        int OFFSET_X = 30;
        int OFFSET_Y = 30;

        //Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        // Getting references to the menu entries
        LinearLayout llPopUp1 = (LinearLayout) layout.findViewById(R.id.llOnePopup);
        LinearLayout llPopUp2 = (LinearLayout) layout.findViewById(R.id.llTwoPopup);
        LinearLayout llPopUp3 = (LinearLayout) layout.findViewById(R.id.llThreePopup);
        LinearLayout llPopUp4 = (LinearLayout) layout.findViewById(R.id.llFourPopup);
        LinearLayout llPopUp5 = (LinearLayout) layout.findViewById(R.id.llFivePopup);

        //Edit Project
        llPopUp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                EditProjectFragment editProject = new EditProjectFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EditProjectFragment.EDIT_PROJECT, projectInfo);
                editProject.setArguments(bundle);

                Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list,
                        editProject, "edit_project");

            }
        });

        //Delete Project
        llPopUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(projectInfo, position);
                popup.dismiss();
            }
        });

        //Project name pdf
        llPopUp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = LocalDatabase.getInstance().getPdfReportCount();
                Intent myIntent = new Intent(getActivity(), GenerateReport.class);
                myIntent.putExtra("from", "project_list");
                myIntent.putExtra("projectName", projectInfo.getProjectName());
                startActivityForResult(myIntent, 100);
                popup.dismiss();

            }
        });

        llPopUp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                copyProjectInfo = projectInfo;
                popup.dismiss();
                showConfirmDialogForCopy(projectInfo, position);
            }
        });

        //Project name zip
        llPopUp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                showZipFilterDialog(projectInfo);
            }
        });

    }

    /**
     * zip filter
     */

    private void showZipFilterDialog(Project projectInfo) {
        // Asks for the export filter of one project: raised-date range, status and assignee.
        // Choices reach the shared filter fields through the picker, spinner and suggestion
        // callbacks rather than being read on Generate, so values from an earlier dialog that was
        // cancelled stay until an export resets them.
        final Dialog dialog = new Dialog(getActivity());
        //setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_dialog_for_gen_project_zip);
        //Setting full screen dialog
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullScreen;

        dialog.show();

        final LinearLayout ll_AdvanceDialogDismiss = (LinearLayout) dialog.findViewById(R.id.ll_AdvanceDialogDismiss);
        ll_AdvanceDialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView textViewProjectName = (TextView) dialog.findViewById(R.id.textView_ZipProjectName);
        final TextView textViewStartDate = (TextView) dialog.findViewById(R.id.textView_StartDate);
        final TextView textViewEndDate = (TextView) dialog.findViewById(R.id.textView_EndDate);
        final TextView textViewLabelStatus = (TextView) dialog.findViewById(R.id.textViewLabelAdvanceSearchIssueStatus);
        // The labels follow the user's own wording for issues and assignees.
        textViewLabelStatus.setText(generalCustomization.getLabelIssueLabel() + " Status");
        final TextView textViewLabelAssignTo = (TextView) dialog.findViewById(R.id.textViewLabelAdvanceSearchAssignTo);
        textViewLabelAssignTo.setText(generalCustomization.getLabelAssignTo());
        final Spinner spinnerIssueStatus = (Spinner) dialog.findViewById(R.id.spinner_ZipProjectStatus);
        final AutoCompleteTextView autoCompleteTextViewAssignTo = (AutoCompleteTextView) dialog.findViewById(R.id.autocompleteTextView_AssignTo);
        // Suggestions appear after one typed character.
        autoCompleteTextViewAssignTo.setThreshold(1);

        textViewProjectName.setText(projectInfo.getProjectName());

        setAdvanceSearchSpinner(autoCompleteTextViewAssignTo, spinnerIssueStatus);

        textViewStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIssueRaisedDate("start", textViewStartDate);
            }
        });

        textViewEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIssueRaisedDate("end", textViewEndDate);
            }
        });

        final Button buttonYes = (Button) dialog.findViewById(R.id.btn_GenerateZip);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Util.hideSoftKeyBoard(getActivity());
                // projectId and projectName must be set before the task starts, because
                // GenerateZipTask and createZip read only these fields. The Pro_ prefix matches
                // the pattern getFilesFromDir searches for.
                projectId = projectInfo.getProjectId();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                String timeStamp = dateFormat.format(new Date());
                // A project named "Site A" gives "Pro_Site A_" followed by the timestamp in the
                // yyyyMMdd'T'HHmmss form.
                projectName = "Pro_" + projectInfo.getProjectName() + "_" + timeStamp;
                generateZipFile(projectInfo.getProjectId());

            }
        });

    }

    private void setAdvanceSearchSpinner(AutoCompleteTextView autoCompleteTextViewAssignTo,
                                         Spinner spinnerIssueType) {

        //call method
        setItemInAutoCompleteTextView(autoCompleteTextViewAssignTo);
        setItemInIssueTypeSpinner(spinnerIssueType);
    }

    /**
     * Opens a date picker on today's date and writes the picked date to the given view in the
     * user's date format. Type "start" also sets startDate and type "end" sets endDate, both
     * converted back from the display text by Util.convertDateDDMMYY.
     */
    private void setIssueRaisedDate(final String dateType, final TextView textView) {
        // Get Current Date
        final Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {


                        // monthOfYear is zero-based, so January arrives as 0 and is written as 1.
                        selectedtime = selectedtime + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        selectedtimetosend = selectedtime;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);

                        String date = Util.changeDatePickerDateFormat(calendar.getTime(), generalCustomization.getLabelDateFormat());
                        if (dateType.equals("start")) {
                            textView.setText(date);
                            startDate = Util.convertDateDDMMYY(generalCustomization.getLabelDateFormat(),
                                    textView.getText().toString());

                            Log.d("data", "start date " + calendar.getTime() + " " + startDate);
                        }
                        if (dateType.equals("end")) {
                            textView.setText(date);
                            endDate = Util.convertDateDDMMYY(generalCustomization.getLabelDateFormat(),
                                    textView.getText().toString());
                            Log.d("data", "end date " + calendar.getTime() + " " + endDate);
                        }

                    }
                }, now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Inital day selection
        );
        try {
            // The picker is a framework dialog fragment, so it needs the activity's framework
            // FragmentManager rather than the support one; any failure is shown as a toast with
            // the exception text.
            Activity a = (Activity) getContext();
            dpd.show(a.getFragmentManager(), "Datepickerdialog");

        } catch (Exception e) {
            Toast.makeText(getContext(), "" + e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Offers the four statuses plus All. list.size() as the insert index puts All last, at index
     * 4. The selected text is copied into statusType, which the export passes as the status
     * filter.
     */
    private void setItemInIssueTypeSpinner(final Spinner spinnerIssueStatus) {

        final ArrayList<ItemDataIssueStatusType> list = new ArrayList<>();

        list.add(new ItemDataIssueStatusType(getString(R.string.open)));
        list.add(new ItemDataIssueStatusType(getString(R.string.in_progress)));
        list.add(new ItemDataIssueStatusType(getString(R.string.on_hold)));
        list.add(new ItemDataIssueStatusType(getString(R.string.close)));
        list.add(list.size(), new ItemDataIssueStatusType(getString(R.string.All)));

        issueStatusTypeAdapter = new IssueStatusTypeAdapter(
                getActivity(),
                R.layout.spinner_row_issue_type,
                R.id.textView_IssueType,
                list
        );
        spinnerIssueStatus.setAdapter(issueStatusTypeAdapter);

        spinnerIssueStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final ItemDataIssueStatusType item = list.get(position);
                statusType = item.getText();

                Log.d("data", "" + statusType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // All is found by its text rather than by a fixed index, so the preselection still works
        // if statuses are added before it.
        for (int i = 0; i < list.size(); i++) {
            final ItemDataIssueStatusType itemDataIssueStatusType = list.get(i);
            String statusTypeStr = itemDataIssueStatusType.getText();
            if (statusTypeStr.equalsIgnoreCase(getString(R.string.All))) {
                spinnerIssueStatus.setSelection(i);
                break;
            }
        }
    }

    /**
     * get assignTo values from database for the autoCompleteTextView
     */
    private void setItemInAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextView) {

        // The adapter shows each Issue through its toString. Only a pick from the list sets
        // assignToStr, so typed text that is never picked leaves the filter unchanged. With no
        // stored assignees, no adapter is set at all.
        List<Issue> assignToList = LocalDatabase.getInstance().getAssignToFromIssueTable();

        if (assignToList != null && !assignToList.isEmpty()) {

            ArrayAdapter<Issue> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, assignToList);
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Issue item = (Issue) parent.getItemAtPosition(position);
                    Log.d("setting", "" + item.getIssueAssignTo());
                    assignToStr = item.getIssueAssignTo();
                    // The keyboard is closed once a name has been picked.
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            });

        }

    }

    /**
     * copy project
     */

    private void showConfirmDialogForCopy(final Project projectInfo, final int position) {

        // Yes leads to the copy form, where name, code and date can still be changed before
        // anything is written.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.confirm_copy_msg) + " project " + projectInfo.getProjectName() + "?");
        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        dialog.dismiss();

                        showCopyProjectDialog(projectInfo);
                    }
                });

        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the copy form filled from the project. The form's views are kept in fields because
     * submitForm, the validators and the counters read them, and each opening replaces them. Each
     * text field gets two watchers: MyTextWatcher validates after each change, and the counter
     * watcher updates the length label.
     */
    private void showCopyProjectDialog(final Project projectInfo) {

        final Dialog dialog = new Dialog(getActivity());
        //setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.copy_project_dialog);

        //Setting full screen dialog
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullScreen;

        dialog.show();

        editTextProjectName = (EditText) dialog.findViewById(R.id.editText_CopyProjectName);
        editTextProjectCode = (EditText) dialog.findViewById(R.id.editText_CopyProjectSiteId);

        textViewProjectCreationDate = (TextView) dialog.findViewById(R.id.textView_CopyProjectCreationDate);

        errorProjectName = (TextView) dialog.findViewById(R.id.errorProjectName);
        errorProjectCode = (TextView) dialog.findViewById(R.id.errorProjectCode);

        inputTypeProjectName = (TextInputLayout) dialog.findViewById(R.id.inputTypeProjectName);
        inputTypeProjectCode = (TextInputLayout) dialog.findViewById(R.id.inputTypeSiteId);

        textViewCountProjectName = (TextView) dialog.findViewById(R.id.textView_CountProjectName);
        textViewCountProjectCode = (TextView) dialog.findViewById(R.id.textView_CountProjectCode);

        editTextProjectName.setText(projectInfo.getProjectName());
        editTextProjectCode.setText(projectInfo.getProjectSiteId());

        textViewProjectCreationDate.setText(projectInfo.getDate());

        //method call
        editTextProjectName.addTextChangedListener(new MyTextWatcher(editTextProjectName));
        editTextProjectCode.addTextChangedListener(new MyTextWatcher(editTextProjectCode));

        // Installs the 100- and 12-character limits and the live counters.
        projectNameChCount(editTextProjectName);
        projectCodeChCount(editTextProjectCode);

        textViewProjectCreationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The creation date goes through the picker's "end" path, so picking it here also
                // sets endDate, which the zip export reads until an export clears it.
                setIssueRaisedDate("end", textViewProjectCreationDate);

            }
        });

        final Button buttonYes = (Button) dialog.findViewById(R.id.btn_CopyProject);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitForm(dialog);
            }
        });

    }

    /**
     * The copy starts only when the name is not blank, the code is not empty and no stored project
     * has that code, and each check shows its own message. The form values are then written into
     * copyProjectInfo, with the date converted back from the display format, before
     * copyWholeProject reads them.
     */
    private void submitForm(Dialog dialog) {

        // && stops at the first failure, so with a blank name the code message is left as it was.
        if (validateProjectName() && validateProjectCode()) {

            if (!projectCodeExists()) {

                Toast.makeText(getActivity(), "" + getString(R.string.successfully_updated), Toast.LENGTH_SHORT).show();
                // The toast and dismiss come before the copy runs. copyProjectInfo is the same
                // object held in projectInfoList, so the edits below show in that list until the
                // copy task reloads it.
                dialog.dismiss();
                //copy project info

                copyProjectInfo.setProjectName(editTextProjectName.getText().toString());
                copyProjectInfo.setProjectSiteId(editTextProjectCode.getText().toString());
                copyProjectInfo.setDate(Util.convertDateDDMMYY(generalCustomization.getLabelDateFormat(),
                        textViewProjectCreationDate.getText().toString()));

                copyWholeProject();

            }
        }

    }

    /**
     * Caps the name at 100 characters and shows its current length in the counter, which turns red
     * when it reaches exactly 100. The text sits top-left while there is text and is centred when
     * the field is empty.
     */
    private void projectNameChCount(final EditText editTextProjectName) {
        editTextProjectName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        editTextProjectName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int l = editTextProjectName.length();
                String charCount = String.valueOf(l);

                Log.e("count", "" + charCount);
                textViewCountProjectName.setText(charCount);

                if (s.length() > 0) {
                    editTextProjectName.setGravity(Gravity.TOP | Gravity.LEFT);
                } else {
                    editTextProjectName.setGravity(Gravity.CENTER);
                }

                if (Integer.parseInt(charCount) == 100) {
                    textViewCountProjectName.setTextColor(Color.parseColor("#FF0000"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Works like the name counter, with a 12-character cap for the code.
     */
    private void projectCodeChCount(final EditText projectCode) {
        projectCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        projectCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int l = projectCode.length();
                String charCount = String.valueOf(l);

                Log.e("count", "" + charCount);
                textViewCountProjectCode.setText(charCount);

                if (s.length() > 0) {
                    projectCode.setGravity(Gravity.TOP | Gravity.LEFT);
                } else {
                    projectCode.setGravity(Gravity.CENTER);
                }

                if (Integer.parseInt(charCount) == 12) {
                    textViewCountProjectCode.setTextColor(Color.parseColor("#FF0000"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A name made only of spaces fails because it is trimmed before the check. The message goes to
     * a separate error view, while the TextInputLayout's own error display is switched off.
     */
    private boolean validateProjectName() {
        boolean flag = false;
        if (editTextProjectName.getText().toString().trim().isEmpty()) {
            errorProjectName.setText(getString(R.string.err_msg_project_name));
            editTextProjectName.setGravity(Gravity.LEFT);

        } else {
            flag = true;
            errorProjectName.setText("");
            inputTypeProjectName.setErrorEnabled(false);
            editTextProjectName.setGravity(Gravity.LEFT);

        }
        return flag;
    }

    /**
     * Returns true when the code is already stored and shows the duplicate message; the code is
     * compared exactly as typed.
     */
    private boolean projectCodeExists() {

        boolean flag = false;
        boolean codeExist = LocalDatabase.getInstance().checkProjectCode(editTextProjectCode.getText().toString());
        if (codeExist) {
            flag = true;
            errorProjectCode.setText(getString(R.string.err_msg_project_code_exist));
            editTextProjectCode.setGravity(Gravity.LEFT);
        } else {
            flag = false;
            errorProjectCode.setText("");
            inputTypeProjectCode.setErrorEnabled(false);
            editTextProjectCode.setGravity(Gravity.LEFT);
        }

        return flag;
    }

    /**
     * Checks only for emptiness, without trimming.
     */
    private boolean validateProjectCode() {
        boolean flag = false;
        if (editTextProjectCode.getText().toString().isEmpty()) {
            errorProjectCode.setText(getString(R.string.err_msg_project_code));
            editTextProjectCode.setGravity(Gravity.LEFT);
        } else {
            flag = true;
            errorProjectCode.setText("");
            inputTypeProjectCode.setErrorEnabled(false);
            editTextProjectCode.setGravity(Gravity.LEFT);
        }
        return flag;
    }

    private void copyWholeProject() {
        new CopyProjectIssueInfoTask().execute("copy_issue");
    }

    /**
     * Copies a file with FileChannel.transferFrom and overwrites the target. A source that does
     * not exist copies nothing, and any exception is ignored.
     */
    private void copyImageProject(File sourceFilePath, File destFilePath) {
        try {
            if (sourceFilePath.exists()) {
                FileChannel src = new FileInputStream(sourceFilePath).getChannel();
                FileChannel dst = new FileOutputStream(destFilePath).getChannel();
                if (dst != null && src != null) {
                    dst.transferFrom(src, 0, src.size());
                }
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * After every edit, validates the copy-form field it was created for, choosing the check by
     * view id.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.editText_CopyProjectName:
                    validateProjectName();
                    break;
                case R.id.editText_CopyProjectSiteId:
                    validateProjectCode();
                    break;
            }
        }
    }

    /**
     * First step of a copy: inserts a new project built from copyProjectInfo, then on the main
     * thread reloads the list, reads lastId and starts CopyIssueInfoTask. The issue copy starts
     * only from here because it needs the id of the inserted project.
     */
    private class CopyProjectIssueInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("data", "onPreExecute");
            showProgressDialog();

        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0].equals("copy_issue")) {
                Log.d("data", "doInBackground");

                Project projectInfo = new Project();
                // The copy keeps the edited site id and appends " Copy" to the edited name, so
                // "Site A" becomes "Site A Copy".
                projectInfo.setProjectName(copyProjectInfo.getProjectName() + " Copy");
                projectInfo.setProjectSiteId(copyProjectInfo.getProjectSiteId());
                projectInfo.setProjectLocation(copyProjectInfo.getProjectLocation());
                projectInfo.setDate(copyProjectInfo.getDate());
                projectInfo.setProjectDis(copyProjectInfo.getProjectDis());

                // A project image named "projectImage" keeps that name and no file is copied. Any
                // other image is copied to a new file named picture_, a yyyyMMdd'T'HHmmss
                // timestamp and .jpg, so the copy gets its own image file.
                if (!copyProjectInfo.getProjectImageName().isEmpty()) {
                    if (copyProjectInfo.getProjectImageName().equalsIgnoreCase("projectImage")) {
                        projectInfo.setProjectImageName("projectImage");

                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                        final String timeStamp = dateFormat.format(new Date());
                        final String imageFileNameOne = "picture_" + timeStamp + ".jpg";
                        projectInfo.setProjectImageName(imageFileNameOne);

                        final String imageStorePathOne = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), imageFileNameOne);

                        Log.d("data", "imageStorePath" + imageStorePathOne);

                        projectInfo.setProjectImagePath(imageStorePathOne);

                        File sourceFilePath = new File(copyProjectInfo.getProjectImagePath(), copyProjectInfo.getProjectImageName());
                        final File destFilePath = new File(imageStorePathOne, imageFileNameOne);
                        try {
                            copyImage(sourceFilePath, destFilePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LocalDatabase.getInstance().addProjectInfo(projectInfo);

            }//first

            return "project copyed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("data", "onPostExecute");
            projectInfoList = LocalDatabase.getInstance().getProject();
            if (projectInfoList != null && !projectInfoList.isEmpty()) {
                projectListRecycler.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                projectListAdapter.setProjectInfoList(projectInfoList, generalCustomization);
                projectListAdapter.notifyDataSetChanged();
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
                projectListRecycler.setVisibility(View.GONE);
            }


            // lastId is read only after the insert has finished; CopyIssueInfoTask gives its value
            // to each copied issue.
            lastId = LocalDatabase.getInstance().getLastId();
            Log.d("data", "onPostExecute last id " + lastId);
            new CopyIssueInfoTask().execute("copy_issue");

        }//post
    }


    /**
     * Same channel copy as copyImageProject. Although it declares IOException, every exception is
     * caught inside.
     */
    private void copyImage(File sourceFilePath, File destFilePath) throws IOException {
        try {
            if (sourceFilePath.exists()) {
                FileChannel src = new FileInputStream(sourceFilePath).getChannel();
                FileChannel dst = new FileOutputStream(destFilePath).getChannel();
                if (dst != null && src != null) {
                    dst.transferFrom(src, 0, src.size());
                }
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On Yes, the project row is deleted, removed from projectInfoList and the list filtered again
     * with the current query. Then its image file is deleted, and a task removes its issues and
     * their images.
     */
    private void showConfirmDialog(final Project projectInfo, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.confirm_delete_msg) + " project " + projectInfo.getProjectName() + "?");
        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        LocalDatabase.getInstance().deleteProjectInfo(projectInfo.getProjectId());
                        dialog.dismiss();
                        projectInfoList.remove(projectInfo);
                        // Filtering again rebuilds the adapter's list, so the deleted row
                        // disappears whether or not a search is active; a null query becomes
                        // empty, which keeps all projects.
                        processQuery(currentQuery == null ? "" : currentQuery);


                        //delete old image
                        String path = projectInfo.getProjectImagePath() + "/" + projectInfo.getProjectImageName();
                        Log.d("data", "image path " + path);
                        deleteOldImageFile(path);

                        // The id is passed as a string because the task's parameters are strings;
                        // doInBackground parses it back.
                        String project = String.valueOf(projectInfo.getProjectId());
                        new DeleteAllIssuesThatIsRelatedToThisProjectInfoTask().execute("delete_issue", project);

                    }
                });

        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Deletes the file if it exists and ignores any error, so an absent image never blocks a
     * delete.
     */
    private void deleteOldImageFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Off the main thread, deletes both image files of each issue of the project and then the
     * issue rows; the project row was removed before the task started.
     */
    private class DeleteAllIssuesThatIsRelatedToThisProjectInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            if (params[0].equals("delete_issue")) {

                // params[1] holds the project id in decimal, so "12" gives 12.
                int projectId = Integer.parseInt(params[1]);

                // delete all issues that is related to projectInfo
                issueInfoList = LocalDatabase.getInstance().getIssue(projectId);
                for (int i = 0; i < issueInfoList.size(); i++) {
                    Issue remInfo = issueInfoList.get(i);

                    String pathOne = remInfo.getIssueImagePathOne() + "/" + remInfo.getIssueImageOneName();
                    Log.d("data", "image path " + pathOne);
                    deleteOldImageFile(pathOne);
                    String pathTwo = remInfo.getIssueImagePathTwo() + "/" + remInfo.getIssueImageTwoName();
                    Log.d("data", "image path " + pathTwo);
                    deleteOldImageFile(pathTwo);

                } // loop end

                LocalDatabase.getInstance().deleteAllIssue(projectId);
            }
            // Set whatever the first parameter was.
            deleteProject = "yes";
            return "Issue inserted";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            Toast.makeText(getActivity(), "" + getString(R.string.successfully_deleted), Toast.LENGTH_LONG).show();

            // Only the empty view is switched here; the remaining rows were already refreshed by
            // processQuery.
            if (projectInfoList.isEmpty()) {

                rlEmpty.setVisibility(View.VISIBLE);
                projectListRecycler.setVisibility(View.GONE);
            }
        }

    }

    public void upDateTotalIssueCount(int projectId) {

        // Lets other screens ask for a list reload through updateProjectListTask.
        new updateProjectListTask().execute("update_list");
    }

    /**
     * Replaces projectInfoList with a fresh read and shows either the list or the empty view. An
     * active search filter is not applied again here, so the full list is shown.
     */
    public void getProjectListFromDatabase() {
        projectInfoList = LocalDatabase.getInstance().getProject();
        if (projectInfoList != null && !projectInfoList.isEmpty()) {
            projectListRecycler.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            projectListAdapter.setProjectInfoList(projectInfoList, generalCustomization);
            projectListAdapter.notifyDataSetChanged();
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            projectListRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * doInBackground only passes its tag through. The reload itself happens in onPostExecute,
     * between the progress dialog shown in onPreExecute and its dismissal.
     */
    private class updateProjectListTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // the list's views and adapter are touched on the main thread only
            if (result.equals("update_list")) {
                getProjectListFromDatabase();
            }
            dismissProgressDialog();
        }

    }

    /**
     * Second step of a copy: reads the source project's issues and inserts a copy of each under
     * lastId, giving real images new files. Afterwards it reloads the project list and any open
     * issue list.
     */
    private class CopyIssueInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("data", "onPreExecute");
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            if (params[0].equals("copy_issue")) {
                Log.d("data", "doInBackground");
                // The source id comes from copyProjectInfo, whose id submitForm does not change.
                issueInfoList = LocalDatabase.getInstance().getIssue(copyProjectInfo.getProjectId());
                Log.d("data", "doInBackground issue info list " + issueInfoList.size());


                for (int i = 0; i < issueInfoList.size(); i++) {
                    final Issue issueInfo = new Issue();
                    Issue copyIssue = issueInfoList.get(i);

                    issueInfo.setIssueTitle(copyIssue.getIssueTitle());
                    issueInfo.setIssueAssignTo(copyIssue.getIssueAssignTo());
                    issueInfo.setIssueStatus(copyIssue.getIssueStatus());
                    issueInfo.setIssueCategory(copyIssue.getIssueCategory());
                    issueInfo.setIssueDateRaised(copyIssue.getIssueDateRaised());
                    issueInfo.setIssueDateFix(copyIssue.getIssueDateFix());
                    issueInfo.setIssueDes(copyIssue.getIssueDes());
                    issueInfo.setProjectId(lastId);
                    issueInfo.setProjectName(copyIssue.getProjectName());

                    // "issueImageOne" and "issueImageTwo" are kept as names without copying a
                    // file; any other image gets a new timestamped file, so the copy and the
                    // source project do not share images.
                    if (!copyIssue.getIssueImageOneName().isEmpty()) {

                        if (copyIssue.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
                            issueInfo.setIssueImageOneName("issueImageOne");
                            Log.d("data", "copy image1= " + copyIssue.getIssueImageOneName());

                        } else {
                            Log.d("data", "copy image1= " + copyIssue.getIssueImageOneName());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                            final String timeStamp = dateFormat.format(new Date());
                            final String imageFileNameOne = "picture_" + timeStamp + ".jpg";
                            issueInfo.setIssueImageOneName(imageFileNameOne);
                            final String imageStorePathOne = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), imageFileNameOne);
                            Log.d("data", "imageStorePath" + imageStorePathOne);
                            issueInfo.setIssueImagePathOne(imageStorePathOne);
                            File sourceFilePath = new File(copyIssue.getIssueImagePathOne(), copyIssue.getIssueImageOneName());
                            final File destFilePath = new File(imageStorePathOne, imageFileNameOne);
                            try {
                                copyImage(sourceFilePath, destFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // The one-second pause between image one and image two means each issue's
                    // image-one name is at least a second later than the previous issue's, so
                    // those names differ.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (!copyIssue.getIssueImageTwoName().isEmpty()) {

                        if (copyIssue.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
                            issueInfo.setIssueImageTwoName("issueImageTwo");
                            Log.d("data", "copy image2= " + copyIssue.getIssueImageTwoName());

                        } else {
                            Log.d("data", "copy image2= " + copyIssue.getIssueImageTwoName());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                            final String timeStamp = dateFormat.format(new Date());
                            // "_2": the next issue's image one may be named within the same second
                            final String imageFileNameTwo = "picture_" + timeStamp + "_2.jpg";
                            issueInfo.setIssueImageTwoName(imageFileNameTwo);
                            final String imageStorePathTwo = Util.getImageStorePath(getActivity(), generalCustomization.getInternalPath(), imageFileNameTwo);
                            Log.d("data", "imageStorePath" + imageStorePathTwo);
                            issueInfo.setIssueImagePathTwo(imageStorePathTwo);
                            File sourceFilePathTwo = new File(copyIssue.getIssueImagePathTwo(), copyIssue.getIssueImageTwoName());
                            final File destFilePathTwo = new File(imageStorePathTwo, imageFileNameTwo);
                            try {
                                copyImage(sourceFilePathTwo, destFilePathTwo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                    LocalDatabase.getInstance().addProjectIssue(issueInfo);


                }//forloop
            }

            return "Issue copyed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("data", "onPostExecute successfully copy whole issue " );

            getProjectListFromDatabase();
            getIssueInfoListFromDatabase();
            dismissProgressDialog();

        }//post
    }

    /**
     * Finds the first FragmentIssue among the activity's fragments and asks it to reload; if none
     * is attached, nothing happens.
     */
    private void getIssueInfoListFromDatabase() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> frag = fm.getFragments();
            for (int i = 0; i < frag.size(); i++) {
                Fragment fragm = frag.get(i);
                if (fragm != null) {
                    if (fragm instanceof FragmentIssue) {
                        ((FragmentIssue) fragm).getIssueInfoListFromDatabase();
                        break;
                    }
                }
            }

        }
    }

    /**
     * Opens the new-project form on the back stack in the list's container.
     */
    @OnClick(R.id.fab_AddNewProject)
    public void fabAdd(View view) {

        AddNewProject addNewProject = new AddNewProject();
        Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list,
                addNewProject, "add_new_project");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Request 100 is the PDF report launch. A report count higher than before the launch means a
     * report was saved, so the reports prompt is shown; a cancelled report leaves the count equal
     * and shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            Util.hideSoftKeyBoard(getActivity(),view);
            newCount = LocalDatabase.getInstance().getPdfReportCount();
            if (count < newCount)
                showDialog();
        }

    }

    /**
     * Reloads the first ReportFragment found. The loop stops one short, so the last fragment in
     * the manager's list is not checked. OK then switches to the tab at index 2.
     */
    private void showDialog() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> frag = fm.getFragments();
            for (int i = 0; i < frag.size() - 1; i++) {
                Fragment fragm = frag.get(i);
                if (fragm != null) {
                    if (fragm instanceof ReportFragment) {
                        ((ReportFragment) fragm).reloadListView();
                        break;
                    }
                }
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(getActivity().getString(R.string.go_to_report));
        String positiveText = getActivity().getString(R.string.Ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TabLayout layout = (TabLayout) ((MainActivity) getActivity()).findViewById(R.id.home_tab_layout);
                        TabLayout.Tab tab = layout.getTabAt(2);
                        tab.select();
                    }
                }
        );

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void generateZipFile(int projectId) {

        createJsonFileForProject(projectId);
    }

    /**
     * Makes the staging folder AuditAssistantTemp/project on external storage, then starts the
     * export task; both branches start it, whether or not the folder already existed.
     */
    private void createJsonFileForProject(int projectId) {

        File root = new File(Environment.getExternalStorageDirectory() + "/AuditAssistantTemp/");
        File proPATH = new File(root.getAbsolutePath() + "/project");

        try {
            if (!root.exists()) {
                root.mkdirs();
            }
            if (!proPATH.exists()) {
                // Make it, if it doesn't exit
                proPATH.mkdirs();
                storeData();

            } else {
                storeData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeData() {
        new GenerateZipTask().execute("zip");
    }

    /**
     * Stages the project's JSON, the filtered issues' JSON and their images in the project folder
     * and zips it on the background thread. On the main thread it then records the zip, clears the
     * filters and opens the zip list.
     */
    private class GenerateZipTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();

        }

        @Override
        protected String doInBackground(String... params) {

            String val = params[0];

            if (val.equals("zip")) {

                File root = new File(Environment.getExternalStorageDirectory() + "/AuditAssistantTemp/");
                File proPATH = new File(root.getAbsolutePath() + "/project");

                Log.d("data", "project id " + projectId);

                projectList = LocalDatabase.getInstance().getProjectById(projectId);
                // The filter fields are passed as they stand, empty when nothing was chosen, so
                // only issues matching the dialog's choices are exported.
                issueList = LocalDatabase.getInstance().getIssueListForGenZipFile(projectId, assignToStr,
                        startDate, endDate, statusType);

                Log.d("data", "project info size " + projectList.size());
                Log.d("data", "issue info size " + issueList.size());

                for (int i = 0; i < issueList.size(); i++) {
                    Issue iss = issueList.get(i);

                    Log.d("data", "filter --- " + iss.getIssueDateRaised());
                }

                // project.json is a Gson array of the project objects. unzip expects the keys
                // projectName, date, dis, projectImageName, projectLocation and id in it, and its
                // own issue keys in issue.json.
                if (!projectList.isEmpty()) {
                    Gson gson = new GsonBuilder().create();
                    String json = gson.toJsonTree(projectList)
                            .getAsJsonArray()
                            .toString();
                    Log.d("data", "json " + json);

                    String fileName = "project.json";

                    try {
                        FileWriter writer = new FileWriter(proPATH + "/" + fileName);
                        writer.write(json);
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        Log.e("TAG", "Error in Writing: " + e.getLocalizedMessage());
                    }

                }

                // copy all project images
                for (int i = 0; i < projectList.size(); i++) {
                    Project proInfo = projectList.get(i);
                    // Only images with real picture names are copied into the staging folder,
                    // under their own names, so an import finds them as entries at the zip root.
                    if (!proInfo.getProjectImageName().isEmpty()) {
                        if (proInfo.getProjectImageName() == null
                                || proInfo.getProjectImageName().equalsIgnoreCase("projectImage")) {

                        } else {
                            final File sourceFilePathOne = new File(proInfo.getProjectImagePath(), proInfo.getProjectImageName());
                            final File destFilePathOne = new File(root.getAbsolutePath() + "/project/", proInfo.getProjectImageName());
                            try {
                                copyImage(sourceFilePathOne, destFilePathOne);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

                if (!issueList.isEmpty()) {
                    Gson gson = new GsonBuilder().create();
                    String json = gson.toJsonTree(issueList)
                            .getAsJsonArray()
                            .toString();
                    Log.d("data", "json " + json);

                    String fileName = "issue.json";

                    try {
                        FileWriter writer = new FileWriter(proPATH + "/" + fileName);
                        writer.write(json);
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        Log.e("TAG", "Error in Writing: " + e.getLocalizedMessage());
                    }

                }

                // copy issue images
                for (int i = 0; i < issueList.size(); i++) {
                    Issue iss = issueList.get(i);

                    if (!iss.getIssueImageOneName().isEmpty()) {

                        if (iss.getIssueImageOneName().equalsIgnoreCase("issueImageOne")) {
                            iss.setIssueImageOneName("issueImageOne");

                        } else {
                            Log.d("data", "copy image1= " + iss.getIssueImageOneName());
                            File sourceFilePathOne = new File(iss.getIssueImagePathOne(), iss.getIssueImageOneName());
                            File destFilePathOne = new File(root.getAbsolutePath() + "/project/", iss.getIssueImageOneName());
                            try {
                                copyImage(sourceFilePathOne, destFilePathOne);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A one-second pause per issue, so exporting 10 issues takes at least 10
                    // seconds.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!iss.getIssueImageTwoName().isEmpty()) {

                        if (iss.getIssueImageTwoName().equalsIgnoreCase("issueImageTwo")) {
                            iss.setIssueImageTwoName("issueImageTwo");
                            Log.d("data", "copy image2= " + iss.getIssueImageTwoName());

                        } else {
                            Log.d("data", "copy image2= " + iss.getIssueImageTwoName());
                            File sourceFilePathTwo = new File(iss.getIssueImagePathTwo(), iss.getIssueImageTwoName());
                            File destFilePathTwo = new File(root.getAbsolutePath() + "/project/", iss.getIssueImageTwoName());
                            try {
                                copyImage(sourceFilePathTwo, destFilePathTwo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // createZip packs the folder and then deletes it, so the next export begins with a
                // newly made staging folder.
                createZip();
            }

            return "zip";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            Log.d("data", "check");

            // The recorded timestamp is only the day, in dd-MM-yyyy form with English locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String timeStamp = dateFormat.format(new Date());

            // These locals hide the import fields of the same names; the path is built the same
            // way as the one createZip wrote to.
            final String zipFileName = projectName + ".zip";
            final String zipFilePath = Environment.getExternalStorageDirectory() + "/AuditAssistantTemp/" + projectName + ".zip";

            storeZipFileNameInDB(projectId, zipFileName, zipFilePath, timeStamp);
            // The filters are reset after each export so the next export does not inherit them.
            assignToStr = "";
            startDate = "";
            endDate = "";
            statusType = "";
            ZipFileFragment zipFileFragment = new ZipFileFragment();
            Util.addFragmentScreenWithBackState(getActivity().getSupportFragmentManager(), R.id.root_fragment_project_list,
                    zipFileFragment, "project_zip");
        }

    }

    /**
     * Writes AuditAssistantTemp/<projectName>.zip from the staging folder and then deletes the
     * folder. An IOException while opening or closing the zip is printed, and the folder is
     * deleted anyway.
     */
    private void createZip() {

        File root = new File(Environment.getExternalStorageDirectory() + "/AuditAssistantTemp/");
        try {
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/AuditAssistantTemp/" + projectName + ".zip");
            ZipOutputStream zos = new ZipOutputStream(fos);

            File srcFile = new File(root.getAbsolutePath() + "/project");
            addDirToArchive(zos, srcFile);

            zos.close();
        } catch (IOException ioe) {
            System.out.println("Error creating zip file: " + ioe);
        }

        File dir = new File(root.getAbsolutePath() + "/project");
        deleteUnZipFile(dir);
    }

    private void storeZipFileNameInDB(int projectId, String zipFileName, String zipFilePath, String timeStamp) {
        LocalDatabase.getInstance().insertZipFileName(projectId, zipFileName, zipFilePath, timeStamp);
    }

    /**
     * Adds each file under its bare name, so files from subfolders end up at the zip root. A
     * second file with the same name fails with a duplicate-entry ZipException, which is printed,
     * and that file is left out.
     */
    private static void addDirToArchive(ZipOutputStream zos, File srcFile) {
        File[] files = srcFile.listFiles();
        System.out.println("Adding directory: " + srcFile.getName());
        for (int i = 0; i < files.length; i++) {
            // If the file is a directory, call the function
            // recursively
            if (files[i].isDirectory()) {
                addDirToArchive(zos, files[i]);
                continue;
            }
            // try-with-resources closes each input file even when writing its entry fails.
            try (FileInputStream fis = new FileInputStream(files[i])) {
                System.out.println("tAdding file: " + files[i].getName());
                byte[] buffer = new byte[1024];
                zos.putNextEntry(new ZipEntry(files[i].getName()));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
            } catch (IOException ioe) {
                System.out.println("IOException :" + ioe);
            }
        }
    }

    /**
     * Deletes a directory with its content; a plain file passed here is left in place.
     */
    private boolean deleteUnZipFile(File dir) {
        // Deletes depth-first and stops at the first child that cannot be deleted, returning false
        // and leaving the rest in place. A path that does not exist counts as deleted and returns
        // true.
        try {
            if (dir != null && dir.exists()) {
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            File child = new File(dir, children[i]);
                            boolean success = child.isDirectory() ? deleteUnZipFile(child) : child.delete();
                            if (!success) {
                                return false;
                            }
                        }
                    }
                    return dir.delete();
                }
            } else if (dir != null)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as both activity and context; showdialog and the permission toast use
        // them.
        this.activity = (Activity) context;
        this.context = context;
    }

    private void requestPermission() {

        // Starts the import at once when both storage permissions are already held; otherwise it
        // asks for both, and onRequestPermissionsResult continues from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {



                addShareProject();


            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results follow the order of the request, index 0 for write and index 1 for read.
                // Both must be granted for the import to run; otherwise a toast explains why it
                // cannot.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                                    addShareProject();

                } else {
                    Toast.makeText(activity, "Permission Is required for import the project", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
