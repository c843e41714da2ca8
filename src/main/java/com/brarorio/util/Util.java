package com.brarorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brarorio.R;
import com.brarorio.app.Root;
import com.brarorio.fragment.AddNewProject;
import com.brarorio.model.GeneralCustomization;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: keyboard, fragment navigation, labels and defaults from the
 * settings, dates, and the folders that images go into.
 */
public class Util {

    /**
     * Dates are stored as day-month-year; the date picker of EditIssue stores them unpadded.
     */
    private static final String STORED_DATE_FORMAT = "dd-MM-yyyy";
    private static final String STORED_DATE_PARSE_FORMAT = "d-M-yyyy";
    private static final String DEFAULT_LABEL_DATE_FORMAT = "dd MMM yyyy";

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideSoftKeyBoard(activity, view);
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideSoftKeyBoard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void addFragmentScreenWithBackState(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * The labels, date format and issue defaults saved in the settings, or their defaults.
     */
    public static GeneralCustomization getIssueLable(Context context) {
        SharedPreferences prefs = Root.getDefaultAppSharedPreferences(context);
        GeneralCustomization obj = new GeneralCustomization();
        obj.setLabelIssueLabel(prefs.getString("GENEARL_LABEL", "Issue"));
        obj.setLabelIssueLabelPlural(prefs.getString("GENEARL_LABEL_PLURAL", "Issues"));
        obj.setLabelAssignTo(prefs.getString("GENERAL_ASSIGNTO", "Assign To"));
        obj.setLabelRasidDate(prefs.getString("GENERAL_DATERAISED", "Date Raised"));
        obj.setLabelDueDate(prefs.getString("GENERAL_DUEDATE", "Date Fix"));
        obj.setLabelPreparedFor(prefs.getString("GENERAL_PREPAREDFOR", "Prepared For"));
        obj.setLabelDateFormat(prefs.getString("GENERAL_DATEFORMAT", DEFAULT_LABEL_DATE_FORMAT));
        obj.setOldDateFormat(STORED_DATE_FORMAT);
        obj.setDefaultIssueTitle(prefs.getString("DEFAULT_TITLE", ""));
        obj.setDefaultDescription(prefs.getString("DEFAULT_DESCRIPTION", ""));
        obj.setDefaultAssignTo(prefs.getString("DEFAULT_ASSIGNTO", ""));
        obj.setInternalPath(prefs.getString("INTERNAL_PATH", "true"));
        return obj;
    }

    /**
     * A date shown in the label format, in the form it is stored in; unchanged if it does not
     * parse.
     */
    public static String convertDateDDMMYY(String format, String date) {
        return reformat(date, format, STORED_DATE_FORMAT);
    }

    /**
     * A stored date in the label format; unchanged if it does not parse.
     */
    public static String getDateWithFormat(String format, String date) {
        return reformat(date, STORED_DATE_PARSE_FORMAT, format);
    }

    public static String changeDateWithFormat(String format, String date) {
        return getDateWithFormat(format, date);
    }

    public static String changeDatePickerDateFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    public static String getCurrentDate(String format) {
        return changeDatePickerDateFormat(new Date(), format);
    }

    public static String getDateAfterCurrentDate(String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return changeDatePickerDateFormat(calendar.getTime(), format);
    }

    private static String reformat(String date, String fromFormat, String toFormat) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat from = new SimpleDateFormat(fromFormat, Locale.ENGLISH);
        from.setLenient(false);
        try {
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(from.parse(date.trim()));
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * The folder that images go into: the app's private storage when internalPath is "true",
     * external storage otherwise. The folder exists on return; fileName is written inside it by
     * the caller.
     */
    public static String getImageStorePath(Context context, String internalPath, String fileName) {
        File dir;
        if ("true".equals(internalPath)) {
            dir = new File(context.getFilesDir(), "images");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "Audit_Assistant/images");
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The Uri that the camera writes a new photo to, in the folder of getCameraPhotoDir.
     */
    public static Uri getOutputPhotoFile(Activity activity) {
        File directory = new File(getCameraPhotoDir(activity));
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File photo = new File(directory, "IMG_" + timeStamp + ".jpg");
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photo);
    }

    /**
     * The folder of the camera's photos, emptied after a save.
     */
    public static String getCameraPhotoDir(Activity activity) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name)).getPath();
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        return AddNewProject.scaleDown(realImage, maxImageSize, filter);
    }

    /**
     * Whether the file decodes as an image. Only its bounds are read.
     */
    public static boolean isReadableImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0;
    }
}
