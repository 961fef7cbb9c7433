/*
 * Drives the renderer and input handlers by hand after a launch and checks their effects: engine
 * start and its music, the frame count saved on pause, the wake lock across pause and resume, a
 * touch sound and back-key handling. Frame counts asserted are sums of the frames each test draws.
 */
package com.welvonor.igalcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The engine stand-in's part in the frame loop, touch, keys and pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
    private ActivityController<Welvonor> controller;
    private Welvonor game;

    @Before
    public void launch()
    {
        controller = Host.launch();
        game = controller.get();
    }

    /** The frame count that the engine saved in the activity's documents folder. */
    private String savedFrames() throws IOException
    {
        // The engine writes the count as text, and trim drops any surrounding whitespace or
        // newline before comparing.
        return new String(Files.readAllBytes(new File(game.getFilesDir(), "igalcon2.state").toPath())).trim();
    }

    @Test
    public void framesStartTheEngineOnceAndNothingRunsWhilePaused() throws IOException
    {
        GL10 gl = Host.surface(480, 320, 1);
        assertTrue(game.initialized);
        assertSame(gl, Welvonor.gl);
        MediaPlayer music = game.music;
        assertTrue(music.isPlaying());

        // Two more frames keep the same MediaPlayer, because the engine is started only once per
        // surface.
        Host.draw(gl, 2);
        assertSame(music, game.music);

        controller.pause();
        // Frames drawn after pause do nothing: the saved count is 3, the 1 + 2 frames drawn before
        // the pause, not 5.
        Host.draw(gl, 2);
        assertFalse(game.initialized);
        assertNull(game.music);
        assertEquals("3", savedFrames());
    }

    @Test
    public void pauseSavesAndResumeRestores() throws IOException
    {
        GL10 gl = Host.surface(480, 320, 2);
        MediaPlayer firstMusic = game.music;
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();

        controller.pause();
        assertFalse(firstMusic.isPlaying());
        assertFalse(wakeLock.isHeld());
        assertEquals("2", savedFrames());

        controller.resume();
        assertTrue(wakeLock.isHeld());
        // The first frame after resume starts the engine again, and with it a new MediaPlayer.
        Host.draw(gl, 1);
        assertTrue(game.initialized);
        assertNotSame(firstMusic, game.music);
        assertTrue(game.music.isPlaying());

        controller.pause();
        // 3 = the 2 frames restored on resume plus the 1 drawn since, so the count carries over
        // the pause.
        assertEquals("3", savedFrames());
    }

    @Test
    public void touchDownReachesTheEngineWhichPlaysTheSound()
    {
        Host.surface(480, 320, 1);

        assertTrue(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // Robolectric's SoundPool shadow is read by reflection for its playedSounds list, and one
        // entry means the touch played one sound.
        List<?> played = ReflectionHelpers.getField(shadowOf(game.soundPool), "playedSounds");
        assertEquals(1, played.size());
    }

    @Test
    public void backFinishesOnceTheEngineAsksToQuit()
    {
        Host.surface(480, 320, 1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, back));

        assertTrue(game.isFinishing());
    }

    @Test
    public void backMenuAndSearchAreConsumedWithoutAQuitRequest()
    {
        // No surface and no key-down here, so the engine never asks to quit: back, menu and search
        // are still consumed, while other keys such as A are passed on.
        for(int keyCode : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH })
        {
            assertTrue(game.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
        }
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertFalse(game.isFinishing());
    }
}
