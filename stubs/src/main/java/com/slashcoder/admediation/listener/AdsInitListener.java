// Stand-in for the ad mediation SDK (com.slashcoder.admediation): init callbacks (started, finished).
package com.slashcoder.admediation.listener;

public interface AdsInitListener {
    void a();

    void a(boolean successed);
}
