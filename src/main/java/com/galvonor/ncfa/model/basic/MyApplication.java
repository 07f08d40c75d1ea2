package com.galvonor.ncfa.model.basic;

import android.app.Application;

import com.galvonor.ncfa.Controller.networking.HttpHelper;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

/**
 * The application: binds the saved preferences at start and holds the one HttpHelper that every
 * screen shares.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private HttpHelper httpHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new PreferencesUtils(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public HttpHelper getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }
}
