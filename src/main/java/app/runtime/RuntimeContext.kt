/*
 * Holds the analytics config, RTB requester, application state, connectivity observer and device
 * time as one value that is passed around together.
 */
package app.runtime

import app.cache.ApplicationState
import app.remoteconfig.AnalyticsHolder
import app.network2.ConnectivityObserver
import rtb.RtbRequester
import device.time.DeviceTime as TrackerSource

class RuntimeContext(
    val config: AnalyticsHolder,
    val rtb: RtbRequester,
    val applicationState: ApplicationState,
    val connectivityObserver: ConnectivityObserver,
    val deviceTime: TrackerSource,
)
