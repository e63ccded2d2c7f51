/*
 * Shows a rate-me dialog styled with the app's name, colors and icon. It is either gated by the
 * library's timer and rated flag or shown unconditionally. The dialog's listener checks the chosen
 * action, and for the listed refusal, dismissal and share actions it sets ShareActivity.rate_type
 * to -1 and writes false to the timer's opt-out setting. The context passed in must be an
 * Activity, because the dialog is shown through its fragment manager.
 */
package com.syrovio.cartoon.filter.photo.editor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.syrovio.cartoon.filter.photo.editor.R;
import com.syrovio.cartoon.filter.photo.editor.activity.ShareActivity;

import java.util.Arrays;
import java.util.List;

public class CalledClass {

    /**
     * The gated entry point shows nothing once the app has been rated, or while the timer says not
     * yet.
     */
    public static void RateUs(final Context context) {
        // Show the rate dialog when the timer allows it and the app has not been rated yet.
        final boolean shouldShowRateDialog = RateMeDialogTimer.shouldShowRateDialog(context, 3, 6);
        final boolean wasRated = RateMeDialogTimer.wasRated(context);

        if (shouldShowRateDialog && !wasRated) {
            showCustomRateMeDialog(context);
        }
    }

    /**
     * Skips both checks, so the dialog appears every time this is called.
     */
    public static void showRateMe(Context context) {
        showCustomRateMeDialog(context);
    }

    private static void showCustomRateMeDialog(final Context mContext) {
        RateMeDialog.Builder builder = new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.color_bg_dark))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction ratingAction, float selectedStars) {
                        Log.d("Rate", ratingAction.name());
                        // Actions are matched by their enum names as strings, and any action not
                        // in this list leaves rate_type and the opt-out setting untouched.
                        List<String> list = Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK", "SHARED_APP",
                                "DISMISSED_WITH_BACK_OR_CLICK", "DISMISSED_WITH_CROSS", "SHARED_APP");
                        if (list.contains(ratingAction.name())) {
                            ShareActivity.rate_type = -1;
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                        }
                    }

                    @Override
                    public int describeContents() {
                        // Parcelable members required by the listener type, and since nothing is
                        // written, parceling keeps no listener state.
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .setShowShareButton(true);
        RateMeDialog rateMeDialog = builder.build();
        // The cast throws ClassCastException for a non-Activity context, such as an application
        // context.
        rateMeDialog.show(((Activity) mContext).getFragmentManager(), "custom-dialog");
    }
}
