/*
 * Applies compliance rules to analytics and ad vendors on top of BaseComplianceRules, mostly by
 * passing a check and a computed flag to the inherited createResultForCheck, findCheck and
 * isVendorAllowed helpers. Vendor-specific methods first compare the id against fixed names and
 * refuse unknown ids. The analytics check then requires every vendor mapped to the id to pass.
 * Interest-based ads for the aggregate id expand recursively into the vendors mapped to it.
 */
package vendor.rules

import app.compliance.advertising.AdvertisingIdInfoManager
import app.compliance.evaluator.EvaluatorFactory
import app.compliance4.PersistenceDataController
import app.compliance.result.ComplianceResult
import app.compliance.result.ProtectedModeReason
import app.logging.Logger
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class AnalyticsVendorRules(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : BaseComplianceRules(advertisingIdInfoManager, dataController, sharedPreferencesData, evaluatorFactory) {
    /**
     * Permits unconditionally, without reading any stored check.
     */
    override fun allowAll(): ComplianceResult = ComplianceResult(true)

    override fun checkNonKidsContent(): ComplianceResult {
        return createResultForCheck(ComplianceChecks.NON_KIDS_CONTENT)
    }

    override fun checkRateApp(): ComplianceResult {
        // Unlike the non-kids check above, this passes serverCheck = false to the inherited
        // helper.
        return createResultForCheck(ComplianceChecks.RATE_APP, serverCheck = false)
    }

    override fun checkAnalyticsVendor(sourceVendorId: String): ComplianceResult {
        // Any id other than the two named vendors is refused here, before any stored check is
        // read.
        if (sourceVendorId != "Firebase"
            && sourceVendorId != "Singular"
        ) {
            return ComplianceResult(false)
        }

        val check = ComplianceChecks.THIRD_PARTY_ANALYTICS

        // For singular and firebase reverse vendor id checks
        val isVendorAllowed = if (sourceVendorId != "Firebase"
            && sourceVendorId != "Singular") {
            true
        } else {
            // Looks for the first mapped vendor whose own result is not allowed, and the id counts
            // as allowed only when none is found. A missing check, vendor map or entry also gives
            // null, so no map entry for the id gives true, while one failing listed vendor gives
            // false.
            findCheck(check)?.vendorMap?.get(sourceVendorId)?.firstOrNull { vendor ->
                !createResultForCheck(
                    check = check,
                    evaluateTime = true,
                    handcraftedValue = isVendorAllowed(vendor)
                ).allowed
            } == null
        }.also {
            // The computed flag is logged only while Logger.enabled is true.
            val message = "areVendorsThirdPartyVendorsAllowed - is vendor[$sourceVendorId] allowed = $it"
            if (Logger.enabled) {
                Logger.fileLogger.log(message)
            }
        }

        // The flag goes in as the handcrafted value, so the final result still passes through the
        // helper's time evaluation for the same check.
        return createResultForCheck(
            check = check,
            evaluateTime = true,
            handcraftedValue = isVendorAllowed
        )
    }

    override fun checkVendorInitialisation(vendorId: String): ComplianceResult {
        // One id defers to the interest-based ads rule when its dedicated evaluator is configured;
        // the other two named ids, and that id's fallback, share the same
        // remote-block-then-age-limit logic, and unknown ids are refused.
        return when (vendorId) {
            "Gadsme" -> {
                // Here the decision moves to checkInterestBasedAds, which for this id takes the
                // isVendorAllowed path.
                if (hasEvaluator(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT)) {
                    checkInterestBasedAds(vendorId)
                } else {
                    // A remote block wins over the saved age limit and reports
                    // REMOTE_PROTECTED_MODE_ACTIVE as the reason.
                    if (isRemoteBlocked(ComplianceChecks.VENDOR_INITIALISATION)) {
                        if (Logger.enabled) {
                            Logger.fileLogger.log("remote protected mode active for VENDOR_INITIALISATION")
                        }
                        ComplianceResult(false, ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE)
                    } else {
                        ComplianceResult(hasAgeLimitSaved())
                    }

                }
            }
            "Singular",
            "Firebase" -> {
                if (isRemoteBlocked(ComplianceChecks.VENDOR_INITIALISATION)) {
                    if (Logger.enabled) {
                        Logger.fileLogger.log("remote protected mode active for VENDOR_INITIALISATION")
                    }
                    ComplianceResult(false, ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE)
                } else {
                    ComplianceResult(hasAgeLimitSaved())
                }
            }
            else -> {
                ComplianceResult(false)
            }
        }
    }

    override fun checkInterestBasedAds(vendorId: String): ComplianceResult {
        // For this aggregate id, the result is allowed only if every vendor mapped to it under the
        // interest-based ads check is allowed, checked by recursion; an empty list allows, and a
        // missing check or mapping refuses. The returns inside let and forEach leave this method
        // directly, so the first refusal ends the loop.
        if (vendorId == "jwsdk") {
            return findCheck(ComplianceChecks.INTEREST_BASED_ADS)?.vendorMap?.get(vendorId)?.let { list ->
                list.forEach { acceptedVendor ->
                    if (!checkInterestBasedAds(acceptedVendor).allowed) {
                        return ComplianceResult(false)
                    }
                }
                return ComplianceResult(true)
            } ?: return ComplianceResult(false)
        } else {
            // Any other id goes through the inherited isVendorAllowed and then the helper with
            // time evaluation.
            val vendorAllowed = isVendorAllowed(vendorId)
            return createResultForCheck(
                check = ComplianceChecks.INTEREST_BASED_ADS,
                evaluateTime = true,
                handcraftedValue = vendorAllowed
            )
        }
    }
}
