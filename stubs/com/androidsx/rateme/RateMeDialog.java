// Stand-in for the rate-me library's dialog: plain views built in code. Every answer opts out,
// closes the dialog and tells the listener.
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnRatingListener.RatingAction;

public class RateMeDialog extends DialogFragment {
    private String storeLink, appName, email;
    private int headerColor, bodyColor, bodyTextColor, pressedColor, icon;
    private boolean showShare, showOk;
    private OnRatingListener listener;
    private float stars;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(bodyColor);
        TextView header = label(new TextView(activity), appName, "name", Color.WHITE, null);
        header.setBackgroundColor(headerColor);
        header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        body.addView(header);
        body.addView(label(new TextView(activity), "Rate this app", null, bodyTextColor, null));
        RatingBar bar = new RatingBar(activity);
        bar.setStepSize(1);
        bar.setTag("stars");
        body.addView(bar, new LinearLayout.LayoutParams(-2, -2));
        TextView ok = label(new Button(activity), "OK", "ok", Color.BLACK, v -> rate());
        ok.setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, Color.LTGRAY}));
        ok.setVisibility(showOk ? View.VISIBLE : View.GONE);
        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            stars = rating;
            ok.setVisibility(View.VISIBLE);
        });
        body.addView(ok);
        if (showShare) {
            body.addView(label(new Button(activity), "Share", "share", Color.BLACK, v -> {
                startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink));
                answer(RatingAction.SHARED_APP);
            }));
        }
        body.addView(label(new Button(activity), "X", "close", Color.BLACK, v -> answer(RatingAction.DISMISSED_WITH_CROSS)));
        return new AlertDialog.Builder(activity).setView(body).create();
    }

    private TextView label(TextView view, String text, String tag, int color, View.OnClickListener onClick) {
        view.setText(text);
        view.setTag(tag);
        view.setTextColor(color);
        view.setOnClickListener(onClick);
        return view;
    }

    private void rate() {
        if (stars >= 4) {
            rated(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)), RatingAction.HIGH_RATING_OPENED_STORE);
        } else if (stars > 0) {
            new AlertDialog.Builder(getActivity()).setMessage("Send feedback to " + email + "?")
                    .setPositiveButton("Yes", (d, w) -> rated(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)),
                            RatingAction.LOW_RATING_SENT_FEEDBACK))
                    .setNegativeButton("No", (d, w) -> answer(RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK)).show();
        }
    }

    /** Opens the store page or a feedback mail, which marks the app rated. */
    private void rated(Intent intent, RatingAction action) {
        startActivity(intent);
        RateMeDialogTimer.setRated(getActivity());
        answer(action);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        answer(RatingAction.DISMISSED_WITH_BACK_OR_CLICK);
    }

    private void answer(RatingAction action) {
        RateMeDialogTimer.setOptOut(getActivity(), true);
        listener.onRating(action, stars);
        dismissAllowingStateLoss();
    }

    public static class Builder {
        private final RateMeDialog dialog = new RateMeDialog();

        public Builder(String packageName, String appName) {
            dialog.storeLink = "market://details?id=" + packageName;
            dialog.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) { dialog.headerColor = color; return this; }
        public Builder setBodyBackgroundColor(int color) { dialog.bodyColor = color; return this; }
        public Builder setBodyTextColor(int color) { dialog.bodyTextColor = color; return this; }
        public Builder setRateButtonPressedBackgroundColor(int color) { dialog.pressedColor = color; return this; }
        public Builder enableFeedbackByEmail(String email) { dialog.email = email; return this; }
        public Builder showAppIcon(int icon) { dialog.icon = icon; return this; }
        public Builder setShowShareButton(boolean showShare) { dialog.showShare = showShare; return this; }
        public Builder setShowOKButtonByDefault(boolean showOk) { dialog.showOk = showOk; return this; }
        public Builder setOnRatingListener(OnRatingListener listener) { dialog.listener = listener; return this; }

        public RateMeDialog build() { return dialog; }
    }
}
