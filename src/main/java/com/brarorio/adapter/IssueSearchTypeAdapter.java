/*
 * Fills a spinner with issues, showing each issue's title in both the closed view and the
 * drop-down rows through SpinnerTextAdapter's getText hook.
 */
package com.brarorio.adapter;

import android.content.Context;

import com.brarorio.model.Issue;

import java.util.List;

/**
 * Spinner adapter of issues: each row shows the title.
 */
public class IssueSearchTypeAdapter extends SpinnerTextAdapter<Issue> {

    public IssueSearchTypeAdapter(Context context, int resource, int textViewId, List<Issue> objects) {
        super(context, resource, textViewId, objects);
    }

    @Override
    protected String getText(Issue item) {
        return item.getIssueTitle();
    }
}
