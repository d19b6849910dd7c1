package com.cydetec.jglive.listener;

/**
 * Switches for the live room's audio, video and display state.
 */
public interface LiveStateListener {

    void setMicMuted(boolean isMuted);

    void setCameraMuted(boolean isMuted);

    void setBeautyEnabled(boolean isEnabled);

    void setFlashEnabled(boolean isEnabled);

    void setSpeakerEnabled(boolean isEnabled);

    void setDanmakuEnabled(boolean isEnabled);

    /**
     * Mutes or unmutes a single user, given by id.
     */
    void setUserMuted(String userId, boolean isMuted);
}
