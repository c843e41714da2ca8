package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.activity.IssueImageEdit;
import com.brarorio.custom_view.CustomView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the issue form tests share: the device's storage and permissions, the camera or gallery
 * writing a photo, marking it in IssueImageEdit, and waiting for the AsyncTasks.
 */
final class IssueFormScreens {

    private IssueFormScreens() {
    }

    /**
     * As on a device, the public Pictures folder (where the camera writes) lies in the external
     * storage that the app's FileProvider serves; the user has granted the photo permissions.
     */
    static void deviceSetUp() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void writePhoto(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Opens the editor the form started, draws one stroke on the photo and taps Done.
     */
    static IssueImageEdit markAndDone(Activity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        IssueImageEdit editor = Robolectric.buildActivity(IssueImageEdit.class, intent).setup().get();
        CustomView customView = editor.findViewById(R.id.customView_IssueImage);
        customView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
        customView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 160, 0));
        customView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 160, 0));
        editor.findViewById(R.id.ll_DoneIssueImageEdit).performClick();
        return editor;
    }


    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
