/*
 * Ad event naming the affected loaded ad only by its String id.
 */
package ads.event

internal data class ReleasedLingerExpired(val loadedAdId: String) : AdEvent
