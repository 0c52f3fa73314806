package config

import providers.LazyProvider

/**
 * Wraps the lazy preference provider and adds no members of its own.
 */
class PrefsStore(
    private val prefs: LazyProvider,
) : PrefsSource {

}
