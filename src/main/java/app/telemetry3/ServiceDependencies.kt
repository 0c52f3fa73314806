/*
 * Bundles the scope, sender, URL source, config and privacy services, and implements dispatch by
 * launching sendConfig in that scope so the caller does not wait for the network.
 */
package app.telemetry3

import app.config2.ConfigApi
import config2.TelemetryConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import privacy.PrivacyService
import transport.MessageSender

class ServiceDependencies(
    val scope: CoroutineScope,
    val sender: MessageSender,
    val baseUrlResolver: TelemetryConfigSource,
    val configService: ConfigApi,
    val privacyService: PrivacyService,
) : DependencyProvider {
    override fun dispatch(encryptedPayload: String, rawPayload: String) {
        // encryptedPayload becomes sendConfig's jweBody and rawPayload its unencryptedBody; the
        // launched job is not kept.
        scope.launch { sendConfig(this@ServiceDependencies, encryptedPayload, rawPayload) }
    }
}
