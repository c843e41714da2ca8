/*
 * Loads the saved company details into the form, lets the user replace the logo and signature, and
 * writes everything back when Save is tapped. Taps go through onClick to the camera, the gallery
 * or the save. Picker results arrive in onActivityResult, which holds each new picture in memory
 * with a timestamped file name. saveCompanyInfo is the only place that writes files and
 * preferences, so a picture chosen but not saved is lost when the screen closes.
 */
package com.brarorio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarorio.R;
import com.brarorio.app.Root;
import com.brarorio.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Company details printed on the reports: company name, authorized person, contact number, the
 * company logo (camera or gallery) and the person's signature (gallery), kept in the app's default
 * shared preferences. The pictures are stored as files; the preferences keep their name and folder.
 */
public class SettingConfiguartionFragment extends BaseFragment {
    @BindView(R.id.imageView_CaptureImgeByCamera)
    LinearLayout imageViewCamera;
    @BindView(R.id.imgSignature)
    ImageView imgSignature;
    @BindView(R.id.imageView_CaptureImgeByGallery)
    LinearLayout imageViewGallery;
    @BindView(R.id.edtCompanyName)
    EditText edtCompanyName;
    @BindView(R.id.edtPersonName)
    EditText edtPersonName;
    @BindView(R.id.edtContactNumber)
    EditText edtContactNumber;
    @BindView(R.id.imageView_ProjectImage)
    ImageView imageViewCompanyLogo;
    @BindView(R.id.txtPersonSignature)
    TextView txtPersonSignature;
    @BindView(R.id.ll_AddSettingCompanyInfo)
    LinearLayout llAddSettingCompanyInfo;
    @BindView(R.id.ll_BackSettingCompanyInfo)
    LinearLayout ll_BackSettingCompanyInfo;
    View view;
    /**
     * Request codes that tell the three picker results apart in onActivityResult; the permission
     * request uses its own callback, so sharing the value 1 with SELECT_FILE does not clash.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1, SELECT_SIGNATURE = 2;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private Uri picUri;
    // Pictures chosen since the last save; null when there is nothing new to store.
    Bitmap bitMapLogo, bitMapSignature;
    /**
     * Names for the pending pictures, set together with the bitmaps; each is read only when its
     * matching bitmap is non-null.
     */
    String logoFileName = "", signatureFileName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating from the container's context requires a non-null container; attachToRoot is
        // false because the fragment manager attaches the view later.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.setting_configuration_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCompanyInfo();
    }

    private void showCompanyInfo() {
        SharedPreferences preferences = Root.getDefaultAppSharedPreferences(getActivity());
        edtCompanyName.setText(preferences.getString("company_name", ""));
        edtPersonName.setText(preferences.getString("authorize_person", ""));
        edtContactNumber.setText(preferences.getString("company_contact_number", ""));
        // The stored folder and file name are joined; decodeFile yields null when no readable file
        // is there, and the view then keeps what its layout shows.
        Bitmap logo = BitmapFactory.decodeFile(preferences.getString("company_logo_image_path", "") + "/" + preferences.getString("company_logo", ""));
        if (logo != null) {
            imageViewCompanyLogo.setImageBitmap(logo);
        }
        Bitmap signature = BitmapFactory.decodeFile(preferences.getString("company_person_signature_image_path", "") + "/" + preferences.getString("company_person_signature", ""));
        if (signature != null) {
            imgSignature.setImageBitmap(signature);
        }
    }

    /**
     * One handler for the five bound views, told apart by id; ButterKnife wires it during bind.
     */
    @OnClick({R.id.imageView_CaptureImgeByCamera, R.id.imgSignature, R.id.imageView_CaptureImgeByGallery,
            R.id.ll_AddSettingCompanyInfo, R.id.ll_BackSettingCompanyInfo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_CaptureImgeByCamera:
                // The camera opens once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // On API 23 and later the camera permission is asked for at run time;
                    // onRequestPermissionsResult opens the camera only if it was granted, so a
                    // refusal leaves the screen as it was.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                } else {
                    cameraIntent();
                }
                break;
            case R.id.imageView_CaptureImgeByGallery:
                galleryIntent(SELECT_FILE);
                break;
            // Tapping the signature image itself opens the gallery; the signature has no camera
            // path.
            case R.id.imgSignature:
                galleryIntent(SELECT_SIGNATURE);
                break;
            case R.id.ll_AddSettingCompanyInfo:
                saveCompanyInfo();
                break;
            case R.id.ll_BackSettingCompanyInfo:
                Util.hideKeyBoard(getActivity());
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
                break;
        }
    }

    private void galleryIntent(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode);
        // Set right after starting the picker so the transition into it uses the slide animations.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to picUri; onActivityResult reads it from there.
        picUri = Util.getOutputPhotoFile(getActivity());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, REQUEST_CAMERA);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check before
        // its first entry is read.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraIntent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the pending pictures and names untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // One name per result, stamped to the second; the signature adds a prefix, so
        // picture_<stamp>.png becomes signature_picture_<stamp>.png.
        String fileName = "picture_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".png";
        try {
            // The camera photo is read from picUri, which cameraIntent set before launching,
            // rather than from data.
            if (requestCode == REQUEST_CAMERA) {
                bitMapLogo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                logoFileName = fileName;
                imageViewCompanyLogo.setImageBitmap(bitMapLogo);
            }
            if (requestCode == SELECT_FILE && data != null) {
                bitMapLogo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                logoFileName = fileName;
                imageViewCompanyLogo.setImageBitmap(bitMapLogo);
            }
            if (requestCode == SELECT_SIGNATURE && data != null) {
                bitMapSignature = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                signatureFileName = "signature_" + fileName;
                imgSignature.setImageBitmap(bitMapSignature);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text fields are always written; a picture is written only when one is pending, then its
     * bitmap is cleared so a second save does not store it again.
     */
    private void saveCompanyInfo() {
        Util.hideKeyBoard(getActivity());
        String internalPath = Util.getIssueLable(getActivity()).getInternalPath();
        SharedPreferences.Editor editor = Root.getDefaultAppSharedPreferences(getActivity()).edit();
        editor.putString("company_name", edtCompanyName.getText().toString());
        editor.putString("authorize_person", edtPersonName.getText().toString());
        editor.putString("company_contact_number", edtContactNumber.getText().toString());
        if (bitMapLogo != null) {
            // The folder comes from Util and is saved next to the name, so showCompanyInfo can
            // join them back into the file path.
            String imageStorePath = Util.getImageStorePath(getActivity(), internalPath, logoFileName);
            storeImage(new File(imageStorePath, logoFileName), bitMapLogo);
            editor.putString("company_logo", logoFileName);
            editor.putString("company_logo_image_path", imageStorePath);
            bitMapLogo = null;
        }
        if (bitMapSignature != null) {
            String imageStorePath = Util.getImageStorePath(getActivity(), internalPath, signatureFileName);
            storeImage(new File(imageStorePath, signatureFileName), bitMapSignature);
            editor.putString("company_person_signature", signatureFileName);
            editor.putString("company_person_signature_image_path", imageStorePath);
            bitMapSignature = null;
        }
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply();
        Toast.makeText(getActivity(), "" + getString(R.string.successfully_inserted), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the picture as a PNG, which keeps a transparent background; one wider than 800 px is
     * first scaled to fit 800 px.
     */
    private void storeImage(File file, Bitmap bitmap) {
        try {
            OutputStream output = new FileOutputStream(file);
            if (bitmap.getWidth() > 800) {
                // Scaling happens after the file is opened; a picture exactly 800 px wide is
                // stored unscaled.
                bitmap = Util.scaleDown(bitmap, 800.0f, true);
            }
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
