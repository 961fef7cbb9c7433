/*
 * Stand-in for the licence verification library's policy (shrunk name u), outside code that no
 * registry serves. Only its constructor is called: the server stand-in never licenses, so no
 * answer is left for a policy to weigh.
 */
package com.android.vending.licensing;

import android.content.Context;

public class u
{
    /**
     * Empty, unlike the library's policy, which loads saved state.
     */
    public u(Context context, a_2 obfuscator)
    {
    }
}
