/*
 * Parses the web app's result into PreferenceCollectorData and settles the screen. A true
 * hasPIPLConsent in localStorage is saved. A false one tears the controller down and finishes the
 * task's activities. Otherwise returnType picks onSuccess or onFailure on pendingCallback.
 */
package compliance2

import app.auth.AuthController
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.ReturnType
import logging.ComplianceLog
import app.ads3.AdEventRouter

internal suspend fun screenResultCoroutine(
    bridge: WebAppBridge,
    message: String
) {
    val controller = bridge.pluginListener as ComplianceRendererController
    if (ComplianceLog.enabled) {
        ComplianceLog.fileLogger.log("onScreenResult")
    }

    val result = controller.jsonParser.fromJson(PreferenceCollectorData::class.java, message) as PreferenceCollectorData?
    val hasPIPLConsentTemp = result?.payload?.localStorage?.get("hasPIPLConsent")
    // A non-Boolean value makes the cast throw ClassCastException; an absent key skips both
    // branches.
    if (hasPIPLConsentTemp != null && hasPIPLConsentTemp as Boolean) {
        controller.sharedPreferencesDataProvider.put(hasPIPLConsentTemp, "O7Compliance_IsPrivacyConsentPassed")
    }
    else if (hasPIPLConsentTemp != null) {
        // Refused consent returns before pendingCallback hears anything.
        controller.clear()
        controller.activityBinding?.let {
            val authController = (it.delegate as AdEventRouter).primary as AuthController
            authController.entries.clear()
            authController.activity.finishAffinity()
        }
        return
    }
    controller.pendingCallback?.apply {
        // Throws IllegalStateException when the JSON parsed to null, but only if a callback is
        // set.
        checkNotNull(result) { "Received invalid json: '$message'" }
        when (result.returnType) {
            ReturnType.BREAK -> onFailure(result.message ?: "Break, silent fail")
            ReturnType.FAILURE -> onFailure(result.message ?: "Failed")
            ReturnType.SUCCESS -> onSuccess(result)
            null -> onFailure("returnType is null")
        }
    }
}
