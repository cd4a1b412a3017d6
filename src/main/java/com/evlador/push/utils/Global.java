/*
 * Process-wide statics: one shared Gson used for all JSON mapping, a cache directory field, and
 * the device id read from the telephony service.
 */
package com.evlador.push.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evlador.push.PushUSisterApplication;
import com.google.gson.Gson;

import java.io.File;

public class Global {
    public static File cacheJsonDir;
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) PushUSisterApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
