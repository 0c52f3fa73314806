/*
 * Passes the force flag and initiator unchanged to the collector's collect call.
 */
package app.compliance3

import com.a11.compliance.core.collector.Initiator

suspend fun collectInitiator(
    collector: ComplianceCollector,
    forceFlag: Boolean,
    initiator: Initiator
) {
    collector.collect(forceFlag, initiator)
}
