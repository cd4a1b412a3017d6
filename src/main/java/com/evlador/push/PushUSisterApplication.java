/*
 * Stores the running application in a static field on startup and points Global's JSON cache
 * directory at the app cache directory.
 */
package com.evlador.push;

import android.app.Application;

import com.evlador.push.utils.Global;

public class PushUSisterApplication extends Application {

    private static PushUSisterApplication sInstance;

    public static PushUSisterApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Global.cacheJsonDir = getCacheDir();
    }
}
