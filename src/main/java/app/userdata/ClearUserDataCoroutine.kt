package app.userdata

import android.support.v4.media.session.b_2
import app.logging.LogMarkers
import app.signing.HmacName
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.LinkedHashMap

/**
 * Sends one signed USER_DATA request, then runs exactly one of the two callbacks.
 */
class ClearUserDataCoroutine(
    private val manager: UserDataDialogs,
    private val onSuccess: ClearUserDataAction,
    private val onFailure: ClearUserDataAction,
) {
    suspend fun run() {
        FelisErrorReporting.reportBreadcrumb(
            LogMarkers.getMarker("UserState").name,
            "clearUserData BE request",
        )

        val params = LinkedHashMap<String, Any?>()
        params.putAll(
            b_2.M(
                manager.signer.generateSignatureParams(
                    hmacName = HmacName.USER_DATA,
                ),
            ),
        )
        // uid is put after the signature params, so it replaces any uid key they contain.
        params["uid"] = manager.network.awaitUid()

        // Only the backend call decides between success and failure.
        val result = runCatching { manager.api.get().getAppUsers(params) }

        // Success and a non-null exception exclude each other, so exactly one callback runs.
        if (result.isSuccess) {
            onSuccess()
        }
        if (result.exceptionOrNull() != null) {
            FelisErrorReporting.reportBreadcrumb(
                LogMarkers.getMarker("UserState").name,
                "clear user data backend call fail",
            )
            onFailure()
        }
    }
}
