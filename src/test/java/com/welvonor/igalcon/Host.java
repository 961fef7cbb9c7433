/*
 * Shared driver for the tests and Start: launch() takes the activity through Robolectric's full
 * lifecycle, then surface() and draw() call the static Welvonor.renderer on the test thread in the
 * order GLSurfaceView would, created, changed, then frames. Callers use surface() only after
 * launch(), which leaves renderer bound to the new activity.
 */
package com.welvonor.igalcon;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

import standin.GLStandIn;

/** The host's part under Robolectric, for the start and the tests: Android's launch and the GL thread. */
final class Host
{
    /** Starts the launcher activity of the manifest as Android would: create, start, resume, visible. */
    static ActivityController<Welvonor> launch()
    {
        // Robolectric's MediaPlayer plays only data sources it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // Launching with the manifest's launcher intent, not a bare one, gives the activity the
        // LAUNCHER category that LaunchTest checks.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Welvonor.class, launchIntent).setup();
    }

    /** Plays the GL thread: a new surface of the given size with the GL stand-in, then some frames. */
    static GL10 surface(int width, int height, int frames)
    {
        // A fresh proxy per surface, so texture names start again at 1 for each surface.
        GL10 gl = GLStandIn.create();
        Welvonor.renderer.onSurfaceCreated(gl, null);
        Welvonor.renderer.onSurfaceChanged(gl, width, height);
        draw(gl, frames);
        return gl;
    }

    static void draw(GL10 gl, int frames)
    {
        for(int i = 0; i < frames; i++)
        {
            Welvonor.renderer.onDrawFrame(gl);
        }
    }
}
