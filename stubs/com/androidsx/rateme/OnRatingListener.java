// Stand-in for the rate-me library's listener.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        HIGH_RATING_OPENED_STORE, LOW_RATING_SENT_FEEDBACK, LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, SHARED_APP,
        DISMISSED_WITH_BACK_OR_CLICK, DISMISSED_WITH_CROSS
    }

    void onRating(RatingAction ratingAction, float selectedStars);
}
