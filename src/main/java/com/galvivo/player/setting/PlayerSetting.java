package com.galvivo.player.setting;

/**
 * Player settings of one video. -1 in the FromUser fields means the user made no choice.
 */
public class PlayerSetting {
    public int mirrorMode = 0;
    public int mirrorModeFromUser = -1;
    public int skipHead = 0;
    public int skipTail = 0;
    public String sourceCn;
    public int aspectRatio = 0;
    public int aspectRatioFromUser = -1;
    public float playSpeed = 1.0f;

    public static PlayerSetting create() {
        return new PlayerSetting();
    }
}
