/*
 * Sets the Pangle SDK's PA consent from the ad data's isIbaAdapter flag.
 */
package app.pangle

import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import ads.model.AdData
import com.bytedance.sdk.openadsdk.api.init.PAGConfig

object ConsentUpdater : Loader {
    override fun load(type: ConsentType, context: Context, data: AdData) {
        val isAccepted = data.isIbaAdapter
        val isRestricted = data.isChildDirected
        // Branches on the consent type's enum position, but in every branch a set isIbaAdapter
        // gives consent 1 and anything else gives 0.
        when (type.ordinal) {
            1, 3 -> if (isAccepted) PAGConfig.setPAConsent(1) else {
                if (isRestricted) {
                    PAGConfig.setPAConsent(0)
                } else {
                    PAGConfig.setPAConsent(0)
                }
            }
            else -> {
                type.name
                PAGConfig.setPAConsent(if (isAccepted) 1 else 0)
                PAGConfig.getPAConsent()
            }
        }
    }
}
