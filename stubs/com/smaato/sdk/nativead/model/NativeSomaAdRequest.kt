// Stand-in for the Smaato native-ad SDK, which isn't served: only the members that the project calls.
package com.smaato.sdk.nativead.model

object NativeSomaAdRequest {
    @JvmStatic fun a() {}
    @JvmStatic fun b() {}
}
