/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services, not
 * served). The stand-in services answer at once, so the result is already there: await returns
 * it and setResultCallback hands it over straight away.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
