/*
 * Implements the changeable-icon binding by passing the stored context and the on/off flag
 * straight to LazyAdsDelegate.applyContext.
 */
package appicon

import ads.delegate.LazyAdsDelegate
import android.content.Context
import com.ixtenix.engine.changeableicon.ChangeableIconBinding

class SpecialEventIconBinding(private val context: Context) : ChangeableIconBinding {
    override fun setSpecialEventAppIconEnabled(switchedOn: Boolean) {
        LazyAdsDelegate.applyContext(context, switchedOn)
    }
}
