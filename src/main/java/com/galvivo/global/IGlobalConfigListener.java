package com.galvivo.global;

/**
 * Receives the global config after it has been fetched and saved.
 */
public interface IGlobalConfigListener {
    void onResponse(GlobalConfigModel model);
}
