/*
 * Share screen that builds its own Ads helper and runs CalledClass's rate-us check each time it is
 * created, and hands the back key to Ads.showInterstitial.
 */
package com.syrovio.cartoon.filter.photo.editor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syrovio.cartoon.filter.photo.editor.app.Ads;
import com.syrovio.cartoon.filter.photo.editor.app.CalledClass;

public class ShareActivity extends Activity {
    public static int rate_type;

    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads = new Ads(this);
        CalledClass.RateUs(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether and when this screen closes is left to
        // Ads.
        ads.showInterstitial(this);
    }
}
