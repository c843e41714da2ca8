package com.brarorio.adapter;

import android.content.Context;

import com.brarorio.model.ItemDataIssueStatusType;

import java.util.List;

/**
 * Spinner adapter of statuses (and their prompts): each row shows the text.
 */
public class IssueStatusTypeAdapter extends SpinnerTextAdapter<ItemDataIssueStatusType> {

    public IssueStatusTypeAdapter(Context context, int resource, int textViewId, List<ItemDataIssueStatusType> objects) {
        super(context, resource, textViewId, objects);
    }

    @Override
    protected String getText(ItemDataIssueStatusType item) {
        return item.getText();
    }
}
