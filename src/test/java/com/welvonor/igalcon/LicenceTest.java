/*
 * Checks the licence flow from launch: the checker h reports INVALID_PUBLIC_KEY on the main
 * looper, the activity logs it and shows the unlicensed dialog, whose buttons buy, quit and retry.
 * A touch reopens the dialog, and destroying the activity drops a check still pending.
 */
package com.welvonor.igalcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest
{
    private ActivityController<Welvonor> controller;
    private Welvonor game;
    private AlertDialog dialog;

    @Before
    public void launch()
    {
        controller = Host.launch();
        game = controller.get();
        // Launch has already run the first check, so the unlicensed dialog is the latest dialog
        // built.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    private int checksAnswered()
    {
        // Every answer in this build is the invalid-key error, each logged once under
        // applicationError, so this count is the number of checks that reached the callback.
        return ShadowLog.getLogsForTag("applicationError").size();
    }

    private void click(int button)
    {
        dialog.getButton(button).performClick();
        // The click's work, including any check a retry posts, runs on the main looper, so idling
        // is needed before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchEndsInTheUnlicensedDialog()
    {
        // The key cannot be read: an application error, logged with its reason, then "don't allow".
        assertEquals("Application error: INVALID_PUBLIC_KEY",
            ShadowLog.getLogsForTag("applicationError").get(0).msg);
        assertTrue(game.showUnlicensedDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Application not licensed", shadowOf(dialog).getTitle());
        assertEquals("This application is not licensed. Please buy it from the store.", shadowOf(dialog).getMessage());
        assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void buyOpensTheStorePage()
    {
        click(AlertDialog.BUTTON_POSITIVE);

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.qixin.wigalconp"), intent.getData());
    }

    @Test
    public void quitFinishes()
    {
        click(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(game.isFinishing());
    }

    @Test
    public void retryChecksAgainAndTheDialogComesBack()
    {
        click(AlertDialog.BUTTON_NEUTRAL);

        // 2 = the check from launch plus the retry's, which fails the same way and brings the
        // dialog back.
        assertEquals(2, checksAnswered());
        assertTrue(game.showUnlicensedDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void touchWhileUnlicensedShowsTheDialogAgain()
    {
        dialog.dismiss();

        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertTrue(dialog.isShowing());
    }

    @Test
    public void destroyReleasesTheChecker()
    {
        // After stop, checkLicense posts a fresh check; destroy releases the checker and drops
        // that post, so idling runs nothing and the count stays at the launch's 1.
        controller.pause().stop();
        game.checkLicense();

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, checksAnswered());
    }
}
