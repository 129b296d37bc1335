/*
 * Keeps the player's mute flag in memory and mirrors it to SharedPreferenceManager. The flag is
 * false until updateFromLocal loads the saved value, and setMute changes memory and storage
 * together.
 */
package com.zennetra.picamera.bean;

import android.content.Context;

import com.zennetra.picamera.utils.SharedPreferenceManager;

public class PlayerConfig {

    private boolean isMute = false;

    public void updateFromLocal(Context context) {
        isMute = SharedPreferenceManager.isPlayerMute(context);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(Context context, boolean enable) {
        isMute = enable;
        SharedPreferenceManager.savePlayerMute(context, isMute);
    }

}
