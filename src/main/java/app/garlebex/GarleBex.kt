/*
 * Holds an enabled flag and a partner name and version; the default name is the first
 * dot-separated part of the build's version name.
 */
package app.garlebex

data class GarleBex(
    val enabled: Boolean = true,
    val partnerName: String = omidVersionParts.value.first(),
    val partnerVersion: String = "0.9.8"
) {
    companion object {
        private val omidVersionParts = lazy { BuildConfig.VERSION_NAME.split(".") }
    }
}
