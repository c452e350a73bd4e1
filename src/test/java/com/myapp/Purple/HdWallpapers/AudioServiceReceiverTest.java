/*
 * Drives the receiver that AndromoApplication registers, through the local broadcast manager. The
 * test sets InterstitialHelperBase's static fields directly and sends Paused and Playing states.
 * It checks that a Paused state clears the current item only while audioItemPending is set, and
 * that a Playing state changes nothing.
 */
package com.myapp.Purple.HdWallpapers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {

    /**
     * The broadcast's action and extras use the blank keys of InterstitialHelperBase, so one extra
     * holds the state and the item read from it is the broadcast's parcelable there, none.
     */
    @Test
    public void pausedBroadcastIsTakenOnlyWhileAnItemIsPending() {
        // sendBroadcastSync delivers on the calling thread, so the receiver has already run by the
        // next assertion.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.audioItemPending = false;
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.audioItemPending = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioItemPending);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // Only pending plus Paused both consumes the pending flag and drops the item.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioItemPending);
        assertNull(InterstitialHelperBase.currentAudioItem);
    }
}
