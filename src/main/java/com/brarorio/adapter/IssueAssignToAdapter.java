package com.brarorio.adapter;

import android.content.Context;

import com.brarorio.model.Issue;

import java.util.List;

/**
 * Spinner adapter of assignees, one Issue each: each row shows the assignee.
 */
public class IssueAssignToAdapter extends SpinnerTextAdapter<Issue> {

    public IssueAssignToAdapter(Context context, int resource, int textViewId, List<Issue> objects) {
        super(context, resource, textViewId, objects);
    }

    @Override
    protected String getText(Issue item) {
        return item.getIssueAssignTo();
    }
}
