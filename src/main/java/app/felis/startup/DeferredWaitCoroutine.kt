package app.felis.startup

import com.ixtenix.felis.MainActivity

import app.referrer.SdkBootstrap

// Suspends until the flow yields a value; never completes normally.
suspend fun deferredWaitCoroutine(activity: MainActivity): Nothing {
    val deferredDeeplinkData = SdkBootstrap.installReferrerFlow
    val result = es.n_2.j(TransformedFlow(deferredDeeplinkData, 0))
    // Both outcomes throw: a null result gives NullPointerException and any other result
    // ClassCastException.
    if (result == null) {
        activity.engineMessenger
        throw NullPointerException()
    }
    throw ClassCastException()
}
