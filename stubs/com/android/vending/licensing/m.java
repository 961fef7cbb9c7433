/*
 * Stand-in for the licence verification library's application error reasons (shrunk name m),
 * outside code that no registry serves: the reasons that the checker h reports.
 */
package com.android.vending.licensing;

public enum m
{
    /**
     * Only this reason; the library's list has more.
     */
    INVALID_PUBLIC_KEY
}
