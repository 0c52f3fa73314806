// Stand-in for the Mintegral (MBridge) SDK's bid manager (SDK not served); only the called member.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidManager {
    /** The buyer uid the SDK gives for header bidding; the stand-in SDK has none. */
    public static String getBuyerUid(Context context) {
        return "";
    }
}
