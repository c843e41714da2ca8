/*
 * Keeps projects, issues, tags, PDF report records and zip file records in one on-device SQLite
 * database that is opened through an Android SQLiteOpenHelper. init must run once with a Context
 * before getInstance returns anything but null, and from then on every call shares the single
 * writable handle opened in the constructor. Writes copy a model object's fields into
 * ContentValues, and reads run raw SQL and turn each cursor row into a new model object added to a
 * list. The filter queries start from "where 1=1", append one condition per active filter, and
 * collect positional arguments in the same order as their placeholders. The inner helper creates
 * the schema on a fresh install and moves version 1 or 2 databases to version 3.
 */
package com.brarorio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.brarorio.R;
import com.brarorio.model.GenerateReportParameters;
import com.brarorio.model.Issue;
import com.brarorio.model.ManageTag;
import com.brarorio.model.PdfReportInfo;
import com.brarorio.model.Project;
import com.brarorio.model.ZipFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared access point for every table; the table and column names are written out as string
 * literals in each query, so renaming a column means editing onCreate, onUpgrade and every method
 * that mentions it.
 */
public class LocalDatabase implements DatabaseField {

    /**
     * Stays null until init runs, and it is assigned only when it is still null.
     */
    private static LocalDatabase localDatabase;
    private static final String DATABASE_NAME = "Audit_Assistant-db";
    /**
     * When an existing database has a lower stored version, OpenHelper.onUpgrade runs on open, and
     * it only handles the 1 to 3 and 2 to 3 steps.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Opened once in the constructor and used by every query, insert, update and delete below.
     */
    private SQLiteDatabase database;
    private Context context;
    private OpenHelper dbHelper;

    /**
     * getWritableDatabase creates or upgrades the schema the first time it is called, so onCreate
     * or onUpgrade runs here, synchronously, on the thread that calls init.
     */
    private LocalDatabase(Context context) {
        this.context = context;
        this.dbHelper = new OpenHelper(context);
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Only the first call builds the instance, and later calls keep it even if they pass a
     * different Context.
     */
    public static void init(Context context) {
        if (localDatabase == null) {
            localDatabase = new LocalDatabase(context);
        }
    }

    /**
     * Returns null if init has not been called yet, so callers depend on init having run first.
     */
    public static LocalDatabase getInstance() {
        return localDatabase;
    }


    /**
     * The query returns at most one row, the one with the highest rowid, and moveToLast lands on
     * it. Because _ID is declared as an integer primary key it shares its value with the rowid, so
     * the result is the id of the most recently inserted project, for example the one just added
     * by addProjectInfo. Returns 0 when the table is empty.
     */
    public int getLastId() {
        int id = 0;
        String sql = "SELECT _ID from PROJECT_INFO_TABLE order by ROWID DESC limit 1";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToLast())) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * The id is bound as a selection argument, so it is compared as a value whatever characters it
     * contains, and every matching row is removed.
     */
    public void deleteAllCommentOfAnimalId(String animalIdComment) {
        database.execSQL("Delete from COMMENT_TABLE where ANIMAL_ID = ?", new Object[]{animalIdComment});

    }

    /**
     * Works like the method above, on MY_ANIMAL_COMMENT_TABLE, and also binds the id as an
     * argument.
     */
    public void deleteAllCommentOfAnimalIdMyAnimal(String animalIdComment) {
        database.execSQL("Delete from MY_ANIMAL_COMMENT_TABLE where ANIMAL_ID = ?", new Object[]{animalIdComment});

    }

    /**
     * _ID is not supplied, so SQLite assigns the next autoincrement id, and callers can read it
     * back with getLastId. Any exception is caught and discarded, so the caller gets no indication
     * when the row was not written.
     */
    public void addProjectInfo(Project obj) {
        try {
            ContentValues values = new ContentValues();
            values.put("PROJECT_NAME", obj.getProjectName());
            values.put("PROJECT_LOCATION", obj.getProjectLocation());
            values.put("PROJECT_IMAGE_NAME", obj.getProjectImageName());
            values.put("PROJECT_SITE_MAP_IMAGE_NAME", obj.getSiteMapImageName());
            values.put("PROJECT_CREATION_DATE", obj.getDate());
            values.put("PROJECT_SITE_ID", obj.getProjectSiteId());
            values.put("PROJECT_DISCRIPTION", obj.getProjectDis());
            values.put("PROJECT_IMAGE_PATH", obj.getProjectImagePath());
            values.put("PROJECT_SITE_MAP_IMAGE_PATH", obj.getSiteMapImagePath());
            // SQLiteDatabase.insert returns -1 on a failed insert rather than throwing, and that
            // return value is not used here.
            database.insert("PROJECT_INFO_TABLE", null, values);
        } catch (Exception ex) {
        }
    }

