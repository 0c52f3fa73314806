/*
 * Adapts a sign-in provider to the engine's authentication interface. Each read-only property asks
 * the provider afresh on every access, and sign-in and sign-out start as coroutines in the given
 * lifecycle scope. An auth listener is registered with the provider once, when the binding is
 * constructed.
 */
package authentication

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.engine.bridge.EngineListener
import auth.SignInProvider
import com.ixtenix.engine.authentication.AuthenticationBinding
import gamecenter.GameCenterCallback
import kotlinx.coroutines.launch
import logging.TagLogger
import logging.LoggerFactory2

class FelisAuthenticationBinding(
    internal val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
    val engine: EngineListener,
    internal val provider: SignInProvider
) : AuthenticationBinding {

    private val logger: TagLogger = LoggerFactory2.create("FelisAuthenticationBinding")

    init {
        // Registered in init so the listener is in place before any signIn call can run.
        provider.addAuthListener(activity, GameCenterCallback(this, 2))
    }

    override val playerDisplayName: String? get() = provider.getPlayerDisplayName()

    override val playerId: String? get() = provider.getPlayerId()

    override val isAvailable: Boolean get() = provider.isAvailable()

    override val isSignOutSupported: Boolean get() = provider.isSignOutSupported()

    override val isSignedIn: Boolean get() = provider.isAuthenticated()

    override fun signIn() {
        // Returns at once; sign-in finishes later inside the scope, and is dropped if the scope is
        // cancelled first.
        scope.launch { performSignIn(this@FelisAuthenticationBinding) }
    }

    override fun signOut() {
        scope.launch { performSignOut(this@FelisAuthenticationBinding) }
    }

}
