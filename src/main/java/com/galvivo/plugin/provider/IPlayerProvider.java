/*
 * Player plug-in contract that takes licence key/value pairs and a Context for init.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

public interface IPlayerProvider {
    void setLicenceInfo(String key, String value);

    void init(Context context);
}
