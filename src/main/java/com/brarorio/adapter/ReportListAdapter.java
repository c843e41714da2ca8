/*
 * Inflates or reuses a row for each PdfReportInfo and wires its three actions to the report file
 * found by the report's name. Open and Share wrap that file in a content Uri from the FileProvider
 * authority (package name plus ".provider") and let the receiving app read it, with the MIME type
 * chosen from the report type. Delete asks for confirmation first. It then removes the file, the
 * database row and the list entry, and that last removal refreshes the list through ArrayAdapter.
 */
package com.brarorio.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.PdfReportInfo;

import java.io.File;
import java.util.List;

/**
 * Rows of the Reports tab: a report's name, type and date, with Open, Share and Delete. The files
 * are those GenerateReport writes under Audit_Assistant on external storage.
 */
public class ReportListAdapter extends ArrayAdapter<PdfReportInfo> {
    private Context context;
    /**
     * The row layout id, inflated only when there is no recycled view to reuse.
     */
    private int resource;

    public ReportListAdapter(Context context, int resource, List<PdfReportInfo> pdfReportList) {
        super(context, resource, pdfReportList);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        // All three listeners are set on every call. A recycled row would otherwise still act on
        // the report it showed before.
        final PdfReportInfo reportInfo = getItem(position);
        ((TextView) convertView.findViewById(R.id.textViewReportName)).setText(reportInfo.getName());
        ((TextView) convertView.findViewById(R.id.textViewReportType)).setText(reportInfo.getType());
        ((TextView) convertView.findViewById(R.id.textViewReportDate)).setText(reportInfo.getDate());

        convertView.findViewById(R.id.textViewOpenReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setDataAndType is needed because setData and setType each clear the other's
                // value on an Intent.
                intent.setDataAndType(getReportUri(reportInfo), getMimeType(reportInfo));
                // Without this grant, the chosen viewer could not read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, reportInfo.getName()));
            }
        });
        convertView.findViewById(R.id.textViewShareReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(getMimeType(reportInfo));
                // ACTION_SEND carries the file as EXTRA_STREAM rather than as the intent's data.
                intent.putExtra(Intent.EXTRA_STREAM, getReportUri(reportInfo));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, reportInfo.getName()));
            }
        });
        convertView.findViewById(R.id.textViewDeleteReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(reportInfo);
            }
        });
        return convertView;
    }

    private File getReportFile(PdfReportInfo reportInfo) {
        // A report is found only by its name inside this one folder, so two entries with the same
        // name point to the same file.
        return new File(new File(Environment.getExternalStorageDirectory(), "Audit_Assistant"), reportInfo.getName());
    }

    private Uri getReportUri(PdfReportInfo reportInfo) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // is set up to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", getReportFile(reportInfo));
    }

    private String getMimeType(PdfReportInfo reportInfo) {
        // The type is compared ignoring case. Any type other than PDF is treated as an xlsx
        // spreadsheet.
        if (reportInfo.getType().equalsIgnoreCase("PDF")) {
            return "application/pdf";
        }
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    }

    /**
     * On Yes, deletes the file and its database row and drops the row from the list.
     */
    private void showConfirmDialog(final PdfReportInfo reportInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle(context.getString(R.string.dialog_title));
        builder.setMessage(context.getString(R.string.confirm_delete_msg) + " " + reportInfo.getName() + "?");
        builder.setPositiveButton(context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result of delete is not checked. The database row and the list entry
                        // are removed even when the file is already gone.
                        getReportFile(reportInfo).delete();
                        LocalDatabase.getInstance().deleteReportList(reportInfo.getId());
                        // ArrayAdapter.remove drops the entry and, with notify-on-change at its
                        // default, redraws the list.
                        remove(reportInfo);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
