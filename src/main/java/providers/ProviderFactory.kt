package providers

import auth.SignInProvider
import di.CoreComponentImpl
import games.signin.GamesSignInService
import startup.FelisCore

/** Makes the service of [kind]: 29 is the store's game service, loaded with the app's context. */
class ProviderFactory(private val kind: Int) : () -> SignInProvider? {
    override fun invoke(): SignInProvider? =
        if (kind == 29) GamesSignInService().apply { load((FelisCore.component as CoreComponentImpl).context) } else null
}
