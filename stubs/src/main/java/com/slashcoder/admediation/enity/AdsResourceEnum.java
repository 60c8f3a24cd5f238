// Stand-in for the ad mediation SDK (com.slashcoder.admediation): the ad format a callback is about.
package com.slashcoder.admediation.enity;

public enum AdsResourceEnum {
    SPLASH
}
