/*
 * Declares a full-screen ad source with load, show and close calls, where every callback defaults
 * to a no-op.
 */
package com.ixtenix.felis.ads

import android.content.Context
import app.adsource.AdSource as Module

interface FullScreenAds : Module<Context> {
    fun load(
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    )

    /**
     * The Boolean result comes from the implementation, and onRewarded receives the ad unit id
     * plus a requested flag.
     */
    fun show(
        onClosed: (adUnitId: String) -> Unit = { _ -> },
        onRewarded: (adUnitId: String, requested: Boolean) -> Unit = { _, _ -> },
        onError: (adUnitId: String) -> Unit = { }
    ): Boolean

    fun close()

    /**
     * Suspending, so it can be called only from a coroutine.
     */
    suspend fun checkReady(): Boolean
}
