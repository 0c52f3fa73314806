/*
 * No-op String callback, and itInstance is the default for show.
 */
package app.ads

class DefaultStringAction : (String) -> Unit {
    override fun invoke(adProviderId: String) = Unit

    companion object {
        val itInstance = DefaultStringAction()
    }
}
