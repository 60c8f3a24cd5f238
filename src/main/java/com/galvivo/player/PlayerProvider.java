package com.galvivo.player;

import android.content.Context;

import com.galvivo.plugin.provider.IPlayerProvider;

/**
 * The player component, registered by class name with ComponentManager. It keeps the licence
 * it is given (as given) and the application context.
 */
public class PlayerProvider implements IPlayerProvider {
    private Context appContext;
    private String licenceKey;
    private String licenceSecret;

    @Override
    public void setLicenceInfo(String key, String secret) {
        this.licenceKey = key;
        this.licenceSecret = secret;
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
