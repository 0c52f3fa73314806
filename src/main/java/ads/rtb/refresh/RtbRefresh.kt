package ads.rtb.refresh

import app.ads.rtb.RtbResponse
import androidx.lifecycle.withStarted
import config.AdConfig
import app.connectivity.awaitReady
import app.network2.ConnectivityObserver
import app.viewmodel.ApplicationState
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import device.time.DeviceTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import lanvitec.findLanviTecAdUnit
import rtb.RtbRequester
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Emits one response per request, repeating while the collector is active and a delay applies; an
 * unknown ad unit emits nothing.
 */
fun RtbRequester.requestWithRefresh(
    adUnit: LanviTecAdUnit,
    config: AdConfig,
    applicationState: ApplicationState,
    connectivityObserver: ConnectivityObserver,
    deviceTime: DeviceTime,
    requestObject: RtbBodyData? = null,
    adUnitIdSuffix: String? = null,
    ignoreMinTimeInterval: Boolean = false
): Flow<RtbResponse> {
    return flow {
        val adUnitConfig = config.findLanviTecAdUnit(adUnit)
        if (adUnitConfig == null) {
            return@flow
        }

        // Cool-down (the unit's refresh interval, "rIS") follows a successful response; zero,
        // missing, negative or ignoreMinTimeInterval disables it. Seconds become milliseconds, e.g. 30 -> 30000.
        val refreshCoolDown = adUnitConfig.optInt("rIS").let { if (it > 0 && !ignoreMinTimeInterval) it.toDuration(DurationUnit.SECONDS).inWholeMilliseconds else null }
        // Interval (the unit's retry interval, "rLIS") follows an error response; zero, missing or
        // negative disables it.
        val refreshInterval = adUnitConfig.optInt("rLIS").let { if (it > 0) it.toDuration(DurationUnit.SECONDS).inWholeMilliseconds else null }
        var previousResponse: Pair<RtbResponse, Long>? = null

        while (coroutineContext.isActive) {
            val nextMinDelayMs = calculateNextDelay(previousResponse, refreshCoolDown, refreshInterval, deviceTime)
            if (nextMinDelayMs == null) {
                break
            }
            if (nextMinDelayMs > 0) {
                delay(nextMinDelayMs)
            }

            // The lifecycle wait (o3.Y) was missing from the tree; from its receiver, it waits for the app to be started.
            applicationState.viewModelStore.withStarted {}
            connectivityObserver.awaitReady()
            val response = this@requestWithRefresh.request(adUnit, requestObject, adUnitIdSuffix) as RtbResponse

            previousResponse = Pair(response, deviceTime.now())

            emit(response)

            // With neither value set, exactly one request is made.
            if (refreshCoolDown == null && refreshInterval == null) {
                break
            }
        }
    }
}

// Returns 0 before the first request, null when no delay applies to the previous result.
private suspend fun calculateNextDelay(
    previousResponse: Pair<RtbResponse, Long>?,
    refreshCoolDown: Long?,
    refreshInterval: Long?,
    deviceTime: DeviceTime
): Long? {
    if (previousResponse == null) {
        return 0
    } else {
        // A missing delay for this outcome ends the loop.
        val delay = if (previousResponse.first.error != null) refreshInterval else refreshCoolDown

        if (delay == null) {
            return null
        }

        val now = deviceTime.now()
        // Time elapsed since the response counts toward the wait: 30000 ms cool-down with 12000 ms
        // elapsed gives 18000; never negative.
        return max(0L, delay - (now - previousResponse.second))
    }
}
