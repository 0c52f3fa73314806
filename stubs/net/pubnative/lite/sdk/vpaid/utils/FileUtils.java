// Stand-in for the PubNative (HyBid) ad SDK's video cache helper (the SDK is not served): no ad
// video is cached, so the call that sets the cache up does nothing.
package net.pubnative.lite.sdk.vpaid.utils;

import android.content.Context;

public final class FileUtils {
    public static void a(Context context) {
    }
}
