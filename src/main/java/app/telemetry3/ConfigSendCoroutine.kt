/*
 * Sends one lifecycle payload on the sender's dispatcher, without retries, and returns quietly
 * when telemetry config or the telemetry base URL is missing.
 */
package app.telemetry3

import app.config2.ConfigService
import config2.TelemetryConfigResolver
import kotlinx.coroutines.withContext
import privacy.PrivacyServiceImpl
import transport.HttpMessageSender
import transport.SendRequest

suspend fun sendConfig(deps: ServiceDependencies, jweBody: String, unencryptedBody: String) {
    (deps.configService as ConfigService).config.value?.telemetry ?: return
    val baseUrl = (deps.baseUrlResolver as TelemetryConfigResolver).telemetryUrl ?: return
    // The casts throw if the dependencies hold other implementations.
    val url = UrlBuilder.build(baseUrl, DeliveryEndpoint.LIFECYCLE.path, (deps.privacyService as PrivacyServiceImpl).consentFlag)
    val sender = deps.sender as HttpMessageSender
    // The send's result is ignored, so a failed send is not retried.
    withContext(sender.dispatcher, SendRequest(url, unencryptedBody, jweBody, sender))
}
