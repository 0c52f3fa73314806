/*
 * Ad event whose only payload is a YieldConfig snapshot.
 */
package ads.event

internal data class Reconfigure(val snapshot: YieldConfig) : AdEvent
