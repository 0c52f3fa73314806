// Stand-in for the Pangle ad SDK's entry point (the SDK is not served): init always reports failure.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;

public final class PAGSdk {
    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        if (callback != null) {
            callback.fail(-1, "not available");
        }
    }

    public static void getBiddingToken(Context context, PAGBiddingRequest request, PAGBidCallback callback) {
        if (callback != null) {
            callback.onBiddingTokenFailed(new PAGBidError(-1, "not available"));
        }
    }
}
