package admob

import ads.mediation.PrivacyConfig
import ads.model.AdVendor
import android.content.Context
import app.ads.suspend.ChildDirectedTreatmentTag
import app.ads.suspend.PersonalizationState
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration

/**
 * The SDK's request configuration for [privacy]: the child-directed tag as the config gives it,
 * and no personalized ads for a user who opted out of the sale of data. Both vendors share it.
 */
internal fun buildAdmobRequestConfiguration(context: Context, privacy: PrivacyConfig, vendor: AdVendor) =
    RequestConfiguration(
        tagForChildDirectedTreatment = when (privacy.isChildDirected) {
            true -> ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
            false -> ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            null -> ChildDirectedTreatmentTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        },
        publisherPrivacyPersonalizationState =
            if (privacy.doNotSell == true) PersonalizationState.DISABLED else PersonalizationState.DEFAULT,
    )
