package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvItemModel;

/**
 * Holds the app's listener for jumps from ad clicks.
 */
public class AdvSchemaCenter {

    public interface OnAdvSchemeJumpListener {
        void onAdvClicked(AdvItemModel advItemModel);
    }

    private static OnAdvSchemeJumpListener jumpListener;

    public static void setJumpListener(OnAdvSchemeJumpListener listener) {
        jumpListener = listener;
    }
}
