package com.galvivo.adv.event;

/**
 * EventBus event: a link to hand to the download dialog.
 */
public class DownloadEvent {
    public String url;

    public DownloadEvent(String url) {
        this.url = url;
    }
}
