/*
 * Returns the label registered for an AdType2 in a shared mutable map, or null when none is
 * registered.
 */
package app.async

import ads.model.AdType2

val labelsByType = LinkedHashMap<AdType2, String>()

fun labelFor(type: AdType2): String? =
    labelsByType[type].also { type.toString() }
