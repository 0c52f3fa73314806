// Stand-in for a Vungle SDK session internal (the SDK isn't served; obfuscated name): only the member that
// dispatch2/EventDispatchRunnable (kind 2) calls, which does nothing here.
package com.vungle.ads.internal.session;

public class b_2 {
    public static void a(b_2 session, String value) {}
}
