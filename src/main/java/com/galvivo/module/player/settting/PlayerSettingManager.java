/*
 * Keeps player settings per video in memory, in a lazily created singleton, and ties them to the
 * video id last passed to setVideoId. Every getter and setter goes through getPlayerSetting, which
 * finds or creates the PlayerSetting for that id, so setVideoId must be called before any of them
 * to reach the right video. Mirror mode and aspect ratio each hold a plain value and a user-chosen
 * value, and the getters prefer the user value unless it is -1. Skip head and skip tail are also
 * written to MMKV under a per-video key and read back on each get, while the other settings live
 * only in the map.
 */
package com.galvivo.module.player.settting;

import android.util.Log;

import com.galvivo.player.setting.PlayerSetting;
import com.galvivo.utils.global.MMKVTools;

import java.util.HashMap;

public class PlayerSettingManager {
    /**
     * Video id used by every getter and setter; it is null until setVideoId is first called.
     */
    private String videoId;
    private static PlayerSettingManager instance;

    /**
     * Prefixes of the MMKV keys, joined with "##" and the video id; for example, video id "42"
     * gives "skip_head_duration##42".
     */
    public static String skipHeadKey="skip_head_duration";
    public static String skipTailKey="skip_tail_duration";
    private PlayerSettingManager(){}
    /**
     * Locks on the class for each call, so only one instance is ever created even when the first
     * calls race.
     */
    public static PlayerSettingManager getInstance() {
        synchronized (PlayerSettingManager.class) {
            if (instance == null) {
                instance = new PlayerSettingManager();
            }
        }
        return instance;
    }

    /**
     * Holds one PlayerSetting per distinct video id, each created the first time that id is used.
     */
    private HashMap<String, PlayerSetting> settingsByVideo=new HashMap<>();
    /**
     * Returns the same stored object on later calls, so the setters change it in place and the
     * getters see those changes.
     */
    private PlayerSetting getPlayerSetting(String videoId)
    {
        Log.d("PlayerSettingManager","getPlayerSetting videoId= "+videoId);
        PlayerSetting setting;
        if(settingsByVideo.containsKey(videoId))
        {
            setting=settingsByVideo.get(videoId);
        }else
        {
            setting=PlayerSetting.create();
            settingsByVideo.put(videoId,setting);
        }
        return setting;
    }

    public void setVideoId(String videoId)
    {
        this.videoId=videoId;
    }

    /**
     * mirrorModeFromUser of -1 means no user choice; for example, mirrorMode 0 with fromUser 1
     * returns 1, and with fromUser -1 returns 0.
     */
    public int getMirrorMode()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        Log.d("PlayerSettingManager","setting.mirrorMode = "+setting.mirrorMode);
        Log.d("PlayerSettingManager","setting.mirrorModeFromUser = "+setting.mirrorModeFromUser);
        int mirrorMode=setting.mirrorMode;
        if(setting.mirrorModeFromUser!=-1)
            mirrorMode=setting.mirrorModeFromUser;
        Log.d("PlayerSettingManager","setting.mirrorMode = "+mirrorMode);
        return mirrorMode;
    }
    public int getSkipHead()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        Log.d("PlayerSettingManager","setting.skipHead = "+setting.skipHead);
        // A stored MMKV value wins over the in-memory one and is copied into it; the -1 default
        // means nothing is stored, so the in-memory value stays.
        int skipHead=MMKVTools.getInstance().getInt(skipHeadKey+"##"+videoId,-1);
        if(skipHead!=-1)
            setting.skipHead=skipHead;
        return setting.skipHead;
    }
    public int getSkipTail()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        // Same order as getSkipHead: the persisted value, when present, replaces the in-memory
        // skipTail before it is returned.
        int skipTail=MMKVTools.getInstance().getInt(skipTailKey+"##"+videoId,-1);
        if(skipTail!=-1)
            setting.skipTail=skipTail;
        Log.d("PlayerSettingManager","setting.skipTail = "+setting.skipTail);
        return setting.skipTail;
    }
    public String getSourceCn()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        Log.d("PlayerSettingManager","setting.sourceCn = "+setting.sourceCn);
        return setting.sourceCn;
    }
    public int getAspectRatio()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        Log.d("PlayerSettingManager","setting.aspectRatio = "+setting.aspectRatio);
        Log.d("PlayerSettingManager","setting.aspectRatioFromUser = "+setting.aspectRatioFromUser);
        int aspectRatio=setting.aspectRatio;
        if(setting.aspectRatioFromUser!=-1)
            aspectRatio=setting.aspectRatioFromUser;
        Log.d("PlayerSettingManager","setting.aspectRatio = "+aspectRatio);
        return aspectRatio;
    }
    public float getPlaySpeed()
    {
        PlayerSetting setting=getPlayerSetting(videoId);
        Log.d("PlayerSettingManager","setting.playSpeed = "+setting.playSpeed);
        return setting.playSpeed;
    }

    /**
     * A user call records the value as the user choice too, which getMirrorMode prefers from then
     * on; for example, the user sets 1 and a later non-user call sets 0, and getMirrorMode still
     * returns 1.
     */
    public void setMirrorMode(int mirrorModel, boolean isUser)
    {
        Log.d("PlayerSettingManager","setMirrorMode = "+mirrorModel);

        PlayerSetting setting=getPlayerSetting(videoId);
        setting.mirrorMode=mirrorModel;
        if(isUser)
            setting.mirrorModeFromUser=mirrorModel;
    }
    /**
     * Same split as setMirrorMode: a non-user call changes aspectRatio, but getAspectRatio keeps
     * returning any earlier user value.
     */
    public void setAspectRatio(int aspectRatio, boolean isUser)
    {
        Log.d("PlayerSettingManager","setAspectRatio = "+aspectRatio);
        PlayerSetting setting=getPlayerSetting(videoId);
        setting.aspectRatio=aspectRatio;
        if(isUser)
            setting.aspectRatioFromUser=aspectRatio;
    }
    public void setSourceCn(String sourceCn)
    {
        Log.d("PlayerSettingManager","setSourceCn = "+sourceCn);
        PlayerSetting setting=getPlayerSetting(videoId);
        setting.sourceCn=sourceCn;
    }
    /**
     * Play speed and sourceCn are kept only in the map and are not written to MMKV.
     */
    public void setPlaySpeed(float playSpeed)
    {
        Log.d("PlayerSettingManager","setPlaySpeed = "+playSpeed);
        PlayerSetting setting=getPlayerSetting(videoId);
        setting.playSpeed=playSpeed;
    }
    public void setSkipTail(int skipTail)
    {
        Log.d("PlayerSettingManager","setSkipTail = "+
                skipTail);
        PlayerSetting setting=getPlayerSetting(videoId);
        setting.skipTail=skipTail;
        // Persisted under the per-video key so that getSkipTail reads it back through MMKV.
        MMKVTools.getInstance().putInt(skipTailKey+"##"+videoId,skipTail);
    }
    public void setSkipHead(int skipHead)
    {
        Log.d("PlayerSettingManager","setSkipHead = "+
                skipHead);
        PlayerSetting setting=getPlayerSetting(videoId);
        setting.skipHead=skipHead;
        MMKVTools.getInstance().putInt(skipHeadKey+"##"+videoId,skipHead);
    }
}
