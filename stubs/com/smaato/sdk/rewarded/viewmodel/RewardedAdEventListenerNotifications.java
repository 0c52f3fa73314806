// Stand-in for the Smaato SDK's rewarded ad notifications (the SDK isn't served): only the members that
// dispatch2/EventDispatchRunnable (kinds 16, 17) calls, which do nothing here.
package com.smaato.sdk.rewarded.viewmodel;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedRequestError;

public class RewardedAdEventListenerNotifications {
    public static void e(EventListener listener, RewardedRequestError error) {}

    public static void g(RewardedAdEventListenerNotifications notifications, Consumer consumer) {}
}
