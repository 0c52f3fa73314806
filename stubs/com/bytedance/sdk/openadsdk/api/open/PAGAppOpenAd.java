// Stand-in for the Pangle ad SDK's app-open ad (the SDK is not served): no ad ever loads, so no
// instance exists; only the members that the project calls.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

public abstract class PAGAppOpenAd {
    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
