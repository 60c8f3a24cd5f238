package com.galvivo.utils;

import com.galvivo.module.player.entity.ParseVideoBean;

/**
 * Result of VideoParser.parse for one episode.
 */
public interface OnParseVideoCallback {
    void onSuccess(ParseVideoBean parseVideoBean);

    void onFailed();
}
