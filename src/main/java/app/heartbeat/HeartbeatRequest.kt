/*
 * Sends one signed heartbeat inside the executor's executeRequest block. It takes the reporting id
 * from the config, the advertising id only when consent is given, and signature parameters
 * generated for the Heartbeat kind, then posts them through the lazily obtained HeartbeatApi. Only
 * an HttpException is caught and dropped, so callers such as HeartbeatTracker carry on as if the
 * send finished; any other exception reaches the caller.
 */
package app.heartbeat

import app.ads.callback.ConsentManager
import environment.EnvironmentInfo
import app.cache2.HttpException
import app.cache2.TaskExecutor
import app.cache2.executeRequest
import app.inject.LazyProvider
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import app.signing.Heartbeat
import network.client.RequestSigner

public class HeartbeatRequest(
    val api: LazyProvider<HeartbeatApi>,
    val config: AnalyticsHolder,
    val compliance: ConsentManager,
    val commonQueryParamsProvider: RequestSigner,
    val environmentInfo: EnvironmentInfo,
    private val httpClient: TaskExecutor
) {

    public suspend fun sendHeartbeat() {
        try {
            httpClient.executeRequest<Unit> {
                // The cast requires config to be a ConfigRepository; otherwise it throws a
                // ClassCastException, which the catch below does not handle.
                val reportingId = (config as ConfigRepository).reportingId()
                // The advertising id is sent only with the user's consent.
                val advertisingId = environmentInfo.getAdvertisingId().takeIf { compliance.isConsentGiven() }

                val signatureParam =
                    commonQueryParamsProvider.generateSignatureParams(Heartbeat)

                // The signature values are turned into strings in a LinkedHashMap, so the query
                // entries keep the signer's map iteration order.
                api.get().postHeartbeat(
                    reportingId = reportingId,
                    advertisingId = advertisingId,
                    signature = signatureParam.mapValuesTo(LinkedHashMap()) { it.value.toString() }
                )
            }
        } catch (e: HttpException) {
            // A failed heartbeat is dropped
        }
    }
}
