package com.brarorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarorio.model.Issue;

import java.util.List;

/**
 * Spinner adapter of issues: each row shows the title.
 */
public class IssueSearchTypeAdapter extends ArrayAdapter<Issue> {

    private final int textViewId;

    public IssueSearchTypeAdapter(Context context, int resource, int textViewId, List<Issue> objects) {
        super(context, resource, textViewId, objects);
        this.textViewId = textViewId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getDropDownView(position, convertView, parent), position);
    }

    private View setText(View row, int position) {
        ((TextView) row.findViewById(textViewId)).setText(getItem(position).getIssueTitle());
        return row;
    }
}
