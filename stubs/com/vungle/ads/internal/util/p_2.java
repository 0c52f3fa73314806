// Stand-in for a Vungle SDK utility (the SDK isn't served; obfuscated name): only the member that
// dispatch2/EventDispatchRunnable (kind 21) calls, which does nothing here.
package com.vungle.ads.internal.util;

public class p_2 {
    public static void a(String value, functions.Callback callback) {}
}
