/*
 * Callback interface whose single method is handed a GlobalConfigModel.
 */
package com.galvivo.global;

public interface IGlobalConfigListener {
    void onResponse(GlobalConfigModel model);
}
