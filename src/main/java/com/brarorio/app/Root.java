package com.brarorio.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarorio.db.LocalDatabase;

/**
 * The application: opens the local database before any screen asks for it and hands out the
 * app's default preferences.
 */
public class Root extends Application {

    private static Root instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LocalDatabase.init(this);
    }

    public static Root getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static SharedPreferences getDefaultAppSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
