package app.consent

import ads.model.LegislationData
import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import app.logging2.ApiEndpoints.client
import app.tree.TreeRegistry

/**
 * The consent loader registered with every Sirius init: logs each consent state handed to the ad
 * core, under the client "consent" tag.
 */
object DefaultConsentLoader : Loader {
    override fun load(data: ConsentType, context: Context, adData: LegislationData) {
        client(TreeRegistry.nullTree, "consent").info("consent($data, $adData)")
    }
}
