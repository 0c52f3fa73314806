// Stand-in for the PubNative SDK's MRAID native feature provider (the SDK isn't served): only the members that the project calls.
package net.pubnative.lite.sdk.mraid.nativefeature

class MRAIDNativeFeatureProvider {
    companion object {
        @JvmStatic fun b(provider: MRAIDNativeFeatureProvider, url: String) {}
    }
}
