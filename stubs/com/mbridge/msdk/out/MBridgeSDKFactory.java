// Stand-in for the Mintegral SDK, which isn't served: the one SDK object. Its set-up succeeds at
// once with the ids it is given; the privacy values are kept for whoever reads them.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

import java.util.HashMap;
import java.util.Map;

public final class MBridgeSDKFactory {
    private static final Sdk SDK = new Sdk();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    static final class Sdk implements MBridgeSDK {
        final Map<String, Object> privacy = new HashMap<>();

        @Override
        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void initAsync(Map<String, String> config, Context context, SDKInitStatusListener listener) {
            listener.onInitSuccess();
        }

        @Override
        public void setConsentStatus(Context context, int status) {
            privacy.put("consent", status);
        }

        @Override
        public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
            privacy.put("doNotTrack", doNotTrack);
        }

        @Override
        public void setUserPrivateInfoType(Context context, String key, int status) {
            privacy.put(key, status);
        }
    }
}
