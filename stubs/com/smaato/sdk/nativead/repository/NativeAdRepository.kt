// Stand-in for the Smaato SDK's native ad repository (the SDK isn't served): only the members that the project calls.
package com.smaato.sdk.nativead.repository

import android.net.Uri
import android.widget.ImageView

class NativeAdRepository {
    companion object {
        @JvmStatic fun s(repository: NativeAdRepository, uri: Uri?, view: ImageView?) {}
    }
}
