/*
 * Shows the saved PDF reports from the local database in a ListView, and switches to an
 * empty-state layout when there are none. The list is loaded once the activity is created. It is
 * reloaded when GenerateReport, started with request code 100, returns. It is also reloaded when
 * the page becomes visible after SettingGeneralCustomization.settingChangeReport has been set.
 * Each time the options menu is prepared, four report settings in shared preferences are checked,
 * and the user is prompted if all of them are blank. onCreateView must run first, because it
 * stores the root view and binds the views that every loader uses.
 */
package com.brarorio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarorio.R;
import com.brarorio.activity.GenerateReport;
import com.brarorio.adapter.ReportListAdapter;
import com.brarorio.app.Root;
import com.brarorio.db.LocalDatabase;
import com.brarorio.model.PdfReportInfo;
import com.brarorio.util.Util;

import java.util.List;

public class ReportFragment extends BaseFragment {
    /**
     * Replaced by a new adapter on each non-empty load instead of being updated in place. It stays
     * null until the first load that finds reports.
     */
    public ReportListAdapter reportListAdapter;
    public List<PdfReportInfo> pdfReportList;
    /**
     * Root of the inflated layout, kept so that initAdapter can look up views in it. It is set in
     * onCreateView and is null before that.
     */
    public View view;
    @BindView(R.id.layout_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.fab_GenerateReport)
    public FloatingActionButton fab_GenerateReport;

    /**
     * True while setUserVisibleHint last reported this page as visible. It limits the
     * settings-driven reload to one check per switch to visible.
     */
    boolean isVisited = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this call the framework does not call this fragment's onCreateOptionsMenu or
        // onPrepareOptionsMenu, so the report-settings prompt would never appear.
        setHasOptionsMenu(true);
        // attachToRoot is false because the framework attaches the returned view itself. The bind
        // call after it fills rlEmpty, listView and fab_GenerateReport.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.report, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Placed here because the load needs both the stored root view and getActivity(), and both
        // are available once the activity is created.
        initAdapter();

        fab_GenerateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getActivity(), GenerateReport.class);
                myIntent.putExtra("from", "report_fragment");
                // onActivityResult checks for request code 100 and reloads the list when
                // GenerateReport returns.
                startActivityForResult(myIntent, 100);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                pdfReportList.get(position).getName();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs every time the menu is prepared, so the keyboard is hidden and the settings check
        // below repeats each time the menu is invalidated.
        Util.hideSoftKeyBoard(getActivity());
        String strCompanyName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_name", "");
        Root.getDefaultAppSharedPreferences(getActivity()).getString("PREPARE_FOR_VAL", "");
        String strLogoName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_logo", "");
        String strSignatureName = Root.getDefaultAppSharedPreferences(getActivity()).getString("company_person_signature", "");
        String strPersonName = Root.getDefaultAppSharedPreferences(getActivity()).getString("authorize_person", "");

        // The prompt appears only when all four values are blank. For example, a saved company
        // name with no logo, signature or person name is enough to suppress it.
        if (strCompanyName.isEmpty() && strPersonName.isEmpty() && strLogoName.isEmpty() && strSignatureName.isEmpty()) {
            showReporDialog();
        }
    }

    /**
     * Shows a themed message with one OK button. The button's listener does no work, and the
     * dialog closes on the click as AlertDialog buttons do.
     */
    private void showReporDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(getActivity().getString(R.string.report_setting_msg));
        String positiveText = getActivity().getString(R.string.Ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void initAdapter() {
        // Looks both views up again in the stored root view, replacing the references bound by
        // ButterKnife. It therefore needs onCreateView to have run.
        fab_GenerateReport = (FloatingActionButton) view.findViewById(R.id.fab_GenerateReport);
        listView = (ListView) view.findViewById(R.id.listView);
        pdfReportList = LocalDatabase.getInstance().getPdfReportInfo();
        // The empty layout and the list are switched together so that only one of them is visible.
        // An adapter is built only when at least one report exists.
        if (pdfReportList.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            reportListAdapter = new ReportListAdapter(getActivity(), R.layout.report_list, pdfReportList);
            listView.setAdapter(reportListAdapter);
            reportListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so that the soft keyboard stays hidden when the user returns to
        // this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from GenerateReport, including a cancel,
        // reloads the list from the database.
        if (requestCode == 100) {
            reloadListView();
            Util.hideSoftKeyBoard(getActivity(), getView());
        }
    }

    /**
     * Unlike initAdapter, treats a null list the same as an empty one and shows the empty layout.
     * A non-empty list always gets a freshly built adapter.
     */
    public void reloadListView(){
        pdfReportList = LocalDatabase.getInstance().getPdfReportInfo();
        if (pdfReportList != null && !pdfReportList.isEmpty()) {
            rlEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            Log.d("data", "list size" + pdfReportList.size());
            reportListAdapter = new ReportListAdapter(getActivity(), R.layout.report_list, pdfReportList);
            listView.setAdapter(reportListAdapter);
            reportListAdapter.notifyDataSetChanged();
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only on the switch to visible and only if settings changed. Clearing the flag
        // stops the next visit from reloading again. The pager can mark the page visible before
        // its view exists; the view then loads the list as it is created.
        if (isVisibleToUser && !isVisited) {
            isVisited = true;// fragment is visible and have created
            Log.d("data", "setUserVisibleHint" + isVisited);
            if (SettingGeneralCustomization.settingChangeReport && getView() != null) {
                reloadListView();
                SettingGeneralCustomization.settingChangeReport = false;
            }
        } else if (isVisited) {// fragment is invisible but have created
            isVisited = false;
            Log.d("data", "setUserVisibleHint" + isVisited);
        }
    }

    /**
     * Shows a progress dialog before doInBackground, reloads the report list there, and dismisses
     * the dialog in onPostExecute.
     */
    private class ReloadListViewTask extends AsyncTask<String, Void, String> {
        ReloadListViewTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is examined. Any value other than reload skips the load, and
            // the same fixed string still goes to onPostExecute, which only dismisses the dialog.
            if (params[0].equals("reload")) {
                pdfReportList = LocalDatabase.getInstance().getPdfReportInfo();
                Log.d("data", "list size" + pdfReportList.size());
                reportListAdapter = new ReportListAdapter(getActivity(), R.layout.report_list, pdfReportList);
                listView.setAdapter(reportListAdapter);
                reportListAdapter.notifyDataSetChanged();

            }
            return "Issue inserted";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
        }
    }
}
