/*
 * Answers the engine's user-state clear request by logging a breadcrumb and asking the user to
 * confirm.
 */
package app.session

import app.userdata.SessionData
import app.userdata.UserDataDialogs
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import logging.LoggerFactory2
import kotlinx.coroutines.launch

class UserStateBindingAdapter(private val userState: SessionData) : UserStateBinding {
    override fun clearUserData() {
        FelisErrorReporting.reportBreadcrumb(LoggerFactory2.create("UserState").tag, "clearUserData BindingCall")
        // The cast throws ClassCastException unless this SessionData also implements
        // UserDataDialogs.
        val userDataDialogs = userState as UserDataDialogs
        // The confirmation runs in the dialogs' own scope, so clearUserData returns without
        // waiting for the user.
        userDataDialogs.scope.launch { userDataDialogs.showConfirm() }
    }
}
