package ads.mobvista

import ads.model.LegislationData
import android.content.Context
import app.legislation.ConsentType
import app.legislation.Loader
import com.mbridge.msdk.out.MBridgeSDKFactory

/** Mintegral's consent applier, handed on before the SDK starts: do-not-track and consent follow the IBA flags. */
object InitProgressState : Loader {
    override fun load(data: ConsentType, context: Context, adData: LegislationData) {
        MBridgeSDKFactory.getMBridgeSDK().apply {
            setDoNotTrackStatus(context, !adData.isIbaAdapter)
            setConsentStatus(context, if (adData.hasIbaConsent) 1 else 0)
        }
    }
}
