package app.creative

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose

/** A creative's root view, with what Open Measurement needs to watch it. */
abstract class BaseAdView(context: Context) : RelativeLayout(context) {
    abstract var endCardView: View?
    abstract val adView: View
    abstract val creativeMetadataContext: CreativeMetadata
    abstract val friendlyObstructions: Map<View, FriendlyObstructionPurpose>
}
