/*
 * Shows a paged list of issues in a RecyclerView, each row with a status-colored strip,
 * customizable labels, reformatted dates and an image loaded from a file path. The caller supplies
 * the list and customization through setIssueInfoList and then calls notifyDataChanged. Binding
 * the last row asks the OnLoadMoreListener for more data once; isLoading blocks repeat requests
 * until notifyDataChanged resets it, and setMoreDataAvailable(false) stops requests. Taps on a row
 * and on its context-menu area are forwarded to the IssueListListener, and getSectionName supplies
 * a letter for the fast-scroll bubble.
 */
package com.brarorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.model.GeneralCustomization;
import com.brarorio.model.Issue;
import com.brarorio.model.Project;
import com.brarorio.util.Util;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class IssueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    private final int TYPE_ISSUE = 1;
    private final int TYPE_LOAD = 0;
    Context context;
    private IssueListListener issueListListener;
    private List<Issue> issueInfoList;
    /**
     * True from the load-more request until notifyDataChanged, so one page is requested at a time.
     */
    private boolean isLoading = false;
    private boolean isMoreDataAvailable = true;
    GeneralCustomization obj;
    private OnLoadMoreListener loadMoreListener;

    public IssueListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(IssueListListener listener) {
        this.issueListListener = listener;
    }

    /**
     * Does not refresh the view; the caller must call notifyDataChanged. obj must be non-null
     * before any row is bound, because every bind reads its labels and date format.
     */
    public void setIssueInfoList(List<Issue> issueInfoList, GeneralCustomization obj) {

        this.issueInfoList = issueInfoList;
        this.obj = obj;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        context.getResources().getConfiguration();

        // getItemViewType always returns TYPE_ISSUE, so a row layout is always inflated here.
        if (viewType == TYPE_ISSUE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_list_row, parent, false);
        }
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        Log.e("pos", "" + position);
        // With 10 issues, binding position 9 (9 >= 10 - 1) fires the request; with a single issue
        // its only row is position 0 and is excluded, so a one-item list never requests more.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null && position != 0) {
            // Set before the callback so rebinding rows while the load runs cannot trigger a
            // second request.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }


        if (getItemViewType(position) == TYPE_ISSUE) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Status text is compared with the localized resource strings, so stored statuses must
            // match the current resources' text for a strip color to be set.
            if (issueInfoList.get(position).getIssueStatus().equals(context.getString(R.string.open))) {
                viewHolder.strip.setImageResource(R.drawable.red);

            }

            if (issueInfoList.get(position).getIssueStatus().equals(context.getString(R.string.close))) {
                viewHolder.strip.setImageResource(R.drawable.green);

            }
            if (issueInfoList.get(position).getIssueStatus().equals(context.getString(R.string.in_progress))) {
                viewHolder.strip.setImageResource(R.drawable.blue);

            }
            if (issueInfoList.get(position).getIssueStatus().equals(context.getString(R.string.on_hold))) {
                viewHolder.strip.setImageResource(R.drawable.yellow);

            }

            // Single line with an end ellipsis keeps long customized label text from wrapping the
            // row.
            viewHolder.textViewLabelIssueListCreateDate.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.textViewLabelIssueListCreateDate.setSingleLine(true);

            viewHolder.textViewLabelIssueListDueDate.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.textViewLabelIssueListDueDate.setSingleLine(true);

            viewHolder.textViewLabelIssueListAssignTo.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.textViewLabelIssueListAssignTo.setSingleLine(true);

            viewHolder.textViewLabelIssueListCreateDate.setText(obj.getLabelRasidDate());
            viewHolder.textViewLabelIssueListDueDate.setText(obj.getLabelDueDate());
            viewHolder.textViewLabelIssueListAssignTo.setText(obj.getLabelAssignTo());

            Log.d("data", "issue cre date = " + issueInfoList.get(position).getIssueDateRaised());
            Log.d("data", "issue fix date = " + issueInfoList.get(position).getIssueDateFix());

            // Both raw dates are reformatted using the date format value from the customization
            // object.
            String issueCreateDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfoList.get(position).getIssueDateRaised());
            String issueDueDate = Util.changeDateWithFormat(obj.getLabelDateFormat(), issueInfoList.get(position).getIssueDateFix());

            viewHolder.textViewIssueTitle.setText(issueInfoList.get(position).getIssueTitle());
            viewHolder.textViewIssueCreatDate.setText(issueCreateDate);
            viewHolder.textViewIssueDueDate.setText(issueDueDate);
            viewHolder.textViewIssueAssignToVal.setText(issueInfoList.get(position).getIssueAssignTo());
            viewHolder.textViewIssueStatusVal.setText(issueInfoList.get(position).getIssueStatus());

            // Full file path is the stored directory joined to the stored file name with a slash.
            String path = issueInfoList.get(position).getIssueImagePathOne() + "/" + issueInfoList.get(position).getIssueImageOneName();

            // "issueImageOne" is the placeholder name used when no image was attached
            if(issueInfoList.get(position).getIssueImageOneName().equalsIgnoreCase("issueImageOne")){
                viewHolder.projctImage.setImageResource(R.drawable.no_image);
            }else {
                // The file is read and decoded on the main thread during each bind; an unreadable
                // or undecodable file gives null, which leaves the image view empty.
                Bitmap bitmap = getImageFileFromSDCard(path);
                viewHolder.projctImage.setImageBitmap(bitmap);
            }

            // position is captured when the row is bound, so the index passed to the listener is
            // the one the row had at its last bind.
            viewHolder.llContextMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (issueListListener != null) {
                        issueListListener.issueEditDelete(issueInfoList.get(position), viewHolder.llContextMenu, position);
                    }
                }
            });

            viewHolder.issueAdapterRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (issueListListener != null) {
                        issueListListener.issueDetail(issueInfoList.get(position));
                    }
                }
            });

        }

    }


    @Override
    public int getItemViewType(int position) {

        return TYPE_ISSUE;

    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as zero rows, so the adapter can be attached before data
        // arrives.
        return issueInfoList != null ? issueInfoList.size() : 0;

    }

    /**
     * Fields are filled by the matching generated binding class when ButterKnife.bind runs in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frameLayout_IssueAdapterRow)
        RelativeLayout issueAdapterRow;
        @BindView(R.id.imageView_ProjectImage)
        ImageView projctImage;
        @BindView(R.id.textView_IssueTitle)
        TextView textViewIssueTitle;
        @BindView(R.id.textView_IssueCreatDate)
        TextView textViewIssueCreatDate;
        @BindView(R.id.textView_IssueDueDate)
        TextView textViewIssueDueDate;
        @BindView(R.id.textViewLabelIssueListCreateDate)
        TextView textViewLabelIssueListCreateDate;
        @BindView(R.id.textViewLabelIssueListDueDate)
        TextView textViewLabelIssueListDueDate;
        @BindView(R.id.textViewLabelIssueListAssignTo)
        TextView textViewLabelIssueListAssignTo;
        @BindView(R.id.textView_IssueAssignToVal)
        TextView textViewIssueAssignToVal;
        @BindView(R.id.textView_IssueStatusVal)
        TextView textViewIssueStatusVal;
        @BindView(R.id.ll_ContextMenu)
        LinearLayout llContextMenu;
        @BindView(R.id.imageView_LineStrip)
        ImageView strip;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Only issueEditDelete and issueDetail are called from this adapter.
     */
    public interface IssueListListener {

        void bookInfo(Project project);

        void itemClick(int position, View view, List<Project> projectDetailsInfoList);

        void issueEditDelete(Issue issue, LinearLayout linearLayout, int position);

        void issueDetail(Issue issue);


    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Takes the title's first character, for example "Pump leak" gives "P"; titles must be
        // non-empty.
        return String.valueOf(issueInfoList.get(position).getIssueTitle().charAt(0));
    }

    public interface OnLoadMoreListener {

        void onLoadMore();

    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Reset after the refresh so the next bind of the last row can request another page;
        // without this call no further pages are requested.
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Reads the file at the given path and decodes it; a missing file is caught as an IOException
     * and null is returned, and data that cannot be decoded also gives null.
     */
    private Bitmap getImageFileFromSDCard(String filename){
        Bitmap bitmap = null;

        File imageFlie = new File(filename);
        try {
            FileInputStream fis = new FileInputStream(imageFlie);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
