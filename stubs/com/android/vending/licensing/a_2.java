/*
 * Stand-in for the licence verification library's obfuscator (shrunk name a_2), outside code that
 * no registry serves. Only its constructor is called; no answer is ever cached to obfuscate.
 */
package com.android.vending.licensing;

public class a_2
{
    public a_2(byte[] salt, String packageName, String deviceId)
    {
    }
}
