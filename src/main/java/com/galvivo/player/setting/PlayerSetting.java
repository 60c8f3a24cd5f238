/*
 * Plain per-video holder of playback choices; create returns mirror 0, aspect 0, speed 1.0 and no
 * user overrides.
 */
package com.galvivo.player.setting;

/**
 * Player settings of one video; -1 in the FromUser fields means no user choice.
 */
public class PlayerSetting {
    public int mirrorMode;
    public int mirrorModeFromUser = -1;
    public int skipHead;
    public int skipTail;
    public String sourceCn;
    public int aspectRatio;
    public int aspectRatioFromUser = -1;
    public float playSpeed = 1.0f;

    public static PlayerSetting create() {
        return new PlayerSetting();
    }
}
