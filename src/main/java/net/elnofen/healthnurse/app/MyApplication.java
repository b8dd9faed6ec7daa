package net.elnofen.healthnurse.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the login token for the requests, and the application context that Urls reads its
 * settings through.
 */
public class MyApplication extends Application {
    public static String token;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
