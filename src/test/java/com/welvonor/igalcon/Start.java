/*
 * Runs as a JUnit test only so that Robolectric provides the Android runtime; it asserts nothing,
 * and prints the surface view's class name and the licence dialog's title, message and three
 * button labels.
 */
package com.welvonor.igalcon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not one of the tests: launches the app under Robolectric as Android would, plays the
 * GL thread's part for a few frames and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        Welvonor game = Host.launch().get();
        Host.surface(800, 480, 3);
        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("Screen: " + content.getChildAt(0).getClass().getSimpleName());
        // Reads the dialog that the launch's licence check left showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        System.out.println("  " + shadowOf(dialog).getMessage());
        System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
            + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
            + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "]");
    }
}
