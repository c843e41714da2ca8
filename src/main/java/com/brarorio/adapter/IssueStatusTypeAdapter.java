package com.brarorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarorio.model.ItemDataIssueStatusType;

import java.util.List;

/**
 * Spinner adapter of statuses (and their prompts): each row shows the text.
 */
public class IssueStatusTypeAdapter extends ArrayAdapter<ItemDataIssueStatusType> {

    private final int textViewId;

    public IssueStatusTypeAdapter(Context context, int resource, int textViewId, List<ItemDataIssueStatusType> objects) {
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
        ((TextView) row.findViewById(textViewId)).setText(getItem(position).getText());
        return row;
    }
}
