/*
 * Calls Welvonor's static callbacks directly, after a full launch in each test, and checks texture
 * loading against the GLStandIn proxy, the device id lookup and the soft keyboard.
 */
package com.welvonor.igalcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GLStandIn;

/** The activity's static methods that the engine calls back. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest
{
    private Welvonor game;

    @Before
    public void launch()
    {
        game = Host.launch().get();
    }

    @Test
    public void loadTextureGivesATextureNameOrZeroForAMissingAsset()
    {
        // GLStandIn numbers textures from 1, so a loaded asset gets a name above zero, while
        // load_texture returns 0 for an asset that is absent.
        Welvonor.gl = GLStandIn.create();

        assertTrue(Welvonor.load_texture("texture.png") > 0);
        assertEquals(0, Welvonor.load_texture("missing.png"));
    }

    @Test
    public void udidIsTheDeviceIdOrUnknown()
    {
        // With no ANDROID_ID set, get_udid gives the literal "unknown"; after the put it returns
        // the stored id unchanged.
        assertEquals("unknown", Welvonor.get_udid());

        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01");
        assertEquals("5f3a9c01", Welvonor.get_udid());
    }

    @Test
    public void keyboardIsShownAndHidden()
    {
        InputMethodManager inputMethods = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);

        Welvonor.show_keyboard();
        // Robolectric's InputMethodManager shadow records whether soft input was last shown or
        // hidden.
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());

        Welvonor.hide_keyboard();
        assertFalse(shadowOf(inputMethods).isSoftInputVisible());
    }
}
