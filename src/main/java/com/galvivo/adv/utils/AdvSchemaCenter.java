/*
 * Holds one static listener for ad clicks. setJumpListener replaces any earlier listener, and
 * passing null clears it.
 */
package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvItemModel;

public class AdvSchemaCenter {

    public interface OnAdvSchemeJumpListener {
        void onAdvClicked(AdvItemModel advItemModel);
    }

    private static OnAdvSchemeJumpListener jumpListener;

    public static void setJumpListener(OnAdvSchemeJumpListener listener) {
        jumpListener = listener;
    }
}
