/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services): the Play
 * services client is not served and needs the Play services app, so this plain stand-in holds the
 * one member the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
