/*
 * Plain event object holding one public url field, set at construction.
 */
package com.galvivo.adv.event;

public class DownloadEvent {
    public String url;

    public DownloadEvent(String url) {
        this.url = url;
    }
}
