package app.auth2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.C_2
import app.auth.AuthEventListener
import auth.AuthProvider
import bs.launch
import com.explorestack.protobuf.adcom.f_2
import com.ixtenix.engine.authentication.AuthenticationBinding
import hf.LoggerFactory2
import te.Environment

internal class AuthenticationBindingImpl(
    private val activity: FragmentActivity,
    private val scope: C_2,
    private val environment: Environment,
    private val playerServices: AuthProvider,
) : AuthenticationBinding {

    private val logger = LoggerFactory2.create("FelisAuthenticationBinding")

    /**
     * The listener and the handler are registered once, at construction, against this activity.
     */
    init {
        playerServices.registerListener(activity, AuthEventListener(this, 1))
        playerServices.registerHandler(activity, f_2())
    }

    /**
     * These properties query the provider on every read. A sign-in or sign-out launched in scope
     * is only reflected once it completes.
     */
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
        // Returns right away, because sign-in runs as a coroutine in scope.
        scope.launch(block = BaseFragment(this))
    }

    override fun signOut() {
        scope.launch(block = AdapterLoadError(this))
    }
}
