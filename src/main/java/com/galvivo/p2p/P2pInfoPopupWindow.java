/*
 * A wrap-content popup whose only content is a TextView. show sets the text, places the popup at
 * the top-end corner of the anchor's window and schedules dismissal, and stopTimer cancels that
 * schedule and dismisses at once.
 */
package com.galvivo.p2p;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the p2p information of the playing stream over the anchor for five seconds.
 */
public class P2pInfoPopupWindow extends PopupWindow {
    private final View anchor;
    private final TextView infoText;
    /**
     * A single Runnable instance, so removeCallbacks in stopTimer finds the posted dismissal.
     */
    private final Runnable dismissTask = this::dismiss;

    public P2pInfoPopupWindow(Activity activity, View anchor) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        infoText = new TextView(activity);
        // In ARGB, alpha 0xcc is 204 of 255, giving black at about 80% opacity behind white text.
        infoText.setBackgroundColor(0xcc000000);
        infoText.setTextColor(0xffffffff);
        setContentView(infoText);
    }

    public void show(String res) {
        infoText.setText(res);
        showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
        anchor.postDelayed(dismissTask, 5000L);
    }

    public void stopTimer() {
        anchor.removeCallbacks(dismissTask);
        dismiss();
    }
}
