// Stand-in for the Mintegral SDK, which isn't served: what the SDK's set-up tells its caller.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
