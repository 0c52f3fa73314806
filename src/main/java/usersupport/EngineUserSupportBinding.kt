/*
 * Adapts a user-support service to the engine's UserSupportBinding interface. Construction
 * installs a CallbackAdapter on the implementation and observes repository updates for its key.
 * Both queries hand a suspending check to e_2.J and report true only for a true result. Both show
 * calls record a breadcrumb, then launch the work on the implementation's scope and return without
 * waiting.
 */
package usersupport

import app.ads.analytics.UserSupport
import app.ads.analytics.UserSupportImpl
import app.httpclient.DispatchingLambda
import app.remoteconfig.ConfigRepository
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.engine.bridge.EngineListener as Environment
import kotlinx.coroutines.launch
import observers.ObserverAdapter

class EngineUserSupportBinding(
    @JvmField val engineMessenger: Environment,
    @JvmField val userSupport: UserSupport
) : UserSupportBinding {

    init {
        // userSupport must be a UserSupportImpl; any other implementation makes this cast throw.
        with(userSupport as UserSupportImpl) {
            callbackAdapter = CallbackAdapter(this@EngineUserSupportBinding, 0)

            (repository as ConfigRepository).getUpdates().observe(
                key,
                ObserverAdapter(7, DispatchingLambda(this, 23))
            )
        }
    }

    override fun isAvailable(): Boolean {
        return e_2.J { availabilityCheck() } == true
    }

    override fun isMessagePending(): Boolean {
        return e_2.J { pendingMessageCheck() } == true
    }

    override fun showCenter() {
        // Recorded before the launch, so it survives a failing coroutine.
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showCenter")

        with(userSupport as UserSupportImpl) {
            scope.launch { this@with.showCenter() }
        }
    }

    override fun showPendingMessage() {
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showPendingMessage")

        with(userSupport as UserSupportImpl) {
            scope.launch { this@with.showPendingMessage() }
        }
    }

}
