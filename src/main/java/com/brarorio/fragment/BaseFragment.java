/*
 * Builds the dialog on first show and reuses it afterwards. Each request is wrapped in a Runnable
 * that runOnMainThread either runs at once or posts to mainHandler, which the main looper ties to
 * the UI thread.
 */
package com.brarorio.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.brarorio.R;

/**
 * Base of the app's screens: one progress dialog per screen. Show and dismiss may be called from
 * any thread, repeated, or with nothing shown.
 */
public class BaseFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A posted request may run after the screen has left its activity or while the
                // activity is closing, and showing a dialog then would fail, so the request is
                // dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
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
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * On the main thread a request runs inline, so show followed by dismiss takes effect in that
     * order; from other threads requests are queued in call order.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
