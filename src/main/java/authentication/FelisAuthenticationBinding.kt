package authentication

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.engine.bridge.EngineListener
import auth.SignInProvider
import com.ixtenix.engine.authentication.AuthenticationBinding
import gamecenter.GameCenterCallback
import kotlinx.coroutines.launch
import logging.LogTag
import logging.LoggerFactory2
import state.StateListener

class FelisAuthenticationBinding(
    private val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
    private val config: EngineListener,
    private val provider: SignInProvider
) : AuthenticationBinding {

    private val logger: LogTag = LoggerFactory2.create("FelisAuthenticationBinding")

    /**
     * Callback and listener are registered once, at construction, so they are in place before any
     * signIn or signOut call reaches the provider.
     */
    init {
        provider.registerCallback(activity, GameCenterCallback(this))
        provider.addListener(activity, StateListener())
    }

    override fun getPlayerDisplayName(): String? = provider.getPlayerDisplayName()

    override fun getPlayerId(): String? = provider.getPlayerId()

    override fun isAvailable(): Boolean = provider.isAvailable()

    override fun isSignOutSupported(): Boolean = provider.isSignOutSupported()

    override fun isSignedIn(): Boolean = provider.isAuthenticated()

    /**
     * Returns at once and runs performSignIn on the lifecycle scope, so the work is cancelled if
     * that lifecycle is destroyed first.
     */
    override fun signIn() {
        scope.launch { performSignIn(this@FelisAuthenticationBinding) }
    }

    override fun signOut() {
        scope.launch { performSignOut(this@FelisAuthenticationBinding) }
    }

}
