/*
 * Load callbacks that AbstractAdManager holds until the next load call replaces them.
 */
package app.ads

data class LoadCallback(
    val onLoad: () -> Unit,
    val onFail: () -> Unit,
)
