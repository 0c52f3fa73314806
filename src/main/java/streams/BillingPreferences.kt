package streams

import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo

/** The compliance evaluators' view of the stored privacy strings: whether the user opted out under the CCPA. */
interface BillingPreferences {
    fun isCcpaOptedOut(info: EvaluatorInfo): Boolean
}
