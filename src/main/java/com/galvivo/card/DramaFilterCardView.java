/*
 * Reuses the ranking row's layout and binding, hiding only the place number.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;

/** The filter list's drama row (card 800): the ranking row without the place. */
public class DramaFilterCardView extends DramaRankCardView {

    public DramaFilterCardView(Context context) {
        super(context);
        // rankView is already set here because the parent constructor ran initViews.
        rankView.setVisibility(View.GONE);
    }
}
