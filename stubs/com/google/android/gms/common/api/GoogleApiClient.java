/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services): the
 * served client needs the Play services app and Google's servers, so this plain stand-in connects
 * to nothing. An auto-managed client reports itself connected on the next turn of the main
 * looper, as the real one does once its activity has started, until stopAutoManage or disconnect.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private boolean autoManaged;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.callbacks = builder.callbacks;
        this.autoManaged = builder.autoManageActivity != null;
        if (autoManaged) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (autoManaged) {
                        connected = true;
                        if (callbacks != null) {
                            callbacks.onConnected(null);
                        }
                    }
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        autoManaged = false;
        disconnect();
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            this.autoManageActivity = activity;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
