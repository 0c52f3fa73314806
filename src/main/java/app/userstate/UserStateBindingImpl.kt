/*
 * Forwards clearUserData to UserStateImpl. It records a breadcrumb first, then launches the
 * suspend clear on the state's own scope, so the call returns before clearing finishes.
 */
package app.userstate

import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.launch
import userstate.UserState
import userstate.UserStateImpl

class UserStateBindingImpl(val userState: UserState) : UserStateBinding {

    override fun clearUserData() {
        // Throws ClassCastException if userState is any other UserState implementation.
        val state = userState as UserStateImpl
        FelisErrorReporting.reportBreadcrumb((zd.b_2.a("UserState") as zd.c_2).a, "clearUserData BindingCall")
        state.executionScope.launch {
            state.suspendClearUserData()
        }
    }
}
