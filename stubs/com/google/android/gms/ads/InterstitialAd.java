// Stand-in for Google Mobile Ads' InterstitialAd: no ad network; an ad loads at once and shows as a plain dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new AlertDialog.Builder(context).setMessage("Advertisement").setNegativeButton("Close", null)
                    .setOnDismissListener(dialog -> listener.onAdClosed()).show();
        }
    }
}
