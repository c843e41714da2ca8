package com.brarorio.adapter;

import android.content.Context;

import com.brarorio.model.ManageTag;

import java.util.List;

/**
 * Spinner adapter of categories: each row shows the category's name.
 */
public class IssueManageTagAdapter extends SpinnerTextAdapter<ManageTag> {

    public IssueManageTagAdapter(Context context, int resource, int textViewId, List<ManageTag> objects) {
        super(context, resource, textViewId, objects);
    }

    @Override
    protected String getText(ManageTag item) {
        return item.getName();
    }
}
