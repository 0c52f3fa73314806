// Stand-in for the Unity Ads SDK (not served): an error the SDK reports.
package com.unity3d.ads;

public class UnityAdsError {
    private final Integer code;
    private final String message;

    public UnityAdsError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
