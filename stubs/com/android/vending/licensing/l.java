/*
 * Stand-in for the licence verification library's callback (shrunk name l), outside code that no
 * registry serves: a() allows access, a(m) reports an application error, b() does not allow access.
 */
package com.android.vending.licensing;

public interface l
{
    void a();

    void a(m reason);

    void b();
}
