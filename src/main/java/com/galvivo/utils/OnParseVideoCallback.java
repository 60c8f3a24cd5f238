/*
 * Single-video parse result: onSuccess gets the resolved bean, and onFailed is called without a
 * cause.
 */
package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;

public interface OnParseVideoCallback {
    void onSuccess(ParseVideoBean parseVideoBean);

    void onFailed();
}
