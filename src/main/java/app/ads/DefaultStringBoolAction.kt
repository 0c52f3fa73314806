/*
 * No-op callback taking a provider id and a completion flag, and its instance is the default
 * onClose for show.
 */
package app.ads

class DefaultStringBoolAction : (String, Boolean) -> Unit {
    override fun invoke(
        adProviderId: String,
        completed: Boolean,
    ) = Unit

    companion object {
        val instance: DefaultStringBoolAction = DefaultStringBoolAction()
    }
}