    /**
     * ISSUE_ID is left to autoincrement. The int project id goes into the varchar PROJECT_ID
     * column and is stored as text, for example 7 becomes '7', which is why the readers below
     * compare it with a quoted or bound string.
     */
    public void addProjectIssue(Issue obj) {
        ContentValues values = new ContentValues();
        values.put("PROJECT_ID", obj.getProjectId());
        values.put("PROJECT_NAME", obj.getProjectName());
        values.put("ISSUE_TITLE", obj.getIssueTitle());
        values.put("ISSUE_ASSIGN_TO", obj.getIssueAssignTo());
        values.put("ISSUE_STATUS", obj.getIssueStatus());
        values.put("ISSUE_CATEGORY", obj.getIssueCategory());
        values.put("ISSUE_RAISED_DATE", obj.getIssueDateRaised());
        values.put("ISSUE_FIX_DATE", obj.getIssueDateFix());
        values.put("ISSUE_IMAGE_ONE_NAME", obj.getIssueImageOneName());
        values.put("ISSUE_IMAGE_TWO_NAME", obj.getIssueImageTwoName());
        values.put("ISSUE_DISCRIPTION", obj.getIssueDes());
        values.put("ISSUE_IMAGE_PATH_ONE", obj.getIssueImagePathOne());
        values.put("ISSUE_IMAGE_PATH_TWO", obj.getIssueImagePathTwo());
        database.insert("ISSUE_INFO_TABLE", null, values);
    }


    /**
     * Returns every project, newest first by _ID. On an empty table moveToFirst returns false and
     * the list comes back empty.
     */
    public List<Project> getProject() {
        List<Project> projectList = new ArrayList<>();
        String sql = "SELECT * FROM PROJECT_INFO_TABLE ORDER BY _ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Project obj = new Project();
                // Columns are looked up by name rather than by position because a database
                // upgraded through onUpgrade has the site map columns at the end of the table,
                // while a freshly created one has them in the middle.
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setProjectLocation(cursor.getString(cursor.getColumnIndex("PROJECT_LOCATION")));
                obj.setProjectImageName(cursor.getString(cursor.getColumnIndex("PROJECT_IMAGE_NAME")));
                obj.setSiteMapImageName(cursor.getString(cursor.getColumnIndex("PROJECT_SITE_MAP_IMAGE_NAME")));
                obj.setDate(cursor.getString(cursor.getColumnIndex("PROJECT_CREATION_DATE")));
                obj.setProjectSiteId(cursor.getString(cursor.getColumnIndex("PROJECT_SITE_ID")));
                obj.setProjectDis(cursor.getString(cursor.getColumnIndex("PROJECT_DISCRIPTION")));
                obj.setProjectImagePath(cursor.getString(cursor.getColumnIndex("PROJECT_IMAGE_PATH")));
                obj.setSiteMapImagePath(cursor.getString(cursor.getColumnIndex("PROJECT_SITE_MAP_IMAGE_PATH")));
                projectList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return projectList;
    }

