/*
 * Event carrying the chosen episode bean and a read-only origin code. The one-argument constructor
 * leaves from at its default 0, so such events report the player as their origin.
 */
package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

/** An episode was chosen; from names the panel (0 = the player itself). */
public class PlayerEpisodeSelectedEvent {
    public DramaVideosBean videosBean;
    private int from;

    public PlayerEpisodeSelectedEvent(DramaVideosBean videosBean) {
        this.videosBean = videosBean;
    }

    public PlayerEpisodeSelectedEvent(DramaVideosBean videosBean, int from) {
        this.videosBean = videosBean;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
