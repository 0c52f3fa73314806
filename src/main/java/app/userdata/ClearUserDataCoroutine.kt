/*
 * Builds the signed request parameters, adds the uid awaited from EnvironmentInfo, calls
 * getAppUsers and maps the outcome to one of two follow-up actions. It leaves breadcrumbs for the
 * request and for any failure.
 */
package app.userdata

import app.signing.UserState
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.LinkedHashMap
import kotlin.coroutines.cancellation.CancellationException
import logging.LoggerFactory2

/**
 * Sends one signed USER_DATA request, then runs exactly one of the two callbacks unless cancelled.
 */
class ClearUserDataCoroutine(
    private val manager: UserDataDialogs,
    private val onSuccess: ClearUserDataAction,
    private val onFailure: ClearUserDataAction,
) {
    suspend fun run() {
        FelisErrorReporting.reportBreadcrumb(
            LoggerFactory2.create("UserState").tag,
            "clearUserData BE request",
        )

        val params = LinkedHashMap<String, Any?>()
        params.putAll(manager.signer.generateSignatureParams(UserState))
        params["uid"] = manager.network.awaitUid()

        // Only the backend call decides between success and failure.
        val result = runCatching { manager.api.get().getAppUsers(params.mapValues { "${it.value}" }) }
        // runCatching also catches CancellationException; rethrowing it keeps a cancelled request
        // from being reported and handled as a failure.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }

        // A success and a non-null exception are exclusive, so exactly one callback runs.
        if (result.isSuccess) {
            onSuccess()
        }
        if (result.exceptionOrNull() != null) {
            FelisErrorReporting.reportBreadcrumb(
                LoggerFactory2.create("UserState").tag,
                "clear user data backend call fail",
            )
            onFailure()
        }
    }
}
