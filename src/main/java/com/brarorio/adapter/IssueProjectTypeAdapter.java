package com.brarorio.adapter;

import android.content.Context;

import com.brarorio.model.Project;

import java.util.List;

/**
 * Spinner adapter of projects: each row shows the project's name.
 */
public class IssueProjectTypeAdapter extends SpinnerTextAdapter<Project> {

    public IssueProjectTypeAdapter(Context context, int resource, int textViewId, List<Project> objects) {
        super(context, resource, textViewId, objects);
    }

    @Override
    protected String getText(Project item) {
        return item.getProjectName();
    }
}
