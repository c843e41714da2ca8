/*
 * Binds each Project in the list given to setProjectInfoList to a project_list_row view,
 * formatting the date with the customization object passed along with the list. Taps go to the one
 * ProjectListListener set with setListener, if there is one. A row tap goes to projectDetail. A
 * tap on the menu view goes to projectEditDelete with that view, to anchor a menu on, and the
 * row's position.
 */
package com.brarorio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorio.R;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Project;
import com.brarorio.util.Util;

import java.util.List;

/**
 * Recycler adapter for project rows: name, code, date in the label format, location and image.
 * A tap on a row opens its detail, a tap on its menu view opens the row menu.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> {

    Context context;
    private ProjectListListener projectListListener;
    private List<Project> projectInfoList;
    /**
     * Supplies the label date format for every bind. It is set together with the list, so it is
     * present whenever there are rows to bind.
     */
    GeneralCustomization obj;

    public ProjectListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ProjectListListener listener) {
        this.projectListListener = listener;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged() after changing it.
     */
    public void setProjectInfoList(List<Project> projectInfoList, GeneralCustomization obj) {
        this.projectInfoList = projectInfoList;
        this.obj = obj;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final Project project = projectInfoList.get(position);
        // The click listeners capture the project and position from this bind. They keep reporting
        // them until the row is bound again.
        final int pos = position;

        viewHolder.textViewProjectName.setText(project.getProjectName());
        viewHolder.textViewProjectCode.setText(project.getProjectSiteId());
        viewHolder.textViewProjectDate.setText(Util.getDateWithFormat(obj.getLabelDateFormat(), project.getDate()));
        viewHolder.textViewProjectLocation.setText(project.getProjectLocation());

        // "projectImage" is the placeholder name used when no image was chosen
        if (project.getProjectImageName() == null || project.getProjectImageName().equalsIgnoreCase("projectImage")) {
            // Rows are recycled, so the image must be cleared here. Otherwise a project without an
            // image would show the picture of the project this row last held.
            viewHolder.projectImage.setImageDrawable(null);
        } else {
            String path = project.getProjectImagePath() + "/" + project.getProjectImageName();
            // decodeFile returns null when the file cannot be read, which leaves the image view
            // empty. The image is decoded at full size on every bind.
            viewHolder.projectImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }

        // Both listeners are set on every bind and replace those left by the row's previous
        // project. A null listener makes taps do nothing.
        viewHolder.llContextMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectListListener != null) {
                    projectListListener.projectEditDelete(project, viewHolder.llContextMenu, pos);
                }
            }
        });

        viewHolder.projectRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectListListener != null) {
                    projectListListener.projectDetail(project);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is zero until a list is set, so no row is bound before obj is available.
        return projectInfoList != null ? projectInfoList.size() : 0;
    }

    /**
     * Holds a row's views, looked up once when the row is inflated rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout projectRow;
        ImageView projectImage;
        TextView textViewProjectName;
        TextView textViewProjectCode;
        TextView textViewProjectDate;
        TextView textViewProjectLocation;
        LinearLayout llContextMenu;

        public ViewHolder(View view) {
            super(view);
            projectRow = (LinearLayout) view.findViewById(R.id.ll_ProjectRow);
            projectImage = (ImageView) view.findViewById(R.id.imageView_ProjectRowImage);
            textViewProjectName = (TextView) view.findViewById(R.id.textView_ProjectRowName);
            textViewProjectCode = (TextView) view.findViewById(R.id.textView_ProjectRowCode);
            textViewProjectDate = (TextView) view.findViewById(R.id.textView_ProjectRowDate);
            textViewProjectLocation = (TextView) view.findViewById(R.id.textView_ProjectRowLocation);
            llContextMenu = (LinearLayout) view.findViewById(R.id.ll_ProjectRowMenu);
        }
    }

    /**
     * Callbacks for row taps. This adapter calls projectDetail and projectEditDelete.
     */
    public interface ProjectListListener {

        void itemClick(int position, View view, List<Project> projectInfoList);

        void projectDetail(Project projectInfo);

        void projectEditDelete(Project projectInfo, LinearLayout llConextMenu, int position);
    }
}
