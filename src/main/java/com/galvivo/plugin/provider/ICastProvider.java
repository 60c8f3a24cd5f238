/*
 * Cast contract: a port setter plus play and seek calls that each report success through Callback.
 */
package com.galvivo.plugin.provider;

public interface ICastProvider {

    interface Callback {
        void onResult(boolean success);
    }

    void setPort(int port);

    void play(String url, String title, Callback callback);

    void seek(int position, Callback callback);
}
