/*
 * Stand-in for the licence verification library's checker (shrunk name h), outside code that no
 * registry serves. It does the checker's own work: it reads the public key that verifies the
 * server's answers, and answers on the main thread once a(l) has returned. The licence server that
 * it would ask is a host that is not rebuilt: its stand-in always refuses.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class h
{
    private final String encodedPublicKey;
    private final Handler handler;

    /**
     * Ignores policy, unlike the library's checker, which consults it first.
     */
    public h(Context context, u policy, String encodedPublicKey)
    {
        this.encodedPublicKey = encodedPublicKey;
        this.handler = new Handler(context.getMainLooper());
    }

    /** Checks access; the answer reaches the callback later, on the main thread. */
    public void a(l callback)
    {
        handler.post(() -> check(callback));
    }

    /** Releases the checker: no answer still pending reaches its callback. */
    public void a()
    {
        handler.removeCallbacksAndMessages(null);
    }

    private void check(l callback)
    {
        try
        {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        }
        catch(IllegalArgumentException | GeneralSecurityException e)
        {
            callback.a(m.INVALID_PUBLIC_KEY);
            return;
        }
        // The licence server would be asked here and its answer verified with that key:
        // its stand-in refuses every device.
        callback.b();
    }
}
