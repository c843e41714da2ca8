/*
 * Shows the exported zip records from LocalDatabase in a list whose rows offer share and delete
 * buttons. Sharing hands the file to other apps through a FileProvider content Uri and the system
 * chooser. Deleting asks for confirmation, then removes the file and its database record and
 * rebuilds the list from the database. The back row pops the fragment back stack.
 */
package com.brarorio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.ZipFile;

import java.io.File;
import java.util.List;

/**
 * The project zips made by the export, newest first: each can be shared or deleted.
 */
public class ZipFileFragment extends BaseFragment {

    private ListView listViewZipFile;
    /**
     * Replaced wholesale on each reload, never edited in place; the adapter is built on whichever
     * list the latest query returned.
     */
    private List<ZipFile> zipFileList;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ZipFileFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zip_file_list, container, false);
        listViewZipFile = (ListView) view.findViewById(R.id.listView_ZipFile);
        // When the adapter holds no rows, the ListView shows this text view instead.
        listViewZipFile.setEmptyView(view.findViewById(R.id.textView_ZipFileEmpty));

        LinearLayout llBack = (LinearLayout) view.findViewById(R.id.ll_BackZipFile);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the activity's back stack, which returns to the screen
                // shown before this one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Runs after the ListView is found, because loading sets the adapter on it.
        getZipFileListFromDatabase();
        return view;
    }

    private void getZipFileListFromDatabase() {
        zipFileList = LocalDatabase.getInstance().getZipFileList();
        listViewZipFile.setAdapter(new ArrayAdapter<ZipFile>(getActivity(), R.layout.zip_file_row, zipFileList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every view and listener below is set again for each
                // position; skipping one would leave a row showing or acting on an earlier item.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.zip_file_row, parent, false);
                // Final so the click listeners can capture the record this row shows.
                final ZipFile zipFile = getItem(position);
                ((TextView) row.findViewById(R.id.textView_ZipFileName)).setText(zipFile.getZipFileName());
                ((TextView) row.findViewById(R.id.textView_ZipFileDate)).setText(zipFile.getZipFileDate());

                Button buttonShare = (Button) row.findViewById(R.id.btn_ShareZipFile);
                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareZipFile(zipFile);
                    }
                });

                Button buttonDelete = (Button) row.findViewById(R.id.btn_DeleteZipFile);
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(zipFile);
                    }
                });
                return row;
            }
        });
    }

    private void shareZipFile(ZipFile zipFile) {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                new File(zipFile.getZipFilePath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content Uri without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, zipFile.getZipFileName()));
    }

    private void showConfirmDialog(final ZipFile zipFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        // Builds a message such as "<confirm text> report.zip?" from the string resource and the
        // file name.
        builder.setMessage(getString(R.string.confirm_delete_msg) + " " + zipFile.getZipFileName() + "?");
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is read from the record before its database row goes, so the file on
                // disk is removed first.
                new File(zipFile.getZipFilePath()).delete();
                LocalDatabase.getInstance().deleteZipInfo(zipFile.getZipId());
                dialog.dismiss();
                // Sets a fresh adapter on a new query, so the deleted entry drops out of the list.
                getZipFileListFromDatabase();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
