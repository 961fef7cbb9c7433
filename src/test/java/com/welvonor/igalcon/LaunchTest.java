/*
 * Checks what one launch leaves in place: the launcher intent, a GLSurfaceView as the content's
 * first child, the static renderer bound to this activity, a held wake lock that keeps the screen
 * on, and volume keys routed to the music stream.
 */
package com.welvonor.igalcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void launchShowsTheGameSurfaceAndKeepsTheScreenOn()
    {
        Welvonor game = Host.launch().get();

        assertTrue(game.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertSame(game, Welvonor.renderer.game);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
    }
}
