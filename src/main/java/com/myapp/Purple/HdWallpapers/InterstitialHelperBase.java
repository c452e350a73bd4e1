package com.myapp.Purple.HdWallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean audioItemPending;
    static AudioItem currentAudioItem;
    static android.support.v4.content.c localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("");
                // valueOf throws IllegalArgumentException for an extra naming no PlaybackState,
                // and NullPointerException when the extra is absent.
                switch (AudioPlayer.PlaybackState.valueOf(stringExtra)) {
                    case Paused:
                        // Only the first Paused broadcast after audioItemPending is set stores an
                        // item. Later ones are ignored until the flag is set again.
                        if (InterstitialHelperBase.audioItemPending) {
                            InterstitialHelperBase.currentAudioItem = (AudioItem) intent.getParcelableExtra("");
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
