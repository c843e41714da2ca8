/*
 * Loads the photo named by the intent into the drawing view, downsampled, and closes at once if it
 * cannot be read. On Done, the marked copy from CustomView and a timestamped file name go into the
 * static fields of AddNewIssueFragment or EditIssue, chosen by the "from" extra, and are shown in
 * that form's image view. The target form's captureType and image view statics must already be set
 * when Done is tapped, because they are read without checks.
 */
package com.brarorio.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brarorio.R;
import com.brarorio.custom_view.CustomView;
import com.brarorio.fragment.AddNewIssueFragment;
import com.brarorio.fragment.EditIssue;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a picked or captured issue photo (extra "image_path", a Uri string) for the user to mark by
 * drawing on it. Done hands the marked photo to the form named by the extra "from" through its
 * static fields, into the slot its captureType names, and closes; Back closes and changes nothing.
 */
public class IssueImageEdit extends AppCompatActivity implements View.OnClickListener {
    CustomView customView;
    /**
     * This is replaced in onCreate by the "from" extra. On Done it is compared with
     * "AddNewissueFragment" and "EditIssueDetail", and any other value makes Done only close the
     * screen.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_image_edit);
        customView = (CustomView) findViewById(R.id.customView_IssueImage);
        findViewById(R.id.ll_BackIssueImageEdit).setOnClickListener(this);
        findViewById(R.id.ll_DoneIssueImageEdit).setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        try {
            // A stream that cannot be opened ends the screen through the IOException branch. Data
            // that decodes to no image ends it through the null check.
            Bitmap bitmap = loadBitmap(Uri.parse(getIntent().getStringExtra("image_path")));
            if (bitmap == null) {
                finish();
                return;
            }
            customView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Camera photos are large, so the photo is read at no more than 1600 pixels a side.
     */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header. With inJustDecodeBounds set, outWidth and
        // outHeight are filled and no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side divided by it is at most 1600, using integer
        // division. For a 4000x3000 photo, 4000/1 and 4000/2 are above 1600 and 4000/4 = 1000 is
        // not, so the photo is decoded at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The stream is opened a second time because the bounds pass has already consumed the
        // first one.
        input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_BackIssueImageEdit:
                finish();
                break;
            case R.id.ll_DoneIssueImageEdit:
                // This is a new copy at the loaded photo's size with every stroke drawn in; the
                // view's own bitmap is left unmarked.
                Bitmap bitmap = customView.getBitmap();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                // The name is picture_ followed by the date and time to the second, then .jpg. Two
                // Done taps within the same second give the same name.
                String imageFileName = "picture_" + dateFormat.format(new Date()) + ".jpg";
                if (from.equals("AddNewissueFragment")) {
                    // A captureType that starts with CaptureIssueOne fills slot one. Any other
                    // value fills slot two.
                    if (AddNewIssueFragment.captureType.startsWith("CaptureIssueOne")) {
                        AddNewIssueFragment.bitmapOne = bitmap;
                        AddNewIssueFragment.issueImageOneName = imageFileName;
                        AddNewIssueFragment.imageViewIssueImageOne.setImageBitmap(bitmap);
                    } else {
                        AddNewIssueFragment.bitmapTwo = bitmap;
                        AddNewIssueFragment.issueImageTwoName = imageFileName;
                        AddNewIssueFragment.imageViewIssueImageTwo.setImageBitmap(bitmap);
                    }
                }
                // The edit form gets the same hand-over through EditIssue's statics of the same
                // names. Only one of the two branches can match, since the "from" strings differ.
                if (from.equals("EditIssueDetail")) {
                    if (EditIssue.captureType.startsWith("CaptureIssueOne")) {
                        EditIssue.bitmapOne = bitmap;
                        EditIssue.issueImageOneName = imageFileName;
                        EditIssue.imageViewIssueImageOne.setImageBitmap(bitmap);
                    } else {
                        EditIssue.bitmapTwo = bitmap;
                        EditIssue.issueImageTwoName = imageFileName;
                        EditIssue.imageViewIssueImageTwo.setImageBitmap(bitmap);
                    }
                }
                finish();
                break;
        }
    }
}