    /**
     * The int is inlined as a quoted literal, so projectId 7 produces PROJECT_ID ='7' and matches
     * the text stored by addProjectIssue. Issues are returned newest first by ISSUE_ID.
     */
    public List<Issue> getIssue(int projectId) {
        List<Issue> issueList = new ArrayList<>();
        String sql = "SELECT * FROM ISSUE_INFO_TABLE  where PROJECT_ID ='" + projectId + "' ORDER BY ISSUE_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                obj.setIssueStatus(cursor.getString(cursor.getColumnIndex("ISSUE_STATUS")));
                obj.setIssueCategory(cursor.getString(cursor.getColumnIndex("ISSUE_CATEGORY")));
                obj.setIssueDateRaised(cursor.getString(cursor.getColumnIndex("ISSUE_RAISED_DATE")));
                obj.setIssueDateFix(cursor.getString(cursor.getColumnIndex("ISSUE_FIX_DATE")));
                obj.setIssueImageOneName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_ONE_NAME")));
                obj.setIssueImageTwoName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_TWO_NAME")));
                obj.setIssueDes(cursor.getString(cursor.getColumnIndex("ISSUE_DISCRIPTION")));
                obj.setIssueImagePathOne(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_ONE")));
                obj.setIssueImagePathTwo(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_TWO")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }

    /**
     * Same mapping as getIssue but without a project condition, so every issue in the table is
     * returned, newest first.
     */
    public List<Issue> getAllIssue() {
        List<Issue> issueList = new ArrayList<>();
        String sql = "SELECT * FROM ISSUE_INFO_TABLE ORDER BY ISSUE_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                obj.setIssueStatus(cursor.getString(cursor.getColumnIndex("ISSUE_STATUS")));
                obj.setIssueCategory(cursor.getString(cursor.getColumnIndex("ISSUE_CATEGORY")));
                obj.setIssueDateRaised(cursor.getString(cursor.getColumnIndex("ISSUE_RAISED_DATE")));
                obj.setIssueDateFix(cursor.getString(cursor.getColumnIndex("ISSUE_FIX_DATE")));
                obj.setIssueImageOneName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_ONE_NAME")));
                obj.setIssueImageTwoName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_TWO_NAME")));
                obj.setIssueDes(cursor.getString(cursor.getColumnIndex("ISSUE_DISCRIPTION")));
                obj.setIssueImagePathOne(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_ONE")));
                obj.setIssueImagePathTwo(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_TWO")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }

    /**
     * Fills only the issue id, project id and title of each Issue and leaves the other fields
     * unset, so callers can use the result only for lists of titles.
     */
    public List<Issue> getIssueTitle() {
        List<Issue> issueList = new ArrayList<>();
        String sql = "SELECT * FROM ISSUE_INFO_TABLE ORDER BY ISSUE_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }

    /**
     * statusType, assignTo and categoryType must not be null, because equals is called on each of
     * them. Each appended "?" is added together with its argument, which keeps the argument order
     * in line with the placeholders. For example, status "Open", empty assignTo, projectId 3 and
     * the category prompt produce "where 1=1 and ISSUE_STATUS= ? and PROJECT_ID = '3'" with the
     * arguments ["Open"]. There is no ORDER BY, so rows come back in whatever order SQLite returns
     * them.
     */
    public List<Issue> getAllFilteredIssue(FragmentActivity activity, String statusType, String assignTo, int projectId, String categoryType) {
        Log.d("data", "databasetype = " + statusType + " project name = " + assignTo + " category = " + categoryType);
        List<Issue> issueList = new ArrayList<>();
        String sqlStatement = "select * from ISSUE_INFO_TABLE where 1=1";
        List<String> selectionArgs = new ArrayList<>();

        //check status
        if (statusType.equals(activity.getString(R.string.select_status))) {

        } else if (statusType.equalsIgnoreCase("All")) {

        } else {
            // Reached only when the status is neither the select-status prompt from the resources
            // nor "All" in any letter case.
            sqlStatement = sqlStatement + " and ISSUE_STATUS= ?";
            selectionArgs.add(statusType);
        }

        //check assign to
        if (!(assignTo.equals(""))) {
            // An empty assignTo turns the assignee filter off, and any other value must match
            // exactly.
            sqlStatement = sqlStatement + " and ISSUE_ASSIGN_TO = ?";
            selectionArgs.add(assignTo);
        }

        //check project
        if (projectId != 0) {
            // Zero turns the project filter off, and any other id is inlined as a quoted literal
            // so that it matches the text stored in PROJECT_ID.
            sqlStatement = sqlStatement + " and PROJECT_ID = '" + projectId + "'";
        }

        //check category
        if (categoryType.equals(activity.getString(R.string.select_category))) {

        } else {
            // Only the select-category prompt text turns this filter off, so an empty category
            // string is still added as a condition and matches only rows whose category is empty.
            sqlStatement = sqlStatement + " and ISSUE_CATEGORY= ?";
            selectionArgs.add(categoryType);
        }

        Log.d("data", "" + sqlStatement);
        // With no active filters the argument array is empty and the query returns every issue.
        Cursor cursor = database.rawQuery(sqlStatement, selectionArgs.toArray(new String[0]));
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                obj.setIssueStatus(cursor.getString(cursor.getColumnIndex("ISSUE_STATUS")));
                obj.setIssueCategory(cursor.getString(cursor.getColumnIndex("ISSUE_CATEGORY")));
                obj.setIssueDateRaised(cursor.getString(cursor.getColumnIndex("ISSUE_RAISED_DATE")));
                obj.setIssueDateFix(cursor.getString(cursor.getColumnIndex("ISSUE_FIX_DATE")));
                obj.setIssueImageOneName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_ONE_NAME")));
                obj.setIssueImageTwoName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_TWO_NAME")));
                obj.setIssueDes(cursor.getString(cursor.getColumnIndex("ISSUE_DISCRIPTION")));
                obj.setIssueImagePathOne(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_ONE")));
                obj.setIssueImagePathTwo(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_TWO")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }


    /**
     * Whether the project filter applies depends on the project name in grp, but the condition
     * itself uses grp's project id. That id is bound as text, so it matches the varchar
     * PROJECT_ID. Every getter used here must return a non-null value.
     */
    public List<Issue> getIssueListForReport(FragmentActivity activity, GenerateReportParameters grp) {
        Log.d("data", "reprot " + grp.getProjectName() + " " + grp.getIssueStatus() + " " + grp.getAssignTo());
        List<Issue> issueList = new ArrayList<>();
        String sqlStatement = "select * from ISSUE_INFO_TABLE where 1=1";
        List<String> selectionArgs = new ArrayList<>();

        //check project name
        if (grp.getProjectName().equals(activity.getString(R.string.select_project))) {
            //don't add these string in sql statement
        } else {
            sqlStatement = sqlStatement + " and PROJECT_ID = ?";
            selectionArgs.add(String.valueOf(grp.getProjectId()));
        }

        //check status
        if (grp.getIssueStatus().equalsIgnoreCase("All")) {
            //don't add these string in sql statement
        } else {
            // "All" in any letter case turns the status filter off. Unlike
            // getIssueListForGenZipFile, an empty status is still added as a condition here.
            sqlStatement = sqlStatement + " and ISSUE_STATUS = ?";
            selectionArgs.add(grp.getIssueStatus());

        }

        //check assign to
        if (grp.getAssignTo().equalsIgnoreCase("Select one")) {//don't add these string in sql statement
        } else {
            // The literal "Select one", compared without regard to case, is the only value that
            // turns the assignee filter off. There is no category filter in this query.
            sqlStatement = sqlStatement + " and ISSUE_ASSIGN_TO = ?";
            selectionArgs.add(grp.getAssignTo());
        }


        Log.d("data", "" + sqlStatement);
        Cursor cursor = database.rawQuery(sqlStatement, selectionArgs.toArray(new String[0]));
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                obj.setIssueStatus(cursor.getString(cursor.getColumnIndex("ISSUE_STATUS")));
                obj.setIssueCategory(cursor.getString(cursor.getColumnIndex("ISSUE_CATEGORY")));
                obj.setIssueDateRaised(cursor.getString(cursor.getColumnIndex("ISSUE_RAISED_DATE")));
                obj.setIssueDateFix(cursor.getString(cursor.getColumnIndex("ISSUE_FIX_DATE")));
                obj.setIssueImageOneName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_ONE_NAME")));
                obj.setIssueImageTwoName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_TWO_NAME")));
                obj.setIssueDes(cursor.getString(cursor.getColumnIndex("ISSUE_DISCRIPTION")));
                obj.setIssueImagePathOne(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_ONE")));
                obj.setIssueImagePathTwo(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_TWO")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }


    /**
     * Returns true when at least one project has this site id, so the answer is the same whether
     * there is one match or several.
     */
    public boolean checkProjectCode(String siteId) {
        String query = "SELECT * FROM PROJECT_INFO_TABLE WHERE PROJECT_SITE_ID  = ?";
        Log.d("data", "" + query);
        Cursor cursor = database.rawQuery(query, new String[]{siteId});
        boolean isProjectCodeExist;
        if (cursor.getCount() > 0) {
            isProjectCodeExist = true;
        } else {
            isProjectCodeExist = false;
        }
        cursor.close();
        return isProjectCodeExist;
    }

    /**
     * The loop overwrites projectId on each row, so when several projects share a site id the last
     * row the cursor yields wins. Returns 0 when there is no match, which is never a valid
     * autoincrement id.
     */
    public int checkProjectCodeAndReturnId(String siteId) {
        int projectId = 0;
        String query = "SELECT _ID FROM PROJECT_INFO_TABLE WHERE PROJECT_SITE_ID  = ?";
        Log.d("data", "" + query);
        Cursor cursor = database.rawQuery(query, new String[]{siteId});
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                projectId = cursor.getInt(cursor.getColumnIndex("_ID"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return projectId;
    }


    /**
     * Empty strings, an "All" status and a zero project id switch their filters off, so with all of
     * them off every issue is returned.
     */
    public List<Issue> getIssueListForGenZipFile(int projectId, String assignToStr, String startDate,
                                                 String endDate, String statusType) {
        // startDate and endDate are either empty or in dd-MM-yyyy form with two-digit day and
        // month. A non-empty string shorter than six characters makes substring throw, and any
        // other layout puts the wrong characters into the comparison key.
        Log.d("data", "filter issue zip projectId = " + projectId + " assignTo = " + assignToStr + " start = " + startDate + " end = " + endDate);
        List<Issue> issueList = new ArrayList<>();
        String sqlStatement = "select * from ISSUE_INFO_TABLE where 1=1";
        List<String> selectionArgs = new ArrayList<>();

        //check project
        if (projectId != 0) {
            // A zero projectId turns the filter off, and any other id is inlined as a quoted
            // literal that matches the text stored in PROJECT_ID.
            sqlStatement = sqlStatement + " and PROJECT_ID = '" + projectId + "'";
        }

        //check assign to
        if ((assignToStr.equals(""))) {
            //not included in query string
        } else {
            sqlStatement = sqlStatement + " and ISSUE_ASSIGN_TO = ?";
            selectionArgs.add(assignToStr);
        }

        //check status
        if (statusType.equals("") || statusType.equalsIgnoreCase("All")) {
            //not included in query string
        } else {
            // Unlike getIssueListForReport, both an empty status and "All" in any letter case
            // leave out the status condition.
            sqlStatement = sqlStatement + " and ISSUE_STATUS = ?";
            selectionArgs.add(statusType);
        }

        // The dd-MM-yyyy dates are compared as yyyyMMdd, which sorts in date order. Either end of
        // the range may be left open.
        String raisedDate = "substr(ISSUE_RAISED_DATE, 7, 4) || substr(ISSUE_RAISED_DATE, 4, 2) || substr(ISSUE_RAISED_DATE, 1, 2)";

        //check start date
        if (startDate.equals("")) {
            //don't add these string in sql statement
        } else {
            sqlStatement = sqlStatement + " and " + raisedDate + " >= ?";
            // Java positions 6 onward give the year, 3 to 4 the month and 0 to 1 the day, which
            // mirrors the 1-based SQL substr(…,7,4), substr(…,4,2) and substr(…,1,2) on the
            // column. Both sides therefore end up as eight-digit yyyyMMdd strings that compare in
            // date order.
            selectionArgs.add(startDate.substring(6) + startDate.substring(3, 5) + startDate.substring(0, 2));
        }

        //check end date
        if (endDate.equals("")) {
            //don't add these string in sql statement
        } else {
            sqlStatement = sqlStatement + " and " + raisedDate + " <= ?";
            // The comparison uses <=, so the range includes its end day as well as its start day,
            // and an issue raised on either boundary day is returned.
            selectionArgs.add(endDate.substring(6) + endDate.substring(3, 5) + endDate.substring(0, 2));
        }

        Log.d("data", "" + sqlStatement);
        Cursor cursor = database.rawQuery(sqlStatement, selectionArgs.toArray(new String[0]));
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueId(cursor.getInt(cursor.getColumnIndex("ISSUE_ID")));
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("PROJECT_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setIssueTitle(cursor.getString(cursor.getColumnIndex("ISSUE_TITLE")));
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                obj.setIssueStatus(cursor.getString(cursor.getColumnIndex("ISSUE_STATUS")));
                obj.setIssueCategory(cursor.getString(cursor.getColumnIndex("ISSUE_CATEGORY")));
                obj.setIssueDateRaised(cursor.getString(cursor.getColumnIndex("ISSUE_RAISED_DATE")));
                obj.setIssueDateFix(cursor.getString(cursor.getColumnIndex("ISSUE_FIX_DATE")));
                obj.setIssueImageOneName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_ONE_NAME")));
                obj.setIssueImageTwoName(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_TWO_NAME")));
                obj.setIssueDes(cursor.getString(cursor.getColumnIndex("ISSUE_DISCRIPTION")));
                obj.setIssueImagePathOne(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_ONE")));
                obj.setIssueImagePathTwo(cursor.getString(cursor.getColumnIndex("ISSUE_IMAGE_PATH_TWO")));
                issueList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return issueList;
    }

    /**
     * Each distinct assignee yields one Issue with only assignTo set. DISTINCT and GROUP BY both
     * collapse duplicates, and issues with no assignee form a single group that gives one entry
     * holding null.
     */
    public List<Issue> getAssignToFromIssueTable() {
        List<Issue> assignToList = new ArrayList<>();
        String sql = "SELECT DISTINCT ISSUE_ASSIGN_TO FROM ISSUE_INFO_TABLE GROUP BY ISSUE_ASSIGN_TO";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Issue obj = new Issue();
                obj.setIssueAssignTo(cursor.getString(cursor.getColumnIndex("ISSUE_ASSIGN_TO")));
                assignToList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return assignToList;
    }


    public void deleteProjectInfo(int projectId) {
        // Removes only the project row. The schema has no foreign keys, so the project's issues
        // stay in ISSUE_INFO_TABLE until deleteAllIssue is called with the same id.
        database.execSQL("Delete from PROJECT_INFO_TABLE where _ID =" + projectId);
    }

    public void deleteIssueInfo(int issueId) {
        // The int id is concatenated straight into the statement, so the statement text is always
        // a plain number comparison on the primary key.
        database.execSQL("Delete from ISSUE_INFO_TABLE where ISSUE_ID =" + issueId);
    }

    public void deleteAllIssue(int projectId) {
        // The unquoted number still matches ids stored as text, because SQLite applies the TEXT
        // affinity of the varchar PROJECT_ID column to the number before comparing.
        database.execSQL("Delete from ISSUE_INFO_TABLE where PROJECT_ID =" + projectId);
    }

    /**
     * All nine project columns are overwritten on the row whose _ID equals obj's id, so a null
     * field in obj stores NULL in its column. If update throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back. Otherwise endTransaction commits.
     */
    public void editProjectInfo(Project obj) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("PROJECT_NAME", obj.getProjectName());
            values.put("PROJECT_LOCATION", obj.getProjectLocation());
            values.put("PROJECT_IMAGE_NAME", obj.getProjectImageName());
            values.put("PROJECT_CREATION_DATE", obj.getDate());
            values.put("PROJECT_SITE_ID", obj.getProjectSiteId());
            values.put("PROJECT_DISCRIPTION", obj.getProjectDis());
            values.put("PROJECT_IMAGE_PATH", obj.getProjectImagePath());
            values.put("PROJECT_SITE_MAP_IMAGE_NAME", obj.getSiteMapImageName());
            values.put("PROJECT_SITE_MAP_IMAGE_PATH", obj.getSiteMapImagePath());
            database.update("PROJECT_INFO_TABLE", values, "_ID = ? ",
                    new String[]{
                            String.valueOf(obj.getProjectId())
                    });
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * ISSUE_ID is also written, but with the same value used in the where clause, so the row keeps
     * its id. Every other column is replaced, nulls included, and a failure rolls the transaction
     * back and only prints the stack trace.
     */
    public void editProjectIssueInfo(Issue obj) {
        Log.d("data", "database image one  " + obj.getIssueImageOneName());
        Log.d("data", "database image two  " + obj.getIssueImageTwoName());
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("ISSUE_ID", obj.getIssueId());
            values.put("PROJECT_ID", obj.getProjectId());
            values.put("PROJECT_NAME", obj.getProjectName());
            values.put("ISSUE_TITLE", obj.getIssueTitle());
            values.put("ISSUE_ASSIGN_TO", obj.getIssueAssignTo());
            values.put("ISSUE_STATUS", obj.getIssueStatus());
            values.put("ISSUE_CATEGORY", obj.getIssueCategory());
            values.put("ISSUE_RAISED_DATE", obj.getIssueDateRaised());
            values.put("ISSUE_FIX_DATE", obj.getIssueDateFix());
            values.put("ISSUE_IMAGE_ONE_NAME", obj.getIssueImageOneName());
            values.put("ISSUE_IMAGE_TWO_NAME", obj.getIssueImageTwoName());
            values.put("ISSUE_DISCRIPTION", obj.getIssueDes());
            values.put("ISSUE_IMAGE_PATH_ONE", obj.getIssueImagePathOne());
            values.put("ISSUE_IMAGE_PATH_TWO", obj.getIssueImagePathTwo());
            database.update("ISSUE_INFO_TABLE", values, "ISSUE_ID = ? ",
                    new String[]{
                            String.valueOf(obj.getIssueId())
                    });
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * One ContentValues object is reused, and TAG_NAME is overwritten before each insert, so every
     * tag gets its own row. No unique constraint exists, so duplicate names are stored again. The
     * loop is not in a transaction, so if an exception stops it, the tags inserted before it
     * remain.
     */
    public void addTagInfo(ArrayList<ManageTag> tags) {
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < tags.size(); i++) {
                values.put("TAG_NAME", tags.get(i).getName());
                database.insert("MANAGE_TAG_TABLE", null, values);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Renames the tag whose TAG_ID equals obj's id, inside a transaction that is rolled back if
     * update throws.
     */
    public void editManageTag(ManageTag obj) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("TAG_NAME", obj.getName());
            database.update("MANAGE_TAG_TABLE", values, "TAG_ID = ? ",
                    new String[]{
                            String.valueOf(obj.getId())
                    });
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteManageTag(int tagId) {
        // Deletes the tag row by its primary key. No other table refers to tags, so nothing else
        // changes.
        database.execSQL("Delete from MANAGE_TAG_TABLE where TAG_ID =" + tagId);
    }

    /**
     * The query has no ORDER BY, so tags come back in the order SQLite returns them, not
     * necessarily in insertion order.
     */
    public List<ManageTag> getTag() {
        List<ManageTag> manageTagsList = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select * from MANAGE_TAG_TABLE", null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                ManageTag obj = new ManageTag();
                obj.setId(cursor.getInt(cursor.getColumnIndex("TAG_ID")));
                obj.setName(cursor.getString(cursor.getColumnIndex("TAG_NAME")));
                manageTagsList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return manageTagsList;
    }

    /**
     * Counts by running a full select and reading getCount, which makes the cursor walk all rows.
     */
    public int getCountProjectList() {
        Cursor cursor = database.rawQuery("Select * from PROJECT_INFO_TABLE", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getCountIssueList() {
        Cursor cursor = database.rawQuery("Select * from ISSUE_INFO_TABLE", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the issues of one project. The unquoted number matches the text-stored PROJECT_ID
     * through the column's TEXT affinity, and 0 is returned for an id with no issues.
     */
    public int getIssueCount(int projectId) {
        String query = "Select PROJECT_ID from ISSUE_INFO_TABLE where PROJECT_ID = " + projectId;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The int projectId is stored in the varchar ZIP_PROJECT_ID column as text, which is why
     * getZipFileList reads it back with getString.
     */
    public void insertZipFileName(int projectId, String zipFileName, String zipFilePath, String zipDate) {

        try {
            ContentValues values = new ContentValues();
            values.put("ZIP_PROJECT_ID", projectId);
            values.put("ZIP_NAME", zipFileName);
            values.put("ZIP_DATE", zipDate);
            values.put("ZIP_PATH", zipFilePath);
            database.insert("ZIP_TABLE", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * REPORT_ID is left to autoincrement. Exceptions are caught and only printed, so a failed
     * insert does not reach the caller.
     */
    public void addPdfReportFileName(PdfReportInfo obj) {
        try {
            ContentValues values = new ContentValues();
            values.put("REPORT_NAME", obj.getName());
            values.put("REPORT_TYPE", obj.getType());
            values.put("REPORT_DATE", obj.getDate());
            values.put("PDF_REPORT_PATH", obj.getFilePath());
            database.insert("PDF_REPORT_TABLE", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns every report record, newest first by REPORT_ID, with an empty list when the table is
     * empty.
     */
    public List<PdfReportInfo> getPdfReportInfo() {
        List<PdfReportInfo> pdfReportInfoList = new ArrayList<>();
        String sql = "SELECT * FROM PDF_REPORT_TABLE ORDER BY REPORT_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                PdfReportInfo obj = new PdfReportInfo();
                obj.setId(cursor.getInt(cursor.getColumnIndex("REPORT_ID")));
                obj.setName(cursor.getString(cursor.getColumnIndex("REPORT_NAME")));
                obj.setType(cursor.getString(cursor.getColumnIndex("REPORT_TYPE")));
                obj.setDate(cursor.getString(cursor.getColumnIndex("REPORT_DATE")));
                obj.setFilePath(cursor.getString(cursor.getColumnIndex("PDF_REPORT_PATH")));
                pdfReportInfoList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return pdfReportInfoList;
    }

    /**
     * Returns zip records newest first. ZIP_PROJECT_ID is read as a string, matching the text form
     * written by insertZipFileName.
     */
    public List<ZipFile> getZipFileList() {
        List<ZipFile> zipFileList = new ArrayList<>();
        String sql = "SELECT * FROM ZIP_TABLE ORDER BY ZIP_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                ZipFile obj = new ZipFile();
                obj.setZipId(cursor.getInt(cursor.getColumnIndex("ZIP_ID")));
                obj.setZipFileName(cursor.getString(cursor.getColumnIndex("ZIP_NAME")));
                obj.setZipFilePath(cursor.getString(cursor.getColumnIndex("ZIP_PATH")));
                obj.setZipFileDate(cursor.getString(cursor.getColumnIndex("ZIP_DATE")));
                obj.setZipProjectId(cursor.getString(cursor.getColumnIndex("ZIP_PROJECT_ID")));
                zipFileList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return zipFileList;
    }

    /**
     * The ORDER BY does not change the row count. It only adds sorting work before getCount.
     */
    public int getPdfReportCount() {
        String sql = "SELECT * FROM PDF_REPORT_TABLE ORDER BY REPORT_ID DESC";
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteReportList(int reportId) {
        // Removes only the database record by REPORT_ID. Nothing in this method touches the PDF
        // file at PDF_REPORT_PATH.
        database.execSQL("Delete from PDF_REPORT_TABLE where REPORT_ID =" + reportId);
    }

    public void deleteZipInfo(int zipId) {
        // Removes only the ZIP_TABLE row. Nothing in this method touches the zip file at ZIP_PATH.
        database.execSQL("Delete from ZIP_TABLE where ZIP_ID =" + zipId);
    }


    /**
     * _ID is the primary key, so the list holds at most one project, and none for an unknown id.
     * The site map name and path are not read here, so they stay unset on the returned object,
     * unlike in getProject.
     */
    public List<Project> getProjectById(int projectId) {
        List<Project> projectList = new ArrayList<>();
        String sql = "SELECT * FROM PROJECT_INFO_TABLE WHERE _ID =" + projectId;
        Cursor cursor = database.rawQuery(sql, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                Project obj = new Project();
                obj.setProjectId(cursor.getInt(cursor.getColumnIndex("_ID")));
                obj.setProjectName(cursor.getString(cursor.getColumnIndex("PROJECT_NAME")));
                obj.setProjectLocation(cursor.getString(cursor.getColumnIndex("PROJECT_LOCATION")));
                obj.setProjectImageName(cursor.getString(cursor.getColumnIndex("PROJECT_IMAGE_NAME")));
                obj.setDate(cursor.getString(cursor.getColumnIndex("PROJECT_CREATION_DATE")));
                obj.setProjectSiteId(cursor.getString(cursor.getColumnIndex("PROJECT_SITE_ID")));
                obj.setProjectDis(cursor.getString(cursor.getColumnIndex("PROJECT_DISCRIPTION")));
                obj.setProjectImagePath(cursor.getString(cursor.getColumnIndex("PROJECT_IMAGE_PATH")));
                projectList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return projectList;
    }


    /**
     * Closes the shared handle if the instance is ever collected. Exceptions from close are
     * discarded so that super.finalize still runs.
     */
    @Override
    protected void finalize() throws Throwable {
        if (database != null) {
            try {
                database.close();
            } catch (Exception ex) {

            }
        }
        super.finalize();
    }

    /**
     * SQLiteOpenHelper calls onCreate when the database file does not exist yet, and onUpgrade
     * when the stored version is lower than DATABASE_VERSION.
     */
    private class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Builds the version 3 schema directly, so a fresh install never goes through onUpgrade.
         * With AUTOINCREMENT, ids of deleted rows are not handed out again.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            Log.e("data", "on DB create3");
            sqLiteDatabase.execSQL("create table PROJECT_INFO_TABLE"
                    + "(_ID  integer primary key autoincrement, "
                    + " PROJECT_NAME  varchar, PROJECT_LOCATION varchar,"
                    + "PROJECT_IMAGE_NAME varchar,"
                    + "PROJECT_SITE_MAP_IMAGE_NAME varchar,"
                    + "PROJECT_CREATION_DATE varchar,"
                    + "PROJECT_SITE_ID varchar,"
                    + "PROJECT_DISCRIPTION varchar,"
                    + "PROJECT_IMAGE_PATH varchar,"
                    + "PROJECT_SITE_MAP_IMAGE_PATH varchar)");

            // PROJECT_ID is declared varchar even though it holds numeric project ids, so values
            // are stored as text and compared as such.
            sqLiteDatabase.execSQL("create table ISSUE_INFO_TABLE"
                    + "(ISSUE_ID  integer primary key autoincrement, "
                    + " PROJECT_ID  varchar, PROJECT_NAME  varchar, "
                    + "ISSUE_TITLE varchar,"
                    + "ISSUE_ASSIGN_TO varchar,"
                    + "ISSUE_STATUS varchar,"
                    + "ISSUE_CATEGORY varchar,"
                    + "ISSUE_RAISED_DATE varchar,"
                    + "ISSUE_FIX_DATE varchar,"
                    + "ISSUE_IMAGE_ONE_NAME varchar,"
                    + "ISSUE_IMAGE_TWO_NAME varchar,"
                    + "ISSUE_IMAGE_PATH_ONE varchar,"
                    + "ISSUE_IMAGE_PATH_TWO varchar,"
                    + "ISSUE_DISCRIPTION varchar)");

            // Tag names have no unique or not-null constraint, so duplicate and null names are
            // both accepted.
            sqLiteDatabase.execSQL("create table MANAGE_TAG_TABLE"
                    + "(TAG_ID  integer primary key autoincrement, "
                    + " TAG_NAME varchar)");

            sqLiteDatabase.execSQL("create table PDF_REPORT_TABLE"
                    + "(REPORT_ID  integer primary key autoincrement, "
                    + " REPORT_NAME varchar,"
                    + "REPORT_TYPE varchar,"
                    + "REPORT_DATE varchar,"
                    + "PDF_REPORT_PATH varchar)");

            // ZIP_PROJECT_ID is also varchar, so numeric project ids are stored here as text.
            sqLiteDatabase.execSQL("create table ZIP_TABLE"
                    + "(ZIP_ID  integer primary key autoincrement, "
                    + " ZIP_PROJECT_ID varchar,"
                    + "ZIP_NAME varchar,"
                    + "ZIP_DATE varchar,"
                    + "ZIP_PATH varchar)");
        }

        /**
         * Only the exact pairs 1 to 3 and 2 to 3 are handled, and any other pair leaves the schema
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            Log.e("data", "on DB upgrade");
            // A version 1 database gets ZIP_TABLE and the two site map columns. ALTER TABLE ADD
            // COLUMN appends them at the end of the table, so the column order differs from a
            // fresh install, which is why every reader looks columns up by name.
            if (oldVersion == 1 && newVersion == 3) {
                sqLiteDatabase.execSQL("create table ZIP_TABLE"
                        + "(ZIP_ID  integer primary key autoincrement, "
                        + " ZIP_PROJECT_ID varchar,"
                        + "ZIP_NAME varchar,"
                        + "ZIP_DATE varchar,"
                        + "ZIP_PATH varchar)");
                sqLiteDatabase.execSQL("ALTER TABLE PROJECT_INFO_TABLE ADD COLUMN PROJECT_SITE_MAP_IMAGE_NAME VARCHAR");
                sqLiteDatabase.execSQL("ALTER TABLE PROJECT_INFO_TABLE ADD COLUMN PROJECT_SITE_MAP_IMAGE_PATH VARCHAR");
            }
            // Adds only the two site map columns and leaves any existing ZIP_TABLE as it is.
            if (oldVersion == 2 && newVersion == 3) {
                sqLiteDatabase.execSQL("ALTER TABLE PROJECT_INFO_TABLE ADD COLUMN PROJECT_SITE_MAP_IMAGE_NAME VARCHAR");
                sqLiteDatabase.execSQL("ALTER TABLE PROJECT_INFO_TABLE ADD COLUMN PROJECT_SITE_MAP_IMAGE_PATH VARCHAR");
            }
        }
    }
}
