/*
 * Ad event whose only payload is a Long epoch value.
 */
package ads.event

internal data class GraceExpired(val epoch: Long) : AdEvent
