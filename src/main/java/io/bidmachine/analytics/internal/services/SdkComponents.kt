package io.bidmachine.analytics.internal.services

import android.content.Context
import io.bidmachine.analytics.internal.config.ConfigStore
import io.bidmachine.analytics.internal.device.DeviceInfo2
import io.bidmachine.analytics.internal.tracking.TrackingClient

/**
 * Holds the tracking client, device info and config store; each is created on first access.
 */
internal class SdkComponents(context: Context) {

    /**
     * Keeps the application context rather than the one passed in, so no short-lived context is
     * retained.
     */
    private val appContext = context.applicationContext

    val trackingClient: TrackingClient by lazy { TrackingClient() }

    val deviceInfo: DeviceInfo2 by lazy { DeviceInfo2() }

    val configStore: ConfigStore by lazy { ConfigStore() }
}
