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

    // Hooks the live screens call on the host (held in CallbackRegistry as the app info provider).
    void onLiveResume(boolean isAnchor);

    void setVideoPlayback(boolean isPlayback);

    void onGoodsEntryClick(boolean isAnchor);

    void onAnchorEntryClick(boolean isAnchor);

    void onOpenDesignerSchema(boolean isAnchor);

    void onOpenAlbumSchema(boolean isAnchor);

    void onGoodsClicked(String name, boolean isAnchor);
}
