package app.httpclient

import app.ads.analytics.UserSupportImpl

/** A call on [target] chosen by [kind]: 23 hands a new user support config to [UserSupportImpl]. */
class DispatchingLambda(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = when (kind) {
        23 -> (target as UserSupportImpl).onSettingsUpdated(value)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
