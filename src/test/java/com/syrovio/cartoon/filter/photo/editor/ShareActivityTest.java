/*
 * Robolectric tests that drive ShareActivity, the Ads helper and CalledClass's rate-us prompt
 * through the stubbed ad and rate-me classes. They read results from the latest dialog, the next
 * started activity and ShareActivity.rate_type. Each test gets a freshly set-up activity, whose
 * onCreate has already counted rate-us launch 1, plus its own Ads instance. latest() idles the
 * main looper before every look, so posted click and dismiss work has run. opened() pops
 * Robolectric's started-activity queue, so each call sees only the starts made since the previous
 * call.
 */
package com.syrovio.cartoon.filter.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialogTimer;
import com.syrovio.cartoon.filter.photo.editor.activity.ShareActivity;
import com.syrovio.cartoon.filter.photo.editor.app.Ads;
import com.syrovio.cartoon.filter.photo.editor.app.CalledClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private ShareActivity activity = start();
    private Ads ads = new Ads(activity);

    private static ShareActivity start() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void clickNo() {
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles again so the dismiss listener, which may start an activity or reload the ad, has
        // run before the caller checks anything.
        latest();
    }

    private boolean opened() {
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    @Before
    public void setClickCountToOne() {
        // This call must show an ad, because clickNo needs an AlertDialog to click. Closing it and
        // draining the start queue leaves each test with no open dialog and nothing started.
        ads.showInterstitial(Ads.class);
        clickNo();
        opened();
    }

    @Test
    public void backFinishesTheStartScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyThirdBackShowsTheAdAndFinishesWhenItCloses() {
        ShareActivity second = start(), third = start();
        activity.onBackPressed();
        second.onBackPressed();
        third.onBackPressed();
        // Each screen has its own Ads, yet only the third press holds its screen open behind an
        // ad, so the count is expected to be shared. That screen finishes only when clickNo closes
        // the ad.
        assertTrue(activity.isFinishing() && second.isFinishing() && !third.isFinishing());
        clickNo();
        assertTrue(third.isFinishing());
    }

    /**
     * The first call shows an ad and starts nothing. A second call while it shows finds no loaded
     * ad, so the Class and Intent forms start their target at once and the others start nothing.
     * Closing the ad starts the target for those forms. A third call must show a new dialog, which
     * proves the ad reloaded on close.
     */
    private void assertAdShowsAndReloads(Runnable show, boolean opens) {
        show.run();
        Dialog ad = latest();
        assertFalse(opened());
        show.run(); // no ad is loaded while one shows
        assertEquals(opens, opened());
        clickNo();
        assertEquals(opens, opened());
        show.run();
        assertTrue(ad != latest() && latest().isShowing());
    }

    @Test
    public void showInterstitialWithAClass() {
        assertAdShowsAndReloads(() -> ads.showInterstitial(ShareActivity.class), true);
    }

    @Test
    public void showInterstitialWithAnIntent() {
        assertAdShowsAndReloads(() -> ads.showInterstitial(new Intent(activity, ShareActivity.class)), true);
    }

    @Test
    public void showInterstitialEditor() {
        assertAdShowsAndReloads(ads::showInterstitialEditor, false);
    }

    @Test
    public void selfInterstitial() {
        assertAdShowsAndReloads(() -> ads.selfInterstitial(new Intent(activity, ShareActivity.class)), false);
    }

    private static View view(String tag) {
        return latest().getWindow().getDecorView().findViewWithTag(tag);
    }

    private void launchUntilRateUsAsks() {
        // Until the prompt shows, latest() is the ad closed in @Before, so it is not null here.
        // Each RateUs call is expected to count one launch, and the sixth makes the prompt ask.
        for (int launch = 2; launch <= 6; launch++) { // the start was launch 1
            assertFalse(latest().isShowing());
            CalledClass.RateUs(activity);
        }
        assertTrue(latest().isShowing());
    }

    private static void rate(int stars) {
        ((RatingBar) view("stars")).setRating(stars);
        view("ok").performClick();
    }

    @Test
    public void rateUsAsksOnTheSixthLaunchThreeDaysAfterInstall() {
        launchUntilRateUsAsks();
        latest().cancel();
        // Cancelling still lets the prompt ask again, as the next test checks, so only the install
        // time can block it here. 2 × 86,400,000 ms puts the install two days back, short of the
        // three days in the test name.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 2 * 86_400_000L;
        CalledClass.RateUs(activity);
        assertFalse(latest().isShowing());
    }

    @Test
    public void showRateMeShowsTheAppName() {
        CalledClass.showRateMe(activity);
        assertEquals(activity.getString(R.string.app_name), ((TextView) view("name")).getText().toString());
    }

    @Test
    public void shareCrossBackAndNoFeedbackSetRateTypeAndRateUsAsksAgain() {
        launchUntilRateUsAsks();
        for (Runnable answer : new Runnable[]{() -> view("share").performClick(), () -> view("close").performClick(),
                () -> latest().cancel(), () -> { rate(2); clickNo(); }}) {
            // Reset to 0, so reading -1 afterwards proves this answer set it. The launch count is
            // already past six, so one RateUs call must ask again.
            ShareActivity.rate_type = 0;
            answer.run();
            assertFalse(latest().isShowing());
            assertEquals(-1, ShareActivity.rate_type);
            CalledClass.RateUs(activity);
            assertTrue(latest().isShowing());
        }
    }

    @Test
    public void fiveStarsOpenTheStorePageAndRateUsNoLongerAsks() {
        launchUntilRateUsAsks();
        ShareActivity.rate_type = 3;
        rate(5);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(3, ShareActivity.rate_type);
        // With the opt-out cleared, the hidden prompt can only come from the rated mark that the
        // store path set.
        RateMeDialogTimer.setOptOut(activity, false);
        CalledClass.RateUs(activity);
        assertFalse(latest().isShowing());
    }
}
