// Stand-in for the PubNative (HyBid) ad SDK's sound helper (the SDK is not served): no ad plays
// sound, so the call that prepares it does nothing.
package net.pubnative.lite.sdk.utils;

import android.content.Context;

public final class SoundUtils {
    public static void a(Context context) {
    }
}
