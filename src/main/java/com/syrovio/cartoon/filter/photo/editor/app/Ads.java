/*
 * Wraps a single interstitial ad that starts loading as soon as the object is built. Callers can
 * show it ahead of a follow-up step: finishing an activity, or starting an activity by class or by
 * intent. Each show attaches a listener that requests a fresh ad when the ad closes and only then
 * runs the follow-up, so the next call can find a loaded ad. When no ad is loaded, the follow-up
 * runs at once instead. A static counter, shared by all instances, throttles only the Context
 * variant.
 */
package com.syrovio.cartoon.filter.photo.editor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {
    private InterstitialAd mmInterstitialAd;

    private Context mContext;

    /**
     * Static, so the count carries across every Ads instance, and each counted path that shows an
     * ad resets it to 1.
     */
    private static int countClickIntertitial = 1;
    private int MaxIntertitial = 4;

    public Ads(@NonNull Context mContext) {
        this.mContext = mContext;
        // The ad unit id is stored Base64-encoded and is turned back into a string before
        // setAdUnitId.
        byte[] adUnitIdBytes = Base64.decode("Y2EtYXBwLXB1Yi03Nzk3MjA3MDE0NjU3MjczLzk5MjQ3NTk1NDA=", Base64.DEFAULT);

        mmInterstitialAd = new InterstitialAd(mContext);
        mmInterstitialAd.setAdUnitId(new String(adUnitIdBytes));
        AdRequest adRequest = new AdRequest.Builder().build();
        mmInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitial(final Context context) {
        countClickIntertitial++;
        // The counter starts at 1 and is incremented first, so a loaded ad appears on every third
        // call here: 2, then 3, then 4 meets MaxIntertitial, shows, and resets to 1.
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded() && countClickIntertitial >= MaxIntertitial ) {
            showAdThen(context);
            countClickIntertitial = 1;
        }
        else if(context instanceof Activity){
            ((Activity)context).finish();
        }
    }

    public void showInterstitial(final Class<?> className) {
        countClickIntertitial++;
        // Unlike the Context variant, no count threshold applies here, so the ad shows whenever it
        // is loaded.
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded() ) {
            showAdThen(className);
            countClickIntertitial = 1;
        }else{
            mContext.startActivity(new Intent(mContext,className));
        }
    }

    public void showInterstitialEditor() {
        // Increments the shared counter but never resets it, and nothing is started after the ad
        // closes.
        countClickIntertitial++;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            mmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mmInterstitialAd.loadAd(adRequest);
                }
            });
            mmInterstitialAd.show();
        }
    }

    public void showInterstitial(final Intent intent) {
        countClickIntertitial++;
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded() ) {
            showAdThen(intent);
            countClickIntertitial = 1;
        }else{
            mContext.startActivity(intent);
        }
    }


    public void selfInterstitial(final Intent intent) {
        // Shows and reloads with no follow-up step, and does nothing when no ad is ready.
        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded() ) {
            showAndReload();
        }
    }

    private void showAndReload() {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                mmInterstitialAd.loadAd(adRequest);
            }
        });
        mmInterstitialAd.show();
    }

    private void showAdThen(final Context context) {

        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                mmInterstitialAd.loadAd(adRequest);
                // Finishing inside onAdClosed keeps the activity in place until the ad is
                // dismissed.
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        });
        mmInterstitialAd.show();

    }


    private void showAdThen(final Class<?> className) {

        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload is requested before the new screen starts, so the next ad loads while
                // that screen opens.
                AdRequest adRequest = new AdRequest.Builder().build();
                mmInterstitialAd.loadAd(adRequest);
                mContext.startActivity(new Intent(mContext,className));
            }
        });
        mmInterstitialAd.show();

    }

    private void showAdThen(final Intent intent) {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                mmInterstitialAd.loadAd(adRequest);
                mContext.startActivity(intent);
            }
        });
        mmInterstitialAd.show();
    }

}
