/*
 * Pairs a ComplianceListener with a ResultMapper, so the facade can register it with the core.
 */
package compliance.bridge

import config2.ComplianceListener

class ListenerEntry(
    val o7Mapper: ResultMapper,
    val listener: ComplianceListener,
)
