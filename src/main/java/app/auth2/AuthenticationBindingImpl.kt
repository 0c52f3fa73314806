/*
 * Adapts an AuthProvider to the engine's AuthenticationBinding. The status properties ask the
 * provider again on every read and cache nothing. Sign-in and sign-out are launched on the
 * lifecycle scope, so callers return at once. Construction also registers an AuthEventListener
 * with the provider, so that provider events come back through this object.
 */
package app.auth2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.auth.AuthEventListener
import auth.AuthProvider
import app.engine.bridge.EngineListener
import com.ixtenix.engine.authentication.AuthenticationBinding
import kotlinx.coroutines.launch
import logging.LoggerFactory2

internal class AuthenticationBindingImpl(
    private val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
    internal val messenger: EngineListener,
    internal val playerServices: AuthProvider,
) : AuthenticationBinding {

    private val logger = LoggerFactory2.create("FelisAuthenticationBinding")

    /**
     * The listener is registered once, at construction, against this activity.
     */
    init {
        playerServices.signInWithListener(activity, AuthEventListener(this, 1))
    }

    override val isSignedIn: Boolean
        get() = playerServices.isAuthenticated()

    override val isAvailable: Boolean
        get() = playerServices.isAvailable()

    override val playerId: String?
        get() = playerServices.getPlayerId()

    override val playerDisplayName: String?
        get() = playerServices.getPlayerDisplayName()

    override val isSignOutSupported: Boolean
        get() = playerServices.isSignOutSupported()

    override fun signIn() {
        // The coroutine belongs to the lifecycle scope and is cancelled if that scope ends. The
        // call returns before the provider finishes.
        scope.launch { playerServices.signIn(activity) }
    }

    override fun signOut() {
        scope.launch { playerServices.signOut(activity) }
    }
}
