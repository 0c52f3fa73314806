// Stand-in for the Mintegral SDK, which isn't served: the SDK object's set-up and privacy calls.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public interface MBridgeSDK {
    Map<String, String> getMBConfigurationMap(String appId, String appKey);

    void initAsync(Map<String, String> config, Context context, SDKInitStatusListener listener);

    void setConsentStatus(Context context, int status);

    void setDoNotTrackStatus(Context context, boolean doNotTrack);

    void setUserPrivateInfoType(Context context, String key, int status);
}
