// Stand-in for the BidMachine SDK's privacy sheet dialog (the SDK isn't served): it shows nothing here.
package app.privacy

import android.content.Context
import valvabex.PrivacySheetParams

object PrivacySheetDialog {
    @JvmStatic
    fun show(context: Context, params: PrivacySheetParams?) {}
}
