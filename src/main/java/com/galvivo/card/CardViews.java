/*
 * Static, non-instantiable helpers that build plain text views, a title row with a close control,
 * and strings joined with a separator for the drawer and detail cards.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

// View helpers shared by the player detail cards.
final class CardViews {
    private CardViews() {
    }

    static TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        return view;
    }

    // A drawer's title row with a close button that posts closeEvent; returns the title view.
    static TextView titleRow(LinearLayout card, Object closeEvent) {
        // The padding is 40 raw pixels on every side, not scaled by density.
        card.setPadding(40, 40, 40, 40);
        LinearLayout row = new LinearLayout(card.getContext());
        TextView title = text(card.getContext(), Color.BLACK);
        title.setTextSize(18);
        // Zero width with weight 1 lets the title fill all the space left of the close button.
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = text(card.getContext(), Color.GRAY);
        close.setText("×");
        close.setTextSize(18);
        // Every tap posts this same event object through the default EventBus.
        close.setOnClickListener(v -> EventBus.getDefault().post(closeEvent));
        row.addView(close);
        card.addView(row);
        return title;
    }

    // The non-empty parts joined by the separator.
    static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped without adding a separator, so join("/", "a", "",
            // "b") gives "a/b" and all-empty input gives "".
            if (TextUtils.isEmpty(part)) continue;
            if (builder.length() > 0) builder.append(separator);
            builder.append(part);
        }
        return builder.toString();
    }
}
