/*
 * Adds an element while holding the list's own monitor, optionally skipping duplicates.
 */
package app.util5

fun <T : Any> MutableList<T>.addSynchronized(element: T, distinctOnly: Boolean = true) {
	synchronized(this) {
		// The contains check and add share one lock, so callers that synchronize on the same list
		// cannot add duplicates.
		if (distinctOnly && contains(element)) return
		add(element)
	}
}
