/*
 * A single progress dialog per activity, created on first use and kept for reuse.
 */
package com.brarorio.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.brarorio.R;

/**
 * Base of the app's own activities: one progress dialog, shown and dismissed on the UI thread
 * whatever thread asks, and safe to repeat.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily on the first show and reused afterwards, so repeated calls never stack
     * dialogs.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity can no longer add windows; showing a dialog then could
                // throw, so the request is dropped.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setCancelable(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when show was never called, so dismissing first is a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
