/*
 * Holds only the PlaybackState enum. Its private constructor keeps the class itself from being
 * instantiated outside it.
 */
package com.myapp.Purple.HdWallpapers;

/**
 * The audio player's states, as its service broadcasts them.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    public enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }
}
