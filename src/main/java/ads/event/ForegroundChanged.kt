/*
 * Ad event carrying a single Boolean that is true when in the foreground.
 */
package ads.event

internal data class ForegroundChanged(val isForeground: Boolean) : AdEvent
