// Stand-in for the rate-me library's timer; its state lives in SharedPreferences.
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class RateMeDialogTimer {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rateme", Context.MODE_PRIVATE);
    }

    /** Counts this call as a launch. */
    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", launches).apply();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return !prefs.getBoolean("optOut", false) && launches >= launchTimes
                    && System.currentTimeMillis() - installed >= installDays * 86_400_000L;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean("optOut", optOut).apply();
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean("rated", true).apply();
    }
}
