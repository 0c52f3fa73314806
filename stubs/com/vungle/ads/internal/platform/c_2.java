// Stand-in for a Vungle SDK internal (the SDK isn't served; obfuscated name): only the member that
// dispatch2/EventDispatchRunnable (kind 0) calls, which does nothing here.
package com.vungle.ads.internal.platform;

import com.vungle.ads.internal.network.w_2;

public class c_2 {
    public static void a(c_2 platform, w_2 result) {}
}
