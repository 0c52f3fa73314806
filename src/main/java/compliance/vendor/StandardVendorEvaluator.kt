/*
 * Vendor evaluator that routes each check by vendor name. Rate-app and non-kids checks go straight
 * to createResultForCheck. Vendor initialisation lets Gadsme defer to the interest-based check
 * when its evaluator is configured, blocks Firebase and Singular under remote protected mode, and
 * otherwise answers with hasDataUpdated. Third-party checks for Firebase and Singular, and
 * interest-based checks for "jwsdk", depend on the vendors listed in that check's scope.
 */
package compliance.vendor

import coremodel.ComplianceResult
import app.advertising.AdvertisingIdManager
import app.support.Logger2
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory
import coremodel.FailReason as ProtectedModeReason

internal class StandardVendorEvaluator(
    advertisingIdInfoManager: AdvertisingIdManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : VendorEvaluatorBase(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesDataProvider,
    evaluatorFactory
) {
    override fun checkRateApp() = createResultForCheck(
        check = ComplianceChecks.RATE_APP,
        adIdSharing = false,
    )

    override fun checkNonKidsContent() = createResultForCheck(
        check = ComplianceChecks.NON_KIDS_CONTENT,
    )

    override fun checkVendorInitialisation(vendorId: String): ComplianceResult {
        // Only Gadsme, Firebase and Singular can pass; any other id is denied without a reason.
        when (vendorId) {
            "Gadsme" -> {
                val check = ComplianceChecks.VENDOR_INITIALISATION
                // For Gadsme the evaluator test comes first, so a configured GADSME_INIT evaluator
                // bypasses the remote-protection check entirely.
                return when {
                    // With the Gadsme evaluator configured, the interest-based ads check decides
                    hasEvaluator(check, Evaluators.GADSME_INIT) -> checkInterestBasedAds(vendorId)

                    isRemoteProtected(check) -> {
                        if (Logger2.enabled)
                            Logger2.fileLogger.log("remote protected mode active for VENDOR_INITIALISATION")
                        ComplianceResult(
                            false,
                            ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE
                        )
                    }

                    else -> {
                        // Neither the evaluator nor remote protection applies, so the answer rests
                        // only on hasDataUpdated.
                        ComplianceResult(hasDataUpdated())
                    }
                }
            }

            "Firebase",
            "Singular",
                -> {
                val check = ComplianceChecks.VENDOR_INITIALISATION
                if (isRemoteProtected(check)) {
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log("remote protected mode active for VENDOR_INITIALISATION")
                    }
                    return ComplianceResult(
                        false,
                        ProtectedModeReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    return ComplianceResult(hasDataUpdated())
                }
            }

            else -> return ComplianceResult(false)
        }
    }

    override fun checkThirdPartyVendor(vendorId: String?): ComplianceResult {
        // A null or unlisted vendor is denied.
        return when (vendorId) {
            "Firebase",
            "Singular",
            -> {
                val check = ComplianceChecks.THIRD_PARTY_ANALYTICS
                // The vendor passes only if every vendor in its scope passes the third-party check
                val scopeCheckPassed = if (vendorId == "Firebase" || vendorId == "Singular") {
                    // The scope is that vendor's entry in the check's vendors map. With no entry,
                    // passed is true, and an empty list also passes. Example: with scope [A, B]
                    // and B's result not allowed, none is false, so passed is false.
                    val scope = getComplianceCheck(check)?.vendors?.get(vendorId) as List<String>?
                    val passed = scope?.none { scopeVendor ->
                        createResultForCheck(
                            check = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                            iabVendor = true,
                            personalizedAds = isVendorAllowed(scopeVendor),
                        ).isAllowed.not()
                    } ?: true

                    val msg = "areVendorsThirdPartyVendorsAllowed - is vendor[$vendorId] allowed = " +
                            passed
                    if(Logger2.enabled) {
                        Logger2.fileLogger.log(msg)
                    }
                    passed
                } else {
                    true
                }
                // The scope outcome only feeds personalizedAds; the final answer still comes from
                // createResultForCheck for this check.
                createResultForCheck(
                    check = check,
                    iabVendor = true,
                    personalizedAds = scopeCheckPassed,
                )
            }

            else -> ComplianceResult(isAllowed = false)
        }
    }

    override fun checkInterestBasedAds(vendorId: String?): ComplianceResult {
        if (vendorId == "jwsdk") {
            val check = ComplianceChecks.INTEREST_BASED_ADS
            // An empty scope allows but a missing scope denies, unlike the third-party check,
            // where a missing scope passes.
            val scope = getComplianceCheck(check)?.vendors?.get(vendorId) as List<String>?
            if (scope != null) {
                // Each scoped vendor is re-checked through this same method, so a scope that lists
                // "jwsdk" recurses again.
                val allAllowed = scope.all {
                    checkInterestBasedAds(it).isAllowed
                }
                return ComplianceResult(allAllowed)
            } else return ComplianceResult(false)
        } else {
            // Every other id, null included, is decided by the check together with that vendor's
            // own permission.
            return createResultForCheck(
                check = ComplianceChecks.INTEREST_BASED_ADS,
                iabVendor = true,
                personalizedAds = isVendorAllowed(vendorId),
            )
        }
    }

    /**
     * Allowed unconditionally.
     */
    override fun grantAll() = ComplianceResult(isAllowed = true)
}
