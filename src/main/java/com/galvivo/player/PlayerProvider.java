/*
 * Satisfies IPlayerProvider for ComponentManager, which creates it by class name; the licence info
 * and init calls have no effect.
 */
package com.galvivo.player;

import android.content.Context;

import com.galvivo.plugin.provider.IPlayerProvider;

/**
 * The player component registered by class name; android.media.MediaPlayer needs no licence or setup.
 */
public class PlayerProvider implements IPlayerProvider {

    @Override
    public void setLicenceInfo(String key, String secret) {
    }

    @Override
    public void init(Context context) {
    }
}
