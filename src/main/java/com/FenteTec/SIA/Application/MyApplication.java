package com.FenteTec.SIA.Application;

import android.app.Application;

import com.FenteTec.SIA.R;

/**
 * The app's Application object.
 */
public class MyApplication extends Application {

    /**
     * The app's id on the web service, sent as the "Ia" field.
     */
    public String getApiClient() {
        // Read from the string resources on every call; nothing is cached.
        return getString(R.string.api_client_id);
    }
}
