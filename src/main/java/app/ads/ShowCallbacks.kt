/*
 * Show callbacks that AbstractAdManager holds until the next show call replaces them.
 */
package app.ads

data class ShowCallback(
    val onShow: (String) -> Unit,
    val onClose: (String, Boolean) -> Unit,
    val onFail: (String) -> Unit,
)
