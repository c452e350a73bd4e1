/*
 * Holds static, process-wide state for interstitial helpers: once registerAudioServiceReceiver has
 * run, a local broadcast receiver watches playback-state broadcasts. When one reports Paused while
 * audioItemPending is set, the receiver stores the item carried in that broadcast in
 * currentAudioItem and clears the flag.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static boolean audioItemPending;
    static AudioItem currentAudioItem;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;

    /**
     * Listens for the audio service's broadcasts, so that an item paused for an interstitial can
     * be kept.
     */
    static void registerAudioServiceReceiver(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        audioServiceReceiver = new AudioServiceReceiver();
        localBroadcastManager.registerReceiver(audioServiceReceiver, new IntentFilter(""));
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("");
                // valueOf throws IllegalArgumentException when the extra names no PlaybackState
                // constant, and NullPointerException when it is missing.
                switch (AudioPlayer.PlaybackState.valueOf(stringExtra)) {
                    case Paused:
                        // Only the first Paused broadcast after the flag is set stores its item;
                        // later ones leave currentAudioItem alone until the flag is set again.
                        if (InterstitialHelperBase.audioItemPending) {
                            InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioItemPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
